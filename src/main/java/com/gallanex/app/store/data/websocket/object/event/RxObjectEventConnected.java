/*
 * Event for a connection that has just opened. It carries only the inherited sender, and toString
 * prints a fixed string.
 */
package com.gallanex.app.store.data.websocket.object.event;

import android.support.annotation.NonNull;

import com.gallanex.app.store.data.websocket.object.ObjectWebSocketSender;

public class RxObjectEventConnected extends RxObjectEventConn {
    public RxObjectEventConnected(@NonNull ObjectWebSocketSender sender) {
        super(sender);
    }

    @Override
    public String toString() {
        return "RxJsonEventConnected{}";
    }
}
