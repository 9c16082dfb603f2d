/*
 * Base for events tied to an open connection. It carries the ObjectWebSocketSender for that
 * connection, which is set once at construction and exposed through sender().
 */
package com.gallanex.app.store.data.websocket.object.event;

import android.support.annotation.NonNull;

import com.gallanex.app.store.data.websocket.object.ObjectWebSocketSender;

public abstract class RxObjectEventConn extends RxObjectEvent  {
    @NonNull
    private final ObjectWebSocketSender sender;

    public RxObjectEventConn(@NonNull ObjectWebSocketSender sender) {
        this.sender = sender;
    }

    @NonNull
    public ObjectWebSocketSender sender() {
        return sender;
    }
}
