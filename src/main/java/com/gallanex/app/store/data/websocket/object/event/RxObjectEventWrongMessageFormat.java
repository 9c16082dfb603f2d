/*
 * Shared base for message-format error events. It adds the exception that was raised to the sender
 * inherited from RxObjectEventConn, and each subclass keeps the offending message in its own form.
 */
package com.gallanex.app.store.data.websocket.object.event;

import android.support.annotation.NonNull;

import com.gallanex.app.store.data.websocket.object.ObjectWebSocketSender;

public abstract class RxObjectEventWrongMessageFormat extends RxObjectEventConn {

    @NonNull
    private final Exception exception;

    public RxObjectEventWrongMessageFormat(@NonNull ObjectWebSocketSender sender, @NonNull Exception exception) {
        super(sender);
        this.exception = exception;
    }

    @NonNull
    public Exception exception() {
        return exception;
    }
}
