package com.gallanex.app.store.widget.srv.v3;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Interface for an {@link android.support.v7.widget.RecyclerView.Adapter RecyclerView.Adapter} that provides
 * sticky headers.
 * <p>
 * 
 * @param <VH> A subclass of {@link android.support.v7.widget.RecyclerView.ViewHolder RecyclerView.ViewHolder}.
 */
@SuppressWarnings("unused")
public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {

    /**
     * Returns the header id for the item at the given position.
     *
     * @param position the item position
     * @return the header id
     */
    long getHeaderId(int position);

    /**
     * Returns the total number of items in the data set hold by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    int getItemCount();

    /**
     * Creates a new header ViewHolder.
     *
     * @param parent The RecyclerView for which a header  is being created.
     * 
     * @return A new VH of the specified type.
     */
    VH onCreateHeaderViewHolder(ViewGroup parent);

    /**
     * Updates the header view to reflect the header id for the given position
     *
     * @param holder the header ViewHolder to update
     * @param position the position
     */
    void onBindHeaderViewHolder(VH holder, int position);

}
