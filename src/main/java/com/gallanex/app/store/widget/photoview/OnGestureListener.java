/*
 * Package-private callbacks receiving drag deltas, fling start and velocity, and scale factor with
 * focus.
 */
package com.gallanex.app.store.widget.photoview;

/**
 * @hide
 */
interface OnGestureListener {
    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
