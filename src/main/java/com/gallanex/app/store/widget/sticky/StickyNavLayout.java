package com.gallanex.app.store.widget.sticky;

import android.content.Context;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical layout of a top view, a tab bar and a content pager: scrolling the content first
 * scrolls the top view away (the tab bar then sticks at the top) and scrolling back down brings it
 * back once the content is at its start. The content fills the height below the tab bar.
 */
public class StickyNavLayout extends LinearLayout implements NestedScrollingParent {

    public StickyNavLayout(Context context) {
        this(context, null);
    }

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    private int topHeight() {
        return getChildCount() > 0 ? getChildAt(0).getMeasuredHeight() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() < 3 || MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) return;
        View content = getChildAt(getChildCount() - 1);
        int height = MeasureSpec.getSize(heightMeasureSpec) - getChildAt(1).getMeasuredHeight();
        content.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY));
        setMeasuredDimension(getMeasuredWidth(), topHeight() + getChildAt(1).getMeasuredHeight() + content.getMeasuredHeight());
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        boolean hideTop = dy > 0 && getScrollY() < topHeight();
        boolean showTop = dy < 0 && getScrollY() > 0 && !target.canScrollVertically(-1);
        if (hideTop || showTop) {
            int to = Math.max(0, Math.min(topHeight(), getScrollY() + dy));
            consumed[1] = to - getScrollY();
            scrollTo(0, to);
        }
    }

    @Override
    public int getNestedScrollAxes() {
        return ViewCompat.SCROLL_AXIS_VERTICAL;
    }
}
