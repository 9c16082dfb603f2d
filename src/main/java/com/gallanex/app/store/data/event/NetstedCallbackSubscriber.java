package com.gallanex.app.store.data.event;

import com.gallanex.app.store.domain.UseCaseHandlerWrapper;

/**
 * Implemented by subscribers which hold a REQUEST callback.
 */
public interface NetstedCallbackSubscriber<T, R> {
    /**
     * @param callback REQUEST callback to set.
     */
    void settCallback(UseCaseHandlerWrapper.DataLoadCallback<T, R> callback);

    /**
     * @return The REQUEST callback set up.
     */
    UseCaseHandlerWrapper.DataLoadCallback<T, R> getCallback();
}
