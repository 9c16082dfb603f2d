/*
 * Runs a searchable list picker whose items are key/value pairs, with an optional side letter
 * index for jumping through the list. Each item passes the filter when its value or, for
 * PinyinModel items, its pinyin contains the filter text, ignoring case. setInitialData builds a
 * section indexer from the same list the base class shows. That indexer serves two paths: letters
 * picked on the side index map to list positions, and it is re-filtered after each synchronous
 * filter pass. A touch flag taken from the side index is fed to the refresh layout's scroll-up
 * check.
 */
package com.gallanex.app.store.presenter.impl.contract;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.common.KeyValuePair;
import com.gallanex.app.store.domain.model.common.PinyinModel;
import com.gallanex.app.store.presenter.ui.base.adapter.DefaultDelegateAdapter;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.widget.FixedRecyclerView;
import com.gallanex.app.store.widget.FixedRefreshLayout;
import com.gallanex.app.store.widget.SideQuickIndex;

import java.util.List;

public class CommonListPickerDelegate<I extends KeyValuePair> extends AbsListPickerDelegate<I> {

    /**
     * Set only in setInitialData from the list shown; the side index listener and FilterCallback
     * both read it, so data must be set before either fires.
     */
    private DefaultDelegateAdapter.DefaultSectionIndexer mSectionIndexer;
    /**
     * True only when the layout holds view_quick_index; onFilterCompleted re-filters the section
     * indexer only when it is true.
     */
    private boolean mIndexerExists;
    /**
     * Starts false and changes only through setShowIndexView while the index view exists, so
     * onFilterCompleted leaves the index visibility alone until setShowIndexView(true) is called.
     */
    private boolean mShowIndexView;


    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_picker_list;
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        RecyclerView.Adapter adapter = mRecyclerViewHelper.getAdapter();
        // Filtering is wired only when the base helper made a RecyclerViewArrayAdapter; otherwise
        // FilterCallback is never installed.
        if (adapter instanceof RecyclerViewArrayAdapter) {
            ((RecyclerViewArrayAdapter) adapter).setOnFilterCallback(new FilterCallback());
        }


