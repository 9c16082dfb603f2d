/*
 * Submits a verification form through a user-repository use case and handles the progress dialog,
 * an optional confirmation prompt and the result callbacks around it. A caller builds request
 * values from form entries with the subclass's formToRequestValues, or passes them in. It may be
 * asked to confirm first, and a progress dialog whose cancel detaches the request is then shown.
 * Results reach the overridable hooks only while a host activity is still usable. Only one request
 * is tracked at a time; starting a new one or calling cancelAllRequest detaches the previous one.
 */
package com.gallanex.app.store.presenter.impl.user.helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CancellationSignal;
import android.support.v4.app.Fragment;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.repo.UserRepo;
import com.gallanex.app.store.domain.usecase.user.CaUseCases;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.utils.StyleHelper;

import java.util.List;

import rx.functions.Action1;

/**
 * Subclasses supply formToRequestValues and may override onRequestSucceed, onRequestSucceedFailed
 * and onRequestCancelled to react to outcomes.
 */
public abstract class AbsVerifyRequestHelper {

    /**
     * Holds whichever host the constructor received, typed as Object so checkContext can test each
     * host kind before resolving an activity.
     */
    private Object mContext = null;
    /**
     * Records whether showProgress actually put up a dialog, so hideProgress only hides a dialog
     * this helper showed.
     */
    boolean mProgressShowing = false;

    public AbsVerifyRequestHelper(Activity activity) {
        mContext = activity;
    }

    public AbsVerifyRequestHelper(Fragment fragment) {
        mContext = fragment;
    }

    // Returns the host activity, or null once it is finishing or the fragment is detached.
    protected Activity checkContext() {
        Object context = this.mContext;
        Activity activity = null;
        if (context != null) {
            if (context instanceof Activity) {
                if (!((Activity) context).isDestroyed()&&!((Activity) context).isFinishing()) {
                    activity = (Activity) context;
                }
            } else if (context instanceof android.app.Fragment) {
                if (((android.app.Fragment) context).getView() != null) {
                    if (((android.app.Fragment) context).isAdded() && ((android.app.Fragment) context).getActivity() != null) {
                        activity = ((android.app.Fragment) context).getActivity();
                    }
                }
            } else if (context instanceof Fragment) {
                if (((Fragment) context).getView() != null) {
                    if (((Fragment) context).isAdded() && ((Fragment) context).getActivity() != null) {
                        activity = ((Fragment) context).getActivity();
                    }
                }
            }
        }
        return activity;
    }

    /**
     * If no host activity is usable, this returns early and leaves the flag unchanged.
     */
    void hideProgress() {
        Activity activity = checkContext();
        if (activity == null) {
            return;
        }
        if (mProgressShowing) StyleHelper.hideProgress(activity);
        mProgressShowing = false;
    }

