/*
 * Wires a RecyclerView to an adapter and a layout manager, and offers overridable hooks for holder
 * creation, item clicks and paging. setup() must run before the data methods. It makes or takes
 * the adapter. When that adapter is a RecyclerViewArrayAdapter, one inner object becomes both its
 * event listener and its holder generator, routing back to onCreateItemHolder and the click hooks.
 * The shared scroll listener turns a downward scroll that shows the last item into onLoadMore.
 * Data methods forward to the array adapter: setData, clear, getAdapterDataList and
 * notifyDataSetChanged return quietly without one, while the others require it.
 */
package com.gallanex.app.store.utils;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.gallanex.app.store.domain.model.common.Tuple2;
import com.gallanex.app.store.presenter.ui.base.adapter.DefaultDelegateAdapter;
import com.gallanex.app.store.presenter.ui.base.adapter.DefaultHolderDelegateAdapter;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets a RecyclerView up with a {@link DefaultHolderDelegateAdapter}, forwards item events and
 * asks for the next page when the list is scrolled to its last item.
 */
public class RecyclerViewHelper<T> {

    private final RecyclerView mRecyclerView;
    private RecyclerView.Adapter<AbsItemViewHolder<T>> mAdapter;
    /**
     * One listener instance is kept so destroy() can remove the same object that setupRecyclerView
     * added.
     */
    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            RecyclerViewHelper.this.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            RecyclerViewHelper.this.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * Used by findAdapterListItemWithPosition to compare each item, with its position, against a
     * caller's token.
     */
    public interface ItemMatcher<K, I> {
        boolean isMatch(int position, I item, K token);
    }

    public static class DelegateUIItemMapper<I> implements DefaultDelegateAdapter.ItemTypeTranslator<I> {
        @Override
        public int getUiItemType(int position, I itemModel) {
            // Every item maps to view type 0, so all items share one holder kind.
            return 0;
        }
    }

    /** Leaves {@code gap} dp below every item but the last. */
    public static class GapItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Kept in dp and turned into pixels on each call from the view's display density.
         */
        private final int mGapDp;

