/*
 * Web-view screen that opens the new-user guide page with a fixed title and reports page views
 * under that same name.
 */
package com.gallanex.app.store.presenter.impl.user.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;

import com.gallanex.app.store.data.config.RestConstants;
import com.gallanex.app.store.presenter.ui.common.CommonWebViewFragment;

public class UserGuideFragment extends CommonWebViewFragment {

    @Override
    protected void onReadArgs(Bundle args) {
        super.onReadArgs(args);
        mUrl = RestConstants.wrapUrl(getContext(), "https://h5.app.example/newGuidelinesMenu_m");
        mPageTitle = "新手指引";
        mUrl = RestConstants.wrapUrl(getContext(), mUrl);
        // The page URL is run through wrapUrl; if the result is empty, the fragment closes instead
        // of loading a blank page.
        if (TextUtils.isEmpty(mUrl))
            finishFragment();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Turns page tracking on; views are reported under the name from getPageName.
     */
    @Override
    protected boolean trackPage() {
        return true;
    }

    @Override
    protected String getPageName() {
        return "新手指引";
    }
}
