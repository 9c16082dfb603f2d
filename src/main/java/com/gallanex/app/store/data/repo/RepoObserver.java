/*
 * Forwards RepoEvent items from the RxBus to a single replaceable listener through one shared bus
 * subscription. The subscription is made the first time a non-null listener is set, and it is kept
 * while listeners are swapped. Each event reads the current listener when it arrives, so a null
 * listener simply drops events. clearAll drops the listener and unsubscribes, so the next non-null
 * setRepoEventListener subscribes again.
 */
package com.gallanex.app.store.data.repo;

import android.content.Context;

import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.data.event.RxBus;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Passes the repository events of the bus to one listener, while it is set.
 */
public class RepoObserver {
    private static RepoObserver sInstance;

    private final RxBus mRxBus;
    private Subscription mSubscription;
    private OnRepoEventListener mListener;

    public interface OnRepoEventListener {
        void onEvent(EventHolder.RepoEvent e);
    }

    private RepoObserver(RxBus rxBus) {
        mRxBus = rxBus;
    }

    /**
     * Only the rxBus of the first call is stored; later calls return that same instance, and the
     * context is not read.
     */
    public static synchronized RepoObserver getInstance(Context context, RxBus rxBus) {
        if (sInstance == null) {
            sInstance = new RepoObserver(rxBus);
        }
        return sInstance;
    }

    public synchronized void setRepoEventListener(OnRepoEventListener listener) {
        mListener = listener;
        // Setting null keeps the subscription open, and events are then dropped in the callback.
        // Only clearAll unsubscribes.
        if (listener != null && mSubscription == null) {
            mSubscription = mRxBus.toObservable(EventHolder.RepoEvent.class).subscribe(new Action1<EventHolder.RepoEvent>() {
                @Override
                public void call(EventHolder.RepoEvent e) {
                    // Read once into a local so the null check and the call use the same reference
                    // even if the field changes in between.
                    OnRepoEventListener l = mListener;
                    if (l != null) {
                        l.onEvent(e);
                    }
                }
            });
        }
    }

    /**
     * Stops listening to the bus and drops the listener.
     */
    public synchronized void clearAll() {
        mListener = null;
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
