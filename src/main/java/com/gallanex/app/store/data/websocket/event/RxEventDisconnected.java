/*
 * Event for a lost connection; unlike the socket-bound events, it holds no WebSocket and carries
 * only an IOException.
 */
package com.gallanex.app.store.data.websocket.event;

import android.support.annotation.NonNull;

import java.io.IOException;

public class RxEventDisconnected extends RxEvent {
    @NonNull
    private IOException e;

    public RxEventDisconnected(@NonNull IOException e) {
        this.e = e;
    }

    @NonNull
    public IOException exception() {
        return e;
    }

    @NonNull
    @Override
    public String toString() {
        return "DisconnectedRxEvent{" +
               "e=" + e +
               '}';
    }
}
