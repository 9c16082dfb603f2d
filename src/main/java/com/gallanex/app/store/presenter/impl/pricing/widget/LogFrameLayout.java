/*
 * A FrameLayout that measures exactly as its base class does but writes measure details to the
 * debug log on every pass. onMeasure lets FrameLayout measure, then re-measures each non-GONE
 * child to log the height spec it would get and to find the tallest child plus margins, then
 * measures through FrameLayout again so the frame's own size still comes from the base class. The
 * static logOnMeasure helpers split a pair of packed specs into size and mode and log them with a
 * view's current measured size.
 */
package com.gallanex.app.store.presenter.impl.pricing.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.gallanex.app.store.data.utils.LogHelper;

public class LogFrameLayout extends FrameLayout {
    private static final String TAG = "LogFrameLayout";

    public LogFrameLayout(Context context) {
        super(context);
    }

    public LogFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LogFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Passes an empty extra, so the messages carry no extra text.
     */
    public static void logOnMeasure(View view, String tag, int widthMeasureSpec, int heightMeasureSpec) {
        logOnMeasure(view, tag, "", widthMeasureSpec, heightMeasureSpec);
    }
    /**
     * Each spec packs its mode in the top two bits and its size in the rest; since getMode only
     * yields AT_MOST, EXACTLY or UNSPECIFIED, each dimension logs exactly one line between the two
     * banner lines. The measured width and height are whatever the view's last measure set, e.g.
     * makeMeasureSpec(300, EXACTLY) logs "EXACTLY 300" beside it.
     */
    public static void logOnMeasure(View view, String tag, String extra, int widthMeasureSpec, int heightMeasureSpec) {


        int specWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int specWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int specHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        int specHeightMode = MeasureSpec.getMode(heightMeasureSpec);

        Log.d(tag, "=========" + tag + "=========");
        switch (specWidthMode) {
            case MeasureSpec.AT_MOST:
                Log.d(tag, "logOnMeasure " + extra + " specWidthMode  AT_MOST " + specWidthSize + " " + specHeightSize + " MeasuredWidth: " + view.getMeasuredWidth());

                break;
            case MeasureSpec.EXACTLY:
                Log.d(tag, "logOnMeasure  " + extra + " specWidthMode  EXACTLY " + specWidthSize + " " + specHeightSize + " MeasuredWidth: " + view.getMeasuredWidth());

                break;
            case MeasureSpec.UNSPECIFIED:
                Log.d(tag, "logOnMeasure " + extra + " specWidthMode  UNSPECIFIED " + specWidthSize + " " + specHeightSize + " MeasuredWidth: " + view.getMeasuredWidth());
                break;
        }

        switch (specHeightMode) {
            case MeasureSpec.AT_MOST:
                Log.d(tag, "logOnMeasure " + extra + " specHeightMode  AT_MOST " + specWidthSize + " " + specHeightSize + " MeasuredHeight: " + view.getMeasuredHeight());
                break;
            case MeasureSpec.EXACTLY:
                Log.d(tag, "logOnMeasure " + extra + " specHeightMode  EXACTLY " + specWidthSize + " " + specHeightSize + " MeasuredHeight: " + view.getMeasuredHeight());
                break;
            case MeasureSpec.UNSPECIFIED:
                Log.d(tag, "logOnMeasure " + extra + " specHeightMode  UNSPECIFIED " + specWidthSize + " " + specHeightSize + " MeasuredHeight: " + view.getMeasuredHeight());
                break;
        }
        Log.d(tag, "=========" + tag + "=========");
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // childState collects measured-state bits such as the too-small flag from all visible
        // children; maxHeight holds the tallest child height plus its vertical margins.
        int childState = 0;
        int maxHeight = 0;

        final int count = getChildCount();


        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // GONE children take no space, so they add nothing to maxHeight or childState.
            if (child.getVisibility() != GONE) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                // Measures each visible child again with this frame's specs, so children are
                // measured again per pass; the base measure after the loop restores its sizes.
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);

                // Built only for the log line below, from the parent spec minus vertical padding
                // and margins together with lp.height; e.g. parent EXACTLY 500, padding 10+10,
                // margins 5+5 and MATCH_PARENT give EXACTLY 470.
                int childHeightMeasureSpec =
                        getChildMeasureSpec(heightMeasureSpec,
                                getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin + 0,
                                lp.height);
                Log.d(TAG, "childHeightMeasureSpec "+MeasureSpec.toString(childHeightMeasureSpec)+ " child MeasuredHeight "+child.getMeasuredHeight());


                childState = combineMeasuredStates(childState, child.getMeasuredState());
                maxHeight = Math.max(maxHeight,
                        child.getMeasuredHeight() + lp.topMargin
                                + lp.bottomMargin);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The shift moves the child state into the height-state bits; EXACTLY 400 resolves to 400,
        // while AT_MOST 300 with maxHeight 350 resolves to 300 with the too-small flag set. The
        // value is only logged, since the frame's dimension was set by the super.onMeasure call
        // above.
        int resolvedHeight = resolveSizeAndState(maxHeight, heightMeasureSpec, (childState << MEASURED_HEIGHT_STATE_SHIFT));

        Log.d(TAG, "resolvedHeight " + resolvedHeight + " child maxHeight " + maxHeight);
        // A set view tag is appended after an underscore, e.g. tag 1 logs under
        // "LogFrameLayout_1", so several instances can be told apart.
        Object tag = getTag();
        if (tag != null) {
            logOnMeasure(this, TAG+"_"+tag, widthMeasureSpec, heightMeasureSpec);
        } else {
            logOnMeasure(this, TAG, widthMeasureSpec, heightMeasureSpec);
        }

        LogHelper.logAll(TAG, "onMeasure " + MeasureSpec.toString(heightMeasureSpec));
    }
}
