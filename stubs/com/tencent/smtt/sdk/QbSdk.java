/* Stand-in for the Tencent TBS/X5 browser SDK (com.tencent.smtt), which no registry serves; written for this project. The X5 core is never present: the app runs on the system WebView. */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        /** {@code isX5Core} is always false here. */
        void onViewInitFinished(boolean isX5Core);
    }

    private static boolean sDownloadWithoutWifi;
    private static TbsListener sTbsListener;

    public static void setDownloadWithoutWifi(boolean downloadWithoutWifi) {
        sDownloadWithoutWifi = downloadWithoutWifi;
    }

    public static void setTbsListener(TbsListener listener) {
        sTbsListener = listener;
    }

    /** Reports, on the main thread, that initialisation finished without an X5 core. */
    public static void initX5Environment(Context context, final PreInitCallback callback) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCoreInitFinished();
                callback.onViewInitFinished(false);
            }
        });
    }
}
