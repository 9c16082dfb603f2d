/*
 * Event for a binary frame received on a socket, holding the sender and the raw bytes.
 */
package com.gallanex.app.store.data.websocket.event;

import android.support.annotation.NonNull;

import java.util.Arrays;

import okhttp3.ws.WebSocket;

public class RxEventBinaryMessage extends RxEventBinaryMessageAbs {
    public RxEventBinaryMessage(@NonNull WebSocket sender, @NonNull byte[] message) {
        super(sender, message);
    }

    @NonNull
    @Override
    public String toString() {
        // Arrays.toString prints every byte as a number.
        return "RxEventBinaryMessage{" +
               "message=" + Arrays.toString(message()) +
               '}';
    }
}
