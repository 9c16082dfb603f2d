/*
 * Process-wide singleton that serves the user token from a memory field backed by a TokenCache. On
 * a miss, get loads the token from the cache and keeps the result. invalidate drops only that
 * field, so the next get rereads the cache. uninitialize also drops the singleton, so the next
 * getInstance builds a fresh one. put stores nothing and fetch throws, so the token only ever
 * comes from the cache.
 */
package com.gallanex.app.store.data.core.token;

import android.content.Context;

import com.gallanex.app.store.data.cache.CacheFactory;
import com.gallanex.app.store.data.cache.TokenCache;
import com.gallanex.app.store.data.utils.LogHelper;

public class UserToken implements ApiToken<String> {

    private String mToken;
    private String mEncodedToken = null;
    private TokenCache mTokenCache;
    private static UserToken sUserToken;

    private UserToken(Context context) {
        if (context != null) {
            mTokenCache = CacheFactory.createUserTokenCache(context.getApplicationContext());
        }
    }

    private UserToken(TokenCache cache) {
        mTokenCache = cache;
    }

    /**
     * Only the first call after creation or uninitialize uses its context; later arguments are
     * ignored.
     */
    public static synchronized UserToken getInstance(Context context) {
        if (sUserToken == null) {
            sUserToken = new UserToken(context);
        }
        return sUserToken;
    }

    @Override
    public void put(String rawToken) {
    }

    @Override
    public void clear() {
        mToken = null;
        mEncodedToken = null;
        mTokenCache.removeToken();
    }

    @Override
    public String get() {
        if (mToken != null) {
            LogHelper.getSystem().d("UserToken getUserToken from cache " + this.hashCode());
        } else {
            mToken = mTokenCache.getToken();
            LogHelper.getSystem().d("UserToken getUserToken from db " + this.hashCode());
        }
        return mToken;
    }

    @Override
    public String fetch() {
        throw new RuntimeException("Unsupported!");
    }

    private boolean checkValidlity() {
        return mEncodedToken != null && mEncodedToken.length() != 0;
    }

    private String encript(String raw) {
        return raw;
    }

    private String decript(String value) {
        return value;
    }

    public void invalidate() {
        mToken = null;
    }

    public void uninitialize() {
        mToken = null;
        sUserToken = null;
    }
}
