/*
 * Holds a foreground drawable for the given view and depends on that view to drive it. The view
 * forwards init, drawable state changes, hotspot changes, layout, size changes and draw to the
 * matching methods here. Bounds are worked out lazily in draw, only after a gravity, drawable,
 * layout or size change has set mBoundsChanged, by placing the drawable's intrinsic size inside
 * the view with Gravity.apply. The drawable's callback is the view, so its invalidations and
 * scheduled frames go through the view.
 */
package com.gallanex.app.store.presenter.impl.authenticator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

/**
 * Draws a foreground drawable over a view, for platforms whose View has no foreground of its own.
 */
public class ForegroundDelegate {
    private static final int[] ATTRS = {android.R.attr.foreground, android.R.attr.foregroundGravity};

    private final View mView;
    private Drawable mForeground;
    private int mForegroundGravity = Gravity.FILL;
    private final Rect mSelfBounds = new Rect();
    private final Rect mOverlayBounds = new Rect();
    private boolean mBoundsChanged = true;

    public ForegroundDelegate(View view) {
        mView = view;
    }

    public void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The indices read below follow the ATTRS order: 0 is the foreground and 1 is its gravity.
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS, defStyleAttr, defStyleRes);
        mForegroundGravity = a.getInt(1, mForegroundGravity);
        Drawable d = a.getDrawable(0);
        if (d != null) {
            setForeground(d);
        }
        a.recycle();
    }

    public int getForegroundGravity() {
        return mForegroundGravity;
    }

    public void setForegroundGravity(int foregroundGravity) {
        if (mForegroundGravity != foregroundGravity) {
            // Fills in a missing axis: passing just Gravity.BOTTOM stores BOTTOM|START, and
            // passing just END stores END|TOP.
            if ((foregroundGravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
                foregroundGravity |= Gravity.START;
            }
            if ((foregroundGravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                foregroundGravity |= Gravity.TOP;
            }
            mForegroundGravity = foregroundGravity;
            mBoundsChanged = true;
            mView.requestLayout();
        }
    }

    public Drawable getForeground() {
        return mForeground;
    }

    public void setForeground(Drawable drawable) {
        if (mForeground == drawable) {
            return;
        }
        if (mForeground != null) {
            // The old drawable is detached and its pending frames unscheduled, so it can no longer
            // invalidate or animate this view.
            mForeground.setCallback(null);
            mView.unscheduleDrawable(mForeground);
        }
        mForeground = drawable;
        if (drawable != null) {
            drawable.setCallback(mView);
            if (drawable.isStateful()) {
                // A stateful drawable gets the view's current state at once, so it does not show
                // its default state until the next change.
                drawable.setState(mView.getDrawableState());
            }
        }
        // A new drawable may have a different intrinsic size, so its bounds are recomputed on the
        // next draw.
        mBoundsChanged = true;
        mView.requestLayout();
        mView.invalidate();
    }

    public void jumpDrawablesToCurrentState() {
        if (mForeground != null) {
            mForeground.jumpToCurrentState();
        }
    }

    public void drawableStateChanged() {
        if (mForeground != null && mForeground.isStateful()) {
            mForeground.setState(mView.getDrawableState());
        }
    }

    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // OR-ed in so that a layout with changed false does not clear a change still waiting for
        // draw.
        mBoundsChanged |= changed;
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        mBoundsChanged = true;
    }

    public void draw(Canvas canvas) {
        if (mForeground == null) {
            return;
        }
        if (mBoundsChanged) {
            mBoundsChanged = false;
            mSelfBounds.set(0, 0, mView.getWidth(), mView.getHeight());
            // With the default FILL the overlay equals the whole view. With CENTER, a 24×24
            // drawable in a 100×100 view gets (38,38)-(62,62), since (100-24)/2 is 38.
            Gravity.apply(mForegroundGravity, mForeground.getIntrinsicWidth(), mForeground.getIntrinsicHeight(),
                    mSelfBounds, mOverlayBounds, mView.getLayoutDirection());
            mForeground.setBounds(mOverlayBounds);
        }
        mForeground.draw(canvas);
    }

    public void drawableHotspotChanged(float x, float y) {
        if (mForeground != null) {
            mForeground.setHotspot(x, y);
        }
    }
}
