/*
 * Caps a FrameLayout's height: while activated with a positive maximum, onMeasure rewrites the
 * parent's height spec before the normal measure. Both values come from layout attributes and from
 * setters that request a new layout.
 */
package com.gallanex.app.store.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.gallanex.app.store.R;

/** A FrameLayout no taller than its maximum height while activated. */
public class MaxHeightView extends FrameLayout {

    /**
     * Maximum height in pixels; 0 or less turns the cap off.
     */
    private int mMaxHeight;
    private boolean mIsActivated;

    public MaxHeightView(Context context) {
        this(context, null);
    }

    public MaxHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightView);
        mIsActivated = a.getBoolean(R.styleable.MaxHeightView_mhv_activated, false);
        mMaxHeight = a.getDimensionPixelSize(R.styleable.MaxHeightView_mhv_max_height, 0);
        // The TypedArray is pooled, so it is handed back once both values are read.
        a.recycle();
    }

    public void setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
        requestLayout();
    }

    public void setIsActivated(boolean activated) {
        mIsActivated = activated;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mIsActivated && mMaxHeight > 0) {
            int size = MeasureSpec.getSize(heightMeasureSpec);
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            // Every mode becomes AT_MOST: an EXACTLY 800 spec with a 500 maximum turns into
            // AT_MOST 500, and an UNSPECIFIED spec takes the maximum itself.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mode == MeasureSpec.UNSPECIFIED ? mMaxHeight : Math.min(size, mMaxHeight), MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
