/*
 * Hosts a web page inside a screen delegate, choosing at setup between the framework WebView from
 * the layout and an X5 WebView that takes its place in the parent. presentView wires the refresh
 * view and fetches the view callback, then setupWebView builds exactly one of the two helpers.
 * Later calls to load, stop, reload, back and destroy go to whichever helper exists. Page events,
 * titles and JavaScript bridge calls are forwarded to the shared ViewCallback, which destroyView
 * clears. Downloads requested by the page go to a lazily created AppDownloadHelper, and a helper
 * class can rewrite one site's article HTML into a night-themed response.
 */
package com.gallanex.app.store.presenter.ui.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.R;
import com.gallanex.app.store.data.core.token.UserToken;
import com.gallanex.app.store.data.entity.enums.BooleanEntity;
import com.gallanex.app.store.data.entity.enums.StringBooleanEntity;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.presenter.impl.contract.helper.AppDownloadHelper;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.presenter.ui.base.delegate.CommonViewDelegate;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.presenter.ui.common.api.JsApi;
import com.gallanex.app.store.presenter.ui.theme.ThemeManager;
import com.gallanex.app.store.utils.ActivityUtils;
import com.gallanex.app.store.utils.WebViewHelper;
import com.gallanex.app.store.widget.X5WebViewHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * C is the callback type read from the presenter in presentView; D is passed through unchanged to
 * the base delegate.
 */
