/*
 * Format-error event for a binary message. It keeps the raw byte array alongside the sender and
 * exception inherited from RxObjectEventWrongMessageFormat. toString renders the bytes with
 * Arrays.toString, for example [1, 2]. The array is stored and returned by reference, not copied.
 */
package com.gallanex.app.store.data.websocket.object.event;

import android.support.annotation.NonNull;

import com.gallanex.app.store.data.websocket.object.ObjectWebSocketSender;

import java.util.Arrays;

public class RxObjectEventWrongBinaryMessageFormat extends RxObjectEventWrongMessageFormat {
    @NonNull
    private final byte[] message;

    public RxObjectEventWrongBinaryMessageFormat(@NonNull ObjectWebSocketSender sender, @NonNull byte[] message, @NonNull Exception exception) {
        super(sender, exception);
        this.message = message;
    }

    @NonNull
    public byte[] message() {
        return message;
    }

    @Override
    public String toString() {
        return "RxJsonEventWrongBinaryMessageFormat{" +
                "message='" + Arrays.toString(message) + '\'' +
                '}';
    }
}
