// Stand-in for the VasSonic SDK (com.tencent.sonic.sdk), written for this project: it keeps no page
// cache, so it opens no session and callers load pages straight into their WebView.
package com.tencent.sonic.sdk;

public class SonicEngine {
    private static SonicEngine sInstance;

    public static synchronized boolean isGetInstanceAllowed() {
        return sInstance != null;
    }

    public static synchronized SonicEngine createInstance(SonicRuntime runtime, SonicConfig config) {
        if (sInstance == null) {
            sInstance = new SonicEngine();
        }
        return sInstance;
    }

    public static synchronized SonicEngine getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("SonicEngine::createInstance() needs to be called before SonicEngine::getInstance()!");
        }
        return sInstance;
    }

    public SonicSession createSession(String url, SonicSessionConfig config) {
        return null;
    }

    public boolean cleanCache() {
        return true;
    }
}
