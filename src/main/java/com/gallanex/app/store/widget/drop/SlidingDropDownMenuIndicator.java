/*
 * A horizontally scrolling bar whose only child is a SlidingTabStrip. setViewAdapter rebuilds the
 * strip with one tab per adapter item, made by the TabCreator when one is set and as a plain
 * TextView otherwise, and titles each tab from the adapter. A click sends the tab's position to
 * whatever listener is set at click time, so the listener may be set before or after the tabs are
 * built. A TabCreator must be set before setViewAdapter to take effect.
 */
package com.gallanex.app.store.widget.drop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

/** A scrollable row of menu tabs, one per item of its {@link MenuAdapter}. */
public class SlidingDropDownMenuIndicator extends HorizontalScrollView {

    public interface MenuAdapter {
        int getCount();

        String getMenuTitle(int position);
    }

    public interface TabCreator {
        View createTabView(int position, SlidingTabStrip parent);

        TextView getTabTitleView(View view);
    }

    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    private final SlidingTabStrip mTabStrip;
    private TabCreator mTabCreator;
    private OnTabClickListener mOnTabClickListener;

    public SlidingDropDownMenuIndicator(Context context) {
        this(context, null);
    }

    public SlidingDropDownMenuIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the strip to this view's width when the tabs together are
        // narrower.
        setFillViewport(true);
        mTabStrip = new SlidingTabStrip(context);
        addView(mTabStrip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setTabCreator(TabCreator tabCreator) {
        mTabCreator = tabCreator;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        mOnTabClickListener = listener;
    }

    /** Builds one tab per adapter item, titled by the adapter. */
    public void setViewAdapter(MenuAdapter adapter) {
        mTabStrip.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // This final copy lets each listener capture its own index rather than the loop
            // counter.
            final int position = i;
            View tab;
            if (mTabCreator != null) {
                tab = mTabCreator.createTabView(i, mTabStrip);
                mTabCreator.getTabTitleView(tab).setText(adapter.getMenuTitle(i));
            } else {
                TextView tv = new TextView(getContext());
                tv.setText(adapter.getMenuTitle(i));
                tab = tv;
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnTabClickListener != null) mOnTabClickListener.onTabClick(position);
                }
            });
            mTabStrip.addView(tab);
        }
    }

    public View getTabView(int position) {
        return mTabStrip.getChildAt(position);
    }

    public void scrollToTab(int position) {
        View tab = getTabView(position);
        // The scroll lines up the tab's centre with this view's centre. A tab at left 300, 100
        // wide, in a 400-wide view gives 300 - 150 = 150, and out-of-range targets are clamped by
        // HorizontalScrollView.
        if (tab != null) smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
    }
}
