/*
 * Shows a pager of three points-record tabs. Each tab is a PointsRecordsFragment created through
 * the child fragment manager, with its record type taken from the tab position. The centred page
 * title is set when the options menu is created.
 */
package com.gallanex.app.store.presenter.impl.points;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.Menu;
import android.view.MenuInflater;

import com.gallanex.app.store.presenter.ui.base.BaseFragment;
import com.gallanex.app.store.presenter.ui.base.presenter.PagerFragmentSupport;
import com.gallanex.app.store.utils.ActivityUtils;

/**
 * 积分明细: one tab per record type, 1 (income), 2 (pending) and 3 (expense).
 */
public class PointsRecordsHallFragment extends PagerFragmentSupport {
    @Override
    protected PagerAdapter createPagerAdapter() {
        return new TabAdapter(getChildFragmentManager());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        setCenterTitle("积分明细");
    }

    class TabAdapter extends FragmentPagerAdapter {
        /**
         * The tab count comes from this array, so a title added here adds a tab whose record type
         * is its index plus one.
         */
        final String[] titles = {"收入", "待入账", "支出"};

        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            // Record types are 1-based: tab position 0 gives type 1, and position 2 gives type 3.
            PointsRecordsFragment.writeArgs(args, position + 1);
            // The extra BaseFragment arguments are written only when trackPage() is true;
            // otherwise the child gets just the record type.
            if (trackPage()) {
                BaseFragment.writeArgs(args, null, false);
            }
            return (BaseFragment) ActivityUtils.newInstance(PointsRecordsFragment.class, args);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
