package com.gallanex.app.store.widget.srv.v3.util;

import android.support.v7.widget.RecyclerView;

/**
 * Both methods read the layout manager on every call, so the results always reflect the layout
 * manager currently attached.
 */
public interface OrientationProvider {

    /**
     * Checks whether or not the recyclerView's layoutManager layout is reversed.
     *
     * @return True if the layout is reversed.
     * @throws IllegalArgumentException if the LayoutManager not a {@link LinearLayoutManager}.
     */
    boolean isReverseLayout(RecyclerView recyclerView);

    /**
     * Gets the orientation of the recyclerView's layoutManager.
     *
     * @return The RecyclerView's orientation value as returned by {@link LinearLayoutManager#getOrientation()}.
     * @throws IllegalArgumentException if the LayoutManager not a {@link LinearLayoutManager}.
     */
    int getOrientation(RecyclerView recyclerView);

}
