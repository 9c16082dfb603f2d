/*
 * Turns a compound button's key and touch events into two flags: one for whether the user is
 * touching it and one for whether a confirm key is held. Touch-down sets the touch flag and cancel
 * clears it at once. Touch-up clears it through a Runnable posted 20 ms later on the button, so
 * work done during the release still sees the flag set. A confirm-key down sets the key flag and
 * the matching up clears it.
 */
package com.gallanex.app.store.presenter.impl.order.widget;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.CompoundButton;

public class UserCompoundButtonHelperImpl implements UserCompoundButtonHelper {
    private boolean mIsTouched = false;
    private boolean mIsConfirmKeyPressed = false;

    private CompoundButton mCompoundButton;

    public UserCompoundButtonHelperImpl(CompoundButton compoundButton) {
        this.mCompoundButton = compoundButton;
    }

    /**
     * One reusable Runnable per helper, and each run only clears the touch flag.
     */
    private ActionUp mActionUp;

    @Override
    public void dispatchKeyEvent(KeyEvent event) {
        final int keyCode = event.getKeyCode();
        final int action = event.getAction();
        // Keys that are not confirm keys leave the flag alone. Key actions are compared with
        // MotionEvent's ACTION_DOWN and ACTION_UP, which share the values 0 and 1 with KeyEvent's
        // down and up actions.
        if (isConfirmKey(keyCode)) {
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    mIsConfirmKeyPressed = true;
                }
                break;
                case MotionEvent.ACTION_UP: {
                    mIsConfirmKeyPressed = false;
                }
                break;
            }
        }
    }

    @Override
    public void dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mIsTouched = true;
            }
            break;
            case MotionEvent.ACTION_UP: {
                if (mActionUp == null) {
                    mActionUp = new ActionUp();
                }
                // The 20 ms delay keeps isCurrentUserTouched true for a short time after the
                // finger lifts.
                mCompoundButton.postDelayed(mActionUp, 20);
            }
            break;
            // Cancel clears the flag at once with no delay, because a cancelled gesture produces
            // no click.
            case MotionEvent.ACTION_CANCEL: {
                mIsTouched = false;
            }
            break;
        }
    }

    @Override
    public boolean isCurrentUserTouched() {
        return mIsTouched;
    }

    @Override
    public boolean isCurrentUserConfirmKeyPressed() {
        return mIsConfirmKeyPressed;
    }

    /**
     * Static, so it needs no instance, and only these four key codes count as confirm keys.
     */
    static final boolean isConfirmKey(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_NUMPAD_ENTER:
            case KeyEvent.KEYCODE_SPACE:
                return true;
            default:
                return false;
        }
    }

    private final class ActionUp implements Runnable {
        @Override
        public void run() {
            mIsTouched = false;
        }
    }
}
