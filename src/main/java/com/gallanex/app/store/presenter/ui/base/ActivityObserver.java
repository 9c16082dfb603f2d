package com.gallanex.app.store.presenter.ui.base;

/**
 * Told when its activity is destroyed.
 */
public abstract class ActivityObserver {

    public void onDestroy() {
    }
}
