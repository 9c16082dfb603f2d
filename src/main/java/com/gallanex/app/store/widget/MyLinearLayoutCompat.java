/*
 * Measures like LinearLayoutCompat, then calls back each direct child that implements the nested
 * listener, passing itself, so children can react to sizes fixed in that pass. A static flag logs
 * the measured size, and the nested LayoutParams only adds constructors, one of them converting
 * LinearLayout parameters.
 */
package com.gallanex.app.store.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/** A LinearLayoutCompat that tells children implementing {@link OnMeasureFinishedListener} when it has measured. */
public class MyLinearLayoutCompat extends LinearLayoutCompat {

    /** Logs each measure pass while set. */
    public static boolean toPrint = false;

    /**
     * Called after every measure pass of the parent, which may run several times per layout.
     */
    public interface OnMeasureFinishedListener {
        void onMeasureFinished(ViewGroup viewGroup);
    }

    public MyLinearLayoutCompat(Context context) {
        super(context);
    }

    public MyLinearLayoutCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLinearLayoutCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent measures first, so its own measured size and its children's are already set
        // when the listeners run.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (toPrint) Log.d("MyLinearLayoutCompat", "onMeasure " + getMeasuredWidth() + "x" + getMeasuredHeight());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof OnMeasureFinishedListener) ((OnMeasureFinishedListener) child).onMeasureFinished(this);
        }
    }

    public static class LayoutParams extends LinearLayoutCompat.LayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(int width, int height, float weight) {
            super(width, height, weight);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(LinearLayoutCompat.LayoutParams source) {
            super(source);
        }

        public LayoutParams(LinearLayout.LayoutParams source) {
            // The cast picks the MarginLayoutParams constructor, which keeps size and margins;
            // weight and gravity are not part of it and are copied by hand below.
            super((ViewGroup.MarginLayoutParams) source);
            weight = source.weight;
            gravity = source.gravity;
        }
    }
}
