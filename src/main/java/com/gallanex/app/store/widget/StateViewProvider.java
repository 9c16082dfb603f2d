/*
 * Contract for a view that switches among loading, retry, empty and content states.
 */
package com.gallanex.app.store.widget;

public interface StateViewProvider {
    void showLoading();
    void showRetry();
    void showEmpty();
    void showContent();
}
