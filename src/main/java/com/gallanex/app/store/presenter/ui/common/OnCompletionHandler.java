package com.gallanex.app.store.presenter.ui.common;

/**
 * Answers a page's bridge call (or a call into the page) with a string value.
 */
public interface OnCompletionHandler<T, P> {
    void onComplete(String retValue);
}
