/*
 * Lets an implementer expose and replace the UseCaseHandlerWrapper.DataLoadCallback it holds,
 * typed by T and R.
 */
package com.gallanex.app.store.data.event;

import com.gallanex.app.store.domain.UseCaseHandlerWrapper;

public interface NestedCallbackSubscriber<T, R> {
    UseCaseHandlerWrapper.DataLoadCallback<T, R> getCallback();
    void settCallback(UseCaseHandlerWrapper.DataLoadCallback<T, R> callback);
}
