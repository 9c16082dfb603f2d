package com.gallanex.app.store.utils.webview;

import android.content.Context;

import com.tencent.sonic.sdk.SonicRuntime;

/** The app's runtime for the Sonic engine. */
public class DefaultSonicRuntimeImpl extends SonicRuntime {
    public DefaultSonicRuntimeImpl(Context context) {
        super(context);
    }
}
