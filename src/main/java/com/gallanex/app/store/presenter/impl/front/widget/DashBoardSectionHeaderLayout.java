/*
 * Builds a horizontal header in code from three children: a thin colour mark, a title that takes
 * the spare width, and an action text at the right end. Setters change text, colours and the
 * action's visibility, and the action click listener is handed this header, whose view id tells it
 * apart from others.
 */
package com.gallanex.app.store.presenter.impl.front.widget;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Section header: a colour mark, a title and an action text on the right.
 */
public class DashBoardSectionHeaderLayout extends LinearLayout implements DashBoardSectionHeader {
    private final View mMarkView;
    private final TextView mTitleView;
    private final TextView mActionView;

    public DashBoardSectionHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Pixels for one dp, truncated to int: at density 2.0 the mark is 6 by 28 px, but at 1.5
        // the value truncates to 1, giving 3 by 14 px and 8 px padding.
        int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        mMarkView = new View(context);
        addView(mMarkView, new LayoutParams(3 * dp, 14 * dp));
        mTitleView = new TextView(context);
        mTitleView.setPadding(8 * dp, 8 * dp, 8 * dp, 8 * dp);
        // Zero width with weight 1 gives the title all leftover space, which pushes the action
        // view to the right edge.
        addView(mTitleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mActionView = new TextView(context);
        mActionView.setPadding(8 * dp, 8 * dp, 8 * dp, 8 * dp);
        addView(mActionView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public int getViewId() {
        return getId();
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public void setTitleTextColor(@ColorInt int color) {
        mTitleView.setTextColor(color);
    }

    public void setActionText(CharSequence text) {
        mActionView.setText(text);
    }

    public void setActionTextColor(@ColorInt int color) {
        mActionView.setTextColor(color);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden action frees its space for the title.
     */
    public void setActionViewVisible(boolean visible) {
        mActionView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setMarkViewBackground(@ColorInt int color) {
        mMarkView.setBackgroundColor(color);
    }

    public void setOnActionClickListener(final OnActionClickListener listener) {
        // Passing null clears the action's click listener; otherwise the wrapper reports this
        // header, not the clicked TextView.
        mActionView.setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onActionClick(DashBoardSectionHeaderLayout.this);
            }
        });
    }
}
