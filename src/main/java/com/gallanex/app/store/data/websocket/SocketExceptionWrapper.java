package com.gallanex.app.store.data.websocket;

import java.io.IOException;

/**
 * A socket failure, telling whether the subscriber had already unsubscribed (a close on our side)
 * when it happened.
 */
public class SocketExceptionWrapper extends IOException {
    private final boolean unsubscribed;

    public SocketExceptionWrapper(boolean unsubscribed, String message, Throwable cause) {
        super(message, cause);
        this.unsubscribed = unsubscribed;
    }

    public boolean isUnsubscribed() {
        return unsubscribed;
    }
}
