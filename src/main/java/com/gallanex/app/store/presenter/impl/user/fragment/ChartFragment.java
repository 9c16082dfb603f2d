/*
 * Shows a report page in a web view. When arguments are read, it sets a fixed URL and title,
 * passes the URL through RestConstants.wrapUrl, and closes itself if the result is empty.
 * ChartDelegate drives the view, and its callback can fetch the wrapped user token or open an
 * order detail screen through Navigator.
 */
package com.gallanex.app.store.presenter.impl.user.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;

import com.gallanex.app.store.data.config.RestConstants;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.ui.common.CommonWebViewDelegate;
import com.gallanex.app.store.presenter.ui.common.CommonWebViewFragment;
import com.gallanex.app.store.presenter.ui.common.OnCompletionHandler;

public class ChartFragment extends CommonWebViewFragment {
    boolean mTest = true;
    @Override
    protected void onReadArgs(Bundle args) {
        // The URL and title below are assigned after this call, so they take precedence over any
        // values set there.
        super.onReadArgs(args);
        mUrl = "https://h5.portal.example/enterpriseReportMobile";
        mPageTitle = "企业报表";
        boolean test = false;
        mUrl = RestConstants.wrapUrl(getContext(), mUrl);
        // An empty wrapped URL ends the fragment rather than loading a blank page.
        if (TextUtils.isEmpty(mUrl)) {
            finishFragment();
        }
    }

    @Override
    protected String getPageName() {
        return "企业报表";
    }

    @Override
    protected Class<? extends CommonWebViewDelegate> getViewDelegateClass() {
        return ChartDelegate.class;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public CommonWebViewDelegate.ViewCallback createViewCallback() {
        // Supplies the extended callback so ChartDelegate can reach the user-token and
        // order-navigation methods below.
        return new ViewCallbackExt();
    }

    class ViewCallbackExt extends ViewCallbackImpl implements ChartDelegate.ViewCallbackExt {

        ViewCallbackExt() {
            super();
        }

        @Override
        public void onGetUser(OnCompletionHandler l) {
            // Calls the handler before returning, with the same token that onGetUserSync returns.
            String retVal = wrapUserToken();
            l.onComplete(retVal);
        }

        @Override
        public String onGetUserSync() {
            return wrapUserToken();
        }

        @Override
        public void onNavigateOrderDetail(String orderId) {
            Navigator.getInstance().navigateOrderDetailScreen(getActivity(), orderId);
        }
    }
}
