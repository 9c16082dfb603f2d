/*
 * A tab strip that, while active, chooses its tab mode on every measure from the natural widths of
 * the tabs. onMeasure sums the unconstrained tab widths through measureGrandson and compares the
 * sum with the available width. If the tabs overflow it uses scrollable mode; otherwise it uses
 * fixed mode. By reflection it writes the base class's private requested maximum tab width: zero
 * for fixed mode, or the value captured at inflation for scrollable mode. activate(false) goes
 * back to plain base measuring.
 */
package com.gallanex.app.store.widget;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

public class FixedTabLayout extends TabLayout {
    private String TAG = "FixedTabLayout";

    private Field mRequestedTabMaxWidthField;
    /**
     * Set to true by every constructor, so the adaptive measuring is on by default.
     */
    private boolean mActivated;
    private Field mRequestedTabMinWidthField;
    /**
     * Captured in onFinishInflate; null if reflection failed, and in that case the scrollable
     * branch leaves the width as it is.
     */
    private Integer mRequestedTabMaxWidth;

    public FixedTabLayout(Context context) {
        super(context);
        mActivated = true;
    }

    public FixedTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mActivated = true;
    }

    public FixedTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mActivated = true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mRequestedTabMaxWidth = getRequestedTabMaxWidth();
        // Scrollable until the first measure decides the mode.
        setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    public void activate(boolean activated) {
        this.mActivated = activated;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!mActivated) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            final int sWidth = MeasureSpec.getSize(widthMeasureSpec);
            final int wMod = MeasureSpec.getMode(widthMeasureSpec);
            final int sHeight = MeasureSpec.getSize(heightMeasureSpec);
            final int hMod = MeasureSpec.getMode(heightMeasureSpec);
            // Both switches have only a default branch, so every width and height mode takes this
            // path.
            switch (wMod) {
                default:
                    switch (hMod) {

                        default:
                            // Assumes the first child is a ViewGroup that holds the tab views.
                            final ViewGroup nChild = (ViewGroup) getChildAt(0);
                            final int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec,
                                    getPaddingTop() + getPaddingBottom(), nChild.getLayoutParams().height);
                            nChild.measure(widthMeasureSpec, childHeightMeasureSpec);
                            int w = MeasureSpec.getSize(widthMeasureSpec);

                            // Scroll only when the tabs' natural widths don't fit
                            int tabsWidth = measureGrandson(widthMeasureSpec, heightMeasureSpec);
                            // Example: available width 720 and tabs of 300, 250 and 260 sum to
                            // 810, so the mode is scrollable with the captured max width; three
                            // tabs of 200 sum to 600, so the mode is fixed with max width 0. An
                            // exact fit is also fixed.
                            if (tabsWidth > w) {
                                if (mRequestedTabMaxWidth != null) {
                                    setDefaultRequestedTabMaxWidth(mRequestedTabMaxWidth);
                                }
                                setTabMode(TabLayout.MODE_SCROLLABLE);
                            } else if (tabsWidth < w) {
                                setDefaultRequestedTabMaxWidth(0);
                                setTabMode(TabLayout.MODE_FIXED);
                            } else {
                                setDefaultRequestedTabMaxWidth(0);
                                setTabMode(TabLayout.MODE_FIXED);
                            }
                            // Runs after the mode and max width are set, so the base measure uses
                            // them.
                            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    }

            }
        }
    }

    /**
     * Measures each tab with an UNSPECIFIED width, which gives its natural width, and with the
     * strip's height spec, then returns the sum of the measured widths.
     */
    private int measureGrandson(int widthMeasureSpec, int heightMeasureSpec) {
        final ViewGroup nChild = (ViewGroup) getChildAt(0);
        final int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec,
                getPaddingTop() + getPaddingBottom(), nChild.getLayoutParams().height);
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        int nWidth = 0;
        int childCount = nChild.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View grandson = nChild.getChildAt(i);
            grandson.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            nWidth += grandson.getMeasuredWidth();
        }
        return nWidth;
    }


    /**
     * Writes the base class's private minimum tab width by reflection, caching the field; lookup
     * and access failures are printed.
     */
    private void setDefaultRequestedTabMinWidth(int defaultRequestedTabMinWidth) {
        try {
            if (mRequestedTabMinWidthField == null) {
                Field declaredField = TabLayout.class.getDeclaredField("mRequestedTabMinWidth");
                declaredField.setAccessible(true);
                mRequestedTabMinWidthField = declaredField;
            }
            mRequestedTabMinWidthField.set(this, defaultRequestedTabMinWidth);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares the cached field with getRequestedTabMaxWidth; any failure is printed and leaves the
     * value unchanged.
     */
    private void setDefaultRequestedTabMaxWidth(int defaultRequestedTabMaxWidth) {
        try {
            if (mRequestedTabMaxWidthField == null) {
                Field declaredField = TabLayout.class.getDeclaredField("mRequestedTabMaxWidth");
                declaredField.setAccessible(true);
                mRequestedTabMaxWidthField = declaredField;
            }
            mRequestedTabMaxWidthField.set(this, defaultRequestedTabMaxWidth);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null if the field cannot be found or read.
     */
    private Integer getRequestedTabMaxWidth() {
        Integer ret = null;
        try {
            if (mRequestedTabMaxWidthField == null) {
                Field declaredField = TabLayout.class.getDeclaredField("mRequestedTabMaxWidth");
                declaredField.setAccessible(true);
                mRequestedTabMaxWidthField = declaredField;
            }
            ret = (Integer) mRequestedTabMaxWidthField.get(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
