/*
 * Holds the WebView that a Sonic session targets, and bindWebView can point it at another view.
 */
package com.gallanex.app.store.utils.webview;

import android.webkit.WebView;

import com.tencent.sonic.sdk.SonicSessionClient;

/** The WebView side of a Sonic session. */
public class SonicSessionClientImpl extends SonicSessionClient {

    private WebView mWebView;

    public SonicSessionClientImpl(WebView webView) {
        mWebView = webView;
    }

    /**
     * Replaces the view given at construction.
     */
    public void bindWebView(WebView webView) {
        mWebView = webView;
    }
}
