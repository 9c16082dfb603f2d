package com.gallanex.app.store.presenter;

/**
 * Base Presenter Contract
 */

public interface BasePresenter {
    /**
     * The single entry point every presenter exposes; each implementation decides what it starts.
     */
    void start();
}
