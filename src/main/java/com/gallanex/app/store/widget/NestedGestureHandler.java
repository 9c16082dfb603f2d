/*
 * Decides whether a touch gesture belongs to a child view, based on its direction compared with
 * the given orientation. The ACTION_DOWN event is kept as an anchor. Each later ACTION_MOVE is
 * compared against it by distance and by angle.
 */
package com.gallanex.app.store.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

class NestedGestureHandler {

    double mAngle = Math.PI/4;
    private MotionEvent mLastEvent;

    private int orientation;

    private Context context;

    public NestedGestureHandler(Context context, int orientation){
        this.context = context;
        this.orientation = orientation;
    }

    boolean isForChild(MotionEvent e) {
        boolean forChild = false;
        int action = e.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Every move is measured from this down point, not from the previous move.
            mLastEvent = MotionEvent.obtain(e);
        }

        if (mLastEvent != null && action == MotionEvent.ACTION_MOVE) {
            // past the touch slop, the child takes moves that run across the given orientation
            double dx = Math.abs(Math.round(e.getX() - mLastEvent.getX()));
            double dy = Math.abs(Math.round(e.getY() - mLastEvent.getY()));
            double slopVector = Math.sqrt(dx * dx + dy * dy);
            // Below the touch slop the result is false, so short jitters stay with the parent.
            if (slopVector > ViewConfiguration.get(context).getScaledTouchSlop()) {
                // 1: vertical
                if (orientation == 1) {
                    // atan2 of the two absolute deltas lies between 0 and π/2. Example: dx=30,
                    // dy=10 gives about 0.32 rad, which is below π/4, so with orientation 1 the
                    // move goes to the child.
                    if (Math.atan2(dy, dx) <= mAngle) {
                        forChild = true;
                    } else {
                        forChild = false;
                    }
                } else {
                    if (Math.atan2(dy, dx) >= mAngle) {
                        forChild = true;
                    } else {
                        forChild = false;
                    }
                }
            }
        }
        return forChild;
    }



}
