package com.gallanex.app.store.utils.webview;

import android.os.Bundle;
import android.webkit.WebView;

import com.tencent.sonic.sdk.SonicSessionClient;

/** Loads a Sonic session's page into a WebView. */
public class SonicSessionClientImpl extends SonicSessionClient {

    private WebView mWebView;

    public SonicSessionClientImpl(WebView webView) {
        mWebView = webView;
    }

    public void bindWebView(WebView webView) {
        mWebView = webView;
    }

    /** The WebView is set up: the session may load its page. */
    public void clientReady() {
        if (getSession() != null) getSession().onClientReady();
    }

    @Override
    public void loadUrl(String url, Bundle extraData) {
        mWebView.loadUrl(url);
    }
}
