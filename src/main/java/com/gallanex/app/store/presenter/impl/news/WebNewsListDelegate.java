/*
 * Hosts the news list web page: it extends the shared web view delegate with a JavaScript bridge
 * and optional routing through VasSonic. presentView turns on offscreen pre-rastering where the
 * API allows, injects MyJsApi, takes the presenter's view callback and, while mUseVasSonic holds,
 * creates and initialises a VasSonic for the web view. From then on the single-argument loadUrl,
 * both request-interception overloads and page-finished events go through that instance when it
 * exists and through the superclass otherwise. A page call to jsNavigateNewsDetail becomes a
 * NewsAbstractModel that is handed to the fragment through ViewCallbackExt.onNavigateNewsDetail.
 */
package com.gallanex.app.store.presenter.impl.news;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.news.NewsAbstractModel;
import com.gallanex.app.store.presenter.ui.common.CommonWebViewDelegate;
import com.gallanex.app.store.presenter.ui.common.api.JsApi;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebNewsListDelegate extends CommonWebViewDelegate<WebNewsListDelegate.ViewCallbackExt, Void> {
    private WebNewsListDelegate.ViewCallbackExt mViewCallbackExt;
    /**
     * Nothing shown sets this to false, so presentView always creates mVasSonic here.
     */
    private boolean mUseVasSonic = true;
    /**
     * Stays null until presentView runs. Every routing method checks for null and falls back to
     * the superclass, so calls made before presentView still work.
     */
    private  VasSonic mVasSonic;

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        WebView webView = getView(R.id.common_web_view);

        // Any Throwable from the settings call is printed and dropped, so the JS injection and
        // callback setup below still run.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                webView.getSettings().setOffscreenPreRaster(true);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The bridge can be registered before mViewCallbackExt is read because
        // jsNavigateNewsDetail checks the callback for null and does nothing until it is set.
        this.addJsInject(new MyJsApi());

        mViewCallbackExt = getViewPresenter().getViewCallback();
        if (mUseVasSonic) {
            mVasSonic = new VasSonic();
            // The presenter's context must be an Activity, or this cast throws.
            mVasSonic.init((Activity)getViewPresenter().getContext(), webView);
        }
    }

    public void clearCache() {
        if (mVasSonic != null) {
            mVasSonic.clearCache();
        }
    }

    @Override
    public void loadUrl(String url) {
        // When VasSonic exists it takes over the load entirely and the superclass loadUrl is not
        // called.
        if (mVasSonic != null) {
            mVasSonic.loadUrl(url);
        } else {
            super.loadUrl(url);
        }
    }

    /**
     * The header-carrying overload always goes to the superclass, even when mVasSonic exists.
     */
    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(url, additionalHttpHeaders);
    }

    @NonNull
    @Override
    protected WebViewHelperExt createWebViewHelper(WebView webView, ProgressBar progressBar) {
        return new WebNewsListDelegate.MyWebViewHelper(webView, progressBar);
    }

    @Override
    public boolean handleBackPressed() {
        return super.handleBackPressed();
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
    }

    class MyWebViewHelper extends WebViewHelperExt {
        private WebViewClient mWebViewClient;

        public MyWebViewHelper(WebView webView, ProgressBar progressBar) {
            super(webView, progressBar);
        }

        @Override
        public WebViewClient getWebViewClient() {
            // Created lazily on first request and then reused, so the web view always gets the
            // same client instance.
            if (mWebViewClient == null) {
                mWebViewClient = new MyCommonWebViewClient();
            }
            return mWebViewClient;
        }

        class MyCommonWebViewClient extends CommonWebViewClientExt {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // This String-url overload and the WebResourceRequest one below both need the same
                // routing, so interception behaves the same whichever one the WebView calls.
                return mVasSonic != null ? mVasSonic.shouldInterceptRequest(url)
                        : super.shouldInterceptRequest(view, url);

            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return mVasSonic != null ? mVasSonic.shouldInterceptRequest(request)
                        : super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The superclass handling runs first, and only then is VasSonic told the page
                // finished.
                super.onPageFinished(view, url);

                if (mVasSonic != null) {
                    mVasSonic.onPageFinished(url);
                }
            }
        }
    }

    class MyJsApi extends CommonJsApi implements JsApi {
        @JavascriptInterface
        public void jsNavigateNewsDetail(JSONObject jsonObject) throws JSONException {
            try {
                // getString makes "url" required: if it is missing a JSONException is thrown and
                // caught below, and no navigation happens. optString makes "id" and "title"
                // optional, and an absent key becomes an empty string.
                String url = jsonObject.getString("url");
                String newsId = jsonObject.optString("id");
                String title = jsonObject.optString("title");
                NewsAbstractModel newsAbstractModel = new NewsAbstractModel();
                newsAbstractModel.setId(newsId);
                newsAbstractModel.setTitle(title);
                newsAbstractModel.setUrl(url);
                if (mViewCallbackExt != null) {
                    mViewCallbackExt.onNavigateNewsDetail(newsAbstractModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Implemented by the hosting fragment so the page's detail requests reach navigation code.
     */
    public interface ViewCallbackExt extends ViewCallback {
        void onNavigateNewsDetail(NewsAbstractModel newsAbstractModel);
    }

}
