/* Stand-in for the VasSonic SDK (com.tencent.sonic.sdk), which no registry serves; written for this project. Sessions cache nothing: a page loads straight into its WebView. */
package com.tencent.sonic.sdk;

public class SonicEngine {
    private static SonicEngine sInstance;
    private final SonicRuntime runtime;

    private SonicEngine(SonicRuntime runtime) {
        this.runtime = runtime;
    }

    public static synchronized boolean isGetInstanceAllowed() {
        return sInstance != null;
    }

    public static synchronized SonicEngine createInstance(SonicRuntime runtime, SonicConfig config) {
        if (sInstance == null) sInstance = new SonicEngine(runtime);
        return sInstance;
    }

    public static synchronized SonicEngine getInstance() {
        if (sInstance == null) throw new IllegalStateException("SonicEngine::createInstance() needs to be called before SonicEngine::getInstance()!");
        return sInstance;
    }

    public SonicSession createSession(String url, SonicSessionConfig config) {
        return new SonicSession(url);
    }

    public boolean cleanCache() {
        return true;
    }
}
