/*
 * Scales its measured height by an expansion fraction from 0 to 1. setExpanded sets the fraction
 * at once or animates it over DURATION milliseconds, and each step requests a layout so that
 * onMeasure applies it. mExpanded records the requested end state at once, while mExpansion
 * follows the height actually shown.
 */
package com.gallanex.app.store.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Shows its content fully when expanded and not at all when collapsed, animating its height in between. */
public class ExpandableLayout extends FrameLayout {

    private static final long DURATION = 300;

    /**
     * Starts at 0, so a new layout measures zero height until it is expanded.
     */
    private float mExpansion;
    private boolean mExpanded;
    private ValueAnimator mAnimator;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public void toggleExpansion() {
        setExpanded(!mExpanded, true);
    }

    public void setExpanded(boolean expanded) {
        setExpanded(expanded, true);
    }

    public void setExpanded(boolean expanded, boolean animate) {
        mExpanded = expanded;
        // Cancelling first and starting from the current mExpansion lets a toggle reverse smoothly
        // in mid-animation, for example from 0.4 back to 0.
        if (mAnimator != null) mAnimator.cancel();
        float target = expanded ? 1f : 0f;
        if (!animate) {
            setExpansion(target);
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mExpansion, target);
        mAnimator.setDuration(DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setExpansion((float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void setExpansion(float expansion) {
        mExpansion = expansion;
        // At exactly 0 the view is GONE, so it takes no space; any other fraction makes it visible
        // again.
        setVisibility(expansion == 0f ? GONE : VISIBLE);
        requestLayout();
    }

    /** Measures the content again after it changed size. */
    public void setExpandableChildInvalidate() {
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children are measured at full size and only the reported height is scaled, so 200px of
        // content at 0.25 gives 50px.
        setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * mExpansion));
    }
}
