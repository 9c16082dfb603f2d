/*
 * Extends the shared WebView screen for payment pages by adding login headers to page loads and a
 * JavaScript bridge whose calls are forwarded to the host. presentView takes the host's callback
 * if it implements ViewCallbackExt and registers MyJsApi. The bridge methods then call that
 * callback for pay clicks, window closing and dashboard navigation. Page loads go through
 * makeHeaders, which sends an access token only for an audited user profile.
 */
package com.gallanex.app.store.presenter.impl.payment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.gallanex.app.store.data.core.token.UserToken;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.presenter.ui.common.CommonWebViewDelegate;
import com.gallanex.app.store.presenter.ui.common.OnCompletionHandler;
import com.gallanex.app.store.presenter.ui.common.api.JsApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractivePayDelegate extends CommonWebViewDelegate<CommonWebViewDelegate.ViewCallback, Void> {
    private ViewCallbackExt mViewCallbackExt;

    @Override
    protected int getContentLayoutId() {
        return super.getContentLayoutId();
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        // If the host callback does not implement ViewCallbackExt, the field stays null and every
        // bridge call below does nothing.
        ViewCallback viewCallback = getViewPresenter().getViewCallback();
        if (viewCallback instanceof ViewCallbackExt) {
            this.mViewCallbackExt = (ViewCallbackExt) viewCallback;
        }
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

    public void loadUrl(String url, String contractId) {
        // Null headers mean the profile is not audited, so the page loads without any headers. The
        // contract id is therefore sent only for audited users.
        Map<String, String> headers = makeHeaders(getViewPresenter().getContext().getApplicationContext(), contractId);
        if (headers == null) {
            super.loadUrl(url);
        } else {
            super.loadUrl(url, headers);
        }
    }

    @Override
    public void loadUrl(String url) {
        // Follows the same null rule as the contract overload, without the contract header.
        Map<String, String> headers = makeHeaders(getViewPresenter().getContext().getApplicationContext());
        if (headers == null) {
            super.loadUrl(url);
        } else {
            super.loadUrl(url, headers);
        }
    }

    /**
     * Returns null for a profile that is not audited, otherwise a new map. An audited user with an
     * empty token gets an empty map, which loadUrl still passes as headers. Example: an audited
     * user with token "abc" gets {access_token=abc}.
     */
    public static Map<String, String> makeHeaders(Context context) {
        Map<String, String> map;
        UserProfile userProfile = UserManager.getInstance().getProfileSafely();
        if (userProfile.isUserAudited()) {
            map = new HashMap<>();
            String token = UserToken.getInstance(context).get();
            if (!TextUtils.isEmpty(token)) {
                map.put("access_token", token);
            }
        } else {
            map = null;
        }
        return map;
    }

    /**
     * Adds purSalesContractId next to the token header, but only for audited users with a non-null
     * contractId. An empty contractId is still sent.
     */
    public static Map<String, String> makeHeaders(Context context,String contractId) {
        Map<String, String> map;
        UserProfile userProfile = UserManager.getInstance().getProfileSafely();
        if (userProfile.isUserAudited()) {
            map = new HashMap<>();
            String token = UserToken.getInstance(context).get();
            if (!TextUtils.isEmpty(token)) {
                map.put("access_token", token);
            }

            if (contractId != null) {
                map.put("purSalesContractId",contractId);
            }
        } else {
            map = null;
        }
        return map;
    }

    private void onPaySucceed() {
        // Calls the page's onAlipaySucceed function with no arguments and only logs what it
        // returns.
        mDsWebViewHelper.execJs("onAlipaySucceed", new Object[]{}, new OnCompletionHandler() {
            @Override
            public void onComplete(String retValue) {
                Log.d("jsbridge", "call succeed, return value is " + retValue);
            }
        });
    }


    class MyJsApi extends CommonJsApi implements JsApi {
        @JavascriptInterface
        public void jsAlipay(JSONObject data, OnCompletionHandler l) throws JSONException {
            String payParams;
            // A missing pay_params throws here and the call ends without calling the page's
            // completion handler.
            try {
                payParams = data.getString("pay_params");
            } catch (Exception e) {
                return;
            }
            if (payParams != null && mViewCallbackExt != null) {
                // The completion handler is passed to the host so the host can reply to the page.
                mViewCallbackExt.onPayClick(payParams, l);
            }
        }

        @Override
        @JavascriptInterface
        public void jsCloseWindow(JSONObject jsonObject) throws JSONException {
            if (mViewCallbackExt != null) {
                mViewCallbackExt.onCloseWebWindow();
            }
        }

        @JavascriptInterface
        public void jsNavigateDashboard(JSONObject jsonObject) throws JSONException {
            if (mViewCallbackExt != null) {
                mViewCallbackExt.onNavigateDashboard();
            }
        }

        /**
         * Reports payment completion to the host the same way jsNavigateDashboard does.
         */
        @JavascriptInterface
        public void jsPayFinished(JSONObject jsonObject) throws JSONException {
            if (mViewCallbackExt != null) {
                mViewCallbackExt.onNavigateDashboard();
            }
        }
    }

    /**
     * Host interface for the extra bridge actions; onCloseWebWindow comes from the inherited
     * ViewCallback.
     */
    public interface ViewCallbackExt extends ViewCallback {
        void onPayClick(String payParams, OnCompletionHandler l);

        void onNavigateDashboard();

    }
}
