/*
 * Fixes the delegate adapter's holder type to AbsItemViewHolder and forwards every override to the
 * parent. Its own factory returns null, so holders have to come from a generator set through
 * setOnItemHolderGenerator that returns a non-null holder.
 */
package com.gallanex.app.store.presenter.ui.base.adapter;

import android.view.ViewGroup;

import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;

public class DefaultHolderDelegateAdapter<T>
        extends DefaultDelegateAdapter<T, AbsItemViewHolder<T>> {
    private boolean mIsAllSectionItem;

    @Override
    protected boolean onFilterRequested(T value, Object prefixString) {
        return super.onFilterRequested(value, prefixString);
    }

    @Override
    public T getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    protected AbsItemViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener<T> responsor) {
        return null;
    }

    @Override
    public void onBindViewHolder(AbsItemViewHolder<T> holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    public AbsItemViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }
}
