// Stand-in for the VasSonic SDK (com.tencent.sonic.sdk), written for this project: the runtime
// an app gives the engine, holding its context.
package com.tencent.sonic.sdk;

import android.content.Context;

public abstract class SonicRuntime {
    protected final Context context;

    public SonicRuntime(Context context) {
        this.context = context;
    }
}
