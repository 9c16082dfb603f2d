/* Stand-in for the Tencent TBS/X5 browser SDK (com.tencent.smtt), which no registry serves; written for this project. The X5 core is never present: the app runs on the system WebView. */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.Map;

/** Keeps the URL it is asked to load and its history; it renders nothing. */
public class WebView extends FrameLayout {

    private final java.util.ArrayList<String> mHistory = new java.util.ArrayList<>();
    private WebViewClient mWebViewClient;
    private WebChromeClient mWebChromeClient;

    public WebView(Context context) {
        super(context);
    }

    public void setWebViewClient(WebViewClient client) {
        mWebViewClient = client;
    }

    public void setWebChromeClient(WebChromeClient client) {
        mWebChromeClient = client;
    }

    public void loadUrl(String url) {
        mHistory.add(url);
    }

    public void loadUrl(String url, Map<String, String> headers) {
        loadUrl(url);
    }

    public String getUrl() {
        return mHistory.isEmpty() ? null : mHistory.get(mHistory.size() - 1);
    }

    public void reload() {
    }

    public void stopLoading() {
    }

    public boolean canGoBack() {
        return mHistory.size() > 1;
    }

    public void goBack() {
        if (canGoBack()) mHistory.remove(mHistory.size() - 1);
    }

    public void destroy() {
        mHistory.clear();
    }
}
