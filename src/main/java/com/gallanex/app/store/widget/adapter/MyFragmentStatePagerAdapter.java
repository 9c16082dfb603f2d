/*
 * Keeps a position-to-fragment map in step with the pages the base adapter creates and destroys,
 * so clearUserVisibleHint reaches every live page. clearSaveState uses reflection to empty the
 * base class's private saved-state list, so pages instantiated later restore no state. If that
 * field cannot be found or read, the failure is rethrown as IllegalStateException.
 */
package com.gallanex.app.store.widget.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.List;

/** A FragmentStatePagerAdapter whose saved page states can be dropped and whose pages' visibility hint can be cleared. */
public abstract class MyFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    private final SparseArray<Fragment> mFragments = new SparseArray<>();

    public MyFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Stored after super returns, so the map holds the exact instance the pager will show.
        mFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public void clearUserVisibleHint() {
        // This touches only the pages that are instantiated now, because destroyItem drops the
        // others from the map.
        for (int i = 0; i < mFragments.size(); i++) mFragments.valueAt(i).setUserVisibleHint(false);
    }

    /** Forgets the states saved for destroyed pages, so recreated pages start fresh. */
    public void clearSaveState() {
        try {
            Field field = FragmentStatePagerAdapter.class.getDeclaredField("mSavedState");
            field.setAccessible(true);
            ((List<?>) field.get(this)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
