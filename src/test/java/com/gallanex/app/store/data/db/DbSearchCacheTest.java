/*
 * Exercises the search history cache built by CacheFactory. Entries are saved under a history
 * type, read back per type as a single list from an Observable, and removed by type and key. The
 * test clears the QUOTATION history first so rows left by earlier runs cannot change the counts.
 */
package com.gallanex.app.store.data.db;

import com.gallanex.app.store.data.cache.CacheFactory;
import com.gallanex.app.store.data.cache.SearchHistoryCache;
import com.gallanex.app.store.data.entity.search.AutoHistoryEntry;
import com.gallanex.app.store.data.entity.search.HistoryType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DbSearchCacheTest {

    @Test
    public void recentQueriesAreKeptPerTypeNewestFirst() {
        SearchHistoryCache cache = CacheFactory.createSearchCache(RuntimeEnvironment.getApplication());
        cache.clearRecentQuery(HistoryType.QUOTATION);
        cache.saveRecentQuery(entry("copper", HistoryType.QUOTATION, 1000));
        cache.saveRecentQuery(entry("zinc", HistoryType.QUOTATION, 2000));
        cache.saveRecentQuery(entry("lead", HistoryType.BILL, 3000));
        // Saving copper again with a later time is expected to replace the older copper entry
        // rather than add a third. Lead is stored under BILL, so the QUOTATION list below holds
        // two entries: copper (4000) then zinc (2000).
        cache.saveRecentQuery(entry("copper", HistoryType.QUOTATION, 4000));

        List<AutoHistoryEntry> entries = cache.getRecentQuery(HistoryType.QUOTATION).toBlocking().single();
        assertEquals(2, entries.size());
        assertEquals("copper", entries.get(0).key());
        assertEquals(HistoryType.QUOTATION, entries.get(0).type());
        assertEquals("zinc", entries.get(1).key());

        cache.removeRecentQuery(HistoryType.QUOTATION, "zinc");
        assertEquals(1, cache.getRecentQuery(HistoryType.QUOTATION).toBlocking().single().size());
        // The test expects the numeric code 3 to map back to BILL through from.
        assertEquals(HistoryType.BILL, HistoryType.from(3));
    }

    private static AutoHistoryEntry entry(String key, HistoryType type, long time) {
        return AutoHistoryEntry.FACTORY.creator.create(0L, key, key, type, new Date(time), null);
    }
}
