/* Stand-in for the Tencent TBS/X5 browser SDK (com.tencent.smtt), which no registry serves; written for this project. The X5 core is never present: the app runs on the system WebView. */
package com.tencent.smtt.sdk;

public class WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}
