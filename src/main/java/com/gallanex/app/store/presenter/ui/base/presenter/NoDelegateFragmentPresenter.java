/*
 * A presenter for screens with no view delegate. hasViewDelegate reports false, and both the view
 * callback and the delegate class are returned as null.
 */
package com.gallanex.app.store.presenter.ui.base.presenter;

import com.gallanex.app.store.presenter.ui.base.delegate.ViewDelegate;
import com.gallanex.app.store.presenter.ui.base.delegate.ViewDelegateCallback;

public class NoDelegateFragmentPresenter extends BaseFragmentPresenter<ViewDelegate, ViewDelegateCallback> {

    @Override
    protected boolean hasViewDelegate() {
        return false;
    }

    @Override
    public ViewDelegateCallback getViewCallback() {
        return null;
    }

    @Override
    protected Class<? extends ViewDelegate> getViewDelegateClass() {
        return null;
    }

}
