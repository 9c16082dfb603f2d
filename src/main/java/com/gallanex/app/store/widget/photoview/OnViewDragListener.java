package com.gallanex.app.store.widget.photoview;

/**
 * Callback for when the PhotoView is dragged by a scaled, scrollable size that
 * isn't on an edge. <p/> This is different to a normal View drag, as it
 * consumes touch events to prevent ViewPager from dragging.
 *
 */
public interface OnViewDragListener {

    /**
     * Callback for when the Photo is dragged by a scaled, scrollable size that
     * isn't on an edge.
     *
     * @param dx - change in x position
     * @param dy - change in y position
     */
    void onDrag(float dx, float dy);
}
