/*
 * A LinearLayout whose measuring is left wholly to the base class; after each pass onMeasure hands
 * its specs to its own logOnMeasure under a tag built from the view tag, but both overloads here
 * have empty bodies, so nothing reaches the log.
 */
package com.gallanex.app.store.presenter.impl.pricing.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class LogLinerLayout extends LinearLayout {
    private static final String TAG = "LogLinerLayout";

    public LogLinerLayout(Context context) {
        super(context);
    }

    public LogLinerLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LogLinerLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static void logOnMeasure(View view, String tag, int widthMeasureSpec, int heightMeasureSpec) {
    }
    public static void logOnMeasure(View view, String tag, String extra, int widthMeasureSpec, int heightMeasureSpec) {
        // 不显示日志
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Tag naming matches LogFrameLayout: a non-null view tag is appended after an underscore.
        Object tag = getTag();
        if (tag != null) {
            logOnMeasure(this, TAG+"_"+tag, widthMeasureSpec, heightMeasureSpec);
        } else {
            logOnMeasure(this, TAG, widthMeasureSpec, heightMeasureSpec);
        }
    }
}
