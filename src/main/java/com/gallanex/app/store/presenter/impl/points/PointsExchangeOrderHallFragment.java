/*
 * Hosts a tabbed pager of points exchange order lists, one PointsExchangeOrderListFragment per
 * status filter. TabAdapter maps page 0 to -1 for all orders and page n to typeArray[n-1], and
 * passes that value through PointsExchangeOrderListFragment.writeArgs. The page count, the page
 * titles and the filter values all come from typeArray. Adding a status means extending both the
 * array and the title switch.
 */
package com.gallanex.app.store.presenter.impl.points;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallanex.app.store.presenter.ui.base.BaseFragment;
import com.gallanex.app.store.presenter.ui.base.delegate.ViewDelegateCallback;
import com.gallanex.app.store.presenter.ui.base.presenter.PagerFragmentSupport;
import com.gallanex.app.store.utils.ActivityUtils;

/**
 * 积分订单大厅.
 */
public class PointsExchangeOrderHallFragment extends PagerFragmentSupport {
    @Override
    protected PagerAdapter createPagerAdapter() {
        // The child fragment manager is used so the list pages are owned by this fragment rather
        // than by the activity.
        return new TabAdapter(getChildFragmentManager());
    }

    @Override
    protected int getViewLayout() {
        return super.getViewLayout();
    }



    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        setCenterTitle("积分订单");
    }

    @Override
    protected ViewDelegateCallback createViewCallback() {
        return super.createViewCallback();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Builds one list page per filter; getCount is typeArray.length + 1, so there are five pages:
     * all, then statuses 1, 2, 3 and 5.
     */
    class TabAdapter extends FragmentPagerAdapter {
        // order status filters; the first tab (-1) shows all orders
        int[] typeArray = {1, 2, 3, 5};

        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            // Same mapping as getType, for example position 2 gives typeArray[1] = 2; the two must
            // stay in step.
            PointsExchangeOrderListFragment.writeArgs(args, position == 0 ? -1 : typeArray[position - 1]);
            // BaseFragment arguments (null, false) are written into the child's bundle only when
            // trackPage() is true.
            if (trackPage()) {
                BaseFragment.writeArgs(args, null, false);
            }
            return (BaseFragment) ActivityUtils.newInstance(PointsExchangeOrderListFragment.class, args);
        }

        @Override
        public int getCount() {
            return typeArray.length + 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are chosen by status value, not position; -1 and any value not listed keep
            // the default title.
            int type = getType(position);
            String title = "所有";
            switch (type) {
                case 1:
                    title = String.format("待确认");
                    break;
                case 2:
                    title = String.format("待发货");
                    break;
                case 3:
                    title = String.format("已发货");
                    break;
                case 5:
                    title = String.format("已拒绝");
                    break;
                default:
                    break;
            }
            return title;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        /**
         * -1 stands for no status filter; positions past typeArray.length throw
         * ArrayIndexOutOfBoundsException.
         */
        int getType(int position) {
            return position == 0 ? -1 : typeArray[position - 1];
        }

    }
}
