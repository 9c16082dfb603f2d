/*
 * Exposes the view-delegate callback that a presenter supplies and the Android Context it runs in.
 */
package com.gallanex.app.store.presenter.ui.base.presenter;

import android.content.Context;

import com.gallanex.app.store.presenter.ui.base.delegate.ViewDelegateCallback;

public interface ViewPresenter<T extends ViewDelegateCallback> {
    T getViewCallback();
    Context getContext();
}
