/*
 * Counts started activities through the Application's lifecycle callbacks. The first start while
 * in the background fires onAppToForeground on each registered callback. The count falling to
 * zero, or a user-leave hint while at most one activity is started, fires onAppToBackground.
 * mInBackground makes each switch fire once, so a leave hint followed by that activity's stop
 * reports the background only once. attach must be called with the Application before events
 * arrive, and later calls are ignored.
 */
package com.gallanex.app.store.presenter.core.process;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its callbacks when the app comes to the foreground (its first activity starts) and goes
 * to the background (its last started activity stops, or the user leaves it, e.g. with Home).
 */
public class AppLifeCycleManager implements Application.ActivityLifecycleCallbacks {
    private static final AppLifeCycleManager sInstance = new AppLifeCycleManager();
    /**
     * Copy-on-write lets a callback register another callback while the list is being iterated
     * during a dispatch.
     */
    private final List<AppLifeCycleCallback> mCallbacks = new CopyOnWriteArrayList<>();
    private int mStartedCount;
    /**
     * Starts true, so the first activity start after attach reports the app coming to the
     * foreground.
     */
    private boolean mInBackground = true;
    private Application mApplication;

    public interface AppLifeCycleCallback {
        void onAppToForeground(int count, Activity activity);

        void onAppToBackground(int count, Activity activity);
    }

    public static AppLifeCycleManager getInstance() {
        return sInstance;
    }

    public void registerCallback(AppLifeCycleCallback callback) {
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void attach(Application application) {
        if (mApplication == null) {
            mApplication = application;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    /** The user leaves the app's only visible activity: it goes to the background now. */
    public void reportOnUserLeaveHint(Activity activity) {
        // A count of one or less means the leaving activity is the only started one, so no other
        // activity keeps the app in front.
        if (mStartedCount <= 1) {
            toBackground(activity);
        }
    }

    private void toBackground(Activity activity) {
        if (!mInBackground) {
            mInBackground = true;
            for (AppLifeCycleCallback callback : mCallbacks) {
                callback.onAppToBackground(mStartedCount, activity);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Incremented before dispatch, so the first foreground report carries count 1.
        mStartedCount++;
        if (mInBackground) {
            mInBackground = false;
            for (AppLifeCycleCallback callback : mCallbacks) {
                callback.onAppToForeground(mStartedCount, activity);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Clamped at zero, so stops seen without matching starts cannot drive the count negative
        // and hide the next background switch.
        mStartedCount = Math.max(0, mStartedCount - 1);
        if (mStartedCount == 0) {
            toBackground(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
