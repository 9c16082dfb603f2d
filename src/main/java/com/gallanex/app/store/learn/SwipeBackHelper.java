/*
 * Adds an edge-swipe gesture to an activity. wrapOnCreate registers the activity with a null
 * layout and posts onPostCreate to the main looper. onPostCreate moves the decor view's first
 * child into a SwipeBackLayout and records that layout, and onDestroy drops the entry. The layout
 * uses ViewDragHelper to capture drags from the left edge, let the screen slide right, settle it
 * open or closed on release, and finish the activity once the screen reaches the full width.
 */
package com.gallanex.app.store.learn;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Swipe back: dragging an activity's screen from the left edge past a third of its width
 * finishes the activity. The screen is wrapped once the activity's first frame is being set up.
 */
public final class SwipeBackHelper {
    /**
     * Weak keys let an activity be collected even if onDestroy is never called. A null value means
     * the activity is registered but not yet wrapped.
     */
    private static final Map<Activity, SwipeBackLayout> sPages = new WeakHashMap<>();

    private SwipeBackHelper() {
    }

    public static void wrapOnCreate(final Activity activity, boolean enable) {
        if (!enable) {
            return;
        }
        // The null entry is what onPostCreate requires before it will wrap, so activities that
        // never pass through here are never wrapped.
        sPages.put(activity, null);
        // The post runs after the current main-thread message finishes, so a content view set
        // later in the same onCreate is already in the decor when wrapping happens.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onPostCreate(activity);
            }
        });
    }

    public static void onPostCreate(Activity activity) {
        // Skips unregistered activities, activities that are already wrapped and finishing
        // activities. The already-wrapped check makes a lifecycle call and the posted call
        // together wrap only once.
        if (!sPages.containsKey(activity) || sPages.get(activity) != null || activity.isFinishing()) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View screen = decor.getChildAt(0);
        SwipeBackLayout layout = new SwipeBackLayout(activity);
        // The screen is detached first because a view that still has a parent cannot be added to
        // another one.
        decor.removeView(screen);
        layout.addView(screen);
        // The layout fills the decor so the gesture covers the whole window.
        decor.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        sPages.put(activity, layout);
    }

    public static void onDestroy(Activity activity) {
        sPages.remove(activity);
    }

    static class SwipeBackLayout extends FrameLayout {
        private final ViewDragHelper mDragHelper;
        private final Activity mActivity;

        SwipeBackLayout(Activity activity) {
            super(activity);
            mActivity = activity;
            mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
                @Override
                public boolean tryCaptureView(View child, int pointerId) {
                    // A drag is captured only if it began on the left edge, which is enabled below
                    // with setEdgeTrackingEnabled.
                    return mDragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
                }

                @Override
                public int clampViewPositionHorizontal(View child, int left, int dx) {
                    // Keeps the screen between closed and fully off. For a width of 1080, a left
                    // of -20 becomes 0 and a left of 1200 becomes 1080.
                    return Math.max(0, Math.min(left, getWidth()));
                }

                @Override
                public int getViewHorizontalDragRange(View child) {
                    // A non-zero range lets the helper treat horizontal moves over child views as
                    // a drag.
                    return getWidth();
                }

                @Override
                public void onViewReleased(View child, float xvel, float yvel) {
                    // For a width of 1080 the threshold is 360 (integer division). A release at
                    // left 400 closes, and a release at left 200 also closes if the fling speed is
                    // above 1000.
                    boolean close = child.getLeft() > getWidth() / 3 || xvel > 1000;
                    mDragHelper.settleCapturedViewAt(close ? getWidth() : 0, 0);
                    // Settling only advances through computeScroll, so a redraw must be requested
                    // to start it.
                    invalidate();
                }

                @Override
                public void onViewPositionChanged(View child, int left, int top, int dx, int dy) {
                    // The isFinishing check keeps finish from running again while further position
                    // updates arrive at full width.
                    if (left >= getWidth() && !mActivity.isFinishing()) {
                        mActivity.finish();
                        // No exit animation is played because the screen has already slid out.
                        mActivity.overridePendingTransition(0, 0);
                    }
                }
            });
            mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return mDragHelper.shouldInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            mDragHelper.processTouchEvent(ev);
            // Returning true keeps the rest of the gesture's events coming to this layout.
            return true;
        }

        @Override
        public void computeScroll() {
            // Each frame moves the settling screen one step and asks for the next frame until the
            // helper reports it has finished.
            if (mDragHelper.continueSettling(true)) {
                invalidate();
            }
        }
    }
}
