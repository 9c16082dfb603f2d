/*
 * Runs a use case with request values, a load action and an optional extra, and reports results
 * through callbacks. execute takes a use case from a small LRU cache or creates one, then wraps
 * the per-call callback in an IdActionCaseSubscriber. It runs that through UseCaseHandler and
 * keeps the returned Subscription in a shared composite. When the use case finishes, the
 * subscriber passes the result, with its id, action and extra, first to the per-call callback and
 * then to the one set by bind.
 */
package com.gallanex.app.store.domain;

import android.support.v4.util.LruCache;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.event.ExtCompositeSubscription;
import com.gallanex.app.store.data.event.NestedCallbackSubscriber;
import com.gallanex.app.store.presenter.subscriber.CommonErrorHandlerSubscriber;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;
import rx.Subscription;

/**
 * To give a wrapper of usecase for different sorts of constraints.
 */
public abstract class UseCaseHandlerWrapper<T extends UseCase.RequestValues, R extends UseCase.ResponseValue> {

    /**
     * Used as the key for every request when hasConstantCacheKey is true, and in place of a null
     * request's hash otherwise.
     */
    private static final int CONSTANT_CACHE_KEY = 13;

    /**
     * Holds at most three use cases keyed by buildCacheKey. Adding a fourth key evicts the least
     * recently used entry.
     */
    private LruCache<Integer, UseCase> mUseCaseMap = new LruCache<>(3);
    /**
     * Receives every result in addition to any per-call callback. It is set by bind and cleared by
     * unbind.
     */
    private DataLoadCallback<T, R> mDataLoadCallback;
    private ExtCompositeSubscription mSubscriptions = new ExtCompositeSubscription();

    /**
     * Returning false makes getUseCase build a fresh use case on every call and skip the cache
     * entirely.
     */
    protected boolean enableCache() {
        return true;
    }

    /**
     * With the default of true, every request shares key 13, so one use case instance is reused
     * whatever the request or action.
     */
    protected boolean hasConstantCacheKey() {
        return true;
    }

    protected abstract UseCase<T, R> createUseCase();

    /**
     * Hook for subclasses that need the request, action or extra to build a use case; the default
     * ignores them.
     */
    protected UseCase<T, R> createUseCase(T requestValue, final LoadActonMark action, Object extra) {
        return createUseCase();
    }

    /**
     * Looks the use case up by key first and creates one only on a miss. When caching is off, key
     * stays -1 and is never used. A null from createUseCase is returned as is and is not cached.
     */
    protected UseCase<T, R> getUseCase(T requestValue, LoadActonMark action, Object extra) {
        UseCase useCase = null;
        int key = -1;
        if (enableCache()) {
            key = buildCacheKey(requestValue, action, extra);
            useCase = mUseCaseMap.get(key);
        }
        if (null == useCase) {
            useCase = createUseCase(requestValue, action, extra);
            if (null != useCase && enableCache()) {
                mUseCaseMap.put(key, useCase);
            }
        }
        return useCase;
    }

    /**
     * Example with hasConstantCacheKey false: a request whose hashCode is 7 with a null action
     * gives 7*31+0 = 217. A null request gives 13*31 plus the action's hash. The int arithmetic
     * wraps on overflow, and distinct requests can share a key and so share a use case.
     */
    protected Integer buildCacheKey(T requestValue, LoadActonMark action, Object extra) {
        return hasConstantCacheKey()
                ? CONSTANT_CACHE_KEY :
                (null != requestValue ? requestValue.hashCode() : CONSTANT_CACHE_KEY) * 31
                        + (null != action ? action.hashCode() : 0);
    }

    /**
     * Builds a new subscriber for each call, holding its id, action, extra and callback, so each
     * result is reported with the context it was requested with.
     */
    protected Subscriber<R> createCallback(T id, LoadActonMark action, Object extra, DataLoadCallback<T, R> callback) {
        return new IdActionCaseSubscriber(id, action, extra, callback, requireUserLogin());
    }

    protected boolean requireUserLogin() {
        return true;
    }

    /**
     * Only one bound callback is kept; a second bind replaces the first.
     */
    public void bind(DataLoadCallback<T, R> callback) {
        mDataLoadCallback = callback;
    }

    public void unbind() {
        unbind(false);
    }

    /**
     * With destroyAll, the use case cache is emptied too, and the composite is unsubscribed
     * instead of cleared.
     */
    public void unbind(boolean destroyAll) {
        mDataLoadCallback = null;
        if (null != mSubscriptions) {
            if (destroyAll) {
                mUseCaseMap.evictAll();
                mSubscriptions.unsubscribe();
            } else {
                mSubscriptions.clear();
            }
        }
    }