public class CommonWebViewDelegate<C extends CommonWebViewDelegate.ViewCallback, D>
        extends CommonViewDelegate<ViewPresenter<C>, D> {

    /**
     * Returns null when the profile is not audited, so callers load with no extra headers. For an
     * audited user it returns a map, which is empty when the stored token is empty, or holds
     * access_token=token otherwise.
     */
    public static Map<String, String> makeHeaders(Context context) {
        final UserProfile userProfile = UserManager.getInstance().getProfileSafely();
        Map<String, String> httpHeaders = null;
        if (userProfile.isUserAudited()) {
            httpHeaders = new HashMap<>();
            String token = UserToken.getInstance(context).get();
            if (!TextUtils.isEmpty(token)) {
                httpHeaders.put("access_token", token);
            }
        }

        return httpHeaders;
    }

    /**** 供子类使用 ****/
    protected DsWebViewHelper mDsWebViewHelper;
    /**
     * Set only on the framework path of setupWebView, so it stays null whenever X5 is chosen.
     */
    protected WebViewHelper mWebViewHelper;

    /**** 私有 ****/
    private ProgressBar mProgressBar;
    /**
     * Still refers to the framework view after setupX5 has swapped it out of its parent, so
     * saveState and restoreState act on that detached view on the X5 path.
     */
    private WebView mWebView;
    /**
     * Read lazily by the framework clients and the JS API, which null-check it because destroyView
     * clears it.
     */
    private CommonWebViewDelegate.ViewCallback mViewCallback;
    /**
     * Set only on the X5 path, so after setupWebView at most one of this and mWebViewHelper is
     * non-null.
     */
    private X5WebViewHelperExt mX5WebViewHelperExt;
    /**
     * Created on the first download so its receiver is registered only when needed; destroyView
     * unregisters it and drops it.
     */
    private AppDownloadHelper mAppDownloadHelper;

    @Override
    protected int getContentLayoutId() {
        return R.layout.common_webview;
    }


    /**
     * Has an effect only after addJsInject has installed the bridge on the framework path;
     * otherwise the callback is never invoked.
     */
    public void getSelectionText(ValueCallback callback) {
        if (mDsWebViewHelper != null) {
            mDsWebViewHelper.getSelectionText(callback);
        }
    }

    public WebView getWebView(){
        return mWebView;
    }

    /**
     * True from loadUrl until stopLoading or destroyView; reload leaves it unchanged.
     */
    public boolean isLoadRequested() {
        return mLoadRequested;
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);

        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(false); // disable it
        }
        final SwipeRefreshLayout swipeRefreshLayout = getView(R.id.common_web_view_refresh_view);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Runs after the disable above, so the refresh view found by id ends up enabled until the
        // page asks otherwise through jsToggleRefreshState.
        toggleWebViewRefreshState(true);

        // Must come before setupWebView, because the X5 helper copies the callback in its
        // constructor instead of reading this field later.
        mViewCallback = getViewPresenter().getViewCallback();

        setupWebView();

    }

    @Override
    public void restoreInstanceState(Bundle savedInstanceState) {
        super.restoreInstanceState(savedInstanceState);

        if (savedInstanceState != null && mWebView != null) {
            mWebView.restoreState(savedInstanceState);
        }
    }

    @Override
    public void saveInstanceState(Bundle outState) {
        super.saveInstanceState(outState);
        if (mWebView != null) {
            mWebView.saveState(outState);
        }
    }

    /**
     * Called from the JavaScript bridge as well as the main thread. It acts only when an Activity
     * is found in the context chain, and it hops to the UI thread when the caller is on another
     * looper.
     */
    @NonNull
    protected void toggleWebViewRefreshState(final boolean enable) {
        Activity activity = ActivityUtils.scanForActivity(getViewPresenter().getContext());

        if (activity != null) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                SwipeRefreshLayout swipeRefreshLayout = getView(R.id.common_web_view_refresh_view);
                swipeRefreshLayout.setEnabled(enable);
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SwipeRefreshLayout swipeRefreshLayout = getView(R.id.common_web_view_refresh_view);
                        swipeRefreshLayout.setEnabled(enable);
                    }
                });
            }
        }
    }

    /**
     * Only the framework path creates mDsWebViewHelper, so on the X5 path this does nothing.
     */
    protected void removeJsInject() {
        if (mDsWebViewHelper != null) {
            mDsWebViewHelper.removeJavascriptBridge();
        }
    }

    /**
     * Must run after presentView: the framework branch wraps mWebViewHelper, whose clients
     * DsWebViewHelperImpl hands out. The X5 branch only raises the flag that its client returns
     * from shouldInjectJs; jsApi is not handed to it here.
     */
    protected void addJsInject(JsApi jsApi) {
        if (!X5WebViewHelper.shouldUseX5()) {
            WebView webView = getView(R.id.common_web_view);
            DsWebViewHelper dsWebViewHelper = new DsWebViewHelperImpl(webView, mWebViewHelper);
            dsWebViewHelper.setJavascriptInterface(jsApi);
            dsWebViewHelper.addJavascriptBridge();
            mDsWebViewHelper = dsWebViewHelper;
        } else {
            if(mX5WebViewHelperExt != null) {
                mX5WebViewHelperExt.setShouldInjectJs(true);
            }
        }
    }

    /**
     * Puts the X5 view where the framework view was, filling the parent. When the framework view
     * has no parent, the new view is never attached, but its helper is still set up.
     */
    private void setupX5(Context context) {
        com.tencent.smtt.sdk.WebView webView = new com.tencent.smtt.sdk.WebView(context);
        final WebView frameworkWebView = mWebView;
        if (frameworkWebView.getParent() != null) {
            ViewGroup parent = (ViewGroup) frameworkWebView.getParent();
            parent.removeView(frameworkWebView);
            parent.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        X5WebViewHelperExt webViewHelperExt = new X5WebViewHelperExt(webView, mProgressBar, mViewCallback);
        webViewHelperExt.setupWebView();

        mX5WebViewHelperExt = webViewHelperExt;
    }

    private void setupWebView() {
        mWebView = getView(R.id.common_web_view);
        mProgressBar = getView(R.id.common_web_view_progress_bar);

        // In night mode, the theme's common background is applied both as a drawable and as a
        // color, so the page area shows it before content is drawn.
        final boolean isInNightMode = (ThemeManager.getInstance(getViewPresenter().getContext()).getApplyableNightMode() == AppCompatDelegate.MODE_NIGHT_YES);
        if(mWebView != null && isInNightMode) {
            final int bgData = ContextCompat.getColor(getViewPresenter().getContext(), R.color.colorBackgroundCommon);
            ViewCompat.setBackground(mWebView, new ColorDrawable(bgData));
            mWebView.setBackgroundColor(bgData);
        }

        // The engine is picked once here; every later call branches on which helper this created.
        if (!X5WebViewHelper.shouldUseX5()) {
            if (mWebView != null) {
                mWebViewHelper = createWebViewHelper(mWebView, mProgressBar);
                mWebViewHelper.setupWebView();
                // Of these events, only download requests are acted on.
                mWebViewHelper.setListener(new WebViewHelper.Listener() {
                    @Override
                    public void onPageStarted(String url, Bitmap favicon) {
                    }

                    @Override
                    public void onPageFinished(String url) {

                    }

                    @Override
                    public void onPageError(int errorCode, String description, String failingUrl) {

                    }

                    @Override
                    public void onDownloadRequested(String url, String suggestedFilename, String mimeType,
                                                    long contentLength, String contentDisposition, String userAgent) {
                        handleDownload(url, suggestedFilename, mimeType, contentDisposition, userAgent);
                        // Steps back in history after a download so the page that triggered it
                        // does not stay on screen. If destroyView has already cleared mWebView,
                        // the task is moved to the back instead.
                        goBackOnePageOrQuit(mWebView);

                    }

                    @Override
                    public void onExternalPageRequest(String url) {

                    }
                });
            }
        } else {
            setupX5(getViewPresenter().getContext());
        }

    }

    /**
     * A subclass can override this to supply its own helper; the result is set up and given the
     * download listener right after.
     */
    @NonNull
    protected WebViewHelperExt createWebViewHelper(WebView webView, ProgressBar progressBar) {
        return new WebViewHelperExt(webView, progressBar);
    }


    /**
     * A null view sends the whole task to the back. A view with history goes back one page, and a
     * view with none does nothing.
     */
    private void goBackOnePageOrQuit(WebView webView) {
        if (webView == null) {
            Activity activity = ActivityUtils.scanForActivity(getViewPresenter().getContext());
            if (activity != null) {
                activity.moveTaskToBack(true);
            }
        } else if (webView.canGoBack()) {
            webView.goBack();
        }

    }

    /**
     * The receiver is registered once, on the first download, and stays registered until
     * destroyView.
     */
    private void handleDownload(String url, String suggestedFilename, String mimeType, String contentDisposition, String userAgent) {
        if (mAppDownloadHelper == null) {
            mAppDownloadHelper = new AppDownloadHelper(getViewPresenter().getContext().getApplicationContext());
            mAppDownloadHelper.registerDownloadReceiver();
        }
        // The suggested name is only URLUtil's guess from the same url, disposition and type, so
        // none is passed: the download makes the same guess and applies its default extension.
        AppDownloadHelper.download(getViewPresenter().getContext(), url, userAgent, contentDisposition, mimeType, null, null);
    }

    /**
     * Only one helper exists after setup, so at most one of the two branches runs.
     */
    public void loadUrl(String url) {
        if (mWebViewHelper != null) {
            mWebViewHelper.loadUrl(url);
        }

        if (mX5WebViewHelperExt != null) {
            mX5WebViewHelperExt.loadUrl(url);
        }

        mLoadRequested = true;
        postVisualStateCallback();
    }

    /**
     * Headers such as those from makeHeaders go to whichever helper exists.
     */
    public void loadUrl(String url, Map<String, String> httpHeaders) {
        if (mWebViewHelper != null) {
            mWebViewHelper.loadUrl(url, httpHeaders);
        }

        if (mX5WebViewHelperExt != null) {
            mX5WebViewHelperExt.loadUrl(url, httpHeaders);
        }

        mLoadRequested = true;
        postVisualStateCallback();
    }

    private boolean mLoadRequested;

    private void postVisualStateCallback() {
    }


    /**
     * Clears the flag, so isLoadRequested reports false until the next loadUrl.
     */
    public void stopLoading() {
        if (mWebViewHelper != null) {
            mWebViewHelper.stopLoading();
        }

        if (mX5WebViewHelperExt != null) {
            mX5WebViewHelperExt.stopLoading();
        }

        mLoadRequested = false;
    }

    public void reload() {
        if (mWebViewHelper != null) {
            mWebViewHelper.reload();
        }

        if (mX5WebViewHelperExt != null) {
            mX5WebViewHelperExt.reload();
        }

        postVisualStateCallback();
    }

    /**
     * The helper's answer is returned as is, so the base handler runs only when neither helper
     * exists.
     */
    @Override
    public boolean handleBackPressed() {
        if (mWebViewHelper != null) {
            return mWebViewHelper.handleBack();
        } else if (mX5WebViewHelperExt != null) {
            return mX5WebViewHelperExt.handleBack();
        } else {
            return super.handleBackPressed();
        }
    }

    /**
     * State is saved before the helpers are destroyed. The callback and view are cleared after
     * super, and the download receiver is unregistered last.
     */
    @Override
    public void destroyView(Bundle outState) {
        if (mWebView != null) {
            mWebView.saveState(outState);
        }
        if (mWebViewHelper != null) {
            mWebViewHelper.destroy();
        }

        if (mX5WebViewHelperExt != null) {
            mX5WebViewHelperExt.destroy();
        }
        super.destroyView(outState);
        mViewCallback = null;
        mWebView = null;
        mLoadRequested = false;
        if (mAppDownloadHelper != null) {
            mAppDownloadHelper.unregisterDownloadReceiver();
            mAppDownloadHelper = null;
        }
    }

    /**
     * Receives page lifecycle events and titles from the web clients, plus window and user
     * requests from CommonJsApi.
     */
    public interface ViewCallback extends CommonViewDelegate.CommonViewDelegateCallback {
        void onPageStarted(String url);

        void onPageFinished(String url);

        void onPageCommitVisible(String url);

        void onReceiveWebViewTitle(String title);

        void onGetUser(OnCompletionHandler handler);

        String onGetUserSync();

        void onCloseWebWindow();
    }

    /**
     * Caches one chrome client and one view client, so DsWebViewHelperImpl and the WebView share
     * the same instances.
     */
    public class WebViewHelperExt extends WebViewHelper {
        private WebChromeClient mCommonWebChromeClient;
        private WebViewClient mCommonWebViewClient;
        private ProgressBar mProgressBar;

        public WebViewHelperExt(WebView webView, ProgressBar progressBar) {
            super(webView, progressBar);
            mProgressBar = progressBar;

        }

        @Override
        public WebChromeClient getWebChromeClient() {
            if (mCommonWebChromeClient == null) {
                mCommonWebChromeClient = new WebViewHelperExt.CommonWebChromeClientExt(mProgressBar);
            }
            return mCommonWebChromeClient;
        }

        @Override
        public WebViewClient getWebViewClient() {
            if (mCommonWebViewClient == null) {
                mCommonWebViewClient = new CommonWebViewClientExt();
            }
            return mCommonWebViewClient;
        }


        protected class CommonWebChromeClientExt extends CommonWebChromeClient {
            public CommonWebChromeClientExt(ProgressBar progressBar) {
                super(progressBar);
            }

            public CommonWebChromeClientExt() {
                super();
            }

            /**
             * Titles containing "404", "500" or "Error" are dropped. For example, "Error loading"
             * is ignored while "My Page" is forwarded; the match is case-sensitive, so "error
             * page" passes.
             */
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                // Error page titles are not forwarded
                if (title == null || title.contains("404") || title.contains("500") || title.contains("Error")) {
                    return;
                }

                if (!TextUtils.isEmpty(title) && mViewCallback != null) {
                    mViewCallback.onReceiveWebViewTitle(title);
                }
            }
        }


        public class CommonWebViewClientExt extends CommonWebViewClient {

            protected CommonWebViewClientExt() {
                super();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                boolean result = super.shouldOverrideUrlLoading(view, request);
                return result;
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                if (mViewCallback != null) {
                    mViewCallback.onPageCommitVisible(url);
                }
            }

            /**
             * A null title or an error title suppresses both the title and the onPageFinished
             * callback. For example, a page titled "500 Internal" reports neither.
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                final String title = view.getTitle();
                if (title != null && !title.contains("404") && !title.contains("500") && !title.contains("Error")) {
                    if (!TextUtils.isEmpty(title) && mViewCallback != null) {
                        mViewCallback.onReceiveWebViewTitle(title);
                    }

                    if (mViewCallback != null) {
                        mViewCallback.onPageFinished(url);
                    }
                }

            }

            /**
             * The title read here can still belong to the previous page, and it is forwarded
             * without the error-title filter.
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                final String title = view.getTitle();
                if (!TextUtils.isEmpty(title) && mViewCallback != null) {
                    mViewCallback.onReceiveWebViewTitle(title);
                }

                if (mViewCallback != null) {
                    mViewCallback.onPageStarted(url);
                }
            }
        }
    }

    /**
     * Methods exposed to page JavaScript; bridge calls arrive off the main thread, which is why
     * the refresh toggle posts back to the UI thread.
     */
    public class CommonJsApi implements JsApi {
        protected CommonJsApi() {
        }

        @JavascriptInterface
        public void jsCloseWindow(JSONObject params) throws JSONException {
            if (mViewCallback != null) {
                mViewCallback.onCloseWebWindow();
            }
        }

        /**
         * Expects a string under "refreshEnable". A missing key or a non-string value throws, is
         * swallowed and leaves refresh unchanged, and a value StringBooleanEntity cannot map is
         * ignored too.
         */
        @JavascriptInterface
        public void jsToggleRefreshState(JSONObject params) throws JSONException {
            String refreshable = null;
            try {
                refreshable = params.getString("refreshEnable");
            } catch (Exception e) {
            }

            if (refreshable != null) {
                StringBooleanEntity booleanEntity = StringBooleanEntity.from(refreshable);
                if (booleanEntity != null) {
                    toggleWebViewRefreshState(booleanEntity.getBooleanValue());
                }
            }
        }

        /**
         * Completion is left to the callback; with no callback, the handler is never completed.
         */
        @JavascriptInterface
        public void jsGetUser(JSONObject params, OnCompletionHandler<String, String> completionHandler) throws JSONException {
            if (mViewCallback != null) {
                mViewCallback.onGetUser(completionHandler);
            }
        }

        /**
         * Returns null when no callback is attached.
         */
        @JavascriptInterface
        public String jsGetUserSync(JSONObject params) throws JSONException {
            if (mViewCallback != null) {
                return mViewCallback.onGetUserSync();
            }

            return null;
        }
    }

    /**
     * Gson writes the fields as "status" and "data".
     */
    public static class ResultWrapper<T> {
        @SerializedName("status")
        private BooleanEntity succeed;
        @SerializedName("data")
        private T data;

        public ResultWrapper(BooleanEntity succeed, T data) {
            this.succeed = succeed;
            this.data = data;
        }
    }

    /**
     * Returns the wrapped helper's clients, so installing the bridge does not replace the page
     * callbacks set up earlier.
     */
    static class DsWebViewHelperImpl extends DsWebViewHelper {
        private WebViewHelper mWebViewHelper;

        public DsWebViewHelperImpl(WebView webView, WebViewHelper webViewHelper) {
            super(webView);
            mWebViewHelper = webViewHelper;
        }

        @Override
        public WebChromeClient getWebChromeClient() {
            return mWebViewHelper.getWebChromeClient();
        }

        @Override
        public WebViewClient getWebViewClient() {
            return mWebViewHelper.getWebViewClient();
        }
    }

    /**
     * Being static, it gets the progress bar and callback through its constructor and keeps that
     * callback after the outer field is cleared.
     */
    public static class X5WebViewHelperExt extends X5WebViewHelper {
        private ProgressBar mProgressBar;
        private ViewCallback mViewCallback;
        /**
         * False until addJsInject takes the X5 branch.
         */
        private boolean mShouldInjectJs;

        public X5WebViewHelperExt(com.tencent.smtt.sdk.WebView webView, ProgressBar progressBar, ViewCallback viewCallback) {
            super(webView, progressBar);
            mProgressBar = progressBar;
            mViewCallback = viewCallback;
        }

        public void setShouldInjectJs(boolean b) {
            this.mShouldInjectJs = b;
        }

        /**
         * Unlike WebViewHelperExt, a new client is built on each call.
         */
        @Override
        public com.tencent.smtt.sdk.WebChromeClient getWebChromeClient() {
            return new X5WebViewHelperExt.CommonWebChromeClientExt(mProgressBar);
        }

        @Override
        public com.tencent.smtt.sdk.WebViewClient getWebViewClient() {
            return new X5WebViewHelperExt.CommonWebViewClientExt();
        }

        protected class CommonWebChromeClientExt extends X5WebViewHelper.CommonWebChromeClient {
            public CommonWebChromeClientExt(ProgressBar progressBar) {
                super(progressBar);
            }

            /**
             * Forwards every non-empty title, with no error-title filtering on this path.
             */
            @Override
            public void onReceivedTitle(com.tencent.smtt.sdk.WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                if (!TextUtils.isEmpty(title) && mViewCallback != null) {
                    mViewCallback.onReceiveWebViewTitle(title);
                }
            }
        }

        protected class CommonWebViewClientExt extends X5WebViewHelper.CommonWebViewClient {
            @Override
            protected boolean shouldInjectJs(String url) {
                return mShouldInjectJs;
            }
        }
    }

    /**
     * Fetches a page itself and returns edited HTML in place of the network load: the first
     * matching style block gets the raw night CSS and the body class becomes night mode.
     */
    static class CssInject {

        /**
         * Blocks on the network, so it must not run on the main thread. A non-2xx response yields
         * an empty string, and the response is closed in every case.
         */
        static String loadUrlBody(String url) throws IOException {

            OkHttpClient client = new OkHttpClient.Builder().build();

            Request request = new Request.Builder()
                    .url(url)
                    .header("user-agent", "Mozilla/5.0 (Linux; Android 8.0; Pixel 2 Build/OPD3.170816.012) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/78.0.3887.7 Mobile Safari/537.36")
                    .build();
            Response response = client.newCall(request).execute();
            try {
                return response.isSuccessful() ? response.body().string() : "";
            } finally {
                response.close();
            }
        }

        /**
         * Returns null for other URLs, so the WebView loads those itself; a null URL is treated as
         * empty and also returns null.
         */
        WebResourceResponse interceptRequestJianshu(WebView view, String url) throws IOException {

            // Group 1 is the opening style tag with its data-vue-ssr-id attribute, group 2 the
            // shortest body up to the first closing tag, and group 3 that closing tag.
            String rex = "(<style data-vue-ssr-id=[\\s\\S]*?>)([\\s\\S]*?)(<\\/style>)";
            String bodyRex = "<body class=\"([\\s\\S]*?)\"";
            url = url == null ? "" : url;
            WebResourceResponse response = null;
            if (url.startsWith("https://www.jianshu.com/p/")) {
                String res = loadUrlBody(url);
                Context context = view.getContext();
                //处理css
                res = replaceCss(rex, res, context);
                //处理body
                res = darkBody(res, bodyRex);

                // getBytes uses the platform default charset, which is UTF-8 on Android, matching
                // the encoding declared below.
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(res.getBytes());

                response = new WebResourceResponse("text/html", "utf-8", byteArrayInputStream);
            }
            return response;

        }

        /**
         * Only the first body opening tag with a class attribute is matched. For example, <body
         * class="reader-normal" becomes <body class="reader-night-mode normal-size", and a page
         * without a class attribute is returned unchanged.
         */
        private String darkBody(String res, String bodyRex) {
            Pattern pattern = Pattern.compile(bodyRex);
            Matcher m = pattern.matcher(res);
            if (m.find()) {
                String s = "<body class=\"reader-night-mode normal-size\"";
                res = res.replace(m.group(0), s);
            }
            return res;
        }

        /**
         * Keeps the original tags and swaps only the block's contents. String.replace changes
         * every identical copy of the matched text, not just the first.
         */
        private String replaceCss(String rex, String res, Context context) throws IOException {
            Pattern pattern = Pattern.compile(rex);
            Matcher m = pattern.matcher(res);
            if (m.find()) { //这里只匹配了一个 其实有三个CSS,所以需要考虑着三个CSS的覆盖
                InputStream is = context.getResources().openRawResource(R.raw.theme_night);
                String css = StringUtils.inputStringToText(is);
                res = res.replace(m.group(0), m.group(1) + css + m.group(3));
            }
            return res;
        }
    }
}
