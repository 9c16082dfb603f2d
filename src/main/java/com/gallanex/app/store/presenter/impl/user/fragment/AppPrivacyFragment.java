/*
 * Shows the privacy statement in the UserTermsFragment web view. After the parent has read its
 * arguments, it replaces the URL with a fixed one passed through RestConstants.wrapUrl and sets
 * its own title.
 */
package com.gallanex.app.store.presenter.impl.user.fragment;

import android.os.Bundle;

import com.gallanex.app.store.data.config.RestConstants;

public class AppPrivacyFragment extends UserTermsFragment {
    @Override
    protected void onReadArgs(final Bundle bundle) {
        super.onReadArgs(bundle);
        mUrl = "https://h5.shop.example/aioMallStmt";
        mUrl = RestConstants.wrapUrl(getContext(), mUrl);
        mPageTitle = "隐私声明";
    }

    @Override
    protected String getPageName() {
        return "隐私声明";
    }
}
