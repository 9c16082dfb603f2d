package com.gallanex.app.store.utils;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/** Turns typed search keys into suggestion results, dropping the results of outdated keys. */
public class RxSuggestions {

    public static class SearchRequestValues<T> {
        public final String searchKey;
        public final int maxCount;

        public SearchRequestValues(String searchKey, int maxCount) {
            this.searchKey = searchKey;
            this.maxCount = maxCount;
        }
    }

    public interface ObservableDataSource<T> {
        Observable<T> getData(SearchRequestValues<T> searchPair);
    }

    /**
     * Waits 300 ms after the last key, trims it, skips empty keys unless {@code emitEmptyKey},
     * and switches to the source's result for the newest key, subscribed on {@code scheduler}
     * (io by default) and delivered on the main thread.
     */
    public static <T> Observable.Transformer<String, T> suggestionsTransformer(final int maxCount, final ObservableDataSource<T> source,
                                                                            final Scheduler scheduler, final boolean emitEmptyKey) {
        return new Observable.Transformer<String, T>() {
            @Override
            public Observable<T> call(Observable<String> keys) {
                return keys.debounce(300, TimeUnit.MILLISECONDS)
                        .map(new Func1<String, String>() {
                            @Override
                            public String call(String s) {
                                return s == null ? "" : s.trim();
                            }
                        })
                        .filter(new Func1<String, Boolean>() {
                            @Override
                            public Boolean call(String s) {
                                return emitEmptyKey || !TextUtils.isEmpty(s);
                            }
                        })
                        .distinctUntilChanged()
                        .switchMap(new Func1<String, Observable<T>>() {
                            @Override
                            public Observable<T> call(String key) {
                                return source.getData(new SearchRequestValues<T>(key, maxCount))
                                        .subscribeOn(scheduler != null ? scheduler : Schedulers.io());
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
