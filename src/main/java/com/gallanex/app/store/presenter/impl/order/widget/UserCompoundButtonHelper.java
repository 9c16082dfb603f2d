/*
 * Contract for telling whether a compound button is currently being touched or held with a confirm
 * key.
 */
package com.gallanex.app.store.presenter.impl.order.widget;

import android.view.KeyEvent;
import android.view.MotionEvent;

public interface UserCompoundButtonHelper {
    void dispatchKeyEvent(KeyEvent event);

    void dispatchTouchEvent(MotionEvent event);

    boolean isCurrentUserTouched();

    boolean isCurrentUserConfirmKeyPressed();
}
