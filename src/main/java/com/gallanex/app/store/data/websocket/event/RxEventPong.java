/*
 * Event for a pong frame, holding the sender and the pong payload bytes; its text form lists each
 * byte as a number.
 */
package com.gallanex.app.store.data.websocket.event;

import android.support.annotation.NonNull;

import java.util.Arrays;

import okhttp3.ws.WebSocket;

public class RxEventPong extends RxEventBinaryMessageAbs {

    public RxEventPong(@NonNull WebSocket sender, @NonNull byte[] message) {
        super(sender, message);
    }

    @NonNull
    @Override
    public String toString() {
        return "PongMessageRxEvent{" +
               "message=" + Arrays.toString(message()) +
               '}';
    }
}
