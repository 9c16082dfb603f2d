/*
 * Fans a user event out to registered pages and remembers, by page id, which pages want to consume
 * it later. notifyUserEvent stores the event, resets the pending ids, calls each page and marks
 * those then interested. takeUserEvent or takeAndGetUserEvent later consumes a page's mark once.
 */
package com.gallanex.app.store.presenter.ui.base.core;

import android.support.annotation.NonNull;

import com.gallanex.app.store.data.event.EventHolder;

import java.util.HashSet;
import java.util.Set;

public class UserContainer {

    private Set<UserPage> mPages = new HashSet<>();
    /**
     * Holds page ids rather than pages, so pages sharing an id share one mark.
     */
    private Set<Integer> mPendingTakePages = new HashSet<>();

    private EventHolder.UserEvent mLastestEvent;

    public void register(@NonNull UserPage page) {
        mPages.add(page);
    }

    public void unregister(@NonNull UserPage page) {
        mPages.remove(page);
    }

    public void clear(){
        mPages.clear();
    }

    /**
     * Returns true once per notification; after one notifyUserEvent, a first call returns true and
     * a second returns false.
     */
    public boolean takeUserEvent(@NonNull UserPage page){
        boolean taken = false;
        if (mPendingTakePages.contains(page.getPageId())){
            mPendingTakePages.remove(page.getPageId());
            taken = true;
        }
        return taken;
    }

    public EventHolder.UserEvent takeAndGetUserEvent(@NonNull UserPage page){
        EventHolder.UserEvent event = null;
        if (mPendingTakePages.contains(page.getPageId())){
            mPendingTakePages.remove(page.getPageId());
            event = mLastestEvent;
        }
        return event;
    }

    public void notifyUserEvent(@NonNull EventHolder.UserEvent event) {
        mLastestEvent = event;
        Set<UserPage> pages = this.mPages;
        mPendingTakePages.clear();
        for (UserPage page : pages) {
            page.onUserEvent(event);
            // Interest is read after onUserEvent, so a page can decide from the event itself.
            if (page.isInterestedInEvent()){
                mPendingTakePages.add(page.getPageId());
            }
        }
    }

    public interface UserPage {
        int getPageId();
        boolean isInterestedInEvent();
        void onUserEvent(EventHolder.UserEvent event);
    }
}
