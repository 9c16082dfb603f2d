/*
 * Presenter base for list screens that load data through a use-case handler and add more rows with
 * load-more. A delegate callback turns refresh and load-more events into requests. The running
 * flags guard those requests so a refresh or load-more is not started while either one is in
 * flight. Results come back through CommonLisDataCallbackImpl, which clears the matching flag,
 * stores in mAlreadyGetAll whether more pages remain (from checkIfGotAllData), and forwards to the
 * parent presenter's data callback. Load-more results are first merged into mData with
 * addMoreData.
 */
package com.gallanex.app.store.presenter.ui.base.presenter;

import android.support.annotation.NonNull;
import android.view.View;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.ui.base.delegate.AbsCommonListWrapperDelegate;

public abstract class CommonDataListFragmentPresenter<V extends AbsCommonListWrapperDelegate, VC extends AbsCommonListWrapperDelegate.CommonListDelegateCallback<I>, ID extends UseCase.RequestValues, I, W extends UseCase.ResponseValue, VD>
        extends CommonDataFragmentPresenter<V, VC, ID, W, VD> {

    /**
     * The delegate callback sets these when it starts a refresh or load-more, and the data
     * callback clears them on every outcome. New refreshes and load-mores are refused while either
     * one is true.
     */
    protected boolean mRefreshThreadRunning = false;
    protected boolean mLoadMoreThreadRunning = false;
    /**
     * Cleared when an initial load succeeds or fails. The paged subclasses set it when they start
     * a LOAD request.
     */
    protected boolean mLoadThreadRunning = false;

    @Override
    protected void clearData() {
        // Resetting mAlreadyGetAll along with the data lets load-more run again after a new load.
        mData = null;
        mAlreadyGetAll = false;
    }

    protected abstract boolean checkIfGotAllData(W data);

    protected void onRecyclerViewScrollStateIdle() {

    }

    protected void onListItemClick(int position, I obj) {

    }

    public View getScrollingView() {
        return null;
    }

    protected abstract W addMoreData(final W oldData, final W newData);

    @Override
    @NonNull
    protected UseCaseHandlerWrapper.DataLoadCallback<ID, W> createDataCallback() {
        return new CommonLisDataCallbackImpl();
    }

    @Override
    protected abstract ID getDataRequestId();

    protected abstract ID getLoadMoreRequestId();


    protected boolean enablePaged() {
        return true;
    }

    /**
     * True once checkIfGotAllData reports that the last response held the final page. It blocks
     * further load-more until a later result or clearData resets it.
     */
    protected boolean mAlreadyGetAll;

    protected boolean shouldStopLoadMoreData() {
        return !enablePaged() || mAlreadyGetAll;
    }

    protected void getRequestIdAndLoadMore() {
        getRequestIdAndLoadMore(null);
    }

    /**
     * Builds the next-page request and passes it to loadDataInternal tagged LOAD_MORE, so its
     * result arrives in onLoadMoreSucceed or onLoadMoreFailed.
     */
    protected void getRequestIdAndLoadMore(Object extra) {
        final ID requestId = getLoadMoreRequestId();
        loadDataInternal(requestId, extra, UseCaseHandlerWrapper.LoadActonMark.LOAD_MORE);
    }

    public CommonDataListFragmentPresenter() {
        super();
    }

    public class CommonLisDataCallbackImpl extends UseCaseHandlerWrapper.DefaultDataLoadCallback<ID, W> {

        /**
         * The parent presenter's callback. Each method here first updates the list-specific state
         * and then delegates to it for the shared success and failure handling.
         */
        private CommonDataLoadCallbackImpl superCallback = new CommonDataLoadCallbackImpl();

        @Override
        protected void onLoadFailed(final ID requestValues, final Object extra, final ApiException e) {
            mLoadThreadRunning = false;
            superCallback.onLoadFailed(requestValues, extra, e);
        }

        @Override
        protected void onRefreshFailed(final ID requestValues, final Object extra, final ApiException e) {
            mRefreshThreadRunning = false;
            superCallback.onRefreshFailed(requestValues, extra, e);
        }

        @Override
        protected void onLoadSucceed(final ID requestValues, final Object extra, final W responseValue) {
            mLoadThreadRunning = false;
            mAlreadyGetAll = checkIfGotAllData(responseValue);
            superCallback.onLoadSucceed(requestValues, extra, responseValue);
        }

        @Override
        protected void onRefreshSucceed(final ID requestValues, final Object extra, final W responseValue) {
            mRefreshThreadRunning = false;
            mAlreadyGetAll = checkIfGotAllData(responseValue);
            superCallback.onRefreshSucceed(requestValues, extra, responseValue);
        }

        @Override
        protected void onAutoRefreshSucceed(final ID requestValues, final Object extra, final W responseValue) {
            mRefreshThreadRunning = false;
            mAlreadyGetAll = checkIfGotAllData(responseValue);
            superCallback.onAutoRefreshSucceed(requestValues, extra, responseValue);
        }

        @Override
        protected void onAutoRefreshFailed(final ID requestValues, final Object extra, final ApiException e) {
            // Here the flag is cleared only after the parent handler returns; the other paths
            // clear it first.
            superCallback.onAutoRefreshFailed(requestValues, extra, e);
            mRefreshThreadRunning = false;
        }

        @Override
        protected void onLoadMoreSucceed(final ID requestValues, final Object extra, final W responseValue) {
            mLoadMoreThreadRunning = false;
            mAlreadyGetAll = checkIfGotAllData(responseValue);
            // Merges the earlier pages with the new one. The whole merged result, not just the new
            // page, is transformed and pushed to the view. With no view delegate, mData is still
            // merged, but there is no UI update and no further callback.
            W old = mData;
            W newALl = addMoreData(old, responseValue);
            mData = newALl;
            if (getViewDelegate() != null) {
                getViewDelegate().showLoadMoreViewIfNecessary(false);
                VD viewData = transformUIData(newALl);
                getViewDelegate().setInitialData(viewData);
                onDataRequestSucceed(requestValues, extra, responseValue, viewData);
                superCallback.onLoadMoreSucceed(requestValues, extra, responseValue);
            }
        }

        @Override
        protected void onLoadMoreFailed(final ID requestValues, final Object extra, final ApiException e) {
            mLoadMoreThreadRunning = false;
            // Hides the load-more indicator. With no view delegate, the only effect of the failure
            // is the cleared flag.
            if (getViewDelegate() != null) {
                getViewDelegate().showLoadMoreViewIfNecessary(false);
                superCallback.onLoadMoreFailed(requestValues, extra, e);
            }
        }
    }

    public class CommonListDelegateCallbackImpl extends CommonDataFragmentPresenter<V, VC, ID, W, VD>.CommonDelegateCallbackImpl implements AbsCommonListWrapperDelegate.CommonListDelegateCallback<I> {

        protected CommonListDelegateCallbackImpl() {
            super();
        }

        @Override
        public void onListItemClick(int position, I obj) {
            CommonDataListFragmentPresenter.this.onListItemClick(position, obj);
        }

        @Override
        public void onScrollStateIdle() {
            CommonDataListFragmentPresenter.this.onRecyclerViewScrollStateIdle();
        }

        @Override
        public void onRefresh() {
            // A refresh requested while a refresh or load-more is running is dropped and its
            // indicator hidden, so only one of these requests runs at a time.
            if (mRefreshThreadRunning || mLoadMoreThreadRunning) {
                getViewDelegate().showRefreshViewIfNecessary(false);
            } else {
                mRefreshThreadRunning = true;
                super.onRefresh();
            }
        }

        @Override
        public void onLoadMore() {
            V viewDelegate = getViewDelegate();
            if (viewDelegate == null) return;

            // Example: with enablePaged() true and mAlreadyGetAll true, the indicator is hidden
            // and no request is made. Otherwise, if nothing is running, the flag is set before the
            // request, so a repeated scroll-end event is ignored.
            if (shouldStopLoadMoreData()) {
                viewDelegate.showLoadMoreViewIfNecessary(false);
            } else {
                if (mRefreshThreadRunning || mLoadMoreThreadRunning) {
                    viewDelegate.showLoadMoreViewIfNecessary(false);
                } else {
                    mLoadMoreThreadRunning = true;
                    viewDelegate.showLoadMoreViewIfNecessary(true);
                    getRequestIdAndLoadMore();
                }
            }
        }
    }
}
