/*
 * Connects a WebView page with a Java object. The page calls the injected bridge with a method
 * name and JSON arguments. The bridge finds a matching public method on the JavaScript interface
 * object and either returns that method's result at once or passes it an OnCompletionHandler,
 * which later calls a page function with the answer. Calls in the other direction, such as execJs
 * and the selection query, build a script and post it to the view's thread to be run.
 * addJavascriptBridge enables JavaScript, installs the subclass's clients and injects the bridge.
 */
package com.gallanex.app.store.presenter.ui.common;

import android.annotation.SuppressLint;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * A JavaScript bridge on a framework WebView. The page calls
 * {@code _dsbridge.call(method, argsJson)}; the method of the same name on the JavaScript interface
 * object (annotated with JavascriptInterface) gets the arguments as a JSONObject and, when it takes
 * one, an OnCompletionHandler whose answer goes to the page function named in "_dscbstub".
 */
public abstract class DsWebViewHelper {
    private static final String BRIDGE_NAME = "_dsbridge";
    private final WebView mWebView;
    /**
     * Read at call time, so it may be set before or after addJavascriptBridge, as long as this
     * happens before the page calls the bridge.
     */
    private Object mJsApi;

    public DsWebViewHelper(WebView webView) {
        mWebView = webView;
    }

    public abstract WebChromeClient getWebChromeClient();

    public abstract WebViewClient getWebViewClient();

    public void setJavascriptInterface(Object jsApi) {
        mJsApi = jsApi;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void addJavascriptBridge() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(getWebViewClient());
        mWebView.setWebChromeClient(getWebChromeClient());
        mWebView.addJavascriptInterface(new Bridge(), BRIDGE_NAME);
    }

    public void removeJavascriptBridge() {
        mWebView.removeJavascriptInterface(BRIDGE_NAME);
    }

    public void evaluateJavascript(String script) {
        evaluateJavascript(script, null);
    }

    private void evaluateJavascript(final String script, final ValueCallback<String> callback) {
        // Posted to the view because bridge calls arrive on a WebView background thread, while
        // evaluateJavascript has to run on the view's thread.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.evaluateJavascript(script, callback);
            }
        });
    }

    public void execJs(String function, Object[] args, final OnCompletionHandler handler) {
        // The arguments are JSON-encoded and the outer brackets stripped to form the argument
        // list; for example, the function f with args {1, "x"} becomes f(1,"x"). An empty array
        // gives f().
        evaluateJavascript(function + "(" + new JSONArray(Arrays.asList(args)).toString().replaceAll("^\\[|]$", "") + ")",
                handler == null ? null : new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        handler.onComplete(value);
                    }
                });
    }

    /**
     * The callback receives the selected text as a JSON-encoded string, quotes included.
     */
    public void getSelectionText(ValueCallback callback) {
        evaluateJavascript("window.getSelection().toString()", callback);
    }

    private class Bridge {
        @JavascriptInterface
        public String call(String method, String argsJson) {
            // With no interface object set, every page call returns null.
            if (mJsApi == null) {
                return null;
            }
            try {
                final JSONObject args = new JSONObject(argsJson == null ? "{}" : argsJson);
                // "_dscbstub" holds the name of the page function that receives the answer of an
                // asynchronous method; when it is absent, the answer is not sent back.
                final String callback = args.optString("_dscbstub", null);
                // getMethods lists only public methods, including inherited ones. The first method
                // that has the requested name and the JavascriptInterface annotation handles the
                // call, and the rest are skipped.
                for (Method m : mJsApi.getClass().getMethods()) {
                    if (!m.getName().equals(method) || !m.isAnnotationPresent(JavascriptInterface.class)) {
                        continue;
                    }
                    // the feature screens' JsApi classes are package-private
                    m.setAccessible(true);
                    // A method with two parameters counts as asynchronous: it gets the arguments
                    // and a handler, and the page gets null now and its answer later.
                    if (m.getParameterTypes().length == 2) {
                        m.invoke(mJsApi, args, new OnCompletionHandler() {
                            @Override
                            public void onComplete(String retValue) {
                                if (callback != null) {
                                    // The answer is quoted as a JSON string literal, so the page
                                    // function always receives a string argument.
                                    evaluateJavascript(callback + "(" + JSONObject.quote(retValue) + ")");
                                }
                            }
                        });
                        return null;
                    }
                    // Any other matching method is called with the arguments alone, and its result
                    // is returned to the page as a string.
                    Object ret = m.invoke(mJsApi, args);
                    return ret == null ? null : ret.toString();
                }
            } catch (Exception e) {
                // Bad JSON, a method that throws and a signature that does not fit all end up
                // here, and the page receives null.
                e.printStackTrace();
            }
            return null;
        }
    }
}
