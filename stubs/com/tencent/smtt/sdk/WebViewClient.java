/* Stand-in for the Tencent TBS/X5 browser SDK (com.tencent.smtt), which no registry serves; written for this project. The X5 core is never present: the app runs on the system WebView. */
package com.tencent.smtt.sdk;

public class WebViewClient {
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageFinished(WebView view, String url) {
    }
}
