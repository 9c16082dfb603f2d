package com.gallanex.app.store.widget.viewadapter.viewgroup.adapter.cache;

import android.view.ViewGroup;

public interface ICacheViewAdapter {
    /**
     * 把view放到回收池，后续用于复用，提高效率。
     *
     * @param parent the parent ViewGroup
     * @param holder ViewHolder to be put into the cache
     */
    void recycleView(ViewGroup parent, ViewHolder holder);

    /**
     * Bulk counterpart of recycleView, given only the parent ViewGroup.
     */
    void recycleViews(ViewGroup parent);
}
