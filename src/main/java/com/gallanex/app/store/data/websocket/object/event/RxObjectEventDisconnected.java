/*
 * Event for a closed connection that carries the IOException given at construction. Unlike the
 * connection events, it holds no sender, and toString includes the exception.
 */
package com.gallanex.app.store.data.websocket.object.event;

import android.support.annotation.NonNull;

import java.io.IOException;

public class RxObjectEventDisconnected extends RxObjectEvent {
    @NonNull
    private final IOException exception;

    public RxObjectEventDisconnected(@NonNull IOException exception) {
        this.exception = exception;
    }

    @NonNull
    public IOException exception() {
        return exception;
    }

    @Override
    public String toString() {
        return "RxJsonEventDisconnected{" +
                "exception=" + exception +
                '}';
    }
}
