package com.gallanex.app.store.widget.srv.v3;

/**
 * Lets a caller ask whether the view for an adapter position is on screen right now.
 */
@SuppressWarnings("unused")
public interface ItemVisibilityAdapter {

    /**
     * Checks if the view at the given position is currently visible
     * 
     * @param position the position of the adapters {@link android.view.View}
     * @return {@code true} if {@link android.view.View} is visible; {@code false} otherwise
     */
    boolean isPositionVisible(int position);

}
