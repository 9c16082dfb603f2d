/*
 * Supplies Socket with its raw event stream by delegating to RxObjectWebSockets and moving the
 * subscription onto a given scheduler.
 */
package com.gallanex.app.store.data.websocket.business;

import android.support.annotation.NonNull;

import com.gallanex.app.store.data.websocket.object.RxObjectWebSockets;
import com.gallanex.app.store.data.websocket.object.event.RxObjectEvent;

import rx.Observable;
import rx.Scheduler;

/**
 * Opens the object websocket on the given scheduler; each subscription is one connection.
 */
public class SocketConnectionImpl implements SocketConnection {
    @NonNull
    private final RxObjectWebSockets sockets;
    @NonNull
    private final Scheduler scheduler;

    public SocketConnectionImpl(@NonNull RxObjectWebSockets sockets, @NonNull Scheduler scheduler) {
        this.sockets = sockets;
        this.scheduler = scheduler;
    }

    @NonNull
    @Override
    public Observable<RxObjectEvent> createConnection() {
        // subscribeOn makes the subscription to webSocketObservable(), and whatever it does on
        // subscribe, run on scheduler instead of the caller's thread.
        return sockets.webSocketObservable().subscribeOn(scheduler);
    }
}
