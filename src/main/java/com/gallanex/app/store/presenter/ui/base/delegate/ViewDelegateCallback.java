/*
 * Empty marker interface that delegate callback types such as CommonViewDelegateCallback extend.
 */
package com.gallanex.app.store.presenter.ui.base.delegate;

public interface ViewDelegateCallback {
}
