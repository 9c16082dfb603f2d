package com.gallanex.app.store.widget;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A TabLayout with a horizontal margin around every tab, and titles that can be fixed for the
 * next repopulation from the pager (kept while a removed page animates away).
 */
public class CustomTabLayout extends TabLayout {

    /** TabLayout's own scroll and indicator animation time. */
    private static final long ANIMATION_DURATION = 300;

    private int mTabMargin;
    private List<CharSequence> mPageTitlesForAnimation;
    private long mLastSelectedAt;

    public CustomTabLayout(Context context) {
        this(context, null);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                mLastSelectedAt = SystemClock.uptimeMillis();
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
    }

    /** Margin in pixels on each side of every tab. */
    public void setTabMargin(int margin) {
        mTabMargin = margin;
        ViewGroup strip = (ViewGroup) getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) applyMargin(strip.getChildAt(i));
    }

    private void applyMargin(View tabView) {
        MarginLayoutParams lp = (MarginLayoutParams) tabView.getLayoutParams();
        lp.leftMargin = mTabMargin;
        lp.rightMargin = mTabMargin;
        tabView.setLayoutParams(lp);
    }

    public void setPageTitlesForAnimation(List<CharSequence> titles) {
        mPageTitlesForAnimation = titles;
    }

    public void clearPageTitlesForAnimation() {
        mPageTitlesForAnimation = null;
    }

    /** Whether the tabs are still scrolling to the tab selected last. */
    public boolean isAnimating() {
        return SystemClock.uptimeMillis() - mLastSelectedAt < ANIMATION_DURATION;
    }

    @Override
    public void addTab(@NonNull Tab tab, int position, boolean setSelected) {
        if (mPageTitlesForAnimation != null && position < mPageTitlesForAnimation.size()) {
            tab.setText(mPageTitlesForAnimation.get(position));
        }
        super.addTab(tab, position, setSelected);
        if (mTabMargin != 0) applyMargin(((ViewGroup) getChildAt(0)).getChildAt(position));
    }
}
