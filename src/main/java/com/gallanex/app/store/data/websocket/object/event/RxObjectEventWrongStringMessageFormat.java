/*
 * Format-error event for a text message. It keeps the original string together with the sender and
 * exception from RxObjectEventWrongMessageFormat. toString shows the string in quotes but leaves
 * out the exception.
 */
package com.gallanex.app.store.data.websocket.object.event;

import android.support.annotation.NonNull;

import com.gallanex.app.store.data.websocket.object.ObjectWebSocketSender;

public class RxObjectEventWrongStringMessageFormat extends RxObjectEventWrongMessageFormat {
    @NonNull
    private final String message;

    public RxObjectEventWrongStringMessageFormat(@NonNull ObjectWebSocketSender sender, @NonNull String message, @NonNull Exception exception) {
        super(sender, exception);
        this.message = message;
    }

    @NonNull
    public String message() {
        return message;
    }

    @Override
    public String toString() {
        return "RxJsonEventWrongStringMessageFormat{" +
                "message='" + message + '\'' +
                '}';
    }
}
