/*
 * Loads pages into a WebView through a Sonic session. init must run first: it obtains or creates
 * the shared SonicEngine, registers a JavaScript interface named "sonic" and configures the
 * WebView settings. loadUrl replaces any earlier session with one for the new URL. When a session
 * is created, its client drives the load; otherwise the WebView loads the URL itself.
 * onPageFinished and shouldInterceptRequest pass WebView callbacks to the current session, and do
 * nothing or return null when there is none.
 */
package com.gallanex.app.store.presenter.impl.news;

import android.annotation.TargetApi;
import android.app.Activity;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tencent.sonic.sdk.SonicConfig;
import com.tencent.sonic.sdk.SonicEngine;
import com.tencent.sonic.sdk.SonicSession;
import com.tencent.sonic.sdk.SonicSessionConfig;
import com.gallanex.app.store.utils.webview.DefaultSonicRuntimeImpl;
import com.gallanex.app.store.utils.webview.SonicJavaScriptInterface;
import com.gallanex.app.store.utils.webview.SonicSessionClientImpl;

/**
 * Loads pages in a WebView through a Sonic session.
 */

public class VasSonic {
    private WebView mWebView;
    private SonicEngine mSonicEngine;
    private SonicSession mSonicSession;
    private SonicJavaScriptInterface mSonicJavaScriptInterface;

    /**
     * Does nothing until init has set the engine.
     */
    public void clearCache(){
        if(mSonicEngine != null){
            mSonicEngine.cleanCache();
        }
    }
    public void onPageFinished(String url) {
        if(null != mSonicSession) {
            mSonicSession.getSessionClient().pageFinish(url);
        }
    }

    @TargetApi(21)
    public WebResourceResponse shouldInterceptRequest(WebResourceRequest request) {
        // The API 21 overload reduces the request to its URL string and reuses the String version.
        return shouldInterceptRequest(request.getUrl().toString());
    }

    public WebResourceResponse shouldInterceptRequest(String url) {
        if(null != mSonicSession) {
            return (WebResourceResponse) mSonicSession.getSessionClient().requestResource(url);
        }

        // Returning null lets the WebView fetch the resource itself.
        return null;
    }

    public void init(Activity activity, WebView webView){
        mWebView = webView;

        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        // init sonic engine if necessary
        if (!SonicEngine.isGetInstanceAllowed()) {
            SonicConfig.Builder configBuilder = new SonicConfig.Builder();

            mSonicEngine = SonicEngine.createInstance(new DefaultSonicRuntimeImpl(activity.getApplication()), configBuilder.build());

        }else{
            mSonicEngine = SonicEngine.getInstance();
        }

        WebSettings webSettings = webView.getSettings();

        // add java script interface
        webSettings.setJavaScriptEnabled(true);
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        // Created without a session client; loadUrl supplies the client for each page.
        mSonicJavaScriptInterface = new SonicJavaScriptInterface(null);
        webView.addJavascriptInterface(mSonicJavaScriptInterface, "sonic");

        webSettings.setAllowContentAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
    }

    public void loadUrl(String url) {
        SonicSessionClientImpl sonicSessionClient = null;

        // Only one session is kept: the previous one is destroyed before a new one is created.
        if (null != mSonicSession) {
            mSonicSession.destroy();
            mSonicSession = null;
        }

        // Relies on init having created the engine instance.
        mSonicSession = SonicEngine.getInstance().createSession(url, new SonicSessionConfig.Builder().build());
        if (null != mSonicSession) {
            mSonicSession.bindClient(sonicSessionClient = new SonicSessionClientImpl(mWebView));
        }

        // Set even when null, so the interface never keeps a client from a destroyed session.
        mSonicJavaScriptInterface.setSessionClient(sonicSessionClient);

        if (null != sonicSessionClient) {
            sonicSessionClient.bindWebView(mWebView);
            // The client is bound to the WebView before clientReady so the session has a view to
            // load into.
            sonicSessionClient.clientReady();
        } else {
            mWebView.loadUrl(url);
        }
    }
}
