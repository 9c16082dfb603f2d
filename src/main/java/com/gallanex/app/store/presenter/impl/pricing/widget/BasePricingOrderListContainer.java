/*
 * Shows a list of T items in a RecyclerView and switches between loading, empty, error and content
 * states through an optional StateViewProvider and SwipeRefreshLayout. Items come either from
 * getCachedData passed through filterData, or from subclass loadData requests whose results reach
 * the inner DataLoadCallback. That callback replaces mData on LOAD, REFRESH and REFRESH_AUTO,
 * appends to it on LOAD_MORE, and tracks the loaded page and whether everything has been fetched.
 * onFinishInflate must run first, because it binds mRecyclerView and sets up the helper that
 * routes item events back to subclass hooks. Attaching, showCurrentView(true) and the retry, empty
 * and swipe callbacks all end in updateUiAndPopulateData or loadOrRefreshData, which cancel the
 * request held in mRequestId before starting a new one.
 */
package com.gallanex.app.store.presenter.impl.pricing.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;
import com.gallanex.app.store.presenter.impl.pricing.BaseLoader;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.utils.RecyclerViewHelper;
import com.gallanex.app.store.widget.StateView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base view for display data list.
 *
 * Implementation is required to implement:
 *  1. loadData();
 *  2. filterData();
 *  3. getCachedData();
 *  4. onCreateItemHolder();
 *  5. onDataUpdated();
 *
 *  Implementation is optional to override:
 *  1. getFirstPageNumber
 *  2. isInRequest
 *  3. enablePaged
 */
public abstract class BasePricingOrderListContainer<T> extends LinearLayout implements StateView.OnRetryClickListener, SwipeRefreshLayout.OnRefreshListener, StateView.OnEmptyClickListener {

    /**
     * Constant true, so every DEBUG-guarded log in DataLoadCallback always runs.
     */
    private static final boolean DEBUG = true;
    /**
     * Delay in milliseconds for both the message and the runnable that refreshInterval posts.
     */
    private static final long INTERVAL = Integer.MAX_VALUE;

    /**
     * Handle of the last LOAD, REFRESH or REFRESH_AUTO request; cancelPreviousRequest cancels it
     * and nulls it, so at most one such request is tracked at a time.
     */
    protected BaseLoader.BusinessRequestId mRequestId;
    protected RecyclerView mRecyclerView;
    /**
     * Null means nothing has been loaded or cached yet; in that case updateUiAndPopulateData
     * consults the cache and loadOrRefreshData sends LOAD instead of REFRESH.
     */
    protected List<T> mData;

    public BasePricingOrderListContainer(Context context) {
        super(context);
    }

    public BasePricingOrderListContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePricingOrderListContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called from the error state: shows loading and requests again, as a LOAD when mData is null
     * and as a REFRESH otherwise.
     */
    @Override
    public void onRetryClick() {
        showLoadingView();
        loadOrRefreshData();
    }

    @Override
    public void onEmptyClick() {
        showLoadingView();
        loadOrRefreshData();
    }

    /**
     * Swipe gesture: keeps the spinner visible until showDataView or a failure hides it.
     */
    @Override
    public void onRefresh() {
        showRefreshViewIfNecessary(true);
        loadOrRefreshData();
    }

    /**
     * The hashCode suffix tells apart log lines from several instances of this container.
     */
    protected String TAG = "PricingOrderLayout_" + hashCode();

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private StateViewProvider mStateViewProvider;
    /**
     * refreshInterval schedules the periodic reload only while this is true.
     */
    private boolean mNeedRefresh = false;
    /**
     * Message "what" for mHandler; unregisterDataUpdateObserver removes pending messages by this
     * value.
     */
    private final int MSG_REFRESH = Math.abs(this.hashCode());
    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates this
     * view.
     */
    private Handler mHandler = new Handler();
    /**
     * Backs isAttached on platforms older than KitKat, where isAttachedToWindow is not available.
     */
    private boolean mIsAttachToWindow = false;

