/*
 * Contract for opening a socket connection whose activity is reported as a non-null RxJava
 * Observable of RxObjectEvent values.
 */
package com.gallanex.app.store.data.websocket.business;

import android.support.annotation.NonNull;

import com.gallanex.app.store.data.websocket.object.event.RxObjectEvent;

import rx.Observable;

/**
 * Description: 创建Socket 连接对象
 */

public interface SocketConnection {
    @NonNull
    Observable<RxObjectEvent> createConnection();
}
