/* Stand-in for Google flexbox-layout (com.google.android:flexbox), which no registry here serves; written for this project. */
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the items of a RecyclerView out in rows that wrap, growing the items of a row by their flex
 * grow into the row's free space and (align STRETCH) to the row's height; scrolls vertically.
 */
public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    private int mFlexDirection = FlexDirection.ROW;
    private int mFlexWrap = FlexWrap.WRAP;
    private int mAlignItems = AlignItems.FLEX_START;
    private final FlexboxHelper mFlexboxHelper = new FlexboxHelper();
    private int mLastWidth;
    private int mScrollY;
    private int mContentHeight;

    /** Holds measure caches; cleared whenever the items are laid out again. */
    static class FlexboxHelper {
        private long[] mMeasureSpecCache;
        private long[] mMeasuredSizeCache;
    }

    public static class LayoutParams extends RecyclerView.LayoutParams {
        private float mFlexGrow;
        private int mMaxWidth = Integer.MAX_VALUE;
        private boolean mWrapBefore;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof LayoutParams) {
                mFlexGrow = ((LayoutParams) source).mFlexGrow;
                mMaxWidth = ((LayoutParams) source).mMaxWidth;
                mWrapBefore = ((LayoutParams) source).mWrapBefore;
            }
        }

        public void setFlexGrow(float flexGrow) {
            mFlexGrow = flexGrow;
        }

        public void setMaxWidth(int maxWidth) {
            mMaxWidth = maxWidth;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        /** Starts a new row at this item. */
        public void setWrapBefore(boolean wrapBefore) {
            mWrapBefore = wrapBefore;
        }
    }

    public FlexboxLayoutManager(Context context) {
    }

    public void setFlexDirection(int flexDirection) {
        // The direction is stored but never read: this stub always lays items out in rows from
        // left to right, whereas the library also lays out columns and reversed directions.
        mFlexDirection = flexDirection;
        requestLayout();
    }

    public void setFlexWrap(int flexWrap) {
        mFlexWrap = flexWrap;
        requestLayout();
    }

    public void setAlignItems(int alignItems) {
        mAlignItems = alignItems;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return new LayoutParams(lp);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every item is created, measured and attached on each layout pass, and none is recycled
        // while scrolling, unlike the library, which lays out only the items needed to fill the
        // visible area.
        detachAndScrapAttachedViews(recycler);
        mFlexboxHelper.mMeasureSpecCache = null;
        mFlexboxHelper.mMeasuredSizeCache = null;
        mLastWidth = getWidth();
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        int y = getPaddingTop();
        List<View> line = new ArrayList<>();
        int used = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            measureItem(view, -1, -1);
            int w = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
            // Items are never shrunk here, so with NOWRAP a row simply overflows its width,
            // whereas the library shrinks items by their flex shrink, which defaults to 1.
            if (!line.isEmpty() && (lp.mWrapBefore || (mFlexWrap != FlexWrap.NOWRAP && used + w > available))) {
                y += layoutLine(line, y, available - used);
                line.clear();
                used = 0;
            }
            line.add(view);
            used += w;
        }
        if (!line.isEmpty()) y += layoutLine(line, y, available - used);
        mContentHeight = y + getPaddingBottom();
        mScrollY = Math.max(0, Math.min(mScrollY, mContentHeight - getHeight()));
        offsetChildrenVertical(-mScrollY);
    }

    private void measureItem(View view, int exactWidth, int exactHeight) {
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        int widthUsed = getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin;
        int widthSpec = exactWidth >= 0 ? View.MeasureSpec.makeMeasureSpec(exactWidth, View.MeasureSpec.EXACTLY)
                : getChildMeasureSpec(getWidth(), getWidthMode(), widthUsed, lp.width, true);
        int heightSpec = exactHeight >= 0 ? View.MeasureSpec.makeMeasureSpec(exactHeight, View.MeasureSpec.EXACTLY)
                : getChildMeasureSpec(getHeight(), View.MeasureSpec.UNSPECIFIED, getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin, lp.height, true);
        view.measure(widthSpec, heightSpec);
        if (exactWidth < 0 && view.getMeasuredWidth() > lp.mMaxWidth) measureItem(view, lp.mMaxWidth, exactHeight);
    }

    /** Grows, stretches and places one row at {@code top}; returns its height. */
    private int layoutLine(List<View> line, int top, int free) {
        float grow = 0;
        for (View v : line) grow += ((LayoutParams) v.getLayoutParams()).mFlexGrow;
        int height = 0;
        for (View v : line) {
            LayoutParams lp = (LayoutParams) v.getLayoutParams();
            if (grow > 0 && free > 0 && lp.mFlexGrow > 0) {
                int w = Math.min(lp.mMaxWidth, v.getMeasuredWidth() + (int) (free * lp.mFlexGrow / grow));
                measureItem(v, w, -1);
            }
            height = Math.max(height, getDecoratedMeasuredHeight(v) + lp.topMargin + lp.bottomMargin);
        }
        int x = getPaddingLeft();
        for (View v : line) {
            LayoutParams lp = (LayoutParams) v.getLayoutParams();
            if (mAlignItems == AlignItems.STRETCH) {
                measureItem(v, v.getMeasuredWidth(), height - lp.topMargin - lp.bottomMargin - (getDecoratedMeasuredHeight(v) - v.getMeasuredHeight()));
            }
            int w = getDecoratedMeasuredWidth(v) + lp.leftMargin + lp.rightMargin;
            layoutDecoratedWithMargins(v, x, top, x + w, top + getDecoratedMeasuredHeight(v) + lp.topMargin + lp.bottomMargin);
            x += w;
        }
        return height;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, mContentHeight - getHeight());
        int target = Math.max(0, Math.min(max, mScrollY + dy));
        int consumed = target - mScrollY;
        mScrollY = target;
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
