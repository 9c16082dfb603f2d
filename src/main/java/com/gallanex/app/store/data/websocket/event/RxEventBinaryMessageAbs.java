/*
 * Base for socket events that carry a byte payload, shared by binary-message and pong events.
 */
package com.gallanex.app.store.data.websocket.event;

import android.support.annotation.NonNull;

import okhttp3.ws.WebSocket;

public abstract class RxEventBinaryMessageAbs extends RxEventConn {
    @NonNull
    private final byte[] message;

    public RxEventBinaryMessageAbs(@NonNull WebSocket sender, @NonNull byte[] message) {
        super(sender);
        this.message = message;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    @NonNull
    public byte[] message() {
        return message;
    }
}
