package com.gallanex.app.store.widget.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/** A FragmentPagerAdapter that keeps its pages so their visibility hint can be cleared together. */
public abstract class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    private final SparseArray<Fragment> mFragments = new SparseArray<>();

    public MyFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        mFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /** Marks every page as not visible to the user. */
    public void clearUserVisibleHint() {
        for (int i = 0; i < mFragments.size(); i++) mFragments.valueAt(i).setUserVisibleHint(false);
    }
}
