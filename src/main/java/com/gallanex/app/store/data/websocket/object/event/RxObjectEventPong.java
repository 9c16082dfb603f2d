/*
 * Event that carries an untyped message object together with the sender of the connection it
 * arrived on. filterAndMap turns a stream of these events into a stream of messages of one
 * requested class.
 */
package com.gallanex.app.store.data.websocket.object.event;

import android.support.annotation.NonNull;

import com.gallanex.app.store.data.websocket.object.ObjectWebSocketSender;

import rx.Observable;
import rx.functions.Func1;

public class RxObjectEventPong extends RxObjectEventConn {
    @NonNull
    private final Object message;

    public RxObjectEventPong(@NonNull ObjectWebSocketSender sender, @NonNull Object message) {
        super(sender);
        this.message = message;
    }

    @NonNull
    public <T> T message() throws ClassCastException {
        return (T) message;
    }

    @Override
    public String toString() {
        return "RxJsonEventMessage{" +
                "message='" + message + '\'' +
                '}';
    }


    /**
     * Drops null events and events whose message is not an instance of clazz, then casts the rest.
     * For example, with String.class an event holding an Integer is skipped, and one holding "hi"
     * is emitted as "hi".
     */
    @NonNull
    public static <T> Observable.Transformer<RxObjectEventPong, T> filterAndMap(@NonNull final Class<T> clazz) {
        return new Observable.Transformer<RxObjectEventPong, T>() {
            @Override
            public Observable<T> call(Observable<RxObjectEventPong> observable) {
                return observable.filter(new Func1<RxObjectEventPong, Boolean>() {
                    @Override
                    public Boolean call(RxObjectEventPong rxObjectEventPong) {
                        return null != rxObjectEventPong && clazz.isInstance(rxObjectEventPong.message());
                    }
                }).map(new Func1<RxObjectEventPong, T>() {
                    @Override
                    public T call(RxObjectEventPong rxObjectEventPong) {
                        return (T) rxObjectEventPong.message();
                    }
                });
            }
        };
    }
}
