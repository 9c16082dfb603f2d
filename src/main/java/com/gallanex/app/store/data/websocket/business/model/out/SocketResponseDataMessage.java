/*
 * DATA-typed response holding its payload as a raw Gson tree.
 */
package com.gallanex.app.store.data.websocket.business.model.out;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.gallanex.app.store.data.websocket.business.model.MessageType;

public class SocketResponseDataMessage extends SocketResponseMessage{
    @Expose(serialize = false)
    public JsonElement dataElement;

    public SocketResponseDataMessage() {
        super(MessageType.DATA);
    }
}
