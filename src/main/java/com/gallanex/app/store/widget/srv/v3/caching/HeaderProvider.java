package com.gallanex.app.store.widget.srv.v3.caching;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Supplies header views by adapter position, and invalidate drops every cached header in one call.
 */
public interface HeaderProvider {

    /**
     * Returns a cached header view for the given adapter position, or {@code null} if a header
     * view is not cached for that position.
     *
     * @param recycler the RecyclerView which owns the recycler
     * @param position the adapter position
     */
    View getHeader(RecyclerView recycler, int position);

    /**
     * Invalidates the cached header views.
     */
    void invalidate();

}
