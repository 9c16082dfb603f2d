/*
 * Keeps an ordered list of integer ids as the data behind a fragment pager: each position maps to
 * an id, subclasses build the Fragment for an id in makeItem, and getItemId reports the id itself.
 * Add, insert and remove calls edit the list and then call notifyDataSetChanged. Removals also
 * drop the cached Fragment by its tag, which is built from the container id captured in
 * instantiateItem.
 */
package com.gallanex.app.store.widget.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.Iterator;
import java.util.List;

/**
 * 在FragmentPagerAdapter的基础上封装起来的数据管理类，用于方便维护FragmentPagerAdapter内的数据。
 * 只需要指定Fragment的id索引表即可
 */

public abstract class CustomPagerAdapter extends FragmentPagerAdapter {

    private static final String TAG = "CustomPagerAdapter";


    private FragmentManager mFragmentManager;

    /**
     * Held by reference, so callers sharing this list see every insert and removal, and outside
     * edits change the pages.
     */
    private List<Integer> mIdArray;

    /**
     * Stays 0 until instantiateItem first runs, so fragment lookups before then use a tag that
     * matches nothing.
     */
    private int mContainerId;


    public CustomPagerAdapter(FragmentManager fragmentManager, List<Integer> idArray) {
        super(fragmentManager);
        if (idArray == null) {
            throw new RuntimeException("idArray is null");
        }
        mFragmentManager = fragmentManager;
        mIdArray = idArray;
    }


    /**
     * Removes only the first matching id; an unknown id leaves the list unchanged and skips the
     * notify and the fragment removal.
     */
    public void  removePageForId(int id){
        boolean find = false;
        Iterator<Integer> iterator = mIdArray.iterator();
        while (iterator.hasNext()) {
            int temp = iterator.next();
            if (temp == id) {
                iterator.remove();
                find = true;
                break;
            }
        }
        if (find){
            notifyDataSetChanged();
            removeFragment(id);
        }
    }

    private void removeFragment(int id){
        // The tag follows FragmentPagerAdapter's naming from container id and getItemId, which is
        // the id itself, so it finds the fragment for that id at any position.
        final Fragment pageFragment = mFragmentManager.findFragmentByTag("android:switcher:" + mContainerId + ":" + id);
        if (pageFragment != null){
            mFragmentManager.beginTransaction().remove(pageFragment).commitNowAllowingStateLoss();
        }
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0..getCount()-1, before any notify.
     */
    public void  removePageAtPosition(int desPosition){
        final int id = mIdArray.remove(desPosition);
        notifyDataSetChanged();
        removeFragment(id);
    }

    public void insertPage(int position,int id){
        mIdArray.add(position,id);
        notifyDataSetChanged();
    }

    public void addPage(int id){
        mIdArray.add(id);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        int id = mIdArray.get(position);
        return makeItem(id);
    }

    @Override
    public int getCount() {
        return mIdArray.size();
    }

    @Override
    public long getItemId(int position) {
        // Keys cached fragments by id, not position: inserting 9 at 0 into [5,7] gives [9,5,7],
        // and page 1 still reuses the fragment made for 5.
        return mIdArray.get(position);
    }

     public abstract Fragment  makeItem(int itemId);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        mContainerId = container.getId();
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as changed, so each notify makes the pager re-place all pages instead
        // of keeping stale positions.
        return POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }


}
