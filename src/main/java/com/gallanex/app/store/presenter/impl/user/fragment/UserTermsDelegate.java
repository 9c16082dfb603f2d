/*
 * Web-view delegate for the terms page that takes Void initial data; setInitialData only passes it
 * to the base class.
 */
package com.gallanex.app.store.presenter.impl.user.fragment;

import com.gallanex.app.store.presenter.ui.common.CommonWebViewDelegate;

public class UserTermsDelegate extends CommonWebViewDelegate<CommonWebViewDelegate.ViewCallback,Void> {

    @Override
    public void setInitialData(Void data) {
        super.setInitialData(data);
    }
}
