package com.gallanex.app.store.widget.photoview;

import android.view.MotionEvent;

/**
 * Interface definition for a callback to be invoked when a fling event is
 * triggered via a single touch of the screen surface.
 * return <tt>true</tt> if handled. <tt>false</tt> otherwise.
 *
 */
public interface OnSingleFlingListener {

    /**
     * Same signature as GestureDetector.OnGestureListener.onFling, so gesture events can be passed
     * on unchanged.
     */
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

}
