/*
 * Holds the app access token in two places: a field set by fetch from a blocking network request,
 * and a TokenCache written by put. get prefers the fetched field and falls back to the cache, and
 * clear empties both. fetch never writes the cache, so a fetched token lasts only as long as this
 * object unless put is also called.
 */
package com.gallanex.app.store.data.core.token;

import android.content.Context;

import com.gallanex.app.store.data.cache.CacheFactory;
import com.gallanex.app.store.data.cache.TokenCache;

public class AccessToken implements ApiToken<String> {
    private String mToken;
    private String mEncodedToken = null;
    private TokenCache mDataCache;

    public AccessToken(Context context) {
        mDataCache = CacheFactory.createAccessTokenCache(context.getApplicationContext());
    }

    public AccessToken(TokenCache cache) {
        mDataCache = cache;
    }

    @Override
    public void put(String rawToken) {
        mDataCache.saveToken(encript(rawToken));
    }

    @Override
    public void clear() {
        mToken = null;
        mDataCache.removeToken();
    }

    @Override
    public String get() {
        return mToken != null ? mToken : mDataCache.getToken();
    }

    @Override
    public String fetch() {
        final AccessTokenService accessTokenApi = new AccessTokenServiceImpl();
        String token = accessTokenApi.getAccessToken();
        mToken = token;
        return token;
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
}
