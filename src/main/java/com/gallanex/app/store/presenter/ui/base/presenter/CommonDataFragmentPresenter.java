/*
 * Adds a single-dataset load and refresh flow on top of the base presenter. Once the user is
 * available, or at once when requireLoadUser is false, setup shows fake data, cached mData or a
 * loading view, and may start a request through a UseCaseHandlerWrapper that the subclass builds.
 * CommonDataLoadCallbackImpl receives results, stores the response in mData, converts it with
 * transformUIData and pushes it to the delegate, or shows retry and refresh states and a toast on
 * failure. CommonDelegateCallbackImpl maps the view's retry and refresh actions onto the same
 * paths. isDataProxyLongLiving decides whether the wrapper is released with the view or with the
 * fragment.
 */
package com.gallanex.app.store.presenter.ui.base.presenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.presenter.ui.base.delegate.CommonViewDelegate;
import com.gallanex.app.store.utils.StyleHelper;

public abstract class CommonDataFragmentPresenter<V extends CommonViewDelegate, VC extends CommonViewDelegate.CommonViewDelegateCallback, ID extends UseCase.RequestValues, D extends UseCase.ResponseValue, VD>
        extends BaseFragmentPresenter<V, VC> {

    /**
     * Latest response from a load or refresh; it survives view recreation until clearData, so
     * setup can redisplay it without fetching.
     */
    protected D mData;
    /**
     * When set and getFakeData returns non-null, setup shows that content instead of fetching.
     */
    protected boolean mHasFakeData;

    private UseCaseHandlerWrapper<ID, D> mUseCaseHandler;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When a user is required, setup runs from onUserInitialized instead, either inside super
        // above or when the asynchronous profile arrives.
        if (!requireLoadUser()) {
            setup();
        }
    }

    @Override
    public void onDestroyView() {
        // Short-lived wrappers are released with the view; long-lived ones are kept until
        // onDestroy.
        if (!isDataProxyLongLiving()) {
            nullAndUnBindUseCaseHandlerWrapper();
            onNullAndUnBindUseCaseHandlerWrapper();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (isDataProxyLongLiving()) {
            nullAndUnBindUseCaseHandlerWrapper();
            onNullAndUnBindUseCaseHandlerWrapper();
        }
        super.onDestroy();
    }

    @Override
    protected void onInitializingUser() {
        super.onInitializingUser();
        // Relies on the delegate created in onCreateView, which runs before onActivityCreated.
        getViewDelegate().showLoadingView();
    }

    @Override
    protected void onUserInitialized(UserProfile profile) {
        super.onUserInitialized(profile);
        setup();
    }

    protected boolean needToFetchData() {
        return true;
    }

    protected boolean isDataProxyLongLiving() {
        return true;
    }

    protected void setup() {
        // Order of preference: fake data, then cached mData, then a fresh fetch. Nothing happens
        // without a delegate.
        if (getViewDelegate() != null) {
            if (mHasFakeData && getFakeData() != null) {
                getViewDelegate().showDataView();
                fillContentFakeData();
            } else if (mData != null){
                getViewDelegate().showDataView();
                getViewDelegate().setInitialData(transformUIData(mData));
            } else {
                getViewDelegate().showLoadingView();
                // When nothing needs fetching, the loading view is replaced at once by the data
                // view, with no content set.
                if (needToFetchData()) {
                    createAndBindUseCaseHandlerWrapper();
                    onCreateAndBindUseCaseHandlerWrapper();
                    getRequestIdAndLoadData();
                } else {
                    getViewDelegate().showDataView();
                }
            }
        }

    }

    protected VD getFakeData() {
        return null;
    }

    protected void fillContentFakeData() {
        if (getFakeData() != null) {
            getViewDelegate().setInitialData(getFakeData());
        }
    }

    protected void clearData() {
        mData = null;
    }

    protected final void cancelAllRequest() {
        // Like nullAndUnBindUseCaseHandlerWrapper but without its hook; the next load creates a
        // new wrapper lazily.
        if (mUseCaseHandler != null) {
            mUseCaseHandler.unbind(true);
            mUseCaseHandler = null;
        }
    }

    protected abstract ID getDataRequestId();

    protected void loadDataInternal(ID requestId, Object action, UseCaseHandlerWrapper.LoadActonMark actonMark) {
        // Creates and binds the wrapper on demand. If fetching is disabled, it only logs and
        // returns, so nothing is executed.
        if (mUseCaseHandler == null) {
            if (!needToFetchData()){
                Log.e(getClass().getSimpleName(), "try to load data, but don't needToFetchData");
                return;
            }
            createAndBindUseCaseHandlerWrapper();
            onCreateAndBindUseCaseHandlerWrapper();
        }
        // Earlier work on the wrapper is cancelled before the new request runs.
        mUseCaseHandler.cancelPrevious();
        mUseCaseHandler.execute(requestId, actonMark, action, null);
    }

    protected void getRequestIdAndLoadData(Object action) {
        ID requestId = getDataRequestId();
        loadDataInternal(requestId, action, UseCaseHandlerWrapper.LoadActonMark.LOAD);
    }

    protected void getRequestIdAndLoadData() {
        getRequestIdAndLoadData(null);
    }

    protected void getRequestIdAndRefreshData() {
        getRequestIdAndRefreshData(null);
    }

    protected void getRequestIdAndRefreshData(Object action) {
        ID requestId = getDataRequestId();
        loadDataInternal(requestId, action, UseCaseHandlerWrapper.LoadActonMark.REFRESH);
    }

    @NonNull
    protected UseCaseHandlerWrapper.DataLoadCallback<ID, D> createDataCallback() {
        return new CommonDataLoadCallbackImpl();
    }

    protected abstract UseCaseHandlerWrapper<ID, D> createUseCaseHandlerWrapper();

    protected final void createAndBindUseCaseHandlerWrapper() {
        // Does nothing when a wrapper already exists, so repeated setup calls do not bind twice. A
        // null wrapper from the subclass is an error.
        if (mUseCaseHandler == null) {
            mUseCaseHandler = createUseCaseHandlerWrapper();
            if (mUseCaseHandler != null) {
                mUseCaseHandler.bind(createDataCallback());
            } else {
                throw new RuntimeException("createAndBindUseCaseHandlerWrapper return null");
            }
        }
    }

    protected final void nullAndUnBindUseCaseHandlerWrapper() {
        if (mUseCaseHandler != null) {
            mUseCaseHandler.unbind(true);
            mUseCaseHandler = null;
        }
    }
    protected void onNullAndUnBindUseCaseHandlerWrapper() {
    }
    protected void onCreateAndBindUseCaseHandlerWrapper() {
    }

    protected void onDataRequestSucceed(ID requestId, Object action, D data, VD uiData) {

    }

    protected void onDataRequestFailed(ID requestId, Object action, ApiException throwable) {

    }


    protected boolean shouldShowDataErrorMessage(UseCaseHandlerWrapper.LoadActonMark mark) {
        return mark == UseCaseHandlerWrapper.LoadActonMark.LOAD || mark == UseCaseHandlerWrapper.LoadActonMark.LOAD;
    }

    protected void showDataErrorMessage(UseCaseHandlerWrapper.LoadActonMark mark, ApiException throwable) {
        // With the default shouldShowDataErrorMessage only LOAD failures produce a toast; refresh,
        // auto-refresh and load-more failures stay silent unless a subclass overrides it.
        if (throwable != null && shouldShowDataErrorMessage(mark)) {
            StyleHelper.showToast(getActivity(), String.format("加载失败：%s", throwable.getDisplayMessage()));
        }
    }

    protected abstract VD transformUIData(D dataModel);

    /**
     * Each handler leaves the view alone when there is no delegate. The success handlers still
     * store mData first, so a later setup can show it.
     */
    public class CommonDataLoadCallbackImpl extends UseCaseHandlerWrapper.DefaultDataLoadCallback<ID, D> {

        protected CommonDataLoadCallbackImpl() {
        }

        @Override
        protected void onLoadFailed(ID requestId, Object action, ApiException throwable) {
            // Re-enables the view and offers a retry view for the failed first load.
            final V delegate = getViewDelegate();
            if (delegate != null) {
                delegate.resumeEnable();
                delegate.showRetryViewIfNecessary();
                showDataErrorMessage(UseCaseHandlerWrapper.LoadActonMark.LOAD, throwable);
                onDataRequestFailed(requestId, action, throwable);
            }
        }

        @Override
        protected void onRefreshFailed(ID requestId, Object action, ApiException throwable) {
            // Hides the refresh indicator started by CommonDelegateCallbackImpl.onRefresh.
            final V delegate = getViewDelegate();
            if (delegate != null) {
                delegate.resumeEnable();
                delegate.showRefreshViewIfNecessary(false);
                showDataErrorMessage(UseCaseHandlerWrapper.LoadActonMark.REFRESH, throwable);
                onDataRequestFailed(requestId, action, throwable);
            }
        }

        @Override
        protected void onAutoRefreshFailed(ID requestId, Object action, ApiException throwable) {
            // An auto-refresh failure leaves the view state unchanged and only reports the error.
            final V delegate = getViewDelegate();
            if (delegate != null) {
                showDataErrorMessage(UseCaseHandlerWrapper.LoadActonMark.REFRESH_AUTO, throwable);
                onDataRequestFailed(requestId, action, throwable);
            }
        }

        @Override
        protected void onLoadSucceed(ID id, Object action, D data) {
            // Stored before the delegate check, so data that arrives while the view is gone is
            // reused by the next setup.
            CommonDataFragmentPresenter.this.mData = data;
            V delegate = getViewDelegate();
            if (delegate != null) {
                delegate.showDataView();
                VD uiData = transformUIData(data);
                delegate.setInitialData(uiData);
                delegate.resumeEnable();

                onDataRequestSucceed(id, action, data, uiData);
            }
        }

        @Override
        protected void onRefreshSucceed(ID id, Object action, D data) {
            CommonDataFragmentPresenter.this.mData = data;
            V delegate = getViewDelegate();
            if (delegate != null) {
                // Hides the refresh indicator before showing the new content.
                delegate.showRefreshViewIfNecessary(false);
                delegate.showDataView();
                VD uiData = transformUIData(data);
                delegate.setInitialData(uiData);
                delegate.resumeEnable();

                onDataRequestSucceed(id, action, data, uiData);
            }
        }

        @Override
        protected void onAutoRefreshSucceed(ID requestId, Object action, D model) {
            CommonDataFragmentPresenter.this.mData = model;
            final V delegate = getViewDelegate();
            if (delegate != null) {
                delegate.showDataView();
                VD uiData = transformUIData(model);
                delegate.setInitialData(uiData);
                delegate.resumeEnable();

                onDataRequestSucceed(requestId, action, model, uiData);
            }
        }

        @Override
        protected void onLoadMoreSucceed(ID id, Object action, D data) {
            V delegate = getViewDelegate();
        }

        @Override
        protected void onLoadMoreFailed(ID id, Object action, ApiException throwable) {
            V delegate = getViewDelegate();
            if (delegate != null) {
                showDataErrorMessage(UseCaseHandlerWrapper.LoadActonMark.LOAD_MORE, throwable);
                onDataRequestFailed(id, action, throwable);
            }
        }
    }

    public class CommonDelegateCallbackImpl implements CommonViewDelegate.CommonViewDelegateCallback {
        /**
         * onRetry shows loading and reloads; onRefresh shows the refresh indicator and refreshes,
         * or hides it at once when nothing needs fetching. Both expect a delegate to exist.
         */
        @Override
        public void onRetry() {
            if (needToFetchData()) {
                V delegate = getViewDelegate();
                delegate.showLoadingView();
                getRequestIdAndLoadData();
            }
        }

        @Override
        public void onRefresh() {
            V delegate = getViewDelegate();
            if (needToFetchData()) {
                delegate.showRefreshViewIfNecessary(true);
                getRequestIdAndRefreshData();
            } else {
                delegate.showRefreshViewIfNecessary(false);
            }
        }
    }
}
