package com.gallanex.app.store.utils;

import java.util.ArrayList;
import java.util.List;

/** A value that arrives later; callbacks run when it is fulfilled, or at once if it already is. */
public class Promise<T> {

    public interface Callback<T> {
        void onResult(T result);
    }

    public interface AsyncFunction<A, R> {
        Promise<R> apply(A argument);
    }

    private boolean mFulfilled;
    private T mResult;
    private final List<Callback<T>> mCallbacks = new ArrayList<>();

    public static <T> Promise<T> fulfilled(T result) {
        Promise<T> promise = new Promise<>();
        promise.fulfill(result);
        return promise;
    }

    public void then(Callback<T> callback) {
        if (mFulfilled) callback.onResult(mResult);
        else mCallbacks.add(callback);
    }

    /** A promise of the result of the promise that {@code function} makes from this one's result. */
    public <R> Promise<R> then(final AsyncFunction<T, R> function) {
        final Promise<R> promise = new Promise<>();
        then(new Callback<T>() {
            @Override
            public void onResult(T result) {
                function.apply(result).then(new Callback<R>() {
                    @Override
                    public void onResult(R r) {
                        promise.fulfill(r);
                    }
                });
            }
        });
        return promise;
    }

    public void fulfill(T result) {
        if (mFulfilled) throw new IllegalStateException("Promise already fulfilled");
        mFulfilled = true;
        mResult = result;
        for (Callback<T> callback : mCallbacks) callback.onResult(result);
        mCallbacks.clear();
    }
}
