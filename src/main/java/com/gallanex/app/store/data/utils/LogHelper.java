/*
 * Thin wrapper over android.util.Log with one shared instance and a default tag for the overloads
 * that take no tag. Every message goes through String.valueOf, so a null message is logged as
 * "null".
 */
package com.gallanex.app.store.data.utils;

import android.util.Log;

public class LogHelper {
    private static final String DEFAULT_TAG = "App";
    private static final LogHelper sSystem = new LogHelper();

    public static LogHelper getSystem() {
        return sSystem;
    }

    /**
     * Logs at debug level through the shared instance.
     */
    public static void logAll(String tag, String msg) {
        sSystem.d(tag, msg);
    }

    public void d(String msg) {
        Log.d(DEFAULT_TAG, String.valueOf(msg));
    }

    public void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public void e(String msg) {
        Log.e(DEFAULT_TAG, String.valueOf(msg));
    }

    public void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
