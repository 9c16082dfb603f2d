/*
 * Returns RxBus.getDefault(), giving callers one place to obtain the event bus.
 */
package com.gallanex.app.store.data.event;

public class EventBusFactory {
    public static RxBus getEventBus(){
        return RxBus.getDefault();
    }

}
