package com.gallanex.app.store.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static boolean runningOnUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Runs now on the main thread, or posts there from another thread. */
    public static void runOnUiThread(Runnable runnable) {
        if (runningOnUiThread()) runnable.run();
        else sMainHandler.post(runnable);
    }
}