        public GapItemDecoration(int gapDp) {
            mGapDp = gapDp;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // Items with no adapter position keep a zero offset, and so does the last item.
            // Example: with 5 items, positions 0 to 3 get the gap. An 8 dp gap at density 2.5
            // becomes round(20.0) = 20 px.
            if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
                outRect.bottom = Math.round(mGapDp * view.getResources().getDisplayMetrics().density);
            }
        }
    }

    /**
     * Subclass of the advrecyclerview divider decorator, built with the same arguments.
     */
    public static class SimpleListDividerDecorator extends com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator {
        public SimpleListDividerDecorator(Drawable divider, boolean overlap) {
            super(divider, overlap);
        }
    }

    /** Creates the holders through {@link #onCreateItemHolder} and passes item events to the helper. */
    public class CommonOnItemEventListenerAndHolderGeneratorImpl implements RecyclerViewArrayAdapter.OnItemEventListener<T>,
            RecyclerViewArrayAdapter.OnItemHolderGenerator<AbsItemViewHolder<T>, T> {
        @Override
        public void onItemClick(int position, T item) {
            RecyclerViewHelper.this.onItemClick(position, item);
        }

        @Override
        public void onItemLongClick(int position, T item) {
            RecyclerViewHelper.this.onItemLongClick(position, item);
        }

        @Override
        public void onItemChildClick(View view, int position, T item, Object info) {
            // The argument order changes here: the listener gets the view first, the hook gets the
            // position first.
            RecyclerViewHelper.this.onItemChildClick(position, view, item, info);
        }

        @SuppressWarnings("unchecked")
        @Override
        public AbsItemViewHolder<T> createHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener<T> eventListener) {
            // Holders come only from onCreateItemHolder, whose default returns null, so subclasses
            // that use the array adapter must override it.
            return onCreateItemHolder(parent, viewType, eventListener);
        }
    }

    public RecyclerViewHelper(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public void setup() {
        // The adapter is made first, then its listener wiring, then it is attached. A layout
        // manager already on the view is kept, otherwise onCreateLayoutManager makes one.
        mAdapter = createAdapter();
        onCreateAdapter(mAdapter);
        setupRecyclerView(mRecyclerView);
    }

    /** Sets up with this layout manager and adapter, each made as in {@link #setup()} when null. */
    public void setup(RecyclerView.LayoutManager layoutManager, RecyclerView.Adapter<AbsItemViewHolder<T>> adapter) {
        mAdapter = adapter != null ? adapter : createAdapter();
        onCreateAdapter(mAdapter);
        setupRecyclerView(mRecyclerView, layoutManager != null ? layoutManager : onCreateLayoutManager(mRecyclerView.getContext()), mAdapter);
    }

    public void destroy() {
        // Only the scroll listener is removed; the adapter, layout manager and decorations stay on
        // the view.
        mRecyclerView.removeOnScrollListener(mScrollListener);
    }

    protected RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public RecyclerView.Adapter<AbsItemViewHolder<T>> getAdapter() {
        return mAdapter;
    }

    protected RecyclerView.Adapter<AbsItemViewHolder<T>> createAdapter() {
        return new DefaultHolderDelegateAdapter<T>();
    }

    @SuppressWarnings("unchecked")
    protected void onCreateAdapter(RecyclerView.Adapter<AbsItemViewHolder<T>> adapter) {
        // Adapters that are not a RecyclerViewArrayAdapter get no listener or holder generator, so
        // the item hooks never fire for them.
        if (adapter instanceof RecyclerViewArrayAdapter) {
            CommonOnItemEventListenerAndHolderGeneratorImpl impl = new CommonOnItemEventListenerAndHolderGeneratorImpl();
            ((RecyclerViewArrayAdapter) adapter).setOnItemEventListener(impl);
            ((RecyclerViewArrayAdapter) adapter).setOnItemHolderGenerator(impl);
        }
    }

    protected RecyclerView.LayoutManager onCreateLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    protected void setupRecyclerView(RecyclerView recyclerView) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        setupRecyclerView(recyclerView, lm != null ? lm : onCreateLayoutManager(recyclerView.getContext()), getAdapter());
    }

    protected void setupRecyclerView(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager, RecyclerView.Adapter adapter) {
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // destroy() removes this listener again.
        recyclerView.addOnScrollListener(mScrollListener);
        // a default divider, which list screens replace through getItemDecorationAt(0)
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
        }
    }

    private static boolean isLastItemVisible(RecyclerView recyclerView) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // Only a LinearLayoutManager, or a subclass such as GridLayoutManager, can report its last
        // visible position. Other managers, and an empty list, never trigger paging.
        if (!(lm instanceof LinearLayoutManager) || lm.getItemCount() == 0) return false;
        // Example: with 20 items, a last visible position of 19 meets 19 >= 19 and paging is asked
        // for, while 18 does not. When no item is visible the call returns -1, which never passes.
        return ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= lm.getItemCount() - 1;
    }

    // region events, overridden by the users

    protected AbsItemViewHolder onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener<T> listener) {
        return null;
    }

    protected void onItemClick(int position, T item) {
    }

    protected void onItemLongClick(int position, T item) {
    }

    protected void onItemChildClick(int position, View view, T item, Object extra) {
    }

    protected void onLoadMore() {
    }

    /** Asks for the next page when a scroll down shows the last item. */
    protected void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only downward scrolls count, so reaching the end by scrolling up or by a data change
        // does not load. Each further downward scroll while the last item shows calls again, so
        // onLoadMore must cope with repeat calls.
        if (dy > 0 && isLastItemVisible(recyclerView)) onReachLastPosition();
    }

    protected void onReachLastPosition() {
        onLoadMore();
    }

    protected void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    // endregion

    // region data

    @SuppressWarnings("unchecked")
    private RecyclerViewArrayAdapter<T, ?> arrayAdapter() {
        RecyclerView.Adapter adapter = getAdapter();
        // Null when there is no adapter or it is of another type.
        return adapter instanceof RecyclerViewArrayAdapter ? (RecyclerViewArrayAdapter<T, ?>) adapter : null;
    }

    /** Replaces the list's items with {@code data}. */
    public void setData(List<T> data) {
        RecyclerViewArrayAdapter<T, ?> adapter = arrayAdapter();
        if (adapter == null) return;
        // Both calls pass false, then one full refresh follows. A null list leaves the adapter
        // empty.
        adapter.clear(false);
        if (data != null) adapter.addAll(data, false);
        adapter.notifyDataSetChanged();
    }

    public void clear() {
        RecyclerViewArrayAdapter<T, ?> adapter = arrayAdapter();
        if (adapter != null) adapter.clear(true);
    }

    public void addItem(T item) {
        // This method and the other direct arrayAdapter() calls need a RecyclerViewArrayAdapter
        // set up. Unlike setData and clear, they do not check for one.
        arrayAdapter().addItem(item);
    }

    public void addItem(int position, T item) {
        arrayAdapter().addItem(position, item);
    }

    public void removeItem(int position) {
        arrayAdapter().removeItem(position);
    }

    public void removeItem(T item) {
        arrayAdapter().removeItem(item);
    }

    public void moveItem(int from, int to) {
        arrayAdapter().moveItem(from, to);
    }

    public void notifyDataSetChanged() {
        if (getAdapter() != null) getAdapter().notifyDataSetChanged();
    }

    public void notifyItemChanged(int position) {
        getAdapter().notifyItemChanged(position);
    }

    public void notifyItemChanged(T item) {
        // Finds the item with indexOf, which compares by equals. An item not in the list is
        // ignored.
        int position = getAdapterDataList().indexOf(item);
        if (position >= 0) notifyItemChanged(position);
    }

    /** Shows only the items the adapter's filter callback accepts for {@code constraint}. */
    public void filter(String constraint) {
        arrayAdapter().filter(constraint);
    }

    public List<T> getAdapterDataList() {
        RecyclerViewArrayAdapter<T, ?> adapter = arrayAdapter();
        // With no array adapter a new empty list comes back, so callers can iterate without a null
        // check.
        return adapter == null ? new ArrayList<T>() : adapter.getDataList();
    }

    public T getAdapterListItem(int position) {
        return arrayAdapter().getItem(position);
    }

    /** The first item that {@code matcher} matches to {@code token}, with its position; null if none. */
    public <K> Tuple2<Integer, T> findAdapterListItemWithPosition(K token, ItemMatcher<K, T> matcher) {
        List<T> list = getAdapterDataList();
        for (int i = 0; i < list.size(); i++) {
            T item = list.get(i);
            // With a null matcher the item's equals decides. Example: token "b" on the list [a, b,
            // b] returns (1, b), the first match.
            if (matcher != null ? matcher.isMatch(i, item, token) : item.equals(token)) {
                return new Tuple2<>(i, item);
            }
        }
        return null;
    }

    /** Like {@link #findAdapterListItemWithPosition}; a null matcher compares with equals. */
    public <K> T findAdapterListItem(K token, ItemMatcher<K, T> matcher) {
        Tuple2<Integer, T> found = findAdapterListItemWithPosition(token, matcher);
        return found == null ? null : found.getData2();
    }

    public void moveToPosition(int position, boolean smooth) {
        // smoothScrollToPosition animates through the layout manager, while scrollToPosition jumps
        // there.
        if (smooth) mRecyclerView.smoothScrollToPosition(position);
        else mRecyclerView.scrollToPosition(position);
    }

    // endregion
}
