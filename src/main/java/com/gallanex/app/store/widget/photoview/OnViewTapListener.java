package com.gallanex.app.store.widget.photoview;

import android.view.View;

/**
 * Callback when the user tapped a simple location
 *
 */
public interface OnViewTapListener {

    /**
     * A {@link View} has been tapped
     * 
     * @param view
     *            - View the user tapped
     * @param x
     *            - where the user tapped from the left of the View
     * @param y
     *            - where the user tapped from the top of the View
     */
    void onViewTap(View view, float x, float y);
}
