/*
 * Generic single-method callback that receives one value of type T.
 */
package com.gallanex.app.store.presenter.ui.common.dsbridge;

public interface OnReturnValue<T> {
    public void onValue(T retValue);
}
