/*
 * Builds the data layer's cache objects, each backed by a database class and created from the
 * application context instead of the caller's context, so a short-lived Activity passed in is not
 * held by the cache.
 */
package com.gallanex.app.store.data.cache;

import android.content.Context;
import android.support.annotation.NonNull;

import com.gallanex.app.store.data.db.DbAccessTokenCache;
import com.gallanex.app.store.data.db.DbFutureCache;
import com.gallanex.app.store.data.db.DbSearchCache;
import com.gallanex.app.store.data.db.DbUserCache;

public class CacheFactory {
    // Searched history.
    public static synchronized SearchHistoryCache createSearchCache(@NonNull Context context) {
        return new DbSearchCache(context.getApplicationContext());
    }

    public static synchronized TokenCache createAccessTokenCache(@NonNull Context context) {
        return new DbAccessTokenCache(context.getApplicationContext());
    }

    /**
     * Both this method and createUserCache return a new DbUserCache, here typed as TokenCache, so
     * one class serves as both the user token cache and the user cache.
     */
    public static synchronized TokenCache createUserTokenCache(@NonNull Context context) {
        return new DbUserCache(context.getApplicationContext());
    }

    public static synchronized UserCache createUserCache(@NonNull Context context) {
        return new DbUserCache(context.getApplicationContext());
    }

    public static synchronized FuturesCache createFuturesCache(@NonNull Context context) {
        return new DbFutureCache(context.getApplicationContext());
    }
}
