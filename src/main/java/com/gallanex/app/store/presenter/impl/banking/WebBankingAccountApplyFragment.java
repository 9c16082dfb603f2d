/*
 * Web-view screen for opening an account. onReadArgs fixes the page URL and title, passes the URL
 * through RestConstants.wrapUrl, and closes the fragment if the result is empty. Its callback
 * gives the page the user token and handles navigation. The dashboard action opens the main
 * screen, while the banking action and closing the web window both clear the task and open banking
 * management.
 */
package com.gallanex.app.store.presenter.impl.banking;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;

import com.gallanex.app.store.data.config.RestConstants;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.ui.common.CommonWebViewDelegate;
import com.gallanex.app.store.presenter.ui.common.CommonWebViewFragment;
import com.gallanex.app.store.presenter.ui.common.OnCompletionHandler;

public class WebBankingAccountApplyFragment extends CommonWebViewFragment {
    boolean mTest = true;

    @Override
    protected void onReadArgs(Bundle arguments) {
        super.onReadArgs(arguments);
        // These values overwrite whatever super.onReadArgs set for the URL and title.
        mUrl = "https://h5.store-app.example/register";
        mPageTitle = "申请开户";
        boolean test = false;
        mUrl = RestConstants.wrapUrl(getContext(), mUrl);
        // An empty wrapped URL leaves nothing to load, so the fragment finishes.
        if (TextUtils.isEmpty(mUrl)) {
            finishFragment();
        }
    }

    @Override
    protected String getPageName() {
        return "申请开户";
    }

    @Override
    protected Class<? extends CommonWebViewDelegate> getViewDelegateClass() {
        return WebBankingAccountApplyDelegate.class;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public CommonWebViewDelegate.ViewCallback createViewCallback() {
        // Returns the extended callback, so the delegate's instanceof check passes and the page's
        // navigation calls take effect.
        return new ViewCallbackExt();
    }

    class ViewCallbackExt extends CommonWebViewFragment.ViewCallbackImpl implements WebBankingAccountApplyDelegate.ViewCallbackExt {

        @Override
        public void onGetUser(OnCompletionHandler handler) {
            // The token is delivered synchronously through the handler; onGetUserSync returns the
            // same wrapUserToken value.
            String token = wrapUserToken();
            handler.onComplete(token);
        }

        @Override
        public String onGetUserSync() {
            return wrapUserToken();
        }

        @Override
        public void onNavigateDashboard() {
            Navigator.getInstance().navigateMainScreen(getActivity(), false);
        }

        @Override
        public void onNavigateBankingScreenClick() {
            navigateBankingScreen();
        }

        @Override
        public void onCloseWebWindow() {
            navigateBankingScreen();
        }
    }
    void navigateBankingScreen() {
        // finishAffinity closes the current activity and the activities below it in the task that
        // share its affinity; banking management is then started with FLAG_ACTIVITY_CLEAR_TOP.
        ActivityCompat.finishAffinity(getActivity());
        Intent intentToLaunch = BankingsActivity.getBankingManagementIntent(getContext());
        intentToLaunch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getContext().startActivity(intentToLaunch);
    }
}
