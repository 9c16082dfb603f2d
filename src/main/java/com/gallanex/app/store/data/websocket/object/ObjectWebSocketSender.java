/*
 * Lets event consumers reply with objects or pings on the socket an event came from.
 */
package com.gallanex.app.store.data.websocket.object;

import android.support.annotation.NonNull;

import java.io.IOException;

public interface ObjectWebSocketSender {
    void sendObjectMessage(@NonNull Object message) throws IOException, ObjectParseException;
    void sendPing() throws IOException;
}
