package com.gallanex.app.store.utils.webview;

import android.content.Intent;

/** The "sonic" JavaScript bridge of a page loaded through a Sonic session. */
public class SonicJavaScriptInterface {

    private final Intent mIntent;
    private SonicSessionClientImpl mSessionClient;

    public SonicJavaScriptInterface(Intent intent) {
        mIntent = intent;
    }

    public void setSessionClient(SonicSessionClientImpl sessionClient) {
        mSessionClient = sessionClient;
    }
}
