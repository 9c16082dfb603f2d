/*
 * Extends the common view delegate with a list screen. In presentView it takes the presenter's
 * view callback, finds the RecyclerView in the content layout and wraps it in a RecyclerViewHelper
 * that owns the adapter. Data comes in through setDataList, which setInitialData calls with the
 * subclass's extractInitialDataList result; it keeps the list in mDataCollection, gives it to the
 * helper and switches the state view between empty and content. The helper's item-click, load-more
 * and scroll-idle events go to the CommonListDelegateCallback. Swipe-to-refresh keeps a remembered
 * enable flag that loading overrides and later states restore, and a lazily inflated bottom stub
 * can show a search-history list in place of the data container.
 */
package com.gallanex.app.store.presenter.ui.base.delegate;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.common.Tuple2;
import com.gallanex.app.store.domain.model.search.SearchHistoryEntryModel;
import com.gallanex.app.store.presenter.ui.base.adapter.DefaultHolderDelegateAdapter;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.utils.RecyclerViewHelper;
import com.gallanex.app.store.widget.FixedRecyclerView;
import com.gallanex.app.store.widget.ViewStubCompatExt;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个通用组件，List类型的Wrapper
 * (包装了常用的View和事件，可以根据自己需要，选择性是否使用)
 *
 * 该类封装了对列表以及其他一些事件的支持，但不意味着必须要使用.
 */
