/*
 * A ViewPager whose swiping can be switched off, and which can page vertically by swapping each
 * touch event's X and Y before the standard horizontal logic sees it. setIsVertical turns the swap
 * on and installs DefaultTransformer, and setVerticalSwapType picks a plain swap or one rescaled
 * to the view's size. Each swap is undone after the superclass call because setLocation changes
 * the caller's own event.
 */
package com.gallanex.app.store.widget.pager;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CustomViewPager extends ViewPager {

    /**
     * When false, both touch handlers return false, so the pager neither intercepts nor scrolls
     * and touches go to its children.
     */
    private boolean mIsPagingEnabled = true;
    private boolean mIsVertical = false;
    /**
     * Selects how swapTouchEvent maps coordinates; it is package-private and defaults to the plain
     * swap.
     */
    int mSwapType = SWAP_TYPE_SAMPLE;

    public CustomViewPager(Context context) {
        super(context);
        if (mIsVertical) {
            setPageTransformer(false, new DefaultTransformer());
        }
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (mIsVertical) {
            setPageTransformer(false, new DefaultTransformer());
        }
    }

    public void setChildrenDrawingOrderEnabledCompat(boolean flag) {
        setChildrenDrawingOrderEnabled(flag);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!this.mIsPagingEnabled) {
            return false;
        } else {
            try {
                if (!mIsVertical) {
                    return super.onInterceptTouchEvent(ev);
                } else {
                    boolean intercepted = super.onInterceptTouchEvent(swapTouchEvent(ev, "onInterceptTouchEvent1"));
                    swapTouchEvent(ev, "onInterceptTouchEvent2");
                    return intercepted;
                }
            } catch (IllegalArgumentException e) {
                // An IllegalArgumentException from the superclass makes the pager decline the
                // gesture instead of propagating it.
                return false;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // With paging disabled this returns false; in horizontal mode it defers straight to
        // ViewPager without swapping.
        if (!this.mIsPagingEnabled || !mIsVertical) {
            return !this.mIsPagingEnabled ? false : super.onTouchEvent(ev);
        }
        // Swap back afterwards so the shared event keeps its original coordinates.
        boolean handled = super.onTouchEvent(swapTouchEvent(ev, "onTouchEvent1"));
        swapTouchEvent(ev, "onTouchEvent2");
        return handled;
    }

    public void setPagingEnabled(boolean enabled) {
        this.mIsPagingEnabled = enabled;
    }

    /**
     * Turning vertical mode off leaves any transformer already installed in place.
     */
    public void setIsVertical(boolean enabled) {
        this.mIsVertical = enabled;
        if (enabled) {
            setPageTransformer(false, new DefaultTransformer());
        }
    }

    /**
     * A source-only IntDef, so lint can limit setVerticalSwapType to the two constants below;
     * nothing of it is kept at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({SWAP_TYPE_SAMPLE, SWAP_TYPE_SAMPLE_ACCORDING_VIEW})
    public @interface SwapType {
    }

    public static final int SWAP_TYPE_SAMPLE = 1;
    public static final int SWAP_TYPE_SAMPLE_ACCORDING_VIEW = 2;

    public void setVerticalSwapType(@SwapType int type) {
        this.mSwapType = type;
    }

    /**
     * Swapping twice restores the event: in plain mode (30, 200) becomes (200, 30) and then (30,
     * 200) again.
     */
    private MotionEvent swapTouchEvent(MotionEvent event, String tag) {
        float width = (float) getWidth();
        float height = (float) getHeight();
        float swappedX;
        float swappedY;
        if (mSwapType == SWAP_TYPE_SAMPLE) {
            swappedX = event.getY();
            swappedY = event.getX();
        } else {
            // Scaled mode maps each axis across the view's size: with width 400 and height 800,
            // (100, 400) becomes (400/800*400, 100/400*800) = (200, 200), and the second swap
            // turns that back into (100, 400). A zero width or height gives non-finite floats, not
            // an exception.
            swappedX = event.getY() / height * width;
            swappedY = event.getX() / width * height;
        }
        event.setLocation(swappedX, swappedY);
        return event;
    }
}
