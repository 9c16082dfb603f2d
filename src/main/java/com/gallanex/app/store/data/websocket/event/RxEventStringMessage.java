/*
 * Event for a text frame received on a socket, keeping the sender alongside the frame text.
 */
package com.gallanex.app.store.data.websocket.event;

import android.support.annotation.NonNull;

import okhttp3.ws.WebSocket;

public class RxEventStringMessage extends RxEventConn {
    @NonNull
    private final String message;

    public RxEventStringMessage(@NonNull WebSocket sender, @NonNull String message) {
        super(sender);
        this.message = message;
    }

    @NonNull
    public String message() {
        return message;
    }

    @NonNull
    @Override
    public String toString() {
        // The text is wrapped in single quotes, so empty and whitespace-only messages stay visible
        // in logs.
        return "StringMessageRxEvent{" +
               "message='" + message + '\'' +
               '}';
    }
}
