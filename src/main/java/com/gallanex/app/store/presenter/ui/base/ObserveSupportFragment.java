package com.gallanex.app.store.presenter.ui.base;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A support Fragment holding FragmentObservers; subclasses tell them of lifecycle steps through
 * foreach.
 */
public class ObserveSupportFragment extends Fragment {
    private final List<FragmentObserver> mObservers = new ArrayList<>();

    public void addObserver(FragmentObserver observer) {
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void removeObserver(FragmentObserver observer) {
        mObservers.remove(observer);
    }

    // Runs over a copy, so an observer may remove itself while being told.
    protected void foreach(RunnableArg1<FragmentObserver> runnable) {
        for (FragmentObserver observer : new ArrayList<>(mObservers)) {
            runnable.run(observer);
        }
    }
}
