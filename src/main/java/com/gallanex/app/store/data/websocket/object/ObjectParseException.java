package com.gallanex.app.store.data.websocket.object;

/**
 * A websocket message that could not be converted to or from its object.
 */
public class ObjectParseException extends Exception {
    public ObjectParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
