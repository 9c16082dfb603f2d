/*
 * Keeps a list of callbacks for each integer trigger id and calls them with an old and a new
 * value. Registration ignores null callbacks and duplicates. Notification iterates over a copy, so
 * callbacks may register or unregister during dispatch without disturbing the current round.
 */
package com.gallanex.app.store.presenter.impl.letter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListenerHolder {
    private Map<Integer, List<Trigger>> mListenerMap = new HashMap<Integer, List<Trigger>>();

    @SuppressWarnings("unchecked")
    public <T> void registerTrigger(int trigger, Trigger<T> l) {
        if (l != null) {
            List<Trigger> list = mListenerMap.get(trigger);
            if (list == null) {
                list = new ArrayList<>();
                mListenerMap.put(trigger, list);
            }
            if (!list.contains(l)) {
                list.add(l);
            }
        }
    }

    public void unregisterTrigger(int trigger, Trigger l) {
        if (l != null) {
            List<Trigger> list = mListenerMap.get(trigger);
            if (list != null) {
                list.remove(l);
            }
        }
    }

    public void unregisterTriggers(int trigger) {
        mListenerMap.remove(trigger);
    }

    /**
     * Returns the live list, or null if the id was never registered or was removed; changes to it
     * affect later notifications.
     */
    public List<Trigger> getListener(int trigger){
        return mListenerMap.get(trigger);
    }

    @SuppressWarnings("unchecked")
    public <T> void notifyListener(int trigger, T old, T newItem) {
        List<Trigger> list = mListenerMap.get(trigger);
        if (list != null) {
            // Null entries are skipped.
            for (Trigger t : new ArrayList<>(list)) {
                if (t != null) {
                    t.onTriggerHappened(trigger, old, newItem);
                }
            }
        }
    }


    public interface Trigger<T> {
        void onTriggerHappened(int trigger, T old, T newItem);
    }
}