    /**
     * True while a load, refresh or load-more is outstanding; onLoadMore refuses to start another
     * while it is set. It is cleared by both callbacks and when showCurrentView(false) hides the
     * view.
     */
    protected boolean mLoadOrRefreshThreadRunning = false;
    /**
     * Set from checkIfGotAllData after each successful load; once true, onLoadMore stops
     * requesting further pages.
     */
    protected boolean mAlreadyGetAllData;
    /**
     * Starts at -1; it is reset to getFirstPageNumber after a load or refresh and advanced on each
     * LOAD_MORE.
     */
    protected int mCurrentLoadedPage = -1;

    public void setStateViewProvider(StateViewProvider stateViewProvider) {
        mStateViewProvider = stateViewProvider;
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout refreshLayout) {
        mSwipeRefreshLayout = refreshLayout;
    }

    /**
     * The inflated layout must contain common_view_recycler_view; setupUi dereferences
     * mRecyclerView, so the binding has to come first.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mRecyclerView = (RecyclerView) findViewById(R.id.common_view_recycler_view);
        setupUi();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        Log.d(TAG, TAG + " onFocusChanged gainFocus " + gainFocus);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        Log.d(TAG, TAG + " onWindowFocusChanged " + hasWindowFocus);
    }

    /**
     * Removes pending MSG_REFRESH messages. The runnable posted by refreshInterval stays queued,
     * but it re-checks isAttached before it loads.
     */
    @Override
    protected void onDetachedFromWindow() {
        unregisterDataUpdateObserver();
        super.onDetachedFromWindow();
        mIsAttachToWindow = false;
        Log.d(TAG, TAG + " onDetachedFromWindow ");
    }

    /**
     * This function should be overridden when your layout needs to refresh new data while showing
     * page.  default value is false
     *
     * @return  true if the layout need to load or refresh data while updateUiAndPopulateData
     *          called with refreshWhenHasCache==true.
     */
    protected boolean refreshDataWhenHasData() {
        // Returns false whether or not paging is enabled; a subclass overrides this to make
        // showCurrentView(true) start a REFRESH_AUTO while data is already shown.
        if (enablePaged()) {
            return false;
        }
        return false;
    }

    /**
     * Get current loaded page. if no data has been loaded yet, then -1 will returned.
     *
     * @return current page number.
     */
    public int getCurrentLoadedPageNumber() {
        return mCurrentLoadedPage;
    }

    /**
     * This method get the first page number that would be used when never loaded data.
     * the RecyclerView would reset the current loaded page number to {@link #getFirstPageNumber} when
     * loaded a fresh data. by default, the value is 1.
     *
     * @return  first page number.
     */
    protected int getFirstPageNumber() {
        // DataLoadCallback resets the page to this value after a load or refresh. It also uses it
        // for the first LOAD_MORE when no page has been recorded and the request is not paged.
        return 1;
    }

    /**
     * checkIfGotAllData compares response sizes against this value. For example, 15 items in a
     * page means the end is reached, while 20 means more may follow.
     */
    public int getPageSize() {
        return 20;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        Log.d(TAG, TAG + " onVisibilityChanged " + isVisible(changedView));
    }

    /**
     * Order matters here: the observer is registered first, then mUpdateUiSent is raised for 200
     * ms. A showCurrentView(true) arriving in that window therefore skips a second repopulation,
     * since this call already refreshes the UI without starting a refresh request.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mIsAttachToWindow = true;
        Log.d(TAG, TAG + " onAttachedToWindow ");

        registerDataUpdateObserver();

        // Mark UI as just updated, cleared after a short delay
        mUpdateUiSent = true;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mUpdateUiSent = false;
            }
        }, 200);

        // Just update UI, don't refresh data.
        updateUiAndPopulateData(true, false);
    }

    protected void registerDataUpdateObserver() {
        // Empty for override
    }

    /**
     * Overrides should call super so that pending MSG_REFRESH messages are still removed on
     * detach.
     */
    protected void unregisterDataUpdateObserver() {
        // Remove pending message to update UI
        mHandler.removeMessages(MSG_REFRESH);
    }

