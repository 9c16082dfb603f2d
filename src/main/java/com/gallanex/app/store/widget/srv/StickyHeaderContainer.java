/*
 * Holds a pinned list header (its first child) and moves it by translation only, so no layout pass
 * is needed. The nested StickyItemDecoration runs on every draw of a RecyclerView. It walks back
 * from the first visible row to find the nearest header row at or above it. It tells the
 * container's listener when that header row changes. It then reports an offset through its own
 * listener: 0, or negative when the next header row is rising into the container's height. The
 * caller applies that offset, for example through scrollChild.
 */
package com.gallanex.app.store.widget.srv;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the header pinned over a list. {@link StickyItemDecoration} finds the header row above
 * the list's first visible row and pushes the pinned header up as the next header row arrives.
 */
public class StickyHeaderContainer extends FrameLayout {

    /**
     * Receives the view type and adapter position of the header row that has just taken over the
     * pinned spot.
     */
    public interface OnStickyHeaderPositionChangeListener {
        void onStickyHeaderPositionChange(int type, int position);
    }

    private OnStickyHeaderPositionChangeListener mOnStickyHeaderPositionChangeListener;

    public StickyHeaderContainer(Context context) {
        super(context);
    }

    public StickyHeaderContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnStickyHeaderPositionChangeListener(OnStickyHeaderPositionChangeListener listener) {
        mOnStickyHeaderPositionChangeListener = listener;
    }

    /**
     * Only the first child counts as the header; the method returns null when the container is
     * empty.
     */
    private View child() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /** The pinned header's vertical offset, 0 when not pushed. */
    public int getChildTop() {
        View child = child();
        // The translation is truncated to int; the result is 0 when there is no header.
        return child == null ? 0 : (int) child.getTranslationY();
    }

    public void scrollChild(int offset) {
        setTopAndBottom(offset);
    }

    public void setTopAndBottom(Integer top) {
        View child = child();
        // With no child, nothing moves.
        if (child != null) child.setTranslationY(top);
    }

    public void reset() {
        setTopAndBottom(0);
    }

    /**
     * After this, getChildTop returns 0 and setTopAndBottom does nothing until a child is added
     * again.
     */
    public void removeChildView() {
        removeAllViews();
    }

    public static class StickyItemDecoration extends RecyclerView.ItemDecoration {

        public static boolean DEBUG = false;

        public interface OnStickyChangeListener {
            void onHeaderScroll(int offset);

            void onHeaderInVisible();
        }

        private final StickyHeaderContainer mContainer;
        /**
         * View types that count as headers; if none are given, every draw reports
         * onHeaderInVisible.
         */
        private final int[] mHeaderTypes;
        private OnStickyChangeListener mListener;
        /**
         * The header last reported, so the position listener fires only when it changes.
         */
        private int mStickyPosition = RecyclerView.NO_POSITION;

        public StickyItemDecoration(StickyHeaderContainer container, int... headerTypes) {
            mContainer = container;
            mHeaderTypes = headerTypes;
        }

        public void setOnStickyChangeListener(OnStickyChangeListener listener) {
            mListener = listener;
        }

        private boolean isHeader(RecyclerView.Adapter adapter, int position) {
            int type = adapter.getItemViewType(position);
            for (int t : mHeaderTypes) if (t == type) return true;
            return false;
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            RecyclerView.Adapter adapter = parent.getAdapter();
            // With no adapter, no rows or no listener, the draw reports nothing and
            // mStickyPosition keeps its old value.
            if (adapter == null || parent.getChildCount() == 0 || mListener == null) return;
            // If the top child has no adapter position (NO_POSITION, -1), the loop below never
            // runs and no header is found.
            int first = parent.getChildAdapterPosition(parent.getChildAt(0));
            int header = RecyclerView.NO_POSITION;
            // Example: header rows at 0 and 10 with first visible row 14 gives header 10.
            for (int i = first; i >= 0; i--) {
                if (isHeader(adapter, i)) {
                    header = i;
                    break;
                }
            }
            if (header == RecyclerView.NO_POSITION) {
                // Resetting lets the same header report again when it comes back.
                mStickyPosition = header;
                mListener.onHeaderInVisible();
                return;
            }
            if (header != mStickyPosition) {
                mStickyPosition = header;
                if (mContainer.mOnStickyHeaderPositionChangeListener != null) {
                    mContainer.mOnStickyHeaderPositionChangeListener.onStickyHeaderPositionChange(adapter.getItemViewType(header), header);
                }
            }
            int offset = 0;
            // Starts at 1 to skip the top row. Example: with a container height of 100 and the
            // next header row's top at 60, the offset is -40, pushing the pinned header up 40 px.
            for (int i = 1; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                if (position != RecyclerView.NO_POSITION && isHeader(adapter, position) && child.getTop() < mContainer.getHeight()) {
                    offset = child.getTop() - mContainer.getHeight();
                    break;
                }
            }
            if (DEBUG) Log.d("StickyItemDecoration", "header " + header + " offset " + offset);
            // 0 when no later header row is within the container's height.
            mListener.onHeaderScroll(offset);
        }
    }
}
