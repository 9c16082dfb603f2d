/*
 * Watches connectivity and notifies registered listeners with a status that NetworkStatusHelper
 * computes from the context. On Lollipop and newer it registers a ConnectivityManager callback for
 * internet-capable, unrestricted networks, plus, on M and newer, a receiver for device idle mode
 * changes. Older devices rely on a connectivity broadcast receiver instead. Every trigger ends in
 * dispatchNetworkChange, so listeners cannot tell which source fired. All registrations happen
 * once, in the constructor.
 */
package com.gallanex.app.store.utils.network;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import java.util.HashSet;
import java.util.Set;

/**
 * 添加网络变化事件
 */
public class NetworkEventProviderImpl implements NetworkEventProvider {
    @SuppressWarnings("unused")
    private static final String TAG = "NetworkEventProvider";
    /**
     * A HashSet, so adding the same listener twice keeps one entry.
     */
    private Set<Listener> listeners = new HashSet<>();

    private Thread mThread = Thread.currentThread();
    /**
     * Network callbacks arrive on a ConnectivityManager thread; posting through this main-looper
     * handler makes listeners run on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public NetworkEventProviderImpl(Context context) {
        // Registering on the application context keeps these long-lived registrations from holding
        // the caller's context.
        final Context ctx = context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                // Device idle mode exists only from API 23, so the idle receiver is added there
                // alone.
                listenForIdle(ctx);
            }
            listenNetworkViaConnectivityManager(ctx);
        } else {
            ctx.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    dispatchNetworkChange(context);
                }
            }, getNetworkIntentFilter());
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void listenNetworkViaConnectivityManager(final Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only networks with both capabilities produce onAvailable or onLost calls.
        NetworkRequest request = (new NetworkRequest.Builder())
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED).build();
        cm.registerNetworkCallback(request, new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dispatchNetworkChange(context);
                    }
                });
            }

            // Capability changes alone notify no listener; only onAvailable and onLost dispatch.
            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                super.onCapabilitiesChanged(network, networkCapabilities);
            }

            @Override
            public void onLost(Network network) {
                super.onLost(network);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dispatchNetworkChange(context);

                    }
                });
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void listenForIdle(final Context context) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                dispatchNetworkChange(context);
            }
        }, new IntentFilter("android.os.action.DEVICE_IDLE_MODE_CHANGED"));
    }

    /**
     * Iterates a copy so a listener may add or remove listeners during its callback; the status is
     * recomputed for each listener.
     */
    void dispatchNetworkChange(Context context) {
        if (listeners != null) {
            for (Listener e : new HashSet<Listener>(listeners)) {
                e.onNetworkChange(NetworkStatusHelper.getNetworkStatus(context));
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static IntentFilter getNetworkIntentFilter() {
        // Filter for the pre-Lollipop receiver, with the idle mode action added on M and newer.
        final IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            filter.addAction(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED);
        }
        return filter;
    }

    @Override
    public void addListener(Listener listener) {
        // Null listeners are ignored.
        if (listener != null) {
            this.listeners.add(listener);
        }
    }

    @Override
    public void removeListener(Listener listener) {
        // Removing a listener that is not registered changes nothing.
        this.listeners.remove(listener);
    }
}
