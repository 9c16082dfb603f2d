package com.gallanex.app.store.utils;

import android.graphics.Rect;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.TextView;

public class ViewHelper {

    private static final long DOUBLE_CLICK_INTERVAL = 500;
    private static final SparseArray<Long> sLastClicks = new SparseArray<>();

    @SuppressWarnings("unchecked")
    public static <T extends View> T getView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    /** Sets the label of a field row. */
    public static void setFieldName(View parent, int id, CharSequence name) {
        setText(parent, id, name);
    }

    /** Shows or hides a field; a field is the row holding the view, or the view itself. */
    public static void setFieldVisible(View parent, int id, boolean visible) {
        View view = parent.findViewById(id);
        if (view != null) view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void setText(View parent, int id, CharSequence text) {
        ((TextView) parent.findViewById(id)).setText(text);
    }

    /** Fills {@code rect} with the bounds of {@code descendant} in {@code parent}'s coordinates. */
    public static void getDescendantRect(ViewGroup parent, View descendant, Rect rect) {
        descendant.getDrawingRect(rect);
        parent.offsetDescendantRectToMyCoords(descendant, rect);
    }

    /** True when the view with this key was clicked less than 500 ms ago. */
    public static boolean isDoubleClick(int key) {
        long now = SystemClock.uptimeMillis();
        Long last = sLastClicks.get(key);
        sLastClicks.put(key, now);
        return last != null && now - last < DOUBLE_CLICK_INTERVAL;
    }

    /** Whether the point, in the view's own coordinates, lies on a visible view. */
    public static boolean hitTest(View view, int x, int y) {
        return view.getVisibility() == View.VISIBLE && x >= 0 && y >= 0 && x < view.getWidth() && y < view.getHeight();
    }

    @SuppressWarnings("unchecked")
    public static <T> T findParent(View view, Class<T> type) {
        ViewParent parent = view.getParent();
        while (parent != null) {
            if (type.isInstance(parent)) return (T) parent;
            parent = parent.getParent();
        }
        return null;
    }

    /** Scrolls a view vertically from one position to another over a duration, posting itself each frame. */
    public static class SmoothScrollRunnable implements Runnable {
        private final View mView;
        private final int mFrom;
        private final int mTo;
        private final long mDuration;
        private final Interpolator mInterpolator;
        private long mStart = -1;
        private boolean mRunning = true;

        public SmoothScrollRunnable(View view, int from, int to, long duration, Interpolator interpolator) {
            mView = view;
            mFrom = from;
            mTo = to;
            mDuration = duration;
            mInterpolator = interpolator;
        }

        @Override
        public void run() {
            if (!mRunning) return;
            long now = SystemClock.uptimeMillis();
            if (mStart == -1) mStart = now;
            float t = mDuration <= 0 ? 1f : Math.min(1f, (now - mStart) / (float) mDuration);
            mView.scrollTo(mView.getScrollX(), mFrom + Math.round((mTo - mFrom) * mInterpolator.getInterpolation(t)));
            if (t < 1f) mView.postOnAnimation(this);
        }

        public void stop() {
            mRunning = false;
            mView.removeCallbacks(this);
        }
    }
}
