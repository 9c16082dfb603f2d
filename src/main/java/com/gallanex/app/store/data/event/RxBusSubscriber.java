package com.gallanex.app.store.data.event;

import rx.Subscriber;

/**
 * Subscriber for bus events: each event goes to onEvent; errors and completion are ignored.
 */
public abstract class RxBusSubscriber<T> extends Subscriber<T> {
    @Override
    public void onNext(T t) {
        onEvent(t);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    protected abstract void onEvent(T t);
}
