/*
 * Declares the lifecycle a view delegate exposes to its owner: creating and presenting views from
 * an inflater, container and saved state, binding and unbinding a presenter, saving and restoring
 * state, and destroying the views.
 */
package com.gallanex.app.store.presenter.ui.base.delegate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;

@SuppressWarnings("unused")
public interface ViewDelegate<P extends ViewPresenter> {

    void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void presentView(Bundle savedInstanceState);

    View getRootView();

	void bindView(P presenter);

    void unbindView();

    void saveInstanceState(Bundle outState);

    void restoreInstanceState(Bundle savedInstanceState);

    void destroyView(Bundle outState);

}
