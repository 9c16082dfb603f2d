/*
 * Event for an opened socket; it carries only the sender, so its text form shows no fields.
 */
package com.gallanex.app.store.data.websocket.event;

import android.support.annotation.NonNull;

import okhttp3.ws.WebSocket;

public class RxEventConnected extends RxEventConn {
    public RxEventConnected(@NonNull WebSocket sender) {
        super(sender);
    }

    @NonNull
    @Override
    public String toString() {
        return "ConnectedRxEvent{" +
               '}';
    }
}
