package com.gallanex.app.store.data.ws;

/**
 * To intercept a string message and return a message for replace original message.
 */
public interface WebSocketInterceptor {
    /**
     * @param message original string message
     */
    String intercept(String message);
}
