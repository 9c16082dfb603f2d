/*
 * Common root type of the socket events; it declares no members.
 */
package com.gallanex.app.store.data.websocket.event;

public abstract class RxEvent {
}
