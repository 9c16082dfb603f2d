/*
 * A DirectionMotionChecker set to vertical decides interception, and sticky positions are
 * recomputed after every layout and scroll change. Sticky views are registered with
 * setStickyLineList and are either moved one by one or through a shared parent that is moved as a
 * whole. While displaced, they are lifted with translation Z or bringToFront.
 */
package com.gallanex.app.store.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * Horizontal scroll view that keeps its sticky line views pinned at the left edge while scrolling,
 * and leaves vertical drags to its parent.
 */
public class FixedHorizontalScrollView extends ObservableHorizontalScrollView {

    /**
     * When set, the parent is translated instead of each sticky view, which keeps the sticky
     * views' positions relative to each other inside it.
     */
    private View mStickyLineParent;
    private List<View> mStickyLine;

    private DirectionMotionChecker mDirectionMotionChecker;


    public FixedHorizontalScrollView(Context context) {
        super(context);
        mDirectionMotionChecker = new DirectionMotionChecker(getContext(), DirectionMotionChecker.TYPE_VERTICAL);
    }

    public FixedHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mDirectionMotionChecker = new DirectionMotionChecker(getContext(), DirectionMotionChecker.TYPE_VERTICAL);
    }

    public FixedHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mDirectionMotionChecker = new DirectionMotionChecker(getContext(), DirectionMotionChecker.TYPE_VERTICAL);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FixedHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        mDirectionMotionChecker = new DirectionMotionChecker(getContext(), DirectionMotionChecker.TYPE_VERTICAL);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean fit = mDirectionMotionChecker.checkNotInterceptTouchEvent(ev);
        // Once the gesture reads as vertical, the superclass is not consulted and false is
        // returned, so this view does not take over the drag.
        boolean handled = fit ? false : super.onInterceptTouchEvent(ev);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        }
        return handled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        }
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        }
        return handled;
    }

    /**
     * Takes effect at the next layout or scroll change, since no relayout is requested here; pass
     * a null parent to move each view individually.
     */
    public void setStickyLineList(View stickyLineParent, List<View> stickyLineList) {
        mStickyLineParent = stickyLineParent;
        mStickyLine = stickyLineList;
    }

    void translateStickyLineParent(View stickyLineParent, int x) {
        stickyLineParent.setTranslationX(x);
        // A positive shift lifts the view so it draws above the content it now overlaps; a zero
        // shift drops it back.
        setTranslationZValue(stickyLineParent, x > 0 ? 1f : 0f);
    }

    void translateStickyLine(List<View> stickyLine, int x) {
        for (View view : stickyLine) {
            view.setTranslationX(x);
            setTranslationZValue(view, x > 0 ? 1f : 0f);
        }
    }

    /**
     * On Lollipop and later this sets elevation order. Earlier versions can only raise the view
     * with bringToFront, so resetting to 0 does nothing there.
     */
    static void setTranslationZValue(View view, float translationZ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ViewCompat.setTranslationZ(view, translationZ);
        } else if (translationZ != 0f) {
            view.bringToFront();
            if (view.getParent() != null) {
                ((View) view.getParent()).invalidate();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        updateStickyHeaderPosition();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        updateStickyHeaderPosition();
    }

    private void updateStickyHeaderPosition() {
        // setTranslationX exists only from Honeycomb, so older versions leave sticky views in
        // place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (mStickyLine == null || mStickyLine.size() <= 0) {
                return;
            }
            if (mStickyLineParent != null) {
                View drawTarget = mStickyLineParent;
                // The offset is where the first sticky view sits inside the parent. Example:
                // parent left 0, sticky left 40 and scrollX 100 give -100 + 40 = -60, which is off
                // screen, so the parent shifts by 100 - 0 - 40 = 60 and the sticky view lands at x
                // 0.
                int drawOffset = mStickyLine.get(0).getLeft();
                int drawLeft = drawTarget.getLeft() - getScrollX();
                // When the target is not shown, the else branch runs as well, using the same shift
                // formula.
                if (drawLeft + drawOffset >= 0 && drawTarget.isShown()) {
                    translateStickyLineParent(mStickyLineParent, 0);
                } else {
                    final int scroll = getScrollX();
                    translateStickyLineParent(mStickyLineParent, scroll - drawTarget.getLeft() - drawOffset);
                }
            } else {
                // Without a parent, the first sticky view's own left edge decides: left 40 with
                // scrollX 100 shifts every sticky view by 60, while with scrollX 20 it is still on
                // screen and the shift is 0.
                View drawTarget = mStickyLine.get(0);
                int drawOffset = 0;
                int drawLeft = drawTarget.getLeft() - getScrollX();
                if (drawLeft + drawOffset >= 0 && drawTarget.isShown()) {
                    translateStickyLine(mStickyLine, 0);
                } else {
                    final int scroll = getScrollX();
                    translateStickyLine(mStickyLine, scroll - drawTarget.getLeft() + drawOffset);
                }
            }
        }
    }
}
