/* Stand-in for the VasSonic SDK (com.tencent.sonic.sdk), which no registry serves; written for this project. Sessions cache nothing: a page loads straight into its WebView. */
package com.tencent.sonic.sdk;

import android.content.Context;

/** The app's hooks for the engine. */
public abstract class SonicRuntime {
    protected final Context context;

    public SonicRuntime(Context context) {
        this.context = context;
    }
}
