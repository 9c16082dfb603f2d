/*
 * Carries one received message object together with the sender inherited from RxObjectEventConn,
 * plus an optional hash string.
 */
package com.gallanex.app.store.data.websocket.object.event;

import android.support.annotation.NonNull;

import com.gallanex.app.store.data.websocket.object.ObjectWebSocketSender;

/**
 * A message received on the connection, with the text it was read from when it came as text.
 */
public class RxObjectEventMessage extends RxObjectEventConn {
    @NonNull
    private final Object message;
    /**
     * Null until setMessageHash is called; unlike message, this field is not final.
     */
    private String messageHash;

    public RxObjectEventMessage(@NonNull ObjectWebSocketSender sender, @NonNull Object message) {
        super(sender);
        this.message = message;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public <T> T message() throws ClassCastException {
        // The cast is erased, so a wrong T fails with ClassCastException at the caller's
        // assignment, not inside this method.
        return (T) message;
    }

    public String getMessageHash() {
        return messageHash;
    }

    public void setMessageHash(String messageHash) {
        this.messageHash = messageHash;
    }

    @Override
    public String toString() {
        // Shows only the message; the sender and messageHash are left out.
        return "RxObjectEventMessage{" +
                "message='" + message + '\'' +
                '}';
    }
}
