/*
 * Generic callback with two complete overloads, one of them carrying a value of type T, plus a
 * setter for progress data.
 */
package com.gallanex.app.store.presenter.ui.common.dsbridge;

public interface CompletionHandler<T> {
    public void complete();

    public void complete(T retValue);

    public void setProgressData(T value);
}
