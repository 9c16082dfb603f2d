/*
 * Base for use cases that produce an Observable of results. run calls executeUseCase on the
 * caller's thread to build the Observable, subscribes to it on the ThreadExecutor and delivers
 * items to the subscriber on the PostExecutionThread's scheduler. The returned Subscription
 * cancels delivery and the upstream work.
 */
package com.gallanex.app.store.domain;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * A unit of work: builds its Observable in executeUseCase, runs it on the ThreadExecutor and
 * delivers on the PostExecutionThread.
 */
public abstract class UseCase<T extends UseCase.RequestValues, R extends UseCase.ResponseValue> {
    private final ThreadExecutor mThreadExecutor;
    private final PostExecutionThread mPostExecutionThread;

    protected UseCase(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        mThreadExecutor = threadExecutor;
        mPostExecutionThread = postExecutionThread;
    }

    protected abstract Observable<R> executeUseCase(T requestValues);

    /**
     * The default ignores action and forwards to the one-argument form; a subclass that needs the
     * action overrides this one.
     */
    protected Observable<R> executeUseCase(T requestValues, UseCaseHandlerWrapper.LoadActonMark action) {
        return executeUseCase(requestValues);
    }

    public Subscription run(T requestValues, UseCaseHandlerWrapper.LoadActonMark action, Subscriber<R> subscriber) {
        // Building the Observable happens on the calling thread; only the subscription, and the
        // work it triggers, moves to the executor.
        return executeUseCase(requestValues, action)
                .subscribeOn(Schedulers.from(mThreadExecutor))
                .observeOn(mPostExecutionThread.getScheduler())
                .subscribe(subscriber);
    }

    public interface RequestValues {
        int getHashKey();

        boolean isForceUpdate();
    }

    public interface PagedRequestValues extends RequestValues {
        int getPage();

        int getPageSize();
    }

    public interface ResponseValue {
    }
}
