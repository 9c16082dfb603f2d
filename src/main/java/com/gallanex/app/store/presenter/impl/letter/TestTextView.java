/*
 * A TextView that measures itself twice. It compares the size it gets under the parent's spec with
 * the size it would want from its own layout params, then marks the width or height as too small
 * when the wanted size is larger. For percent layout params it uses the preserved original width
 * and height instead of the percent-adjusted ones. The final measured size is always the real
 * size, possibly with the too-small flag, and the results are logged.
 */
package com.gallanex.app.store.presenter.impl.letter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TestTextView extends TextView {
    public TestTextView(Context context) {
        super(context);
    }

    public TestTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TestTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass under the parent's spec gives the real size that is finally kept.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int realW = getMeasuredWidth();
        final int realH = getMeasuredHeight();

        int wantW;
        int wantH;

        int wSpec;
        int hSpec;

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Percent params keep the originally declared width and height in mPreservedParams; those
        // are used as the wanted dimensions.
        if (layoutParams instanceof PercentLayoutHelper.PercentLayoutParams) {
            PercentLayoutHelper.PercentLayoutParams lp = (PercentLayoutHelper.PercentLayoutParams)layoutParams;

            PercentLayoutHelper.PercentMarginLayoutParams mPreservedParams = lp.getPercentLayoutInfo().mPreservedParams;

            // A parent spec of 0 is UNSPECIFIED with size 0 and no padding. A fixed dimension then
            // yields EXACTLY that size, while MATCH_PARENT or WRAP_CONTENT yields UNSPECIFIED, so
            // the text measures to its natural size.
            wSpec = ViewGroup.getChildMeasureSpec(
                    0,
                    0,
                    mPreservedParams.width);

            hSpec = ViewGroup.getChildMeasureSpec(
                    0,
                    0,
                    mPreservedParams.height);
        } else {
            wSpec = ViewGroup.getChildMeasureSpec(
                    0,
                    0,
                    getLayoutParams().width);

            hSpec = ViewGroup.getChildMeasureSpec(
                    0,
                    0,
                    getLayoutParams().height);
        }



        // This pass gives the wanted size from the view's own params.
        super.onMeasure(wSpec, hSpec);

        wantW = getMeasuredWidth();
        wantH = getMeasuredHeight();

        // Measure again with the parent's spec so the text layout matches the real size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        Log.d("PercentFrameLayout", "realW " + realW + " wantW " + wantW);

        // For example, a real width of 100 against a wanted width of 140 gives 100 with
        // MEASURED_STATE_TOO_SMALL set, while 140 against 100 gives plain 140.
        setMeasuredDimension(myResolveSizeAndState(realW, wantW, widthMeasureSpec, 0),
                myResolveSizeAndState(realH, wantH, heightMeasureSpec, 0));

        // Reads the flag back from the width just set; the height flag is not checked here.
        final boolean tooSmall = (getMeasuredWidthAndState() & View.MEASURED_STATE_MASK) == View.MEASURED_STATE_TOO_SMALL;

        int w = getMeasuredWidth();
        int h = getMeasuredHeight();

        Log.d("PercentFrameLayout", "Child widthMeasureSpec: " + View.MeasureSpec.toString(widthMeasureSpec) + " heightMeasureSpec: " + View.MeasureSpec.toString(heightMeasureSpec) +
                " MeasuredWidth: " + w + " MeasuredHeight: " + h + " tooSmall: " + tooSmall);
    }

    // keeps the real size and flags it as too small when the wanted size is larger
    static int myResolveSizeAndState(int size, int specSize, int measureSpec, int childMeasuredState) {
        // All three spec modes run the same comparison, so the mode never changes the result.
        final int specMode = View.MeasureSpec.getMode(measureSpec);
        final int specSizeRaw = View.MeasureSpec.getSize(measureSpec);
        final int result;
        switch (specMode) {
            case View.MeasureSpec.AT_MOST:
                if (size < specSize) {
                    result = size | View.MEASURED_STATE_TOO_SMALL;
                    Log.d("PercentFrameLayout", "myResolveSizeAndState add MEASURED_STATE_TOO_SMALL");
                } else {
                    result = size;
                }
                break;
            case View.MeasureSpec.EXACTLY:
                if (size < specSize) {
                    result = size | View.MEASURED_STATE_TOO_SMALL;
                    Log.d("PercentFrameLayout", "myResolveSizeAndState add MEASURED_STATE_TOO_SMALL");
                } else {
                    result = size;
                }
                break;
            case View.MeasureSpec.UNSPECIFIED:
            default:
                if (size < specSize) {
                    result = size | View.MEASURED_STATE_TOO_SMALL;
                    Log.d("PercentFrameLayout", "myResolveSizeAndState add MEASURED_STATE_TOO_SMALL");
                } else {
                    result = size;
                }
        }
        // Merges only the child state bits inside MEASURED_STATE_MASK; callers here pass 0, which
        // adds nothing.
        return result | (childMeasuredState & View.MEASURED_STATE_MASK);
    }

}
