/*
 * Answers connectivity questions from the network that ConnectivityManager reports as active. Each
 * method queries it again and keeps no state, and a missing service or an inactive network counts
 * as offline.
 */
package com.gallanex.app.store.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStatusHelper {

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    /**
     * Null when the service is unavailable or no network is active, and every caller treats null
     * as not connected.
     */
    private static NetworkInfo info(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = info(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnectedOrConnecting(Context context) {
        NetworkInfo info = info(context);
        return info != null && info.isConnectedOrConnecting();
    }

    /** {@link #NETWORK_NONE}, {@link #NETWORK_WIFI} or {@link #NETWORK_MOBILE}. */
    public static int getNetworkStatus(Context context) {
        NetworkInfo info = info(context);
        if (info == null || !info.isConnected()) return NETWORK_NONE;
        // Any connected type other than Wi-Fi, for example Ethernet, is reported as
        // NETWORK_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }
}
