// Stand-in for the VasSonic SDK (com.tencent.sonic.sdk), written for this project: the web view
// side of a session. Without a cache every resource is fetched by the WebView itself.
package com.tencent.sonic.sdk;

public abstract class SonicSessionClient {
    public void clientReady() {
    }

    public void pageFinish(String url) {
    }

    public Object requestResource(String url) {
        return null;
    }
}
