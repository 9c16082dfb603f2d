/*
 * Before each intercept decision, walks the touched child views for a ScrollableChild under the
 * event point. If one is found and says it can scroll, the RecyclerView declines to intercept and
 * the gesture stays with that child; otherwise the normal RecyclerView logic decides.
 */
package com.gallanex.app.store.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A RecyclerView that leaves a gesture to the {@link ScrollableChild} under the finger while that child can scroll. */
public class ParentRecyclerView extends RecyclerView {

    public interface ScrollableChild {
        boolean canChildScroll();
    }

    private final Rect mRect = new Rect();

    public ParentRecyclerView(Context context) {
        super(context);
    }

    public ParentRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        View child = findScrollableChild(this, (int) e.getX(), (int) e.getY());
        // This runs on every event of a gesture, so the list can start intercepting once the child
        // reports it can no longer scroll.
        if (child != null && ((ScrollableChild) child).canChildScroll()) return false;
        return super.onInterceptTouchEvent(e);
    }

    private View findScrollableChild(View view, int x, int y) {
        // The outermost ScrollableChild on the path wins; the list itself is excluded.
        if (view != this && view instanceof ScrollableChild) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            // Children are tried last to first, so the one drawn on top is found first.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View c = group.getChildAt(i);
                c.getHitRect(mRect);
                if (c.getVisibility() == VISIBLE && mRect.contains(x, y)) {
                    // The point is shifted into the child's own coordinates.
                    View found = findScrollableChild(c, x - c.getLeft(), y - c.getTop());
                    if (found != null) return found;
                }
            }
        }
        return null;
    }
}
