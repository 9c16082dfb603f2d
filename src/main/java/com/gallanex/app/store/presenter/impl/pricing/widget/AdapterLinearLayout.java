/*
 * Lays out an adapter's items as plain children of a vertical LinearLayout, with no recycling.
 * setAdapter builds and binds every row up front and keeps the holders in the order their views
 * were added. It also hands the adapter a back-reference to the layout, so notifyItemChanged can
 * rebind a single row in place. Row visibility is recomputed from the max-visible count and the
 * show-all flag after each of these changes.
 */
package com.gallanex.app.store.presenter.impl.pricing.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical LinearLayout whose rows come from an adapter: one child per item, each kept with its
 * holder so a single row can be rebound.
 */
public class AdapterLinearLayout extends LinearLayout {
    private AdapterLinearLayoutAdapter mAdapter;
    /**
     * One entry per added child, in add order; an item for which no holder could be made gets no
     * row and no entry.
     */
    private final List<ViewHolder> mHolders = new ArrayList<>();
    /**
     * A negative value means no limit.
     */
    private int mMaxVisibleItems = -1;
    private boolean mShownAllItems;

    public AdapterLinearLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public AdapterLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public AdapterLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
    }

    /**
     * Drops the current rows and builds one row per item of the new adapter.
     */
    public void setAdapter(AdapterLinearLayoutAdapter adapter) {
        removeAllViews();
        mHolders.clear();
        mAdapter = adapter;
        if (adapter == null) {
            return;
        }
        // The back-reference is what lets notifyItemChanged reach this layout's holders.
        adapter.mLayout = this;
        for (int i = 0, count = adapter.getCount(); i < count; i++) {
            ViewHolder holder = adapter.createViewAndHolder(this, i);
            if (holder == null) {
                // Inflation is the fallback only when a positive layout id was given; with none,
                // the item is skipped.
                View itemView = adapter.mLayoutResId > 0
                        ? LayoutInflater.from(getContext()).inflate(adapter.mLayoutResId, this, false) : null;
                holder = itemView == null ? null : adapter.createHolder(itemView, i);
            }
            if (holder == null) {
                continue;
            }
            mHolders.add(holder);
            // The row is attached before it is bound, so bindHolder works on a view already in the
            // layout.
            addView(holder.getItemView());
            adapter.bindHolder(holder, i);
        }
        updateRowsVisibility();
    }

    /**
     * Rows past the first max stay hidden until setShownAllItems(true); a negative max shows all.
     */
    public void setMaxVisibleItems(int max) {
        mMaxVisibleItems = max;
        updateRowsVisibility();
    }

    public boolean isAllItemsShown() {
        return mShownAllItems;
    }

    public void setShownAllItems(boolean shownAll) {
        mShownAllItems = shownAll;
        updateRowsVisibility();
    }

    private void updateRowsVisibility() {
        for (int i = 0, count = getChildCount(); i < count; i++) {
            // Example: with max 3 and show-all off, children 0 to 2 are VISIBLE and child 3 onward
            // GONE, so hidden rows take no space.
            boolean visible = mShownAllItems || mMaxVisibleItems < 0 || i < mMaxVisibleItems;
            getChildAt(i).setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public AdapterLinearLayoutAdapter getAdapter() {
        return mAdapter;
    }

    public ViewHolder findViewHolder(View child) {
        for (ViewHolder holder : mHolders) {
            if (holder.getItemView() == child) {
                return holder;
            }
        }
        return null;
    }

    public interface ViewHolder {
        View getItemView();

        Object getId();

        void setAdapterViewPosition(int position);

        int getAdapterViewPosition();
    }

    public abstract static class AdapterLinearLayoutAdapter {
        protected final Context mContext;
        private final int mLayoutResId;
        private AdapterLinearLayout mLayout;

        public AdapterLinearLayoutAdapter(Context context, int layoutResId) {
            mContext = context;
            mLayoutResId = layoutResId;
        }

        public abstract int getCount();

        public abstract Object getItem(int position);

        /**
         * Wraps a row inflated from the adapter's layout.
         */
        public abstract ViewHolder createHolder(View itemView, int position);

        /**
         * Builds a row and its holder; null lets the layout inflate the adapter's layout instead.
         */
        public abstract ViewHolder createViewAndHolder(ViewGroup parent, int position);

        public int getItemViewType(int position) {
            return 0;
        }

        protected void bindHolder(ViewHolder holder, int position) {
            holder.setAdapterViewPosition(position);
        }

        public int findItemPosition(Object item) {
            for (int i = 0, count = getCount(); i < count; i++) {
                Object entry = getItem(i);
                // Matches by identity first, then by equals, so a null item finds the first null
                // entry; -1 means no match.
                if (entry == item || (entry != null && entry.equals(item))) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Rebinds the row at position; does nothing while the adapter is not shown.
         */
        public void notifyItemChanged(int position) {
            // Acts only while this adapter is still the one its layout shows; after setAdapter
            // swaps in another adapter, calls on the old one are ignored, as are out-of-range
            // positions.
            if (mLayout != null && mLayout.mAdapter == this && position >= 0 && position < mLayout.mHolders.size()) {
                bindHolder(mLayout.mHolders.get(position), position);
            }
        }
    }
}