    /**
     * With mData null, the method tries the cache and stores the filtered result. If data exists,
     * it shows it, repopulates the adapter when forced or when the adapter has no list yet, and
     * optionally cancels and starts REFRESH_AUTO. Otherwise it shows loading and starts a LOAD
     * unless isInRequest reports one pending.
     */
    private void updateUiAndPopulateData(boolean forceRefreshUi, boolean refreshDataWhenHasData) {
        List<T> data = mData;
        if (data == null) {
            UseCase.ResponseValue cachedData = getCachedData();
            if (cachedData != null) {
                data = filterData(cachedData);
                mData = data;   // Cache data
            }
        }
        if (data != null) {
            showDataView();

            // hasSetData casts the adapter, so the adapter must be a RecyclerViewArrayAdapter or
            // null.
            if (forceRefreshUi || !hasSetData()) {
                populateData(data);
            }

            if (refreshDataWhenHasData) {
                cancelPreviousRequest();
                mLoadOrRefreshThreadRunning = true;
                mRequestId = loadData(UseCaseHandlerWrapper.LoadActonMark.REFRESH_AUTO);
            }
        } else {
            // The running flag is raised even when isInRequest suppresses the new request, so
            // onLoadMore stays blocked until a callback clears it.
            mLoadOrRefreshThreadRunning = true;

            showLoadingView();
            if (!isInRequest()) {
                cancelPreviousRequest();
                mRequestId = loadData();
            }
        }
    }

