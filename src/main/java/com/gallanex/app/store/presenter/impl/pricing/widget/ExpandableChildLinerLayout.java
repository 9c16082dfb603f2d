/*
 * A LinearLayout whose measuring is unchanged, together with static helpers that log a view's
 * measure specs during onMeasure.
 */
package com.gallanex.app.store.presenter.impl.pricing.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

public class ExpandableChildLinerLayout extends LinearLayout {
    private static final String TAG = "LogLinerLayout";

    public ExpandableChildLinerLayout(Context context) {
        super(context);
    }

    public ExpandableChildLinerLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    public ExpandableChildLinerLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 不带附加信息的版本，不输出任何Log
     */
    public static void logOnMeasure(final View view, final String tag, final int widthMeasureSpec, final int heightMeasureSpec) {
    }

    /**
     * 通用方法来输出一个spec在onMeasure时候的Log
     * @param view
     * @param tag 如果tag是一样的，有些尺寸代表的信息还是有共同性的
     * @param msg
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    public static void logOnMeasure(final View view, final String tag, final String msg, final int widthMeasureSpec, final int heightMeasureSpec) {
        // Splits each spec into its size and its mode with the platform MeasureSpec helpers.
        int specWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int specWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int specHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        int specHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Writes a banner line under the same tag, so that the lines from one call can be grouped
        // in the log.
        Log.d(tag, "=========" + tag + "=========");
        // Only the width mode picks the message. Each message holds both sizes and the view's
        // current measured width; that width still comes from the previous pass when this is
        // called before measuring.
        switch (specWidthMode) {
            case MeasureSpec.AT_MOST:
                Log.d(tag, "logOnMeasure " + msg + " specWidthMode  AT_MOST " + specWidthSize + " " + specHeightSize+" MeasuredWidth: "+view .getMeasuredWidth());

                break;
            case MeasureSpec.EXACTLY:
                Log.d(tag, "logOnMeasure  " + msg + " specWidthMode  EXACTLY " + specWidthSize + " " + specHeightSize+" MeasuredWidth: "+view .getMeasuredWidth());

                break;
            case MeasureSpec.UNSPECIFIED:
                Log.d(tag, "logOnMeasure " + msg + " +specWidthMode  UNSPECIFIED " + specWidthSize + " " + specHeightSize+" MeasuredWidth: "+view .getMeasuredWidth());

                break;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures exactly as LinearLayout does.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
