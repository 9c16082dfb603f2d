/* Stand-in for the VasSonic SDK (com.tencent.sonic.sdk), which no registry serves; written for this project. Sessions cache nothing: a page loads straight into its WebView. */
package com.tencent.sonic.sdk;

public class SonicSession {
    private final String url;
    private SonicSessionClient client;

    SonicSession(String url) {
        this.url = url;
    }

    public boolean bindClient(SonicSessionClient client) {
        this.client = client;
        client.session = this;
        return true;
    }

    public SonicSessionClient getSessionClient() {
        return client;
    }

    /** The client is ready: it loads the page. */
    public boolean onClientReady() {
        if (client == null) return false;
        client.loadUrl(url, null);
        return true;
    }
}
