/*
 * Base for events tied to one socket, giving subclasses the WebSocket that produced them so
 * replies can be sent.
 */
package com.gallanex.app.store.data.websocket.event;

import android.support.annotation.NonNull;

import okhttp3.ws.WebSocket;

public abstract class RxEventConn extends RxEvent {
    @NonNull
    private final WebSocket sender;

    public RxEventConn(@NonNull WebSocket sender) {
        this.sender = sender;
    }

    @NonNull
    public WebSocket sender() {
        return sender;
    }
}
