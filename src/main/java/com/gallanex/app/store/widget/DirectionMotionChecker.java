/*
 * Tracks one touch gesture from ACTION_DOWN and reports whether it has become a drag along the
 * configured axis. A scrolling view can use this to decide not to intercept the gesture.
 */
package com.gallanex.app.store.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class DirectionMotionChecker {
    public static final int TYPE_VERTICAL = 1;
    public static final int TYPE_HORIZONTAL = 2;
    /**
     * Minimum travel in pixels before a move counts as a drag; the Context constructor takes the
     * platform's scaled touch slop.
     */
    int mTouchSlop;
    private int mType;
    private float mStartY;
    private float mStartX;

    private boolean mFitCondition;

    public DirectionMotionChecker(Context context, int type) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mType = type;
    }

    public DirectionMotionChecker(int type, int slop) {
        mType = type;
        mTouchSlop = slop;
    }

    /**
     * Signed distance from the last ACTION_DOWN position; a positive value means the pointer moved
     * right.
     */
    public float getDistanceX(MotionEvent ev) {
        final float endX = ev.getX();
        return endX - mStartX;
    }

    public float getDistanceY(MotionEvent ev) {
        final float endY = ev.getY();
        return endY - mStartY;
    }

    /**
     * 检查事件是否属于滑动事件.
     *
     * @param ev event
     * @return true 不拦截事件
     */
    public boolean checkNotInterceptTouchEvent(MotionEvent ev) {
        boolean result = true;
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mStartX = ev.getX();
                mStartY = ev.getY();
                mFitCondition = false;
                break;
            }
            // Once the axis is matched it stays matched until UP or CANCEL. Example with slop 8
            // and TYPE_VERTICAL: dx 3 and dy 10 give 10 > 8 and 10 > 3, so the result is true; dx
            // 12 and dy 10 stay false. Any type other than TYPE_HORIZONTAL uses the vertical test.
            case MotionEvent.ACTION_MOVE: {
                if (mFitCondition) {
                    return result;
                }
                final float endX = ev.getX();
                final float endY = ev.getY();
                final float distanceX = Math.abs(endX - mStartX);
                final float distanceY = Math.abs(endY - mStartY);
                if (mType == TYPE_HORIZONTAL) {
                    mFitCondition = distanceX > mTouchSlop && distanceX > distanceY;
                } else {
                    mFitCondition = distanceY > mTouchSlop && distanceY > distanceX;
                }
                if (mFitCondition) {
                    return result;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                mFitCondition = false;
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                mFitCondition = false;
                break;
        }
        result = mFitCondition;
        return result;
    }
}
