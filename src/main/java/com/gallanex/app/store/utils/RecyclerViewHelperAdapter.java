/*
 * Base RecyclerViewHelper that forwards item click, long-click and child-click events to one
 * optional OnItemEventListener. Subclasses must create item holders, and the scroll-state and
 * load-more hooks are left empty.
 */
package com.gallanex.app.store.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;

public abstract class RecyclerViewHelperAdapter<T> extends RecyclerViewHelper<T> {

    /**
     * No-op implementation, so callers override only the events they need.
     */
    public static class OnItemEventListenerAdapter<T> implements RecyclerViewArrayAdapter.OnItemEventListener<T> {

        @Override
        public void onItemClick(int position, T data) {
        }

        @Override
        public void onItemLongClick(int position, T data) {
        }

        @Override
        public void onItemChildClick(View childView, int position, T data, Object extra) {
        }
    }

    private RecyclerViewArrayAdapter.OnItemEventListener<T> mOnItemEventListener;

    /**
     * Takes a raw listener type, so its generic type is unchecked; passing null stops forwarding.
     */
    public void setOnItemEventListener(RecyclerViewArrayAdapter.OnItemEventListener listener) {
        this.mOnItemEventListener = listener;
    }

    public RecyclerViewHelperAdapter(RecyclerView rv) {
        super(rv);
    }

    @Override
    public void setup() {
        super.setup();
    }

    @Override
    protected void setupRecyclerView(RecyclerView rv) {
        super.setupRecyclerView(rv);
    }

    @Override
    protected void onItemClick(int position, T data) {
        if (mOnItemEventListener != null) {
            mOnItemEventListener.onItemClick(position, data);
        }
    }

    @Override
    protected void onItemLongClick(int position, T data) {
        if (mOnItemEventListener != null) {
            mOnItemEventListener.onItemLongClick(position, data);
        }
    }

    @Override
    protected void onItemChildClick(int position, View childView, T data, Object extra) {
        if (mOnItemEventListener != null) {
            mOnItemEventListener.onItemChildClick(childView, position, data, extra);
        }
    }

    /**
     * Subclasses create the holder for each view type and are given the item event listener.
     */
    @Override
    protected abstract AbsItemViewHolder onCreateItemHolder(ViewGroup parent, int viewType,
                                                            RecyclerViewArrayAdapter.OnItemEventListener<T> listener);

    /**
     * Empty hooks: scroll changes and load-more requests are ignored unless a subclass overrides
     * them.
     */
    @Override
    protected void onScrollStateChanged(RecyclerView recyclerView, int newState) {

    }

    @Override
    protected void onLoadMore() {

    }
}