    public void cancelRequest(Subscription subscription) {
        if (null != mSubscriptions) {
            mSubscriptions.remove(subscription);
        }
    }

    /**
     * Clears every tracked subscription but leaves the bound callback and the use case cache in
     * place.
     */
    public void cancelPrevious() {
        if (null != mSubscriptions) {
            mSubscriptions.clear();
        }
    }

    public boolean isAllUnsubscribed() {
        return null == mSubscriptions || mSubscriptions.isUnsubscribed();
    }

    /**
     * Runs with null request values and the default LOAD action.
     */
    public Subscription execute() {
        return execute(null, null);
    }

    public Subscription execute(T requestValue, LoadActonMark action) {
        return execute(requestValue, action, null);
    }

    public Subscription execute(T requestValue, LoadActonMark action, DataLoadCallback<T, R> callback) {
        return execute(requestValue, action, null, callback);
    }

    public Subscription execute(T requestValue, LoadActonMark action, Object extra, DataLoadCallback<T, R> callback) {
        // A null action becomes LOAD, so the cache key, the subscriber and the callbacks always
        // see a non-null action.
        if (null == action) action = LoadActonMark.LOAD;
        final UseCaseHandler useCaseHandler = Injection.provideUseCaseHandler();
        UseCase<T, R> task = getUseCase(requestValue, action, extra);
        final Subscriber<R> subscriber = createCallback(requestValue, action, extra, callback);
        // UseCaseHandler calls useCase.run directly, so any scheduling is up to the use case.
        final Subscription subscription = useCaseHandler.execute(task, requestValue, action, subscriber);
        // Creates the composite again if it is absent; otherwise it goes through
        // clearAllUnsubscribed before the new subscription is added.
        if (null == mSubscriptions) {
            mSubscriptions = new ExtCompositeSubscription();
        } else {
            mSubscriptions.clearAllUnsubscribed();
        }
        mSubscriptions.add(subscription);
        return subscription;
    }

    /**
     * Notifies the per-call callback first, then the bound one. Either may be null, and both run
     * when both are set.
     */
    private void handleError(ApiException e, T id, LoadActonMark action, Object extra, DataLoadCallback<T, R> callback) {
        if (null != callback) callback.onLoadFailed(id, action, extra, e);
        if (null != mDataLoadCallback) mDataLoadCallback.onLoadFailed(id, action, extra, e);
    }

    private void handleSuccess(R data, T id, LoadActonMark action, Object extra, DataLoadCallback<T, R> callback) {
        if (null != callback) callback.onLoadSucceed(id, action, extra, data);
        if (null != mDataLoadCallback) mDataLoadCallback.onLoadSucceed(id, action, extra, data);
    }

    /**
     * Splits the two-method callback into one pair of methods per action. The final four-argument
     * methods pick the three-argument overload based on the action.
     */
    public static abstract class DefaultDataLoadCallback<ID, D> implements DataLoadCallback<ID, D> {

        protected abstract void onLoadFailed(ID id, Object extra, ApiException e);

        protected abstract void onLoadSucceed(ID id, Object extra, D data);

        protected abstract void onRefreshFailed(ID id, Object extra, ApiException e);

        protected abstract void onRefreshSucceed(ID id, Object extra, D data);

        protected abstract void onAutoRefreshFailed(ID id, Object extra, ApiException e);

        protected abstract void onAutoRefreshSucceed(ID id, Object extra, D data);

        protected abstract void onLoadMoreFailed(ID id, Object extra, ApiException e);

        protected abstract void onLoadMoreSucceed(ID id, Object extra, D data);

        /**
         * Handles actions that onLoadFailed does not route itself. By default only LOAD_MORE is
         * handled, and a null action falls through with no call.
         */
        protected void onLoadFailedFor(ID id, LoadActonMark action, Object extra, ApiException e) {
            if (action == LoadActonMark.LOAD_MORE) {
                onLoadMoreFailed(id, extra, e);
            }
        }

        protected void onLoadSucceedFor(ID id, LoadActonMark action, Object extra, D data) {
            if (action == LoadActonMark.LOAD_MORE) {
                onLoadMoreSucceed(id, extra, data);
            }
        }

