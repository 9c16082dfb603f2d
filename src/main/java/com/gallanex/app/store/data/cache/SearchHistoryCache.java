/*
 * Declares a store of recent search queries grouped by HistoryType. Entries are read as an
 * Observable list, and can be saved, removed by type and query text, or cleared per type.
 */
package com.gallanex.app.store.data.cache;

import android.support.annotation.NonNull;

import com.gallanex.app.store.data.entity.search.AutoHistoryEntry;
import com.gallanex.app.store.data.entity.search.HistoryType;

import java.util.List;

import rx.Observable;

public interface SearchHistoryCache {
    Observable<List<AutoHistoryEntry>> getRecentQuery(@NonNull final HistoryType type);

    void clearRecentQuery(@NonNull final HistoryType type);
    void saveRecentQuery(@NonNull final AutoHistoryEntry history);
    void removeRecentQuery(@NonNull final HistoryType type,@NonNull final String query);

}
