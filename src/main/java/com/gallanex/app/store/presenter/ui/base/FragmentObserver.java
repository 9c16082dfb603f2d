package com.gallanex.app.store.presenter.ui.base;

/**
 * Told of its fragment's real resume and pause (visible to the user) and of its view and
 * instance being destroyed.
 */
public abstract class FragmentObserver {

    public void onRealResume() {
    }

    public void onRealPause() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }
}
