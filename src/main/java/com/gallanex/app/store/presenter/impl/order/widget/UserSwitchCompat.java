/*
 * A SwitchCompat that can also report whether the user is touching it or holding a confirm key.
 * SwitchCompat handles each key and touch event first. The event then goes to a
 * UserCompoundButtonHelperImpl bound to this view, and the superclass result is returned
 * unchanged. The two query methods read the helper's flags.
 */
package com.gallanex.app.store.presenter.impl.order.widget;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class UserSwitchCompat extends SwitchCompat {
    /**
     * Built in the field initializer, so it exists before any constructor body runs and before any
     * event arrives.
     */
    private UserCompoundButtonHelper mUserCompoundButtonHelper = new UserCompoundButtonHelperImpl(this);

    public UserSwitchCompat(Context context) {
        this(context, null);
    }

    public UserSwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserSwitchCompat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The super call runs first, so the flags still show the previous event while SwitchCompat
        // processes this one.
        boolean handled = super.dispatchKeyEvent(event);
        mUserCompoundButtonHelper.dispatchKeyEvent(event);
        return handled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = super.dispatchTouchEvent(event);
        mUserCompoundButtonHelper.dispatchTouchEvent(event);
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    public boolean isCurrentUserTouched() {
        return mUserCompoundButtonHelper.isCurrentUserTouched();
    }

    public boolean isCurrentUserConfirmKeyPressed() {
        return mUserCompoundButtonHelper.isCurrentUserConfirmKeyPressed();
    }
}
