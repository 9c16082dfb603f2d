/*
 * A scroll view whose measured height is capped at `maxHeight`. The cap comes from the
 * `mhv_max_height` attribute, or 200 px when the attribute is absent, or from the setters.
 * `onMeasure` replaces the parent's height spec with an AT_MOST spec at the smaller of the cap and
 * the parent's size, or at the cap alone when the parent's height is unspecified. The scroll view
 * then sizes to its content up to that bound and scrolls anything beyond it.
 */
package com.gallanex.app.store.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ScrollView;

import com.gallanex.app.store.R;

public class MaxHeightScrollView extends ScrollView{
    private int maxHeight;
    /**
     * Passed as the pixel default to `getDimensionPixelSize`. The one-argument constructor skips
     * `init`, leaving the cap at 0 (an AT_MOST 0 height) until a setter is called.
     */
    private final int defaultHeight = 200;
    private String TAG = MaxHeightScrollView.class.getSimpleName();

    public MaxHeightScrollView(Context context) {
        super(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs){
        if(attrs != null){
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightView);
            try{
                //the second param is default value
                int dimensionPixelSize = ta.getDimensionPixelSize(R.styleable.MaxHeightView_mhv_max_height, defaultHeight);
                setMaxHeight(dimensionPixelSize);
            }finally {
                ta.recycle();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is combined with maxHeight: the view may be shorter than
        // maxHeight and is measured against the smaller of maxHeight and the parent's bound.
        int parentHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        // For example, parent AT_MOST 500 with cap 300 gives AT_MOST 300, and parent EXACTLY 250
        // gives AT_MOST 250. An exact parent height therefore becomes only an upper bound.
        int heightLimit = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? maxHeight : Math.min(maxHeight, parentHeightSize);
        int navHeight = MeasureSpec.makeMeasureSpec(heightLimit,MeasureSpec.AT_MOST);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int navHeightSize = MeasureSpec.getSize(navHeight);
        int navHeightMode = MeasureSpec.getMode(navHeight);
        switch (widthMode) {
            case MeasureSpec.UNSPECIFIED:
                break;
        }
        switch (navHeightMode) {
            case MeasureSpec.UNSPECIFIED:
                // does nothing
                break;
            case MeasureSpec.AT_MOST:

            case MeasureSpec.EXACTLY:

        }
        View child = getChildAt(0);
        super.onMeasure(widthMeasureSpec, navHeight);

    }

    /**
     * Neither setter requests a layout; a new cap takes effect at the next measure pass.
     */
    public void setMaxHeight(int maxHeight){
        this.maxHeight =  maxHeight;
    }

    public void setMaxHeightDp(int maxHeightDp) {
        // Converts dp to pixels with the display density and truncates. For example, 100 dp at
        // density 2.0 gives 200 px.
        float apply = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, maxHeightDp, this.getResources().getDisplayMetrics());
        this.maxHeight = (int)apply;

    }

    public int getMaxHeight(){
        return maxHeight;
    }

}
