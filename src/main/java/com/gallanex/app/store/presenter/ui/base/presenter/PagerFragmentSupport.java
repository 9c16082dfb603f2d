/*
 * Shows tabs above a view pager. The fragment inflates a layout that holds both, asks the subclass
 * for a pager adapter once its view exists, and links the tab layout to the pager so there is one
 * tab per page. Subclasses may supply another layout or tab layout, as long as that layout still
 * has the pager id used here.
 */
package com.gallanex.app.store.presenter.ui.base.presenter;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallanex.app.store.R;

/**
 * A fragment showing tabs over a view pager; subclasses give the pages through createPagerAdapter.
 */
public abstract class PagerFragmentSupport extends NoDelegateFragmentPresenter {
    /**
     * Built again on every onViewCreated, so after the view is recreated it refers to the current
     * pages.
     */
    protected PagerAdapter mAdapter;
    private ViewPager mViewPager;

    protected abstract PagerAdapter createPagerAdapter();

    /**
     * A layout returned by an override must contain a ViewPager with id view_pager; if
     * getTabLayout is not overridden too, it also needs a TabLayout with id tabs.
     */
    @LayoutRes
    protected int getViewLayout() {
        return R.layout.fragment_nested_fragment_support;
    }

    @Override
    protected View onCreateViewSelfly(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getViewLayout(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // The adapter has to be set before setupWithViewPager, because the tabs are built from the
        // adapter's page count and titles.
        mAdapter = createPagerAdapter();
        mViewPager.setAdapter(mAdapter);
        getTabLayout(view).setupWithViewPager(mViewPager);
    }

    protected TabLayout getTabLayout(View view) {
        return (TabLayout) view.findViewById(R.id.tabs);
    }

    protected ViewPager getViewPager() {
        return mViewPager;
    }
}