public abstract class AbsCommonListWrapperDelegate<V extends ViewPresenter<? extends AbsCommonListWrapperDelegate.CommonListDelegateCallback>, I, W>
        extends CommonViewDelegate<V, W> {
    private static final String TAG = "ListWrapperDelegate";
    /**
     * Assigned in presentView from the presenter's view callback; null before that, so every
     * forward in the helper checks it first.
     */
    private CommonListDelegateCallback<I> mCommonListDelegateCallback;

    /**
     * The list last passed to setDataList, or null before that and after clearDataList; several
     * lookups and scrollToTop use it as a guard.
     */
    private List<I> mDataCollection;
    /**
     * Set only when the found RecyclerView is a FixedRecyclerView; otherwise it stays null and
     * getRecyclerView returns null even though the helper was set up.
     */
    private FixedRecyclerView mRecyclerView;

    private SearchHistoryHelper mSearchHistory;

    /**
     * The wanted swipe state, kept apart from the layout's own state so a temporary change made
     * while loading can be undone by restoreSwipeRefreshEnableState.
     */
    private boolean mSwipeRefreshEnable = true;

    public boolean isSwipeRefreshEnable() {
        return mSwipeRefreshEnable;
    }

    /**
     * Records the flag even before the swipe layout exists, and applies it at once when it does.
     */
    public void setSwipeRefreshEnable(boolean enable) {
        this.mSwipeRefreshEnable = enable;
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(enable);
        }
    }

    /**
     * Reapplies the remembered flag; the data, empty and retry states call this after loading
     * disabled the layout.
     */
    protected void restoreSwipeRefreshEnableState() {
        if (mSwipeRefreshLayout != null) {
            if (mSwipeRefreshEnable) {
                mSwipeRefreshLayout.setEnabled(true);
            } else {
                mSwipeRefreshLayout.setEnabled(false);
            }
        }
    }

    /**
     * Changes only the layout and leaves mSwipeRefreshEnable untouched, so a later restore brings
     * back the remembered state.
     */
    protected void changeSwipeRefreshTemporary(boolean enable) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(enable);
        }
    }

    @Override
    protected void onCreateView(View root, Bundle savedInstanceState) {
        super.onCreateView(root, savedInstanceState);
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        // Enables swipe here regardless of the stored flag.
        mSwipeRefreshLayout.setEnabled(true);
        // Fetched before setupRecyclerView so the helper's events have somewhere to go as soon as
        // it is set up.
        this.mCommonListDelegateCallback = getViewPresenter().getViewCallback();
        setupRecyclerView();
    }

    @Override
    public void destroyView(Bundle outState) {
        // The helper stays null when no RecyclerView was found, hence the check; it is torn down
        // before the superclass destroys the views.
        if (mRecyclerViewHelper != null) {
            mRecyclerViewHelper.destroy();
        }
        super.destroyView(outState);
    }

    /**
     * Builds and sets up the helper for the found view. When no view is found it only logs,
     * leaving the helper null, so the guarded item methods below become no-ops.
     */
    private void setupRecyclerView() {
        RecyclerView recyclerView = findRecyclerView();
        if (recyclerView != null) {
            mRecyclerViewHelper = getRecyclerViewHelper(recyclerView);
            mRecyclerViewHelper.setup();
        }
        if (recyclerView == null) {
            Log.e(TAG, "RecyclerView is null");
        }

        // instanceof is false for null, so a missing view also leaves mRecyclerView null.
        if (recyclerView instanceof FixedRecyclerView) {
            mRecyclerView = (FixedRecyclerView) recyclerView;
        }
    }

    /**
     * Factory hook: a subclass can return its own subclass of RecyclerViewHelperImpl to change
     * adapter or layout-manager creation.
     */
    @NonNull
    protected RecyclerViewHelperImpl getRecyclerViewHelper(RecyclerView recyclerView) {
        return new RecyclerViewHelperImpl(recyclerView);
    }

    @Override
    protected int getContentLayoutId() { // override if need
        return R.layout.common_layout_list_content;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    protected RecyclerView findRecyclerView() {
        return getView(R.id.common_view_recycler_view);
    }

    /**
     * Overrides must call super so the list is filled from the initial data.
     */
    @CallSuper
    @Override
    public void setInitialData(W initialData) {
        super.setInitialData(initialData);
        setDataList(extractInitialDataList(initialData));
    }

    /**
     * The list must be non-null when a state view exists, since isEmpty is called on it, and the
     * helper must already exist. An empty list shows the empty state; anything else shows content.
     */
    public void setDataList(List<I> data) {
        this.mDataCollection = data;
        mRecyclerViewHelper.setData(data);

        if (mStateView != null) {
            if (data.isEmpty()) {
                mStateView.showEmpty();
            } else {
                mStateView.showContent();
            }
        }
    }

    public void saveRecyclerViewHierarchyState(final SparseArray<Parcelable> state) {
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            recyclerView.saveHierarchyState(state);
        }
    }

    /**
     * Returns null, not an empty array, when there is no RecyclerView.
     */
    public SparseArray<Parcelable> saveRecyclerViewHierarchyState() {
        RecyclerView recyclerView = getRecyclerView();
        SparseArray<Parcelable> array = null;
        if (recyclerView != null) {
            array = new SparseArray<>();
            saveRecyclerViewHierarchyState(array);
        }
        return array;
    }

    public void restoreRecyclerViewHierarchyState(final SparseArray<Parcelable> state, final boolean requestLayout) {
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            recyclerView.restoreHierarchyState(state);
            // The layout request is posted so it runs on a later pass of the view's message queue,
            // after the restored state has been applied.
            if (requestLayout) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.requestLayout();
                    }
                });
            }
        }
    }

    /**
     * Acts only on a FixedRecyclerView. It registers the scroll listener and moves to position 0
     * only if the stored list has at least one item; with async true both steps are posted to the
     * view's queue instead of run now.
     */
    public void scrollToTop(boolean async) {
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView instanceof FixedRecyclerView) {
            if (async) {
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        ((FixedRecyclerView) recyclerView).addScrollListener();
                        if (mDataCollection != null && mDataCollection.size() > 0) {
                            ((FixedRecyclerView) recyclerView).moveToPosition(0);
                        }
                    }
                });
            } else {
                ((FixedRecyclerView) recyclerView).addScrollListener();
                if (mDataCollection != null && mDataCollection.size() > 0) {
                    ((FixedRecyclerView) recyclerView).moveToPosition(0);
                }
            }

        }
    }

    public void scrollToTop() {
        scrollToTop(false);
    }

    /**
     * With a helper, every item is rebound through notifyDataSetChanged; without one the
     * superclass refresh is used.
     */
    @Override
    public void refreshDataView() {
        if (mRecyclerViewHelper != null) {
            mRecyclerViewHelper.notifyDataSetChanged();
        } else {
            super.refreshDataView();
        }
    }

    /**
     * This and the item methods below do nothing when the helper is null.
     */
    public void moveItem(int from, int to) {
        if (mRecyclerViewHelper != null) {
            mRecyclerViewHelper.moveItem(from, to);
        }
    }

    public void removeItemView(I item) {
        if (mRecyclerViewHelper != null) {
            mRecyclerViewHelper.removeItem(item);
        }
    }

    public void removeItemView(int position) {
        if (mRecyclerViewHelper != null) {
            mRecyclerViewHelper.removeItem(position);
        }
    }

    public void refreshItemView(int position) {
        if (mRecyclerViewHelper != null) {
            mRecyclerViewHelper.notifyItemChanged(position);
        }
    }

    public void refreshItemView(I item) {
        if (mRecyclerViewHelper != null) {
            mRecyclerViewHelper.notifyItemChanged(item);
        }
    }

    /**
     * Default used by updateItemAndRefreshItemView when no updater is passed; it does nothing
     * unless a subclass overrides it.
     */
    protected void updateListItem(I oldItem, I newItem) {

    }

    /**
     * Returns early on a null token, no helper or no stored list. Otherwise the helper matches the
     * token against adapter items; on a hit the action gets the token, the position from data1 and
     * the item from data2.
     */
    public <T> void findItemAndAction(T token, RecyclerViewHelper.ItemMatcher<T, I> matcher, ItemActionListener<I> action) {
        if (token == null || mRecyclerViewHelper == null || mDataCollection == null) {
            return;
        }
        Tuple2<Integer, I> tuple2 = mRecyclerViewHelper.findAdapterListItemWithPosition(token, matcher);
        if (tuple2 != null && action != null) {
            action.doAction(token, tuple2.getData1(), tuple2.getData2());
        }
    }

    /**
     * Finds the adapter item that matches item with a null matcher, lets the updater (or
     * updateListItem) copy from new to old, then notifies a change for the new item. Nothing
     * happens when no match is found.
     */
    public void updateItemAndRefreshItemView(I item, ItemUpdater<I> updater) {
        if (item == null || mRecyclerViewHelper == null || mDataCollection == null) {
            return;
        }
        I old = mRecyclerViewHelper.findAdapterListItem(item, null);
        if (old != null) {
            if (updater != null) {
                updater.updateListItem(old, item);
            } else {
                this.updateListItem(old, item);
            }
            mRecyclerViewHelper.notifyItemChanged(item);
        }
    }

    /**
     * Reads from the adapter's list through the helper without a null check, so the helper must
     * exist; getListItem reads the stored list instead.
     */
    public I getAdapterListItem(int position) {
        return mRecyclerViewHelper.getAdapterListItem(position);
    }

    public List<I> getAdapterDataList() {
        return mRecyclerViewHelper.getAdapterDataList();
    }

    public I getListItem(int position) {
        // Returns null when no list is stored; an out-of-range position throws from List.get.
        return mDataCollection == null ? null : mDataCollection.get(position);
    }

    /**
     * mDataCollection is declared as a List, so instanceof is true whenever it is non-null and the
     * stored list itself is returned; only null yields a new empty ArrayList.
     */
    public List<I> getDataList() {
        return mDataCollection instanceof List
                ? mDataCollection
                : mDataCollection == null ? new ArrayList<I>() : new ArrayList<I>(mDataCollection);
    }

    /**
     * Empties the adapter, drops the stored list and shows the empty state; the helper is used
     * without a null check.
     */
    public void clearDataList() {
        mRecyclerViewHelper.clear();
        this.mDataCollection = null;
        if (mStateView != null) {
            mStateView.showEmpty();
        }
    }


    @Override
    public void hideContainerView() {
        super.hideContainerView();
    }

    /**
     * The first time the stub is found and attached, it is forced to match its parent's height,
     * inflated with the list content layout, and the resulting RecyclerView becomes both the
     * search layout and the history list, with the content container as the data layout. The stub
     * id is then dropped from the view holder, and every call ends by showing the search view if a
     * helper exists.
     */
    public void showSearchPage() {
        this.hideContainerView();
        ViewStubCompatExt stubBottom = getView(R.id.common_view_stub_bottom);
        if (stubBottom != null && stubBottom.getParent() != null) {
            stubBottom.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            stubBottom.setLayoutResource(R.layout.common_layout_list_content);
            // The cast needs the root of common_layout_list_content to be a RecyclerView.
            RecyclerView searchView = (RecyclerView) stubBottom.inflate();
            searchView.setId(1);
            if (mViewHolder != null) {
                mViewHolder.removeView(R.id.common_view_stub_bottom);
            }

            SearchHistoryHelper searchHistory = new SearchHistoryHelper(mContentViewContainer, searchView, searchView);
            searchHistory.setupHistoryRecyclerView();
            mSearchHistory = searchHistory;
        }
        if (mSearchHistory != null) {
            mSearchHistory.showSearchView();
        }
    }

    /**
     * Does nothing until showSearchPage has created the search helper.
     */
    public void setSearchPageData(List<SearchHistoryEntryModel> history) {
        if (mSearchHistory != null) {
            mSearchHistory.setSearchHistoryData(history);
        }
    }

    public void showDataPage() {
        this.showContainerView();
        if (mSearchHistory != null) {
            mSearchHistory.showDataView();
        }
    }

    @Override
    public void showLoadingView() {
        // Swipe is disabled while the loading view shows; the flag is left as is so a later state
        // can restore it.
        changeSwipeRefreshTemporary(false);
        super.showLoadingView();
    }

    @Override
    public void showDataView() {
        // Both the data and empty states restore the remembered swipe flag and end the refreshing
        // spinner.
        restoreSwipeRefreshEnableState();
        setViewRefresh(false);
        super.showDataView();
    }

    /**
     * Not an override: it only switches the state view, without calling into the superclass.
     */
    public void showEmptyView() {
        restoreSwipeRefreshEnableState();
        setViewRefresh(false);
        if (mStateView != null) {
            mStateView.showEmpty();
        }
    }

    @Override
    public void showRetryViewIfNecessary() {
        restoreSwipeRefreshEnableState();
        super.showRetryViewIfNecessary();
    }

    @Override
    public void showRefreshViewIfNecessary(boolean show) {
        setViewRefresh(show);
    }

    public void showLoadMoreViewIfNecessary(boolean show) {

    }

    /**
     * Posted to the swipe layout's queue, with the field checked again when the runnable runs.
     */
    private void setViewRefresh(boolean refresh) {
        // apply the refreshing state in the next rendering frame
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(refresh);
                }
            }
        });
    }

    /**
     * Subclasses build the item holders; RecyclerViewHelperImpl forwards its own
     * onCreateItemHolder here.
     */
    protected abstract AbsItemViewHolder<I> onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener<I> listener);

    /////////////////////////////////////////////////////////////////////////
    // 封装对RecyclerView的使用
    /////////////////////////////////////////////////////////////////////////
    protected RecyclerViewHelper<I> mRecyclerViewHelper;

    /**
     * The presenter's view callback is assigned to this type in presentView, so the presenter must
     * supply one that implements it.
     */
    public static interface CommonListDelegateCallback<D> extends CommonViewDelegate.CommonViewDelegateCallback {
        void onRefresh();

        void onLoadMore();

        void onScrollStateIdle();

        void onListItemClick(int position, D itemData);
    }

    /**
     * Inner class, so it reaches the outer delegate's callback, presenter and root view to forward
     * list events.
     */
    public class RecyclerViewHelperImpl extends RecyclerViewHelper<I> {
        public RecyclerViewHelperImpl(RecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        protected void onItemClick(int position, I item) {
            if (mCommonListDelegateCallback != null) {
                mCommonListDelegateCallback.onListItemClick(position, item);
            }
        }

        /**
         * Long clicks go to the same onListItemClick as ordinary clicks.
         */
        @Override
        protected void onItemLongClick(int position, I item) {
            if (mCommonListDelegateCallback != null) {
                mCommonListDelegateCallback.onListItemClick(position, item);
            }
        }

        @Override
        protected void onItemChildClick(int position, View v, I item, Object extra) {

        }

        /**
         * Forwarded only while a presenter is bound and the root view exists, that is between
         * bindView/createView and unbindView/destroyView.
         */
        @Override
        protected void onLoadMore() {
            if (getViewPresenter() != null && getRootView() != null) {
                if (mCommonListDelegateCallback != null) {
                    mCommonListDelegateCallback.onLoadMore();
                }
            }
        }

        @Override
        protected void onScrollStateChanged(RecyclerView view, int newState) {
            if (getViewPresenter() != null && getRootView() != null) {
                // Only the change to idle is reported; dragging and settling are ignored.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mCommonListDelegateCallback != null) {
                        mCommonListDelegateCallback.onScrollStateIdle();
                    }
                }
            }
        }

        @Override
        protected AbsItemViewHolder onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener<I> l) {
            return AbsCommonListWrapperDelegate.this.onCreateItemHolder(parent, viewType, l);
        }

        @Override
        protected RecyclerView.Adapter<AbsItemViewHolder<I>> createAdapter() {
            return super.createAdapter();
        }

        @Override
        protected void onCreateAdapter(RecyclerView.Adapter<AbsItemViewHolder<I>> adapter) {
            super.onCreateAdapter(adapter);
        }

        @Override
        protected RecyclerView.LayoutManager onCreateLayoutManager(Context context) {
            return super.onCreateLayoutManager(context);
        }
    }

    /**
     * The subclass picks the item list out of the wrapper data; the result goes straight to
     * setDataList, which needs it non-null when a state view exists.
     */
    protected abstract List<I> extractInitialDataList(W initialData);

    /**
     * Switches visibility between the data container and the search layout, and sets up the
     * history list with its own helper, which is not kept after setup.
     */
    static class SearchHistoryHelper {
        View dataLayout;
        View searchLayout;
        RecyclerView searchRecyclerView;

        public SearchHistoryHelper(View dataLayout, View searchLayout, RecyclerView searchRecyclerView) {
            this.dataLayout = dataLayout;
            this.searchLayout = searchLayout;
            this.searchRecyclerView = searchRecyclerView;
        }

        void showDataView() {
            dataLayout.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
        }

        void showSearchView() {
            dataLayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
        }

        /**
         * Clears the adapter, then adds every history entry; the cast throws if the list's adapter
         * is another type.
         */
        public void setSearchHistoryData(List<SearchHistoryEntryModel> history) {
            DefaultHolderDelegateAdapter adapter = (DefaultHolderDelegateAdapter) searchRecyclerView.getAdapter();
            adapter.clear(false);
            adapter.addAll(history, true);
        }

        void setupHistoryRecyclerView() {
            setupHistoryRecyclerView(searchRecyclerView);
        }

        private void setupHistoryRecyclerView(RecyclerView recyclerView) {
            SearchRecyclerViewHelperImpl recyclerViewHelper = new SearchRecyclerViewHelperImpl(recyclerView);
            recyclerViewHelper.setup();
        }

        /**
         * Its event hooks are empty, so taps, load-more and scrolling on the history list are not
         * reported anywhere.
         */
        class SearchRecyclerViewHelperImpl extends RecyclerViewHelper<SearchHistoryEntryModel> {
            public SearchRecyclerViewHelperImpl(RecyclerView recyclerView) {
                super(recyclerView);
            }

            @Override
            protected void onItemClick(int position, SearchHistoryEntryModel item) {

            }

            @Override
            protected void onItemLongClick(int position, SearchHistoryEntryModel item) {

            }

            @Override
            protected void onItemChildClick(int position, View v, SearchHistoryEntryModel item, Object extra) {

            }

            @Override
            protected void onLoadMore() {

            }

            @Override
            protected void onScrollStateChanged(RecyclerView view, int newState) {

            }

            @Override
            protected AbsItemViewHolder onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener<SearchHistoryEntryModel> l) {
                return null;
            }

            @Override
            protected RecyclerView.Adapter<AbsItemViewHolder<SearchHistoryEntryModel>> createAdapter() {
                return super.createAdapter();
            }

            @Override
            protected void onCreateAdapter(RecyclerView.Adapter<AbsItemViewHolder<SearchHistoryEntryModel>> adapter) {
                super.onCreateAdapter(adapter);
            }

            @Override
            protected RecyclerView.LayoutManager onCreateLayoutManager(Context context) {
                return super.onCreateLayoutManager(context);
            }
        }
    }

    /**
     * Receives the token unchanged, plus the position and item that findItemAndAction found.
     */
    public static interface ItemActionListener<D> {
        void doAction(Object token, int position, D item);
    }

    /**
     * Called by updateItemAndRefreshItemView with the adapter's current item as oldItem and the
     * caller's item as newItem.
     */
    public static interface ItemUpdater<D> {
        void updateListItem(D oldItem, D newItem);
    }
}
