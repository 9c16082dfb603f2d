/*
 * A callback like Runnable whose run receives one typed argument.
 */
package com.gallanex.app.store.presenter.ui.base;

public interface RunnableArg1<T> {
    void run(T param);
}
