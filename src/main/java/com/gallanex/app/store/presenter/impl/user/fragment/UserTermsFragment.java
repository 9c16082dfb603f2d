/*
 * Shows the user terms page in the shared web view fragment. After the base arguments are read,
 * the address and title are overwritten with fixed values, so any passed in are replaced.
 */
package com.gallanex.app.store.presenter.impl.user.fragment;

import android.os.Bundle;

import com.gallanex.app.store.data.config.RestConstants;
import com.gallanex.app.store.presenter.ui.common.CommonWebViewDelegate;
import com.gallanex.app.store.presenter.ui.common.CommonWebViewFragment;

/**
 * The user terms page; AboutUsFragment and AppPrivacyFragment reuse it with their own address.
 */
public class UserTermsFragment extends CommonWebViewFragment {

    @Override
    protected void onReadArgs(Bundle args) {
        super.onReadArgs(args);
        // The address is the main host plus a fixed path, passed through RestConstants.wrapUrl.
        mUrl = RestConstants.wrapUrl(getContext(), RestConstants.httpHostMain + "/terms/user.html");
        mPageTitle = getPageName();
    }

    @Override
    protected String getPageName() {
        return "用户协议";
    }

    @Override
    protected Class<? extends CommonWebViewDelegate> getViewDelegateClass() {
        return UserTermsDelegate.class;
    }
}
