/*
 * Unchecked exception whose message shows the rejected url, or a fixed marker when that url is
 * null or empty.
 */
package com.gallanex.app.store.data.core.retrofitx;

import android.text.TextUtils;

public class InvalidUrlException extends RuntimeException {

    public InvalidUrlException(String url) {
        super("You've configured an invalid url : "+ (TextUtils.isEmpty(url)? "EMPTY_OR_NULL_URL" : url));
    }
}
