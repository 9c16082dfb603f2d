/*
 * A deprecated page-numbered list presenter with a first page of 1 and a page size of 20.
 * getDataRequestId asks for the first page, and getLoadMoreRequestId asks for the page after
 * mCurrentLoadedPage. loadDataInternal sends these requests through a paged use-case handler,
 * calling cancelPrevious first, and sets the running flag for the action. Unlike
 * CommonPagedListFragmentPresenter, its callback updates mCurrentLoadedPage only after the
 * inherited handling has run, and it has no fake-paging mode.
 */
package com.gallanex.app.store.presenter.ui.base.presenter;

import android.support.annotation.NonNull;
import android.util.Log;

import com.gallanex.app.store.domain.PagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;
import com.gallanex.app.store.presenter.ui.base.delegate.AbsCommonListWrapperDelegate;

@Deprecated
public abstract class CommonPagedListFragmentPresenterV2<V extends AbsCommonListWrapperDelegate, VC extends AbsCommonListWrapperDelegate.CommonListDelegateCallback<I>, ID extends UseCase.PagedRequestValues, I, W extends UseCase.ResponseValue, VD>
        extends CommonDataListFragmentPresenter<V, VC, ID, I, W, VD> {

    private static final int FIRST_PAGE = 1;
    private static final int PAGE_SIZE = 20;

    protected int getFirstPageNumber() {
        return FIRST_PAGE;
    }

    protected int getPageSize() {
        return PAGE_SIZE;
    }

    /**
     * Holds -1 before anything has loaded; clearData resets it to -1.
     */
    protected int mCurrentLoadedPage = -1;

    private PagedUseCaseHandlerWrapper<ID, W> mPagedUseCaseHandler;

    @Override
    protected final UseCaseHandlerWrapper<ID, W> createUseCaseHandlerWrapper() {
        if (enablePaged()) {
            mPagedUseCaseHandler = createPagedListDataUseCaseHandler();
            return mPagedUseCaseHandler;
        } else {
            return createListDataUseCaseHandler();
        }
    }

    @Override
    @NonNull
    protected UseCaseHandlerWrapper.DataLoadCallback<ID, W> createDataCallback() {
        return new CommonPagedLisDataCallbackImpl();
    }

    @Override
    protected void clearData() {
        super.clearData();
        mCurrentLoadedPage = -1;
    }

    @Override
    protected ID getDataRequestId() {
        ID requestId = getRequestId();
        if (requestId instanceof Helper.DefaultPagedRequestValues) {
            int page = getFirstPageNumber();
            int pageSize = getPageSize();
            ((Helper.DefaultPagedRequestValues) requestId).setPage(page);
            ((Helper.DefaultPagedRequestValues) requestId).setPageSize(pageSize);
        }
        return requestId;
    }

    @Override
    protected ID getLoadMoreRequestId() {
        ID requestId = getRequestId();
        if (requestId instanceof Helper.DefaultPagedRequestValues) {
            // Example: with page 3 loaded, the next request is for page 4. With nothing loaded
            // (-1), it is for page 0, because no first-page fallback is applied.
            int page = mCurrentLoadedPage;
            int pageSize = getPageSize();

            ((Helper.DefaultPagedRequestValues) requestId).setPage(page + 1);
            ((Helper.DefaultPagedRequestValues) requestId).setPageSize(pageSize);
        }
        return requestId;
    }

    @Override
    protected void loadDataInternal(ID requestId, Object extra, UseCaseHandlerWrapper.LoadActonMark loadActonMark) {

        if (enablePaged()) {

            // Creates and binds the handler on first use. It then calls cancelPrevious and
            // executes this request with the given action mark.
            if (mPagedUseCaseHandler == null) {
                createAndBindUseCaseHandlerWrapper();
                onCreateAndBindUseCaseHandlerWrapper();
            }
            mPagedUseCaseHandler.cancelPrevious();
            mPagedUseCaseHandler.execute(requestId, loadActonMark, extra, null);

            if (loadActonMark == UseCaseHandlerWrapper.LoadActonMark.LOAD) {
                mLoadThreadRunning = true;
            } else if (loadActonMark == UseCaseHandlerWrapper.LoadActonMark.REFRESH) {
                mRefreshThreadRunning = true;
            } else if (loadActonMark == UseCaseHandlerWrapper.LoadActonMark.LOAD_MORE) {
                mLoadMoreThreadRunning = true;
            }
        } else {
            super.loadDataInternal(requestId, extra, loadActonMark);
        }
    }

    @Override
    protected void getRequestIdAndLoadData(Object extra) {
        // Each load and refresh request is logged at error level under the tag AAA before it is
        // passed to the parent.
        Log.e("AAA", "getRequestIdAndLoadData(Object extra)");
        super.getRequestIdAndLoadData(extra);
    }

    @Override
    protected void getRequestIdAndRefreshData(Object extra) {
        Log.e("AAA", "getRequestIdAndRefreshData(Object extra)");
        super.getRequestIdAndRefreshData(extra);
    }

    @Override
    protected void getRequestIdAndLoadMore(Object extra) {
        super.getRequestIdAndLoadMore(extra);
    }


    @Override
    protected boolean enablePaged() {
        return true;
    }

    protected abstract ID getRequestId();

    protected abstract UseCaseHandlerWrapper<ID, W> createListDataUseCaseHandler();

    protected abstract PagedUseCaseHandlerWrapper<ID, W> createPagedListDataUseCaseHandler();

    protected class CommonPagedLisDataCallbackImpl extends CommonDataListFragmentPresenter<V, VC, ID, I, W, VD>.CommonLisDataCallbackImpl {

        protected CommonPagedLisDataCallbackImpl() {
            super();
        }

        @Override
        protected void onLoadSucceed(final ID requestValues, final Object extra, final W responseValue) {
            // The inherited handling runs first, so anything it triggers still sees the previous
            // page number. The counter changes only afterwards.
            super.onLoadSucceed(requestValues, extra, responseValue);
            mCurrentLoadedPage = getFirstPageNumber();
        }

        @Override
        protected void onRefreshSucceed(final ID requestValues, final Object extra, final W responseValue) {
            super.onRefreshSucceed(requestValues, extra, responseValue);
            mCurrentLoadedPage = getFirstPageNumber();
        }

        @Override
        protected void onAutoRefreshSucceed(final ID requestValues, final Object extra, final W responseValue) {
            super.onAutoRefreshSucceed(requestValues, extra, responseValue);
            mCurrentLoadedPage = getFirstPageNumber();
        }

        @Override
        protected void onLoadMoreSucceed(final ID requestValues, final Object extra, final W responseValue) {
            super.onLoadMoreSucceed(requestValues, extra, responseValue);
            // Stores the page that the load-more request asked for, so the next load-more asks for
            // the page after it.
            mCurrentLoadedPage = requestValues.getPage();
        }
    }

}
