/*
 * Base fragment for authentication screens that validates a form and then submits it through a
 * use-case handler. Subclasses supply the layout, the submit view's id, the request values, their
 * validation and the handler. A click on the submit view passes a double-click filter and runs
 * checkRequestValues. A failed check shows a toast; otherwise progress is shown and the request
 * executes, with its outcome routed to overridable success and failure hooks.
 */
package com.gallanex.app.store.presenter.impl.authenticator;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.authenticator.BaseUserAuthenticatorHandlerWrapper;
import com.gallanex.app.store.presenter.ui.base.BaseFragment;
import com.gallanex.app.store.utils.AppHelper;
import com.gallanex.app.store.utils.StyleHelper;
import com.gallanex.app.store.utils.ViewHelper;
import com.gallanex.app.store.utils.ViewHolder;

public abstract  class BaseAuthFragment<T extends BaseUserAuthenticatorHandlerWrapper.RequestValues,
        R extends BaseUserAuthenticatorHandlerWrapper.ResponseValue> extends BaseFragment {
    protected ViewHolder mViewHolder;
    private InnerOnclickListener mOnCLickListener;
    /**
     * Obtained from getUseCaseHandler on the first submit and reused; onDestroyView unbinds and
     * clears it, so the next submit after a new view gets a fresh one.
     */
    private BaseUserAuthenticatorHandlerWrapper<T, R> mUseCaseHandler;

    protected abstract BaseUserAuthenticatorHandlerWrapper<T, R> getUseCaseHandler();
    protected abstract T getRequestValues();
    protected abstract int getLayout();
    protected abstract int getActionDoneViewId();
    /**
     * Return null or a status-true message to allow submission; a status-false message is shown as
     * a toast and stops it.
     */
    protected abstract AuthenticatorChecker.ValidationMessage checkRequestValues(T extra);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayout(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mViewHolder must exist before bindClickEvent or getView(int) is used, so overrides call
        // super.onViewCreated first.
        mViewHolder = new ViewHolder(view);
        bindClickEvent(getActionDoneViewId());
    }

    @Override
    public void onDestroyView() {
        if(mUseCaseHandler!=null) {
            mUseCaseHandler.unbind(true);
            mUseCaseHandler =null;
        }
        super.onDestroyView();
    }

    /**
     * Two-argument hooks also receive the request that produced the result and by default forward
     * to the one-argument hooks, which do nothing.
     */
    protected void onAuthenticateRequestFailed(final T requestValues, ApiException e){
        onAuthenticateRequestFailed(e);
    }

    protected void onAuthenticateRequestSuccess(final T requestValues, final R data){
        onAuthenticateRequestSuccess(data);
    }

    protected void onAuthenticateRequestFailed(ApiException e){
    }

    protected void onAuthenticateRequestSuccess(final R data){
    }

    /**
     * The device number is set before validation; a null request skips that but still reaches
     * checkRequestValues, which must cope with null.
     */
    protected void onActionDoneClick() {
        T requestValues = getRequestValues();
        if(requestValues!=null) {
            requestValues.setDeviceNo(AppHelper.getAndroidId(getContext().getApplicationContext()));
        }
        AuthenticatorChecker.ValidationMessage result = checkRequestValues(requestValues);
        if (result != null) {
            if (result == null || !result.getStatus()) {
                StyleHelper.showToast(getContext(), result.getMessage());
                return;
            }
        }
        // Reached when the check returned null or status true.
        onCheckValidAndSubmit(requestValues);
    }

    protected void onCheckValidAndSubmit(final T requestValues) {
        StyleHelper.showProgress(getContext(),false);
        if(mUseCaseHandler==null){
            mUseCaseHandler = getUseCaseHandler();
        }
        mUseCaseHandler.cancelPrevious();
        mUseCaseHandler.execute(requestValues,UseCaseHandlerWrapper.LoadActonMark.LOAD, new UseCaseHandlerWrapper.DataLoadCallback<T,R>() {
            @Override
            public void onLoadSucceed(final T id, final UseCaseHandlerWrapper.LoadActonMark action, Object extra, final R data) {
                // Results can arrive after the view is gone or the fragment is detached; then the
                // progress is left alone and no hook runs.
                if(getView()!=null&&getContext()!=null) {
                    StyleHelper.hideProgress(getContext());
                    BaseAuthFragment.this.onAuthenticateRequestSuccess(id,data);
                }
            }

            @Override
            public void onLoadFailed(final T id, final UseCaseHandlerWrapper.LoadActonMark action, Object extra, final ApiException e) {
                if(getView()!=null && getContext()!=null) {
                    StyleHelper.hideProgress(getContext());
                    BaseAuthFragment.this.onAuthenticateRequestFailed(id,e);
                }
            }
        });
    }

    protected void onViewClick(View v){
        if(v.getId()==getActionDoneViewId()){
            onActionDoneClick();
        }
    }

    /**
     * Its T is the method's own type parameter, hiding the class's request type T; it works only
     * after onViewCreated has set mViewHolder.
     */
    protected <T extends View> T getView(int id){
        return mViewHolder.getView(id);
    }

    private final class InnerOnclickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Clicks that ViewHelper.isDoubleClick reports for this view's hash code are ignored.
            if(!ViewHelper.isDoubleClick(v.hashCode())){
                BaseAuthFragment.this.onViewClick(v);
            }
        }
    }

    /**
     * One listener serves every id, and null or empty ids do nothing; subclasses can bind more ids
     * and handle them by overriding onViewClick.
     */
    protected void bindClickEvent(int... ids){
        if(ids!=null&&ids.length!=0) {
            if (mOnCLickListener == null) {
                mOnCLickListener = new InnerOnclickListener();
            }
            for (int id : ids) {
                mViewHolder.setOnClickListener(id, mOnCLickListener);
            }
        }
    }
}
