/*
 * Contract for an indicator that is itself a page-change listener, can be bound to a ViewPager at
 * an initial page, and accepts a separate page-change listener.
 */
package com.gallanex.app.store.widget.pager;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void notifyDataSetChanged();

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
