/*
 * Shows a fixed web page by reusing UserTermsFragment, and replaces the URL, title and page name
 * with constants once the parent has read its arguments.
 */
package com.gallanex.app.store.presenter.impl.user.fragment;

import android.os.Bundle;

import com.gallanex.app.store.data.config.RestConstants;

public class AboutUsFragment extends UserTermsFragment {

    @Override
    protected void onReadArgs(Bundle args) {
        // The parent runs first, so the mUrl and mPageTitle values it sets are overwritten below.
        super.onReadArgs(args);
        mUrl = "https://h5.store.example/aboutUs";
        mUrl = RestConstants.wrapUrl(getContext(),mUrl);
        mPageTitle = "关于我们";
    }

    @Override
    protected String getPageName() {
        return "关于我们";
    }
}
