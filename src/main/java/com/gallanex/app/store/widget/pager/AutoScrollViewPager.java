/*
 * Paging is driven by one Runnable posted on this view. schedule removes any pending post first,
 * so at most one is queued, and posts only while the auto-scroll flag is on. Each run advances one
 * page, wrapping from last to first, and queues the next run. A touch down cancels the pending run
 * and lifting or cancelling reschedules it, so a full interval starts again after each touch.
 * Attaching to a window reschedules and detaching cancels.
 */
package com.gallanex.app.store.widget.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** A ViewPager that moves to the next page every interval while auto scroll runs, pausing while touched. */
public class AutoScrollViewPager extends ViewPager {

    private long mInterval = 1500;
    private boolean mAutoScroll;
    private final Runnable mScroller = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                // The modulo wraps around: on the last of 3 pages, (2 + 1) % 3 = 0 goes back to
                // the first.
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
            }
            schedule();
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        mInterval = interval;
    }

    public void startAutoScroll() {
        mAutoScroll = true;
        schedule();
    }

    public void stopAutoScroll() {
        mAutoScroll = false;
        removeCallbacks(mScroller);
    }

    private void schedule() {
        removeCallbacks(mScroller);
        if (mAutoScroll) postDelayed(mScroller, mInterval);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) removeCallbacks(mScroller);
        else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) schedule();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mScroller);
        super.onDetachedFromWindow();
    }
}
