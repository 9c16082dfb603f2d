/*
 * Reads and writes recent-search entries of one history type through a SearchHistoryCache obtained
 * from CacheFactory. getQueryHistory returns an observable list in which each stored entry is
 * filtered and converted by a HistoryItemMapper, by default into SearchHistoryItem. Save, clear
 * and remove each run inside callInThread, which creates the shared cache first and then discards
 * both the result and any error, so callers get no signal of success or failure.
 */
package com.gallanex.app.store.presenter.impl.contract.helper;

import android.content.Context;

import com.gallanex.app.store.data.cache.CacheFactory;
import com.gallanex.app.store.data.cache.SearchHistoryCache;
import com.gallanex.app.store.data.entity.search.AutoHistoryEntry;
import com.gallanex.app.store.data.entity.search.HistoryType;
import com.gallanex.app.store.presenter.core.ApplicationModule;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class SearchHistoryHelper {
    /**
     * Created lazily by ensureCache and shared by the save, clear and remove operations.
     */
    private SearchHistoryCache mSearchHistoryCache;

    private HistoryType toHistoryType(int searchType) {
        return HistoryType.from(searchType);
    }

    /**
     * Uses BaseHistoryItemMapper, so entries without a key are left out.
     */
    public Observable<List<SearchHistoryItem>> getQueryHistory(final Context context,
                                                               final int searchType) {
        return getQueryHistory(context, searchType, new BaseHistoryItemMapper());
    }
    public <T> Observable<List<T>> getQueryHistory(final Context context,
                                                   final int searchType,
                                                   final HistoryItemMapper<T> mapper) {
        ensureCache(context);
        final HistoryType historyType = toHistoryType(searchType);
        // An unknown searchType or a null mapper fails at call time with a RuntimeException,
        // before any observable is returned.
        if (historyType == null) {
            throw new RuntimeException("historyType is null!");
        }
        if (mapper == null) {
            throw new RuntimeException("mapper is null!");
        }
        Observable<List<T>> listObservable = CacheFactory.createSearchCache(context).getRecentQuery(historyType)
                .map(new Func1<List<AutoHistoryEntry>, List<T>>() {
                    @Override
                    public List<T> call(List<AutoHistoryEntry> autoHistoryModels) {
                        List<T> resultList;
                        // A null or empty result becomes an empty list, so subscribers never
                        // receive null. Entries keep their stored order and rejected ones are
                        // skipped, so three entries with one null key yield a list of two.
                        if (autoHistoryModels != null && autoHistoryModels.size() > 0) {
                            final int size = autoHistoryModels.size();
                            resultList = new ArrayList<>(size);
                            for (int i = 0; i < size; ++i) {
                                AutoHistoryEntry historyModel = autoHistoryModels.get(i);
                                if (mapper.isValid(historyModel)) {
                                    resultList.add(mapper.map(historyModel));
                                }
                            }
                        } else {
                            resultList = new ArrayList<>();
                        }
                        return resultList;
                    }
                })
                .compose(ApplicationModule.<List<T>>rxTransform());
        return listObservable;
    }

    /**
     * Synchronized so concurrent callers, including the callable in callInThread, create at most
     * one cache.
     */
    private synchronized void ensureCache(Context context) {
        if (mSearchHistoryCache == null) {
            mSearchHistoryCache = CacheFactory.createSearchCache(context);
        }
    }

    public void saveQueryHistory(Context context, final String query, final HistoryType historyType) {
        callInThread(context, new Runnable() {
            @Override
            public void run() {
                // Key and display text are both the query, stamped with the current time; the
                // first argument is 0L and the last is null.
                AutoHistoryEntry autoHistoryModel = AutoHistoryEntry.FACTORY.creator.create(0L, query, query,
                        historyType, new Date(), null);
                mSearchHistoryCache.saveRecentQuery(autoHistoryModel);
            }
        });
    }

    public void clearHistory(Context context, final HistoryType historyType) {
        callInThread(context, new Runnable() {
            @Override
            public void run() {
                mSearchHistoryCache.clearRecentQuery(historyType);
            }
        });
    }
    public void removeHistory(Context context, final HistoryType historyType, final String key) {
        callInThread(context, new Runnable() {
            @Override
            public void run() {
                mSearchHistoryCache.removeRecentQuery(historyType, key);
            }
        });
    }

    /**
     * ensureCache runs inside the callable, ahead of the runnable, so each runnable can use
     * mSearchHistoryCache directly; returning true only gives the observable an item to emit.
     */
    public void callInThread(final Context context, final Runnable runnable) {
        Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                ensureCache(context);
                runnable.run();
                return true;
            }
        }).compose(ApplicationModule.<Object>rxTransform())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object result) {
                    }
                }, new Action1<Throwable>() {
                    // The empty error action stops RxJava from rethrowing a failure as an
                    // unhandled-error exception; the failure is discarded.
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    public interface HistoryItemMapper<T> {
        T map(AutoHistoryEntry historyEntry);
        boolean isValid(AutoHistoryEntry historyEntry);
    }

    /**
     * Default mapper that builds a SearchHistoryItem from an entry's key, display text and date.
     */
    public static class BaseHistoryItemMapper implements HistoryItemMapper<SearchHistoryItem> {

        @Override
        public SearchHistoryItem map(AutoHistoryEntry historyEntry) {
            SearchHistoryItem item = new SearchHistoryItem(historyEntry.key(),
                    historyEntry.display(),
                    historyEntry.date());
            // The type id is cast to Integer, so a HistoryType whose id is of another class throws
            // ClassCastException here.
            item.setType((Integer) historyEntry.type().getId());
            return item;
        }

        @Override
        public boolean isValid(AutoHistoryEntry historyEntry) {
            // Rejects null entries and entries without a key.
            return historyEntry != null && historyEntry.key() != null;
        }
    }
}
