package com.gallanex.app.store.presenter.ui.base;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * An AppCompatActivity that tells its ActivityObservers when it is destroyed and reports whether
 * it is resumed or destroyed.
 */
public class ObserveAppCompatActivity extends AppCompatActivity {
    private final List<ActivityObserver> mObservers = new ArrayList<>();
    private boolean mDestroyed;
    private boolean mResumed;

    public static boolean isActivityDestroyed(Activity activity) {
        if (activity instanceof ObserveAppCompatActivity) {
            return ((ObserveAppCompatActivity) activity).isActivityDestroyed();
        }
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public void addObserver(ActivityObserver observer) {
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void removeObserver(ActivityObserver observer) {
        mObservers.remove(observer);
    }

    public boolean isActivityDestroyed() {
        return mDestroyed || isFinishing();
    }

    public boolean isActivityResumed() {
        return mResumed;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumed = true;
    }

    @Override
    protected void onPause() {
        mResumed = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mDestroyed = true;
        for (ActivityObserver observer : new ArrayList<>(mObservers)) {
            observer.onDestroy();
        }
        mObservers.clear();
        super.onDestroy();
    }
}
