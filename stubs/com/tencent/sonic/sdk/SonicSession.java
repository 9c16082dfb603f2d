// Stand-in for the VasSonic SDK (com.tencent.sonic.sdk), written for this project: a page load
// session bound to one client.
package com.tencent.sonic.sdk;

public class SonicSession {
    private SonicSessionClient sessionClient;

    public boolean bindClient(SonicSessionClient client) {
        sessionClient = client;
        return true;
    }

    public SonicSessionClient getSessionClient() {
        return sessionClient;
    }

    public void destroy() {
        sessionClient = null;
    }
}
