/*
 * A public non-final boolean set to true, changeable at runtime.
 */
package com.gallanex.app.store.data.websocket.log;

public class Constants {
    public static boolean LOG = true;
}