    /**
     * Adapts the dialog's cancel event to the CancellationSignal listener; a null listener makes
     * cancelling a no-op apart from closing the dialog.
     */
    void showProgress(boolean cancelable, final CancellationSignal.OnCancelListener cancelListener) {
        Activity activity = checkContext();
        if (activity == null) {
            return;
        }
        StyleHelper.showProgress(activity,null,cancelable,new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(cancelListener!=null){
                    cancelListener.onCancel();
                }
            }
        });
        mProgressShowing = true;
    }
    /**
     * The request currently in flight; it is replaced by each doRequest send and cleared on
     * cancel.
     */
    private CaUseCases.CaUserVerifyHandlerWrapper mCaUserVerifyHandlerWrapper ;
    /**
     * Nulling the field after unbinding stops later calls from unbinding the same wrapper again.
     */
    public void cancelAllRequest(){
        if(mCaUserVerifyHandlerWrapper!=null){
            mCaUserVerifyHandlerWrapper.unbind(true);
            mCaUserVerifyHandlerWrapper=null;
        }

    }
    /**
     * Runs in two passes when confirmation is wanted: the dialog pass, then a recursive call with
     * showConfirmDialog false that actually sends.
     */
    private void doRequest(final CaUseCases.CaBasePostFormRequestValues requestValues,final Object extra,final boolean cancelable, boolean showConfirmDialog){
        if(showConfirmDialog) {
            Context context = checkContext();
            StyleHelper.showConfirmDialog((Activity)context,"温馨提示","确定提交吗？").subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    if(aBoolean!=null&&aBoolean){
                        // A false or null answer drops the request silently, with no hook called.
                        doRequest(requestValues,extra,cancelable,false);
                    }
                }
            });
        }else {
            // The previous wrapper is unbound before being replaced so its results no longer
            // arrive here.
            if (mCaUserVerifyHandlerWrapper != null) {
                mCaUserVerifyHandlerWrapper.unbind(true);
            }
            final CaUseCases.CaUserVerifyHandlerWrapper wrapper = new CaUseCases.CaUserVerifyHandlerWrapper(
                    ApplicationModule.provideThreadExecutor(),
                    ApplicationModule.providePostExecutionThread()
                    , (UserRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.USER));
            // Stored before the progress dialog appears so cancelAllRequest can reach it while the
            // dialog is up.
            mCaUserVerifyHandlerWrapper = wrapper;
            showProgress(cancelable, new CancellationSignal.OnCancelListener() {
                @Override
                public void onCancel() {
                    // Uses the captured wrapper rather than the field, so cancelling acts on this
                    // request even if the field has since changed.
                    wrapper.unbind(true);
                    mCaUserVerifyHandlerWrapper = null;
                    onRequestCancelled(extra);
                }
            });
            // The extra object is passed through untouched and handed back to the callbacks and
            // hooks.
            wrapper.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, extra, new UseCaseHandlerWrapper.DataLoadCallback<CaUseCases.CaBasePostFormRequestValues, CaUseCases.CaBaseResponseValue>() {
                @Override
                public void onLoadSucceed(CaUseCases.CaBasePostFormRequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, CaUseCases.CaBaseResponseValue data) {
                    // The progress dialog is hidden first, and the hooks run only if a host
                    // activity is still usable.
                    hideProgress();
                    Activity activity = checkContext();
                    if (activity == null) {
                        return;
                    }
                    onRequestSucceed(data, extra);
                }

                @Override
                public void onLoadFailed(CaUseCases.CaBasePostFormRequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                    hideProgress();
                    Activity activity = checkContext();
                    if (activity == null) {
                        return;
                    }
                    onRequestSucceedFailed(e, extra);
                }
            });
        }

    }
    void confirmAndRequest(final CaUseCases.CaBasePostFormRequestValues requestValues, final Object extra,boolean cancelable,boolean confirm){
        doRequest(requestValues,extra,cancelable,confirm);
    }
    /**
     * The three-argument confirmAndRequest always asks for confirmation, so this path prompts the
     * user before sending, with a non-cancelable progress dialog.
     */
    protected void request(List<BaseFormEntry> formEntries, final Object extra) {
        if (mCaUserVerifyHandlerWrapper != null) {
            mCaUserVerifyHandlerWrapper.unbind(true);
        }
        CaUseCases.CaBasePostFormRequestValues requestForNextValues = formToRequestValues(formEntries,extra);
        confirmAndRequest(requestForNextValues,extra,false);
    }
    /**
     * The progress dialog here is never cancelable; confirm alone decides whether the prompt
     * appears.
     */
    protected void request(CaUseCases.CaBasePostFormRequestValues requestForNextValues, final Object extra, boolean confirm) {
        if (mCaUserVerifyHandlerWrapper != null) {
            mCaUserVerifyHandlerWrapper.unbind(true);
        }
        confirmAndRequest(requestForNextValues,extra,false,confirm);
    }
    /**
     * Public entry that lets the caller skip the prompt, for example confirm false sends straight
     * away.
     */
    public void request(List<BaseFormEntry> formEntries, final Object extra, boolean confirm) {
        if (mCaUserVerifyHandlerWrapper != null) {
            mCaUserVerifyHandlerWrapper.unbind(true);
        }
        CaUseCases.CaBasePostFormRequestValues requestForNextValues = formToRequestValues(formEntries,extra);
        confirmAndRequest(requestForNextValues,extra,false,confirm);
    }
    protected void confirmAndRequest(final CaUseCases.CaBasePostFormRequestValues requestValues,final Object extra,boolean cancelable){
        doRequest(requestValues,extra,cancelable,true);
    }
    /**
     * Default hooks do nothing; subclasses override the ones they need.
     */
    protected void onRequestCancelled(Object extra) {

    }
    protected void onRequestSucceed(CaUseCases.CaBaseResponseValue data, Object extra) {

    }

    /**
     * Default failure handling shows a toast with the exception's display message, only while a
     * host activity is usable.
     */
    protected void onRequestSucceedFailed(ApiException e, Object extra) {

        Context context = checkContext();
        if(context!=null){
            StyleHelper.showToast(context,"请求失败:"+e.getDisplayMessage());
        }
    }

    /**
     * Subclass contract: turn the entered values, plus the caller's extra, into the request to
     * post.
     */
    protected abstract CaUseCases.CaBasePostFormRequestValues formToRequestValues(List<BaseFormEntry> formEntries, Object extra);

    /**
     * Linear search where the first entry with a matching id wins among duplicates; it returns
     * null for an empty list or no match, and formEntries must not be null.
     */
    public static String getEntryValue (List<BaseFormEntry> formEntries,int textFieldId){
        for (BaseFormEntry e : formEntries) {
            if (e.textFieldId == textFieldId) return e.userValue;
        }
        return null;
    }
    /**
     * Immutable pairing of a text-field id with the value the user entered.
     */
    public static class BaseFormEntry {
        public final int textFieldId;
        public final String userValue;

        public BaseFormEntry(int textFieldId, String userValue) {

            this.textFieldId = textFieldId;
            this.userValue = userValue;
        }
    }
}
