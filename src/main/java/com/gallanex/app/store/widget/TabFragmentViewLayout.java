/*
 * Uses itself as the container for one fragment per BottomNavigationView item. Setup links it to
 * the navigation view and shows the checked item. Each selection then runs one transaction that
 * shows or creates the chosen tab's fragment and hides every other existing one, after which the
 * current id is stored and the change listener is called. The provider must be set before a tab
 * whose fragment does not exist yet is shown.
 */
package com.gallanex.app.store.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

/**
 * Shows one fragment per item of a BottomNavigationView: selecting an item shows its fragment,
 * created on first use from the {@link FragmentTabContentProvider}, and hides the others.
 */
public class TabFragmentViewLayout extends FrameLayout {

    public interface FragmentTabContentProvider {
        Class<?> getTabContentFragment(int tabId);

        Bundle getTabContentFragmentArgs(int tabId);
    }

    public interface OnTabChangeListener {
        void onTabChanged(TabFragmentViewLayout layout, int tabId);
    }

    public interface OnTabItemReselectedListener {
        void onTabItemReselected(TabFragmentViewLayout layout, int tabId);
    }

    /**
     * Fragments are found by this prefix plus the item id, so fragments the manager restores after
     * recreation are shown again instead of being added twice.
     */
    private static final String TAG_PREFIX = "tab_fragment:";

    private FragmentManager mFragmentManager;
    private BottomNavigationView mNavigationView;
    private FragmentTabContentProvider mProvider;
    private OnTabChangeListener mOnTabChangeListener;
    private OnTabItemReselectedListener mOnTabItemReselectedListener;
    private int mCurrentTabId;

    public TabFragmentViewLayout(Context context) {
        super(context);
    }

    public TabFragmentViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFragmentTabContentProvider(FragmentTabContentProvider provider) {
        mProvider = provider;
    }

    public void setOnTabChangedListener(OnTabChangeListener listener) {
        mOnTabChangeListener = listener;
    }

    public void setOnTabItemReselectedListener(OnTabItemReselectedListener listener) {
        mOnTabItemReselectedListener = listener;
    }

    /** Follows the items of {@code view} and shows the fragment of the item checked now. */
    public void setupWithBottomNavigationView(FragmentManager fm, BottomNavigationView view) {
        mFragmentManager = fm;
        mNavigationView = view;
        view.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                showTab(item.getItemId());
                return true;
            }
        });
        view.setOnNavigationItemReselectedListener(new BottomNavigationView.OnNavigationItemReselectedListener() {
            @Override
            public void onNavigationItemReselected(@NonNull MenuItem item) {
                if (mOnTabItemReselectedListener != null) mOnTabItemReselectedListener.onTabItemReselected(TabFragmentViewLayout.this, item.getItemId());
            }
        });
        // Shows the checked tab at once, so the provider must already be set unless that tab's
        // fragment exists.
        showTab(view.getSelectedItemId());
    }

    private void showTab(int tabId) {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        Menu menu = mNavigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            int id = menu.getItem(i).getItemId();
            Fragment fragment = mFragmentManager.findFragmentByTag(TAG_PREFIX + id);
            if (id == tabId) {
                if (fragment == null) {
                    Class<?> klass = mProvider.getTabContentFragment(id);
                    // Fragment.instantiate creates the class by reflection, so it needs a public
                    // no-argument constructor; the arguments come from the provider.
                    fragment = Fragment.instantiate(getContext(), klass.getName(), mProvider.getTabContentFragmentArgs(id));
                    // Added into this layout by its id, so the layout must have a view id.
                    ft.add(getId(), fragment, TAG_PREFIX + id);
                } else {
                    ft.show(fragment);
                }
                fragment.setUserVisibleHint(true);
            } else if (fragment != null) {
                ft.hide(fragment);
                fragment.setUserVisibleHint(false);
            }
        }
        // Committed at once, so the new fragment can be found as soon as this returns; the commit
        // is allowed even after state has been saved, when the change may be lost.
        ft.commitNowAllowingStateLoss();
        mCurrentTabId = tabId;
        if (mOnTabChangeListener != null) mOnTabChangeListener.onTabChanged(this, tabId);
    }

    /** Selects the item at {@code index} of the navigation menu. */
    public void setCurrentTab(int index) {
        // Selecting through the navigation view fires its selected listener, which shows the tab;
        // an item that is already selected fires the reselected listener instead.
        mNavigationView.setSelectedItemId(mNavigationView.getMenu().getItem(index).getItemId());
    }

    /** The index of the selected item in the navigation menu. */
    public int getCurrentTab() {
        Menu menu = mNavigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getItemId() == mCurrentTabId) return i;
        }
        // -1 when no menu item carries the stored id.
        return -1;
    }

    public Fragment getCurrentFragment() {
        // Null before setup, or when the current tab's fragment has not been added.
        return mFragmentManager == null ? null : mFragmentManager.findFragmentByTag(TAG_PREFIX + mCurrentTabId);
    }
}
