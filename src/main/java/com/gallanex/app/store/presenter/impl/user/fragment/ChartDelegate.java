/*
 * Presents a common web view, loading pages with extra headers when makeHeaders returns any, and
 * lets the page ask the app to open an order detail screen. presentView keeps the view callback
 * when it implements ViewCallbackExt and registers MyJsApi, whose JavaScript method reads the
 * order id and forwards it through that callback.
 */
package com.gallanex.app.store.presenter.impl.user.fragment;

import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.gallanex.app.store.presenter.ui.common.CommonWebViewDelegate;
import com.gallanex.app.store.presenter.ui.common.OnCompletionHandler;
import com.gallanex.app.store.presenter.ui.common.api.JsApi;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChartDelegate extends CommonWebViewDelegate<CommonWebViewDelegate.ViewCallback, Void> {

    /**
     * Stays null when the view callback does not implement ViewCallbackExt; JavaScript requests to
     * open an order are then ignored.
     */
    private ViewCallbackExt mViewCallbackExt;

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        ViewCallback viewCallback = getViewPresenter().getViewCallback();
        if (viewCallback instanceof ViewCallbackExt) {
            this.mViewCallbackExt = (ViewCallbackExt) viewCallback;
        }
        addJsInject(new MyJsApi());
    }

    @Override
    protected int getContentLayoutId() {
        return super.getContentLayoutId();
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
        // Headers are built from the application context; when makeHeaders returns null, the plain
        // one-argument load is used.
        Map<String, String> additionalHttpHeaders = makeHeaders(getViewPresenter().getContext().getApplicationContext());
        if (additionalHttpHeaders == null) {
            super.loadUrl(url);
        } else {
            super.loadUrl(url, additionalHttpHeaders);
        }
    }

    class MyJsApi extends CommonWebViewDelegate<ViewCallback, Void>.CommonJsApi implements JsApi {

        @JavascriptInterface
        public void jsNavigateOrderDetail(JSONObject jsonObject, OnCompletionHandler completionHandler) throws JSONException {
            // A missing "id" makes getString throw, and the exception is swallowed, so orderId
            // stays null and nothing happens. For example, {"id":"123"} calls
            // onNavigateOrderDetail("123").
            String orderId = null;
            try {
                orderId = jsonObject.getString("id");
            } catch (Exception ignored) {
            }
            if (orderId != null && mViewCallbackExt != null) {
                mViewCallbackExt.onNavigateOrderDetail(orderId);
            }
        }
    }

    public interface ViewCallbackExt extends ViewCallback {
        void onNavigateOrderDetail(String orderId);
    }

}