        SideQuickIndex indexView = (SideQuickIndex) getView(R.id.view_quick_index);
        if (indexView != null) {
            mIndexerExists = true;
            indexView.setOnIndexSelectedListener(new SideQuickIndex.OnIndexSelectedListener() {
                @Override
                public void onIndexSelected(String index, boolean wildcard) {
                    // Only the first character of the picked label is looked up, and -1 means no
                    // item starts that section, so the list stays where it is.
                    int position = mSectionIndexer.getPositionForSection(index.charAt(0));
                    if (position != -1) {
                        moveRecyclerViewToPosition(position);
                    }
                }
            });
            SideBarOnTouchListener listener = new SideBarOnTouchListener();
            indexView.setOnTouchListener(listener);

            // While a touch that began on the index is in progress, the refresh layout's
            // child-can-scroll-up check returns true, so dragging down the index is reported as
            // list scrolling rather than as reaching the top.
            if (mSwipeRefreshLayout instanceof FixedRefreshLayout) {
                ((FixedRefreshLayout) mSwipeRefreshLayout).setCanChildScrollUpCallback(new FixedRefreshLayout.CanChildScrollUpCallback() {
                    @Override
                    public Boolean canSwipeRefreshChildScrollUp() {
                        return listener.mDownInMyRegion;
                    }
                });
            }
        } else {
            mIndexerExists = false;
        }
    }

    @Override
    public void setInitialData(@NonNull List<I> list) {
        super.setInitialData(list);
        mSectionIndexer = new DefaultDelegateAdapter.DefaultSectionIndexer(list);
    }

    private void moveRecyclerViewToPosition(int position) {
        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView instanceof FixedRecyclerView) {
            ((FixedRecyclerView) recyclerView).moveToPosition(position);
        } else {
            // Plain RecyclerView fallback: scrollToPosition only brings the item into view, with
            // no extra positioning.
            recyclerView.scrollToPosition(position);
        }
    }

    public void setShowIndexView(boolean showIndexView) {
        // Does nothing, and keeps the old flag, when the layout has no index view.
        SideQuickIndex indexView = (SideQuickIndex) getView(R.id.view_quick_index);
        if (indexView != null) {
            indexView.setVisibility(showIndexView ? View.VISIBLE : View.GONE);
            mShowIndexView = showIndexView;
        }
    }

    @Override
    protected AbsItemViewHolder<I> onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener<I> l) {
        // Holders receive the delegate's own selected and always-selected lists, so check state is
        // shared across all rows.
        return new CommonPickerItemViewHolder(parent, l, mSelectedItems, mAlwaysSelectedList);
    }

    @Override
    public void onRefresh() {
        // With no view callback there is nothing to do the refresh, so the spinner is turned off
        // through a post on the layout's queue instead of calling super.
        if (getViewPresenter().getViewCallback() == null && mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        } else {
            super.onRefresh();
        }
    }

    /**
     * One object plays two parts: the adapter's completion callback and the item filter handed to
     * the section indexer, so both use the same matching rule.
     */
    class FilterCallback extends RecyclerViewArrayAdapter.DefaultOnFilterCallback<I> implements RecyclerViewArrayAdapter.ItemFilter<I> {
        public FilterCallback() {
        }

        @Override
        public void onFilterStart(Object prefix) {
        }

        @Override
        public boolean onFilterCompleted(boolean async, Object prefix) {
            // Async completions are ignored here; the index is hidden while any filter text is
            // present and shown again when the text is null or empty.
            if (!async && mIndexerExists) {
                mSectionIndexer.filter(this, prefix);
                if (mShowIndexView) {
                    SideQuickIndex sideQuickIndex = (SideQuickIndex) getView(R.id.view_quick_index);
                    String filterText = prefix == null ? null : prefix.toString();
                    if (TextUtils.isEmpty(filterText)) {
                        sideQuickIndex.setVisibility(View.VISIBLE);
                    } else {
                        sideQuickIndex.setVisibility(View.GONE);
                    }
                }
            }
            return true;
        }

        /**
         * @param item   the filtering item
         * @param prefix the filter constraint
         *
         * @return True if the item is accepted by the filter
         */
        @Override
        public boolean filter(I item, Object prefix) {
            // Null, empty or whitespace-only text accepts every item. Otherwise the untrimmed text
            // is upper-cased and matched as a substring, so "hai" accepts "Shanghai" ("SHANGHAI"
            // contains "HAI"), while " hai" with a leading space does not.
            boolean matched = true;
            String filterText = prefix == null ? null : prefix.toString();
            if (!TextUtils.isEmpty(filterText)) {
                String filterString = prefix.toString();
                if (filterString.trim().length() != 0) {
                    filterString = filterString.toUpperCase();
                    matched = (item.getValue() != null && item.getValue().toUpperCase().contains(filterString)) // 原值匹配
                            || (item instanceof PinyinModel && ((PinyinModel) item).getPinyin().toUpperCase().contains(filterString));  // 拼音匹配
                }
            }
            return matched;
        }

    }

    /**
     * Returns false so the index view still handles every event itself; the listener only records
     * whether a press is in progress.
     */
    private class SideBarOnTouchListener implements View.OnTouchListener {

        boolean mDownInMyRegion = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownInMyRegion = true;
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    mDownInMyRegion = false;
                    break;
            }
            return false;
        }
    }

    public class CommonPickerItemViewHolder extends AbsListPickerDelegate.AbsPickerItemViewHolder<I> {

        public CommonPickerItemViewHolder(ViewGroup parent,
                                          RecyclerViewArrayAdapter.OnItemEventListener<I> l,
                                          List<I> checkedItems,
                                          List<I> alwaysCheckedItems) {
            // Uses the default picker row layout; the second constructor lets callers pass another
            // layout that has the same checkbox and text ids.
            this(parent, R.layout.layout_item_common_picker, l, checkedItems, alwaysCheckedItems);
        }

        public CommonPickerItemViewHolder(ViewGroup parent,
                                          int layoutId,
                                          RecyclerViewArrayAdapter.OnItemEventListener<I> l,
                                          List<I> checkedItems,
                                          List<I> alwaysCheckedItems) {
            super(parent, layoutId, l, checkedItems, alwaysCheckedItems);
        }

        @Override
        protected CheckBox findCheckBox() {
            return (CheckBox) getView(R.id.item_checkbox_for_picker);
        }

        @Override
        protected TextView findTitleView() {
            return (TextView) getView(R.id.item_text_for_picker);
        }

        @Override
        protected boolean isSingleChoice() {
            // Reads the delegate's mIsSingleChoice flag at call time, so every holder follows the
            // current setting.
            return mIsSingleChoice;
        }

    }
}
