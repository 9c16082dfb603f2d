package com.gallanex.app.store.data.utils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

public class NetworkHelper {

    public interface ErrorPredictFilter<T> {
        boolean shouldRetry(int count, T value);
    }

    /**
     * Turns a value the filter wants retried into an error, so a following retryWhen resubscribes;
     * after maxCount retries the value passes on as it is.
     */
    public static class ErrorPredictFunc1<T> implements Func1<T, Observable<T>> {
        private final ErrorPredictFilter<T> mFilter;
        private final int mMaxCount;
        private int mCount;

        public ErrorPredictFunc1(ErrorPredictFilter<T> filter, int maxCount) {
            mFilter = filter;
            mMaxCount = maxCount;
        }

        @Override
        public Observable<T> call(T value) {
            mCount++;
            if (mCount <= mMaxCount && mFilter.shouldRetry(mCount, value)) {
                return Observable.error(new IllegalStateException("retry " + mCount));
            }
            return Observable.just(value);
        }
    }

    /**
     * For retryWhen: resubscribes after delayMillis, at most maxRetries times, then passes the
     * error on.
     */
    public static class RetryWithDelay implements Func1<Observable<? extends Throwable>, Observable<?>> {
        private final int mMaxRetries;
        private final int mDelayMillis;
        private int mRetryCount;

        public RetryWithDelay(int maxRetries, int delayMillis) {
            mMaxRetries = maxRetries;
            mDelayMillis = delayMillis;
        }

        @Override
        public Observable<?> call(Observable<? extends Throwable> errors) {
            return errors.flatMap(new Func1<Throwable, Observable<?>>() {
                @Override
                public Observable<?> call(Throwable throwable) {
                    if (++mRetryCount <= mMaxRetries) {
                        return Observable.timer(mDelayMillis, TimeUnit.MILLISECONDS);
                    }
                    return Observable.error(throwable);
                }
            });
        }
    }
}
