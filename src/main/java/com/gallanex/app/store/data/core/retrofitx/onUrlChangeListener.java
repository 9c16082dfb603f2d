/*
 * Two callbacks: one gets the new HttpUrl and a string, the other gets the old and new HttpUrl.
 */
package com.gallanex.app.store.data.core.retrofitx;

import okhttp3.HttpUrl;

public interface onUrlChangeListener {
    void onUrlChangeBefore(HttpUrl newUrl, String url);

    void onUrlChanged(HttpUrl oldUrl, HttpUrl newUrl);
}
