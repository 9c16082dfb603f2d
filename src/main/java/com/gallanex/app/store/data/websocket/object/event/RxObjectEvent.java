/*
 * Base type for every object WebSocket event; each subclass must supply its own toString.
 */
package com.gallanex.app.store.data.websocket.object.event;

public abstract class RxObjectEvent {
    @Override
    public abstract String toString();
}
