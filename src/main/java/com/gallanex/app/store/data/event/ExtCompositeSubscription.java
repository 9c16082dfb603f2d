/*
 * Guards the subscription list with the instance lock, while each unsubscribe call runs outside
 * that lock. Because teardown happens after the lock is released, other threads can use the group
 * while a subscription is ending. remove and clear end the subscriptions they take out of the
 * list, but clearAllUnsubscribed only drops entries that are already ended.
 */
package com.gallanex.app.store.data.event;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Subscription;

/**
 * A group of subscriptions that can also drop the ones already ended. Once unsubscribed, added
 * subscriptions are unsubscribed at once.
 */
public class ExtCompositeSubscription implements Subscription {
    private final List<Subscription> mSubscriptions = new ArrayList<>();
    /**
     * volatile so that isUnsubscribed can read it without the lock. It is set to true and never
     * reset, so the group cannot be reused afterwards.
     */
    private volatile boolean mUnsubscribed;

    public void add(Subscription subscription) {
        synchronized (this) {
            // The check and the add happen under one lock. An add that races unsubscribe therefore
            // either lands in the list before clear copies it, or is ended just below.
            if (!mUnsubscribed) {
                mSubscriptions.add(subscription);
                return;
            }
        }
        subscription.unsubscribe();
    }

    public void remove(Subscription subscription) {
        boolean removed;
        synchronized (this) {
            // List.remove drops only the first equal entry. If a subscription was added twice, one
            // entry stays in the list even though the subscription is now ended.
            removed = mSubscriptions.remove(subscription);
        }
        if (removed) {
            subscription.unsubscribe();
        }
    }

    public synchronized void clearAllUnsubscribed() {
        Iterator<Subscription> iterator = mSubscriptions.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isUnsubscribed()) {
                iterator.remove();
            }
        }
    }

    public void clear() {
        List<Subscription> subscriptions;
        synchronized (this) {
            // Copies and then empties the list under the lock, so the unsubscribe calls below walk
            // a private copy. A teardown that calls back into add or remove cannot change the list
            // being walked.
            subscriptions = new ArrayList<>(mSubscriptions);
            mSubscriptions.clear();
        }
        for (Subscription subscription : subscriptions) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void unsubscribe() {
        // The flag is set before clear runs, so any add that arrives after this point ends its
        // subscription itself instead of storing it.
        mUnsubscribed = true;
        clear();
    }

    @Override
    public boolean isUnsubscribed() {
        return mUnsubscribed;
    }
}
