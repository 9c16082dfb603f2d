package com.gallanex.app.store.domain.subscriber;

import rx.Subscriber;

/**
 * Subscriber that ignores every event unless a subclass overrides it.
 */
public class DefaultSubscriber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(T t) {
    }
}
