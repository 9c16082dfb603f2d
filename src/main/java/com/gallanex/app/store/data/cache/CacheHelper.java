/*
 * Runs refresh work in the background and filters cached models by freshness. refreshTask posts to
 * the main thread, which then subscribes the given Observable on RxJava's io scheduler, and
 * supplies a do-nothing subscriber when none is given. The two static helpers turn a
 * ModelWithMetadata into its data when that data exists and DbMetaConfigHelper reports it not
 * dirty, and into null otherwise, so a null value downstream means a cache miss.
 */
package com.gallanex.app.store.data.cache;

import android.os.Handler;
import android.os.Looper;

import com.gallanex.app.store.data.db.model.DbMetaConfigHelper;
import com.gallanex.app.store.data.db.model.ModelWithMetadata;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.functions.Func1;
import rx.internal.util.ActionSubscriber;
import rx.schedulers.Schedulers;

public class CacheHelper {
    private static CacheHelper mCacheHelper;
    private Handler mHandler;

    private CacheHelper() {
    }

    /**
     * Creates the shared instance lazily; synchronized so concurrent first calls cannot create
     * two.
     */
    public synchronized static CacheHelper getInstance() {
        if (mCacheHelper == null) {
            mCacheHelper = new CacheHelper();
        }
        return mCacheHelper;
    }

    public void refreshTask(Observable task) {
        // The cast selects the Subscriber overload, since a bare null would match both the Action1
        // and Subscriber versions.
        refreshTask(task, (Subscriber) null);
    }

    public void refreshTask(Observable task, Action1 onNext) {
        Subscriber subscriber = null;
        // A null onNext builds no subscriber, and the three-argument overload supplies a no-op one
        // instead. The empty actions drop errors and completion.
        if (onNext != null) {
            final Action1<Throwable> onError = Actions.empty();
            final Action0 onCompleted = Actions.empty();
            subscriber = new ActionSubscriber<>(onNext, onError, onCompleted);
        }
        refreshTask(task, subscriber);
    }

    public void refreshTask(final Observable task, final Subscriber subscriber) {
        // The handler is bound to the main looper on first use and reused after that.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        final Subscriber finalSubscriber;
        if (subscriber == null) {
            finalSubscriber = new Subscriber<Object>() {
                @Override
                public void onCompleted() {
                    // unused.
                }

                @Override
                public void onError(Throwable e) {
                    // unused.
                }

                @Override
                public void onNext(Object ret) {
                    // unused.
                }
            };
        } else {
            finalSubscriber = subscriber;
        }
        // Subscribing happens in a later main-thread message, so this method returns before the
        // task starts and the caller gets no subscription to cancel. There is no observeOn, so
        // callbacks arrive on the emitting thread, which with subscribeOn(io) is an io thread
        // unless the task switches threads itself.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                task.subscribeOn(Schedulers.io()).subscribe(finalSubscriber);
            }
        });
    }

    public static <T> Func1<ModelWithMetadata<T>, T> mapCheckCacheIsDirty() {
        return new Func1<ModelWithMetadata<T>, T>() {
            @Override
            public T call(ModelWithMetadata<T> metadataDbModel) {
                // Example: a model whose data is present and not dirty yields that data, while a
                // null model, null data or dirty data all yield null.
                T result = null;
                if (metadataDbModel != null && metadataDbModel.getData() != null) {
                    boolean isDirty = DbMetaConfigHelper.checkCacheIsDirty(metadataDbModel);
                    if (!isDirty) {
                        result = metadataDbModel.getData();
                    }
                }
                return result;
            }
        };
    }

    /**
     * Applies the same rule as mapCheckCacheIsDirty, packaged as a Transformer for compose so that
     * the map covers the whole stream.
     */
    public static <T> Observable.Transformer<ModelWithMetadata<T>, T> checkCacheIsNullOrDirty() {
        return new Observable.Transformer<ModelWithMetadata<T>, T>() {
            @Override
            public Observable<T> call(Observable<ModelWithMetadata<T>> observable) {
                return observable.map(new Func1<ModelWithMetadata<T>, T>() {
                    @Override
                    public T call(ModelWithMetadata<T> metadataDbModel) {
                        T result = null;
                        if (metadataDbModel != null && metadataDbModel.getData() != null) {
                            boolean isDirty = DbMetaConfigHelper.checkCacheIsDirty(metadataDbModel);
                            if (!isDirty) {
                                result = metadataDbModel.getData();
                            }
                        }
                        return result;
                    }
                });
            }
        };
    }
}
