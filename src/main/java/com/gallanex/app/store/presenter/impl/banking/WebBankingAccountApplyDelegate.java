/*
 * Web-view screen that loads pages with extra HTTP headers whenever makeHeaders supplies them, and
 * injects a JavaScript bridge. The bridge's two methods forward page calls to ViewCallbackExt, one
 * for the dashboard and one for the banking screen. That callback is captured only if the
 * presenter's callback implements ViewCallbackExt; otherwise calls from the page do nothing.
 */
package com.gallanex.app.store.presenter.impl.banking;

import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.gallanex.app.store.presenter.ui.common.CommonWebViewDelegate;
import com.gallanex.app.store.presenter.ui.common.api.JsApi;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebBankingAccountApplyDelegate extends CommonWebViewDelegate<CommonWebViewDelegate.ViewCallback, Void> {
    /**
     * Stays null unless the presenter's callback implements ViewCallbackExt; each bridge method
     * checks for null before using it.
     */
    private ViewCallbackExt mViewCallbackExt;

    @Override
    protected int getContentLayoutId() {
        return super.getContentLayoutId();
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        CommonWebViewDelegate.ViewCallback superVC = getViewPresenter().getViewCallback();
        if (superVC instanceof ViewCallbackExt) {
            mViewCallbackExt = (ViewCallbackExt) superVC;
        }
        // The bridge is injected after the callback is captured, so the bridge methods can reach
        // the callback once a page calls them.
        addJsInject(new MyJsApi());
    }

    @Override
    public void showDataView() {
        super.showDataView();
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    public void loadUrl(String url) {
        // Headers are built from the application context. A null map falls back to the plain load,
        // and any other map is sent with the request.
        Map<String, String> headers = makeHeaders(getViewPresenter().getContext().getApplicationContext());
        if (headers == null) {
            super.loadUrl(url);
        } else {
            super.loadUrl(url, headers);
        }
    }

    public interface ViewCallbackExt extends CommonWebViewDelegate.ViewCallback {
        void onNavigateDashboard();
        void onNavigateBankingScreenClick();
    }

    class MyJsApi extends CommonJsApi implements JsApi {

        @JavascriptInterface
        public void jsNavigateDashboard(JSONObject jsonObject) throws JSONException {
            if (mViewCallbackExt != null) {
                mViewCallbackExt.onNavigateDashboard();
            }
        }

        @JavascriptInterface
        public void jsNavigateBankingScreen(JSONObject jsonObject) throws JSONException {
            if (mViewCallbackExt != null) {
                mViewCallbackExt.onNavigateBankingScreenClick();
            }
        }
    }
}
