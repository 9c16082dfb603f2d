/*
 * Strategy that builds one HttpUrl from two given HttpUrl values.
 */
package com.gallanex.app.store.data.core.retrofitx.parser;

import okhttp3.HttpUrl;

public interface UrlParser {
    HttpUrl parseUrl(HttpUrl temporaryUrl, HttpUrl url);
}
