/*
 * Gives dashboard entries helpers that tolerate absent children: a lookup by id 0 returns null
 * without searching, and text is set only on a non-null view.
 */
package com.gallanex.app.store.presenter.impl.front.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base of the dashboard entries: a clickable layout whose children are looked up by id.
 */
public class BaseDashBoardItemLayout extends LinearLayout {

    public BaseDashBoardItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Four-argument form, which the LinearLayout superclass offers from Lollipop on.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BaseDashBoardItemLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    protected View findChildView(int id) {
        return id == 0 ? null : findViewById(id);
    }

    protected void setViewText(CharSequence text, TextView view) {
        if (view != null) {
            view.setText(text);
        }
    }
}
