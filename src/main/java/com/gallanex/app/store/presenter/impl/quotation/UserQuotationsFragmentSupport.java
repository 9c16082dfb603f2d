/*
 * Hosts a tabbed pager of the user's quotation lists for one quotation type: a first tab with no
 * status filter, followed by one tab per entry of mStatus. The type is read from the arguments in
 * onReadArgs and mStatus is filled in onCreate, and TabAdapter relies on both for pages and
 * titles, where tab i above 0 maps to mStatus[i - 1]. The options menu is cleared and a centered
 * title is chosen by whether the type is BILL.
 */
package com.gallanex.app.store.presenter.impl.quotation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.presenter.ui.base.presenter.PagerFragmentSupport;
import com.gallanex.app.store.utils.ActivityUtils;

public class UserQuotationsFragmentSupport extends PagerFragmentSupport {
    protected CommonEnums.QuotationType mQuotationType;
    private CommonEnums.QuotationStatus[] mStatus; // statuses of the tabs after the "all" tab

    public static void writeArgs(Bundle args, CommonEnums.QuotationType type){
        QuotationPage.writeQuotationType(args, type);
    }

    @Override
    protected void onReadArgs(Bundle args) {
        super.onReadArgs(args);
        mQuotationType = QuotationPage.readQuotationType(args);
    }

    public static UserQuotationsFragmentSupport newInstance(){
        Bundle bundle = new Bundle();
        UserQuotationsFragmentSupport fragment = new UserQuotationsFragmentSupport();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This order fixes the tab order: tabs 1, 2 and 3 are on sale, sold out and off stored,
        // and both filter and title follow it.
        mStatus = new CommonEnums.QuotationStatus[]{
                CommonEnums.QuotationStatus.STATUS_ON_SALE,
                CommonEnums.QuotationStatus.STATUS_SOLD_OUT,
                CommonEnums.QuotationStatus.STATUS_OFF_STORED
        };
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        String title = "";
        // BILL gets one fixed title; every other type gets the second.
        if(mQuotationType == CommonEnums.QuotationType.BILL){
            title = "我的求购";
        }else{
            title = "我的报价";
        }
        setCenterTitle(title);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.getTabLayout(view);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected PagerAdapter createPagerAdapter() {
        // The child fragment manager keeps the tab fragments nested inside this fragment.
        return new TabAdapter(getChildFragmentManager());
    }

    @Override
    protected boolean trackPage() {
        return true;
    }

    class TabAdapter extends FragmentPagerAdapter{

        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            if(position==0){
                Bundle b=new Bundle();
                // Only the type is written, so the first tab's list has no status filter.
                UserQuotationListFragment.writeArgs(b, mQuotationType);
                fragment = ActivityUtils.newInstance(UserQuotationListFragment.class, b);
            }else {
                Bundle b=new Bundle();
                // Tabs after the first are shifted by one into mStatus: position 2 gives
                // mStatus[1], STATUS_SOLD_OUT.
                UserQuotationListFragment.writeArgs(b, mQuotationType, mStatus[position - 1]);
                fragment = ActivityUtils.newInstance(UserQuotationListFragment.class, b);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Three statuses plus the first, unfiltered tab give 4 tabs.
            return mStatus.length + 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            switch (position){
                case 0:
                    title =  "所有";
                    break;
                default:
                    // Status tab names depend on the quotation type as well as the status.
                    title =  mStatus[position-1].getName(mQuotationType);
            }
            return title;
        }
    }
}
