/*
 * Defines the adapter a custom ViewGroup uses to obtain item views, in the manner of
 * android.widget.Adapter. Observers register to hear about data changes, and getCount and getView
 * supply items by position. The recycleView and recycleViews methods inherited from
 * ICacheViewAdapter let the parent hand views back to a reuse pool.
 */
package com.gallanex.app.store.widget.viewadapter.viewgroup.adapter.base;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import com.gallanex.app.store.widget.viewadapter.viewgroup.adapter.cache.ICacheViewAdapter;

/**
 * 类似{@link android.widget.Adapter},为{@link ViewGroup}和{@link android.widget.AdapterView}提供适配器服务。
 * 要求上级ViewGroup提供{@link ICacheViewAdapter}机制以提高滚动效率。
 */
public interface IViewGroupAdapter extends ICacheViewAdapter{
    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);

    int getCount();

    /**
     * 获得某一位置的item view
     * @param position item在列表中的位置
     * @return 该位置对应的view
     */
    View getView(ViewGroup parent, int position);

    /**
     * 数据情况发生变化，需要通知更新页面。
     */
    void notifyDatasetChanged();
}
