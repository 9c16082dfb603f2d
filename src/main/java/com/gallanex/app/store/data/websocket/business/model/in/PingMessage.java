package com.gallanex.app.store.data.websocket.business.model.in;

import android.support.annotation.NonNull;

import com.gallanex.app.store.data.websocket.business.model.MessageType;

/**
 * Description: The message of ping to the service to hold connection alive.
 * The service response the ping with the message, then notify the client that
 * it is alive.
 */

public class PingMessage extends SocketRequestMessage {
    @NonNull
    private String message;

    /**
     * message must be non-null; equals and hashCode dereference it.
     */
    public PingMessage(@NonNull String message) {
        super(MessageType.PING);
        this.message = message;
    }

    @NonNull
    public String message() {
        return this.message;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PingMessage)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        PingMessage that = (PingMessage) o;
        return message.equals(that.message);

    }

    /**
     * Combines the parent hash with message using the usual 31 multiplier, over the same field
     * that equals compares.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + message.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "PingMessage{" +
                "message='" + message + '\'' +
                "} " + super.toString();
    }
}
