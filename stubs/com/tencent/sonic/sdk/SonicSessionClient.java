/* Stand-in for the VasSonic SDK (com.tencent.sonic.sdk), which no registry serves; written for this project. Sessions cache nothing: a page loads straight into its WebView. */
package com.tencent.sonic.sdk;

import android.os.Bundle;

/** The WebView side of a session. */
public abstract class SonicSessionClient {
    SonicSession session;

    public abstract void loadUrl(String url, Bundle extraData);

    /** Nothing is cached, so no resource is answered here. */
    public Object requestResource(String url) {
        return null;
    }

    public void pageFinish(String url) {
    }

    public SonicSession getSession() {
        return session;
    }
}
