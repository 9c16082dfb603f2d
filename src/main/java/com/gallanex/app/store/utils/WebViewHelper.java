/*
 * Wraps one WebView and an optional progress bar so that its events reach a single Listener.
 * setupWebView installs the two inner clients, which a subclass can replace by overriding
 * getWebViewClient and getWebChromeClient, plus a download callback. Every callback reads
 * mListener when the event arrives, so setListener may be called before or after setup, and events
 * are dropped while the listener is null. The inner classes are non-static so that they can reach
 * that field. destroy must be the last call.
 */
package com.gallanex.app.store.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import java.util.Map;

/**
 * Sets a system WebView up: http(s) pages load in it, other schemes go to the listener as
 * external requests, downloads go to the listener, and the progress bar follows the loading.
 */
public class WebViewHelper {

    /**
     * Receives page, error, download and non-web navigation events; the helper calls none of them
     * while no listener is set.
     */
    public interface Listener {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        /**
         * Called only for failures of the main frame, with the WebResourceError code and its
         * description as text.
         */
        void onPageError(int errorCode, String description, String failingUrl);

        void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength,
                                 String contentDisposition, String userAgent);

        /**
         * Gets every URL whose scheme is not http or https, such as a tel: link; the WebView does
         * not load these itself.
         */
        void onExternalPageRequest(String url);
    }

    /**
     * Protected so subclasses can reach the view; the helper never replaces it.
     */
    protected final WebView mWebView;
    private final ProgressBar mProgressBar;
    private Listener mListener;

    public WebViewHelper(WebView webView, ProgressBar progressBar) {
        mWebView = webView;
        mProgressBar = progressBar;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Must run before the first load so that navigation rules, progress and downloads apply from
     * the start. A wide viewport with overview mode lays pages out at their declared width, zoomed
     * out to fit the screen.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void setupWebView() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(getWebViewClient());
        mWebView.setWebChromeClient(getWebChromeClient());
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (mListener != null) {
                    // The suggested name comes from URLUtil.guessFileName, using the
                    // Content-Disposition header and the MIME type; the download itself is left to
                    // the listener.
                    mListener.onDownloadRequested(url, URLUtil.guessFileName(url, contentDisposition, mimetype), mimetype,
                            contentLength, contentDisposition, userAgent);
                }
            }
        });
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

    /** Goes back one page; false when there is no page to go back to. */
    public boolean handleBack() {
        // Lets a back press step through WebView history first; when this returns false the caller
        // runs its own back handling.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public void destroy() {
        // The listener is cleared first so that callbacks fired while loading stops reach nobody,
        // and both clients are detached before destroy; neither the view nor the helper can be
        // used afterwards.
        mListener = null;
        mWebView.stopLoading();
        mWebView.setWebViewClient(null);
        mWebView.setWebChromeClient(null);
        mWebView.destroy();
    }

    public class CommonWebChromeClient extends WebChromeClient {
        private final ProgressBar mProgress;

        public CommonWebChromeClient(ProgressBar progressBar) {
            mProgress = progressBar;
        }

        /**
         * A client without a bar ignores every progress event.
         */
        public CommonWebChromeClient() {
            this(null);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (mProgress != null) {
                mProgress.setProgress(newProgress);
                // Progress runs from 0 to 100; the bar is hidden at 100 and shown for any lower
                // value, so each new load brings it back.
                mProgress.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        }
    }

    public class CommonWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Forwards to the string overload so that both callback paths apply the same scheme
            // rule.
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A URL without a scheme gives null here, which matches neither check, so it is
            // treated as external.
            String scheme = Uri.parse(url).getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) return false;
            if (mListener != null) mListener.onExternalPageRequest(url);
            // Returns true even with no listener, so non-web links are then dropped rather than
            // loaded.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (mListener != null) mListener.onPageStarted(url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (mListener != null) mListener.onPageFinished(url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Failures of sub-resources such as images are ignored. getDescription returns a
            // CharSequence, hence String.valueOf.
            if (mListener != null && request.isForMainFrame()) {
                mListener.onPageError(error.getErrorCode(), String.valueOf(error.getDescription()), request.getUrl().toString());
            }
        }
    }
}
