/*
 * Adds page numbers to the list presenter. Each request carries a page and a page size: the first
 * load or refresh asks for the first page, and each load-more asks for the page after
 * mCurrentLoadedPage. When paging is enabled, a paged use-case handler is created, kept in
 * mPagedUseCaseHandler and driven directly by loadDataInternal, which calls cancelPrevious before
 * executing each new request. The data callback records the loaded page before the inherited
 * handling runs. isFakedPaged switches to fetching everything in one large page and turns off
 * load-more.
 */
package com.gallanex.app.store.presenter.ui.base.presenter;

import android.support.annotation.NonNull;

import com.gallanex.app.store.domain.PagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;
import com.gallanex.app.store.presenter.ui.base.delegate.AbsCommonListWrapperDelegate;

public abstract class CommonPagedListFragmentPresenter<V extends AbsCommonListWrapperDelegate, VC extends AbsCommonListWrapperDelegate.CommonListDelegateCallback<I>, ID extends UseCase.PagedRequestValues, I, W extends UseCase.ResponseValue, VD>
        extends CommonDataListFragmentPresenter<V, VC, ID, I, W, VD> {

    /**
     * Defaults: paging starts at page 1 with 20 items per page. mPageSize starts at PAGE_SIZE and
     * subclasses may change it.
     */
    public static final int FIRST_PAGE = 1;
    public static final int PAGE_SIZE = 20;

    private PagedUseCaseHandlerWrapper<ID, W> mPagedUseCaseHandler;

    protected int mPageSize = PAGE_SIZE;

    protected int getFirstPageNumber() {
        return FIRST_PAGE;
    }

    /**
     * The last page loaded successfully, or -1 when none has been. clearData resets it, and the
     * callback sets it after each success.
     */
    protected int mCurrentLoadedPage = -1;

    @Override
    protected boolean enablePaged() {
        return true;
    }

    protected boolean isFakedPaged() {
        return false;
    }

    /**
     * Example: with isFakedPaged() true or paging off, the size is 5000, so one request covers the
     * whole list. Otherwise it is mPageSize, which is 20 by default.
     */
    protected int getPageSize() {
        if (isFakedPaged() || !enablePaged()) {
            return 5000;
        }
        return mPageSize;
    }

    @Override
    protected boolean shouldStopLoadMoreData() {
        boolean stop = super.shouldStopLoadMoreData();
        if (!stop) {
            stop = isFakedPaged();
        }
        return stop;
    }

    /**
     * Only fake paging counts as having everything. With real paging this default never stops
     * load-more, so subclasses override it to inspect the response.
     */
    @Override
    protected boolean checkIfGotAllData(W data) {
        return isFakedPaged();
    }

    @Override
    protected final UseCaseHandlerWrapper<ID, W> createUseCaseHandlerWrapper() {
        // Only the paged handler is kept, because loadDataInternal drives it directly. The
        // non-paged handler is only returned to the parent.
        if (enablePaged()) {
            mPagedUseCaseHandler = createPagedListDataUseCaseHandler();
            return mPagedUseCaseHandler;
        } else {
            return createListDataUseCaseHandler();
        }
    }

    @Override
    protected void onNullAndUnBindUseCaseHandlerWrapper() {
        super.onNullAndUnBindUseCaseHandlerWrapper();
        // The paged handler is unbound and dropped, so the next load creates a new one. The
        // running flags are reset so that requests started on the dropped handler do not block
        // refresh or load-more.
        if (null != mPagedUseCaseHandler) {
            mPagedUseCaseHandler.unbind(true);
            mPagedUseCaseHandler = null;
        }
        mLoadMoreThreadRunning = false;
        mRefreshThreadRunning = false;
        mLoadThreadRunning = false;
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
        // Page values are written only when the request is a Helper.DefaultPagedRequestValues; any
        // other type is returned unchanged. Both branches start at the first page and differ only
        // in page size.
        if (requestId instanceof Helper.DefaultPagedRequestValues) {
            int page;
            int pageSize;
            if (enablePaged()) {
                page = getFirstPageNumber();
                pageSize = getPageSize();
            } else {
                page = getFirstPageNumber();
                pageSize = 5000;
            }
            ((Helper.DefaultPagedRequestValues) requestId).setPage(page);
            ((Helper.DefaultPagedRequestValues) requestId).setPageSize(pageSize);
        }
        return requestId;
    }

    @Override
    protected ID getLoadMoreRequestId() {
        ID requestId = getRequestId();
        if (requestId instanceof Helper.DefaultPagedRequestValues) {
            // Example: after page 2 has loaded, the request is for page 3. With nothing loaded yet
            // (-1), it falls back to the first page instead of page 0.
            int page = mCurrentLoadedPage + 1;
            if (mCurrentLoadedPage < 0) {
                page = getFirstPageNumber();
            }
            int pageSize = getPageSize();

            ((Helper.DefaultPagedRequestValues) requestId).setPage(page);
            ((Helper.DefaultPagedRequestValues) requestId).setPageSize(pageSize);
        }
        return requestId;
    }

    @Override
    protected void loadDataInternal(ID requestId, Object extra, UseCaseHandlerWrapper.LoadActonMark loadActonMark) {

        if (enablePaged()) {

            // The paged handler is created and bound on first use. createUseCaseHandlerWrapper is
            // where mPagedUseCaseHandler gets assigned.
            if (mPagedUseCaseHandler == null) {
                createAndBindUseCaseHandlerWrapper();
                onCreateAndBindUseCaseHandlerWrapper();
            }
            // Calls cancelPrevious on the handler before executing this request, then sets the
            // running flag that matches the action mark.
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
        super.getRequestIdAndLoadData(extra);
    }

    @Override
    protected void getRequestIdAndRefreshData(Object extra) {
        super.getRequestIdAndRefreshData(extra);
    }

    @Override
    protected void getRequestIdAndLoadMore(Object extra) {
        super.getRequestIdAndLoadMore(extra);
    }

    protected abstract ID getRequestId();

    protected abstract UseCaseHandlerWrapper<ID, W> createListDataUseCaseHandler();

    protected abstract PagedUseCaseHandlerWrapper<ID, W> createPagedListDataUseCaseHandler();

    public CommonPagedListFragmentPresenter() {
        super();
    }

    public class CommonPagedLisDataCallbackImpl extends CommonDataListFragmentPresenter<V, VC, ID, I, W, VD>.CommonLisDataCallbackImpl {
        protected CommonPagedLisDataCallbackImpl() {
            super();
        }

        @Override
        protected void onLoadSucceed(final ID requestValues, final Object extra, final W responseValue) {
            // The page is recorded before the inherited handling runs, so code it triggers, such
            // as onDataRequestSucceed, already sees the new page.
            mCurrentLoadedPage = getFirstPageNumber();
            super.onLoadSucceed(requestValues, extra, responseValue);
        }

        @Override
        protected void onRefreshSucceed(final ID requestValues, final Object extra, final W responseValue) {
            mCurrentLoadedPage = getFirstPageNumber();
            super.onRefreshSucceed(requestValues, extra, responseValue);
        }

        @Override
        protected void onAutoRefreshSucceed(final ID requestValues, final Object extra, final W responseValue) {
            mCurrentLoadedPage = getFirstPageNumber();
            super.onAutoRefreshSucceed(requestValues, extra, responseValue);
        }

        @Override
        protected void onLoadMoreSucceed(final ID requestValues, final Object extra, final W responseValue) {
            // Stores the page that the request asked for, as set by getLoadMoreRequestId.
            mCurrentLoadedPage = requestValues.getPage();
            super.onLoadMoreSucceed(requestValues, extra, responseValue);
        }
    }
}
