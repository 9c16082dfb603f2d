/*
 * Extends AppCompatActivity with a list of ActivityObserver objects that are told when the
 * activity is destroyed. Observers are added without duplicates and can be removed at any time.
 * onDestroy tells each one in turn, then empties the list before the platform teardown runs.
 * Subclasses must say whether they are resumed, and the static check lets any code ask whether an
 * activity is finishing or already gone.
 */
package com.gallanex.app.store.presenter.ui.base;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * An AppCompatActivity that tells its ActivityObservers when it is destroyed and reports whether
 * it is resumed or gone (finishing or destroyed).
 */
public abstract class ObserveAppCompatActivity extends AppCompatActivity {
    /**
     * Registration order is kept, and onDestroy tells observers in that order.
     */
    private final List<ActivityObserver> mObservers = new ArrayList<>();

    /**
     * A null activity counts as gone, so callers need no separate null check.
     */
    public static boolean isActivityDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public void addObserver(ActivityObserver observer) {
        // Adding the same observer twice keeps one entry, so it is told only once.
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void removeObserver(ActivityObserver observer) {
        mObservers.remove(observer);
    }

    public boolean isActivityDestroyed() {
        return isActivityDestroyed(this);
    }

    public abstract boolean isActivityResumed();

    @Override
    protected void onDestroy() {
        // A copy is iterated so an observer may remove itself from its own onDestroy; the list is
        // then cleared so nothing outlives the activity.
        for (ActivityObserver observer : new ArrayList<>(mObservers)) {
            observer.onDestroy();
        }
        mObservers.clear();
        super.onDestroy();
    }
}
