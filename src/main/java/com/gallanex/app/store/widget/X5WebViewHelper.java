/*
 * Wraps an X5 WebView and an optional progress bar. setupWebView installs the clients built by the
 * overridable factory methods, and the remaining methods forward navigation calls to the wrapped
 * view. The static initialize starts the X5 environment and records in a flag, shared by every
 * instance, whether the core that finished loading is X5. Until that callback runs, shouldUseX5
 * reports false.
 */
package com.gallanex.app.store.widget;

import android.app.Application;
import android.view.View;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Map;

/** Sets an X5 (TBS) WebView up like {@link com.gallanex.app.store.utils.WebViewHelper} does a system one. */
public class X5WebViewHelper {

    /**
     * Set only from onViewInitFinished and read by shouldUseX5.
     */
    private static boolean sUseX5 = false;

    protected final WebView mWebView;
    private final ProgressBar mProgressBar;

    /** Whether pages are shown by the X5 core; the app ships without it, so false. */
    public static boolean shouldUseX5() {
        return sUseX5;
    }

    public static void initialize(Application application) {
        QbSdk.initX5Environment(application, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean isX5Core) {
                sUseX5 = isX5Core;
            }
        });
    }

    public X5WebViewHelper(WebView webView, ProgressBar progressBar) {
        mWebView = webView;
        mProgressBar = progressBar;
    }

    /**
     * Because both clients come from the getters, a subclass that overrides them changes what is
     * installed here.
     */
    public void setupWebView() {
        mWebView.setWebViewClient(getWebViewClient());
        mWebView.setWebChromeClient(getWebChromeClient());
    }

    public WebChromeClient getWebChromeClient() {
        return new CommonWebChromeClient(mProgressBar);
    }

    public WebViewClient getWebViewClient() {
        return new CommonWebViewClient();
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> headers) {
        mWebView.loadUrl(url, headers);
    }

    public void reload() {
        mWebView.reload();
    }

    public void stopLoading() {
        mWebView.stopLoading();
    }

    /**
     * Returns true when it stepped back through the page history, so the caller can consume the
     * back press; false leaves the press to the caller.
     */
    public boolean handleBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public void destroy() {
        mWebView.stopLoading();
        mWebView.destroy();
    }

    public static class CommonWebChromeClient extends WebChromeClient {
        private final ProgressBar mProgress;

        public CommonWebChromeClient(ProgressBar progressBar) {
            mProgress = progressBar;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (mProgress != null) {
                mProgress.setProgress(newProgress);
                // The bar stays visible below 100 and hides at 100, so a progress of 40 shows it
                // at 40.
                mProgress.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        }
    }

    public static class CommonWebViewClient extends WebViewClient {
        /** Whether the app's scripts are injected into the page at {@code url}. */
        protected boolean shouldInjectJs(String url) {
            // Returns false for every url; a subclass may override it.
            return false;
        }
    }
}
