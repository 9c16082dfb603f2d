/*
 * Response message preset to the REGISTER type; it adds no fields.
 */
package com.gallanex.app.store.data.websocket.business.model.out;

import com.gallanex.app.store.data.websocket.business.model.MessageType;

public class RegisteredMessage extends SocketResponseMessage {
    public RegisteredMessage() {
        super(MessageType.REGISTER);
    }
}