        /**
         * LOAD and RETRY both go to onLoadFailed(id, extra, e), so a failed retry reaches the same
         * handler as a failed first load.
         */
        @Override
        public final void onLoadFailed(ID id, LoadActonMark actonMark, Object extra, ApiException e) {
            if (actonMark == LoadActonMark.LOAD) {
                onLoadFailed(id, extra, e);
            } else if (actonMark == LoadActonMark.REFRESH) {
                onRefreshFailed(id, extra, e);
            } else if (actonMark == LoadActonMark.RETRY) {
                onLoadFailed(id, extra, e);
            } else if (actonMark == LoadActonMark.REFRESH_AUTO) {
                onAutoRefreshFailed(id, extra, e);
            } else {
                onLoadFailedFor(id, actonMark, extra, e);
            }
        }

        /**
         * Mirrors onLoadFailed, so a RETRY success is reported as a plain load success.
         */
        @Override
        public final void onLoadSucceed(ID id, LoadActonMark actonMark, Object extra, D data) {
            if (actonMark == LoadActonMark.LOAD) {
                onLoadSucceed(id, extra, data);
            } else if (actonMark == LoadActonMark.REFRESH) {
                onRefreshSucceed(id, extra, data);
            } else if (actonMark == LoadActonMark.RETRY) {
                onLoadSucceed(id, extra, data);
            } else if (actonMark == LoadActonMark.REFRESH_AUTO) {
                onAutoRefreshSucceed(id, extra, data);
            } else {
                onLoadSucceedFor(id, actonMark, extra, data);
            }
        }
    }

    public enum LoadActonMark {
        LOAD, RETRY, REFRESH, REFRESH_AUTO, LOAD_MORE
    }

    /**
     * Receives each result along with the id, action and extra it was requested with.
     */
    public interface DataLoadCallback<T, R> {
        void onLoadFailed(T id, LoadActonMark actonMark, Object extra, ApiException e);

        void onLoadSucceed(T id, LoadActonMark actonMark, Object extra, R data);
    }

    public interface DataLoadCallbackExt<T, R> extends DataLoadCallback<T, R> {
        void onLoadCancelled(T id, LoadActonMark actonMark, Object extra);
    }

    public interface SampleDataLoadCallback<T> {
        void onLoadFailed(LoadActonMark action, ApiException e);

        void onLoadSucceed(LoadActonMark action, T data);
    }

    /**
     * An inner class so it can report through the wrapper's handleSuccess and handleError, which
     * notify both callbacks.
     */
    final class IdActionCaseSubscriber extends CommonErrorHandlerSubscriber<R> implements
            NestedCallbackSubscriber<T, R> {
        /**
         * Stays true for the constructors that do not take this value.
         */
        private boolean requireUserLogin = true;
        private Object extra;
        private DataLoadCallback<T, R> callback;
        private T id;
        private LoadActonMark action;

        public IdActionCaseSubscriber(T id, LoadActonMark action) {
            this.id = id;
            this.action = action;
        }

        public IdActionCaseSubscriber(T id, LoadActonMark action, boolean requireUserLogin) {
            this.id = id;
            this.action = action;
            this.requireUserLogin = requireUserLogin;
        }

        public IdActionCaseSubscriber(T id, LoadActonMark action, Object extra,
                                      DataLoadCallback<T, R> callback, boolean requireUserLogin) {
            this.id = id;
            this.action = action;
            this.extra = extra;
            this.callback = callback;
            this.requireUserLogin = requireUserLogin;
        }

        /**
         * Uses the runtime class name of the enclosing wrapper, not that of this inner class.
         */
        @Override
        protected String getTag() {
            return UseCaseHandlerWrapper.this.getClass().getSimpleName();
        }

        @Override
        protected boolean requireUserLogin() {
            return requireUserLogin;
        }

        @Override
        public void onSuccess(R data) {
            UseCaseHandlerWrapper.this.handleSuccess(data, id, action, extra, callback);
        }

        @Override
        protected void onError(ApiException e) {
            UseCaseHandlerWrapper.this.handleError(e, id, action, extra, callback);
        }

        /**
         * Unsubscribes itself after either success or failure, so the shared composite sees it as
         * finished.
         */
        @Override
        protected void onFinished(boolean successful) {
            unsubscribe();
        }

        @Override
        protected boolean handleHttpPermissionError(HttpException ex) {
            return super.handleHttpPermissionError(ex);
        }

        @Override
        public DataLoadCallback<T, R> getCallback() {
            return callback;
        }

        /**
         * Lets the per-call callback be replaced after the subscriber has been built.
         */
        @Override
        public void settCallback(DataLoadCallback<T, R> callback) {
            this.callback = callback;
        }
    }
}
