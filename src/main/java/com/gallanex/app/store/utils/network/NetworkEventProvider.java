/*
 * Lets listeners subscribe to network status changes, reported as an int.
 */
package com.gallanex.app.store.utils.network;

public interface NetworkEventProvider {
    interface Listener {
        void onNetworkChange(int networkStatus);
    }
    void addListener(Listener listener);
    void removeListener(Listener listener);
}
