package com.gallanex.app.store.presenter;

/**
 * Base View Contract
 *
 * @param <T> specific {@link BasePresenter}.
 */
public interface BaseView<T extends BasePresenter> {

    /**
     * Lets a view receive its presenter after construction, typed to the matching presenter.
     */
    void setPresenter(T presenter);
}