    /**
     * The change is posted to the refresh layout's queue, and the field is null-checked again
     * inside the runnable because it may have been replaced or cleared before the runnable runs.
     */
    void showRefreshViewIfNecessary(final boolean show) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(show);
                    }
                }
            });
        }
    }

    /**
     * An empty or null mData shows the empty state instead of content; in both cases the swipe
     * gesture is re-enabled.
     */
    protected void showDataView() {
        showRefreshViewIfNecessary(false);
        if (mData == null || mData.size() == 0) {
            showEmptyView();
        } else {
            if (mStateViewProvider != null) {
                mStateViewProvider.showContent();
            }
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setEnabled(true);
            }
        }
    }

    public boolean isCurrentViewShowing() {
        return mIsCurrentViewVisible;
    }

    /**
     * Acts only when the visibility actually changes. Showing attaches this as the refresh
     * listener and repopulates, unless attach did so within the last 200 ms. Hiding stops the
     * spinner, clears the running flag and cancels the tracked request, but leaves the refresh
     * listener set.
     */
    public void showCurrentView(boolean show) {
        if (show != mIsCurrentViewVisible) {
            mIsCurrentViewVisible = show;
            Log.d(TAG, TAG + " showCurrentView " + show);
            if (show) {
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setOnRefreshListener(this);
                }
                if (!mUpdateUiSent) {
                    updateUiAndPopulateData(true, refreshDataWhenHasData());
                }
            } else {
                if (mSwipeRefreshLayout != null) {
                    if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
                mLoadOrRefreshThreadRunning = false;
                cancelPreviousRequest();
            }
        }
    }

    /**
     * Passes this as the listener, so tapping the empty state calls onEmptyClick.
     */
    protected void showEmptyView() {
        if (mStateViewProvider != null) {
            mStateViewProvider.showEmpty(this);
        }
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(true);
        }
    }

    /**
     * The pull gesture is disabled in the loading and error states and enabled in the content and
     * empty states.
     */
    protected void showLoadingView() {
        // Show loading view
        if (mStateViewProvider != null) {
            mStateViewProvider.showLoading();
        }
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(false);
        }
    }

    /**
     * Passes this as the listener, so tapping retry calls onRetryClick.
     */
    protected void showErrorView() {
        if (mStateViewProvider != null) {
            mStateViewProvider.showRetry(this);
        }
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(false);
        }
    }

    /**
     * Both LOAD and REFRESH results go through DataLoadCallback's replace branch, which rebuilds
     * mData and resets the page number.
     */
    public void loadOrRefreshData() {
        cancelPreviousRequest();
        mLoadOrRefreshThreadRunning = true;
        if (mData == null) {
            mRequestId = loadData();
        } else {
            mRequestId = loadData(UseCaseHandlerWrapper.LoadActonMark.REFRESH);
        }
    }

    /**
     * Routes the result to mDataLoadCallback, the callback that updates mData and the adapter.
     */
    protected BaseLoader.BusinessRequestId loadData(UseCaseHandlerWrapper.LoadActonMark action) {
        return loadData(action, this.mDataLoadCallback);
    }

    protected BaseLoader.BusinessRequestId loadData() {
        return loadData(UseCaseHandlerWrapper.LoadActonMark.LOAD, this.mDataLoadCallback);
    }

    /**
     *
     * @param action            load, load_more or refresh.
     * @param callback          the data load call back, not reliable that it is {@link #mDataLoadCallback}.
     *                          because it isn't certain that the current view has attached to window when
     *                          the request complete.
     * @return business request id.
     */
    protected abstract BaseLoader.BusinessRequestId loadData(UseCaseHandlerWrapper.LoadActonMark action,
                                                             UseCaseHandlerWrapper.DataLoadCallback<
                                                             UseCase.RequestValues,
                                                             UseCase.ResponseValue> callback);

    /**
     * When page is enabled, the implements should override this method and return
     * the correct flag.
     *
     * @return  true if implement should enable the paged load.
     */
    protected boolean enablePaged() {
        return false;
    }

    /**
     * Get implement's flag of pending request in loading data.
     *
     * @return  true for the loader has pending request.
     */
    protected boolean isInRequest() {
        return false;
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * Nulling the handle after cancelling keeps a second call from cancelling the same request
     * again.
     */
    protected void cancelPreviousRequest() {
        if (mRequestId != null) {
            mRequestId.cancel();
            mRequestId = null;
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        Log.d(TAG, TAG + " onWindowVisibilityChanged " + (visibility == VISIBLE));
    }

    /**
     * Update the item in cached data with new one.
     *
     * @param oldItem   cached item.
     * @param newItem   dirty item.
     */
    protected void updateEntry(T oldItem, T newItem) {
        // Empty for override
    }

    /**
     * Finds the first adapter item equal to item by equals, lets updateEntry merge the new values
     * into it, and redraws only that row. The updater argument is not read.
     */
    public void refreshItem(T item, Object updater) {
        RecyclerView recyclerView = mRecyclerView;
        RecyclerView.Adapter recyclerAdapter = recyclerView.getAdapter();
        if (recyclerAdapter instanceof RecyclerViewArrayAdapter) {
            RecyclerViewArrayAdapter adapter = (RecyclerViewArrayAdapter) recyclerAdapter;
            int count = adapter.getItemCount();
            T uiItem;
            for (int i = 0; i < count; i++) {
                uiItem = (T) adapter.getItem(i);
                if (uiItem.equals(item)) {
                    updateEntry(uiItem, item);
                    adapter.notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    /**
     * Same lookup as the two-argument overload; nothing happens if no row matches or the adapter
     * is not a RecyclerViewArrayAdapter.
     */
    public void refreshItem(T item) {
        RecyclerView recyclerView = mRecyclerView;
        RecyclerView.Adapter recyclerAdapter = recyclerView.getAdapter();
        if (recyclerAdapter instanceof RecyclerViewArrayAdapter) {
            RecyclerViewArrayAdapter adapter = (RecyclerViewArrayAdapter) recyclerAdapter;
            int count = adapter.getItemCount();
            T uiItem;
            for (int i = 0; i < count; i++) {
                uiItem = (T) adapter.getItem(i);
                if (uiItem.equals(item)) {
                    updateEntry(uiItem, item);
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * Only redraws the row; no data is changed.
     */
    public void refreshItem(int position) {
        RecyclerView recyclerView = mRecyclerView;
        RecyclerView.Adapter recyclerAdapter = recyclerView.getAdapter();
        if (recyclerAdapter instanceof RecyclerViewArrayAdapter) {
            RecyclerViewArrayAdapter adapter = (RecyclerViewArrayAdapter) recyclerAdapter;
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Duplicates are rejected by equals through indexOf. The method returns false when mData is
     * null or the item is already present, and true once mData has the item, even if the adapter
     * is of another type.
     */
    public boolean addItem(T item) {
        if (mData != null) {
            int i = mData.indexOf(item);
            if (i < 0) {
                mData.add(item);
                RecyclerView recyclerView = mRecyclerView;
                RecyclerView.Adapter recyclerAdapter = recyclerView.getAdapter();
                if (recyclerAdapter instanceof RecyclerViewArrayAdapter) {
                    RecyclerViewArrayAdapter adapter = (RecyclerViewArrayAdapter) recyclerAdapter;
                    int count = adapter.getItemCount();
                    adapter.addItem(item);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * index must lie between 0 and mData.size(), otherwise List.add throws
     * IndexOutOfBoundsException.
     */
    public boolean addItem(int index, T item) {
        if (mData != null) {
            int i = mData.indexOf(item);
            if (i < 0) {
                mData.add(index, item);
                RecyclerView recyclerView = mRecyclerView;
                RecyclerView.Adapter recyclerAdapter = recyclerView.getAdapter();
                if (recyclerAdapter instanceof RecyclerViewArrayAdapter) {
                    RecyclerViewArrayAdapter adapter = (RecyclerViewArrayAdapter) recyclerAdapter;
                    int count = adapter.getItemCount();
                    adapter.addItem(index, item);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the adapter's removeItem result. It returns -1 when mData is null, the item was not
     * in mData, or the adapter is not a RecyclerViewArrayAdapter.
     */
    public int removeItem(T item) {
        if (mData != null) {
            boolean removed = mData.remove(item);
            if (removed) {
                RecyclerView recyclerView = mRecyclerView;
                RecyclerView.Adapter recyclerAdapter = recyclerView.getAdapter();
                if (recyclerAdapter instanceof RecyclerViewArrayAdapter) {
                    RecyclerViewArrayAdapter adapter = (RecyclerViewArrayAdapter) recyclerAdapter;
                    int count = adapter.getItemCount();
                    return adapter.removeItem(item);
                }
            }
        }
        return -1;
    }

    /**
     * The helper's click, load-more and holder callbacks are forwarded by RecyclerViewHelperImpl
     * to this container's hooks.
     */
    private void setupUi() {
        RecyclerView recyclerView = mRecyclerView;
        RecyclerViewHelperImpl recyclerViewHelper = new RecyclerViewHelperImpl(recyclerView);
        recyclerViewHelper.setup();
    }

    /**
     * True once the adapter exists and holds a data list; updateUiAndPopulateData uses this to
     * avoid repopulating an already filled adapter.
     */
    private boolean hasSetData() {
        RecyclerView recyclerView = mRecyclerView;
        RecyclerView.Adapter recyclerAdapter = recyclerView.getAdapter();
        RecyclerViewArrayAdapter adapter = (RecyclerViewArrayAdapter) recyclerAdapter;
        return adapter != null && adapter.getDataList() != null;
    }

    /**
     * Replaces the adapter's whole contents with data; the adapter must be a
     * RecyclerViewArrayAdapter.
     */
    protected void populateData(List<T> data) {
        RecyclerView recyclerView = mRecyclerView;
        RecyclerView.Adapter recyclerAdapter = recyclerView.getAdapter();
        RecyclerViewArrayAdapter adapter = (RecyclerViewArrayAdapter) recyclerAdapter;
        adapter.clear(false);
        adapter.addAll(data, true);
    }

    /**
     * Called only by DataUpdateCallback; returning true makes it replace mData with the filtered
     * response.
     */
    protected abstract boolean onDataUpdated(UseCase.ResponseValue data, Object extra);

    protected void onItemClick(int position, T item) {
    }

    protected void onItemChildClick(int position, View v, T item) {
    }

    /**
     * Posts both an empty message and a runnable after INTERVAL, but only the runnable loads. It
     * sends REFRESH_AUTO only if the view is still attached and visible, and it neither cancels
     * the tracked request nor raises the running flag.
     */
    protected void refreshInterval() {
        if (mNeedRefresh) {
            mHandler.sendEmptyMessageDelayed(MSG_REFRESH, INTERVAL);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, TAG + " refreshInterval page is isVisible? " + isVisible());
                    if (isAttached() && isVisible()) {
                        mRequestId = loadData(UseCaseHandlerWrapper.LoadActonMark.REFRESH_AUTO);
                    }
                }
            }, INTERVAL);
        }
    }

    /**
     * Check if view has call the {@link #onAttachedToWindow()}, and without any call to
     * {@link #onDetachedFromWindow() }
     *
     * @return  true if in attached statues.
     */
    protected boolean isAttached() {
        // View.isAttachedToWindow exists from API 19; earlier versions fall back to the flag kept
        // by the attach and detach callbacks.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? isAttachedToWindow() : mIsAttachToWindow;
    }

    /**
     * Check visibility of the view.
     *
     * @return  return false if view is not set visible.
     */
    private static boolean isVisible(View v) {
        return v.getVisibility() == VISIBLE;
    }

    /**
     * Checks only this view and its direct parent, not further ancestors or the window.
     */
    private boolean isVisible() {
        return isVisible(this) && isVisible((View) this.getParent());
    }

    /**
     * Adapter item view holder.
     *
     *
     * @return Created View holder.
     */
    protected abstract AbsItemViewHolder<T> onCreateItemHolder(ViewGroup parent, int type,
                                               RecyclerViewArrayAdapter.OnItemEventListener<T> eventListener);

    /**
     * Get the cached data, will call while view attach to window. return Null, that means
     * here is no cached data in this implement scope or the data in cache is invalidate.
     *
     * @return cached data.
     */
    protected abstract UseCase.ResponseValue getCachedData();

    /**
     * Filter the given data and return the data List that layout wants.
     *
     * @param data  loaded data.
     * @return  expected data.
     */
    protected abstract List<T> filterData(UseCase.ResponseValue data);

    /**
     * A function to check if the data responsed has all loaded.
     * as default, return {@code true}. the implement should override if using paged request.
     *
     * @param data  the response.
     * @return  true if has got all data, false if not.
     */
    protected boolean checkIfGotAllData(UseCase.ResponseValue data) {
        // Example with paging on and a page size of 20: a raw list of 12 gives true. A raw list of
        // 20 falls through to filterData, and if filtering leaves 18 the result is still true.
        if (!enablePaged()) {
            return true;
        } else {
            if (data instanceof Helper.ListResponseValue) {
                List list = ((Helper.ListResponseValue) data).getList();
                if (list != null && list.size() < getPageSize()) {
                    return true;
                }
            }

            List all = filterData(data);
            return all != null && all.size() < getPageSize();
        }
    }


    /**
     * Updates mData when onDataUpdated accepts the response, without touching the adapter or the
     * view state; failures are ignored.
     */
    private class DataUpdateCallback implements UseCaseHandlerWrapper.DataLoadCallback<UseCase.RequestValues, UseCase.ResponseValue> {
        @Override
        public void onLoadSucceed(UseCase.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, UseCase.ResponseValue data) {
            if (data != null && onDataUpdated(data, extra)) {
                // Update data
                mData = filterData(data);
            }
        }

        @Override
        public void onLoadFailed(UseCase.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
            // Do nothing
        }

    }

    /**
     * True for 200 ms after attach; during that window showCurrentView(true) skips its
     * repopulation.
     */
    private boolean mUpdateUiSent;
    protected DataLoadCallback mDataLoadCallback = new DataLoadCallback();
    private boolean mIsCurrentViewVisible;
    protected DataUpdateCallback mDataUpdateCallback = new DataUpdateCallback();

    /**
     * Default result handler for loadData, which updates mData, the page counter and the view.
     */
    private class DataLoadCallback implements UseCaseHandlerWrapper.DataLoadCallback<UseCase.RequestValues, UseCase.ResponseValue> {

        @Override
        public void onLoadSucceed(UseCase.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, UseCase.ResponseValue data) {
            if (DEBUG) {
                Log.d(TAG, TAG + " DataLoadCallback onDataRequestSucceed v1");
            }
            mLoadOrRefreshThreadRunning = false;
            // LOAD_MORE appends to the existing list, creating one if no load has succeeded yet.
            if (action == UseCaseHandlerWrapper.LoadActonMark.LOAD_MORE) {
                mAlreadyGetAllData = checkIfGotAllData(data);

                if (mData == null) {
                    mData = new ArrayList<>();
                }
                List<T> oldList = mData;
                if (DEBUG) {
                    if (oldList != null) {
                        Log.d(TAG, String.format("LOAD_MORE oldList: %s size: %s", oldList.hashCode(), oldList.size()));
                    }
                }
                List<T> newList = filterData(data);
                if (DEBUG) {
                    if (newList != null) {
                        Log.d(TAG, String.format("LOAD_MORE newList: %s size: %s", newList.hashCode(), newList.size()));
                    }
                }
                if (newList != null) {
                    oldList.addAll(newList);
                }
                // The page is taken from a paged request when available, otherwise it is advanced.
                // For example, -1 becomes 1 through getFirstPageNumber, and 1 becomes 2.
                int pre = mCurrentLoadedPage;
                if (id instanceof UseCase.PagedRequestValues) {
                    mCurrentLoadedPage = ((UseCase.PagedRequestValues) id).getPage();
                } else {
                    if (mCurrentLoadedPage >= 0) {
                        mCurrentLoadedPage = mCurrentLoadedPage + 1;
                    } else {
                        mCurrentLoadedPage = getFirstPageNumber();
                    }
                }

                if (DEBUG) {
                    Log.d(TAG, String.format("onLoadSucceed prev: %s, now: %s", pre, mCurrentLoadedPage));
                }

                // The adapter is refreshed only while attached and visible; otherwise mData keeps
                // the rows for the next populateData.
                if (isAttached() && isVisible()) {
                    populateData(mData);
                }
            } else {    // Load or Pull down refresh
                // Replace branch for LOAD, REFRESH and REFRESH_AUTO.
                mAlreadyGetAllData = checkIfGotAllData(data);

                List<T> list = filterData(data);

                // A new list is built so that later LOAD_MORE appends go into mData rather than
                // into the list that filterData returned.
                mData = new ArrayList<>();
                if (list != null) {
                    mData.addAll(list);
                }
                mCurrentLoadedPage = getFirstPageNumber();

                if (isAttached() && isVisible()) {
                    showDataView();
                    populateData(mData);
                }
                Log.d(TAG, TAG + " DataLoadCallback onDataRequestSucceed " + mData.size());
                // The periodic reload is scheduled only after a replace, never after LOAD_MORE.
                if (isAttached() && isVisible()) {
                    refreshInterval();
                }
            }
        }

        @Override
        public void onLoadFailed(UseCase.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
            mLoadOrRefreshThreadRunning = false;
            // Load-more failures leave the list and the state view unchanged; clearing the running
            // flag lets onLoadMore try again.
            if (action != UseCaseHandlerWrapper.LoadActonMark.LOAD_MORE) {
                if (isAttached() && isVisible()) {
                    showRefreshViewIfNecessary(false);
                    showErrorView();
                }
            }
        }
    }

    /**
     * Bridges RecyclerViewHelper callbacks to the container's overridable hooks.
     */
    protected class RecyclerViewHelperImpl extends RecyclerViewHelper<T> {

        public RecyclerViewHelperImpl(RecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        protected void onItemClick(int position, T item) {
            BasePricingOrderListContainer.this.onItemClick(position, item);
        }

        @Override
        protected void onItemLongClick(int position, T item) {
            // Empty
        }

        @Override
        protected void onItemChildClick(int position, View v, T item, Object extra) {
            BasePricingOrderListContainer.this.onItemChildClick(position, v, item);
        }

        @Override
        protected void onLoadMore() {
            Log.d(TAG, String.format("View onLoadMore mAlreadyGetAllData %s, mLoadOrRefreshThreadRunning %s", mAlreadyGetAllData, mLoadOrRefreshThreadRunning));

            // A page is requested only when the view is attached and visible, paging is on, not
            // everything is fetched, and no request is running.
            if (isAttached() && isVisible() && enablePaged()
                    && !mAlreadyGetAllData
                    && !mLoadOrRefreshThreadRunning
                    ) {

                mLoadOrRefreshThreadRunning = true;
                // This request id is not stored in mRequestId, so cancelPreviousRequest does not
                // cancel a load-more.
                loadData(UseCaseHandlerWrapper.LoadActonMark.LOAD_MORE);
            }
        }

        @Override
        protected void onScrollStateChanged(RecyclerView view, int newState) {
            // Empty for override
        }

        @Override
        protected AbsItemViewHolder onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener<T> listener) {
            return BasePricingOrderListContainer.this.onCreateItemHolder(parent, viewType, listener);
        }
    }

    /**
     * Adds empty and retry states that take click listeners; this container passes itself for
     * both.
     */
    public interface StateViewProvider extends com.gallanex.app.store.widget.StateViewProvider {

        void showEmpty(StateView.OnEmptyClickListener listener);

        void showRetry(StateView.OnRetryClickListener listener);

    }

}
