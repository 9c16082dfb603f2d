package com.gallanex.app.store.data.websocket.business.model.in;

import com.gallanex.app.store.data.websocket.business.model.MessageType;
import com.gallanex.app.store.data.websocket.business.model.SocketMessage;

/**
 * Description:
 * All the data request message class must inherit this class.
 */

public abstract class SocketRequestMessage extends SocketMessage {
    /**
     * Subclasses choose the MessageType; this base only passes it up to SocketMessage.
     */
    public SocketRequestMessage(MessageType type) {
        super(type);
    }
}
