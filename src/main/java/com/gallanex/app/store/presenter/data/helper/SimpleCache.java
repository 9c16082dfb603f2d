/*
 * An LRU map: an access-ordered LinkedHashMap that drops the least recently used entry once its
 * size exceeds mMaxEntries.
 */
package com.gallanex.app.store.presenter.data.helper;

import java.util.LinkedHashMap;
import java.util.Map;

//缓存
class SimpleCache<K, V> extends LinkedHashMap<K, V> {
    private int mMaxEntries;

    public SimpleCache(int maxEntries) {
        super(8, 0.75f, true);
        mMaxEntries = maxEntries;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return super.size() > mMaxEntries;
    }
}
