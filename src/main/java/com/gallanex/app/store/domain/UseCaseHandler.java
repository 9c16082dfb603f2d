package com.gallanex.app.store.domain;

import rx.Subscriber;
import rx.Subscription;

/**
 * Runs {@link UseCase}s without a scheduler, the {@link UseCase} is responsible
 * for scheduling the work in a background thread.
 */
public class UseCaseHandler {

    private static UseCaseHandler INSTANCE = null;

    /**
     * Runs on the calling thread; any thread switching happens inside useCase.run.
     */
    public <T extends UseCase.RequestValues, R extends UseCase.ResponseValue> Subscription execute(
            final UseCase<T, R> useCase, T values, final UseCaseHandlerWrapper.LoadActonMark action,
            final Subscriber<R> subscriber) {
        return useCase.run(values, action, subscriber);
    }

    /**
     * Lazily creates one shared handler on the first call.
     */
    public static UseCaseHandler getInstance() {
        if (null == INSTANCE) INSTANCE = new UseCaseHandler();
        return INSTANCE;
    }
}
