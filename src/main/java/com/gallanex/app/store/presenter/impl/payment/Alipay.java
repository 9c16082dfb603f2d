/*
 * Wraps the Alipay SDK's PayTask for two payment paths. The startPayObservable overloads run
 * PayTask.payV2 inside an RxJava Observable, apply ApplicationModule's shared transformer, and map
 * the raw result map to a PaymentResult. The credential overload first builds the order string
 * with PaymentHelper. The nested WebView helper lets PayTask inspect each http(s) page load
 * instead, and when the SDK reports a return URL it loads that URL back into the same WebView on
 * the UI thread.
 */
package com.gallanex.app.store.presenter.impl.payment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.impl.payment.utils.PaymentHelper;
import com.gallanex.app.store.presenter.impl.payment.utils.PaymentResult;
import com.gallanex.app.store.utils.WebViewHelper;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class Alipay {

    private static final int SDK_PAY_FLAG = 100;


    public Alipay() {
    }

    public Observable<PaymentResult> startPayObservable(final Activity context, final String params) {
        // payV2 runs inside the subscription, so nothing is paid until something subscribes, and
        // each subscription starts a separate payment.
        return Observable.create(new Observable.OnSubscribe<Map>() {
            @Override
            public void call(Subscriber<? super Map> subscriber) {
                try {
                    PayTask alipay = new PayTask(context);
                    Map<String, String> result = alipay.payV2(params, true);
                    // If the subscriber left while payV2 was running, the result is dropped and
                    // only completion is sent.
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    } else {
                        subscriber.onCompleted();
                    }
                } catch (Exception e) {
                    // Any exception from PayTask, including one from its construction, reaches the
                    // subscriber through onError.
                    subscriber.onError(e);
                    subscriber.onCompleted();
                }
            }
        })
                .compose(ApplicationModule.<Map>rxTransform())
                .map(new Func1<Map, PaymentResult>() {
                    @Override
                    public PaymentResult call(Map map) {
                        PaymentResult payResult = new PaymentResult(map);
                        return payResult;
                    }
                });
    }

    /**
     * Builds the order string from the app id and private key, passes ras2 through to
     * PaymentHelper, uses two fixed literals for the remaining arguments, and then hands it to the
     * string overload.
     */
    public Observable<PaymentResult> startPayObservable(
            final Activity context,
            String appid,
            String privateKey,
            boolean ras2
    ) {
        String params = PaymentHelper.generateOrderParams(
                appid,
                privateKey,
                ras2,
                "0.01",
                "测试");
        return startPayObservable(context, params);
    }

    /**
     * Uses the same order parameters as the credential overload, but consumes the result itself
     * with a Toast instead of returning an Observable.
     */
    private void startPay(final Activity context, String appid, String privateKey, boolean ras2) {
        final String params = PaymentHelper.generateOrderParams(
                appid,
                privateKey,
                ras2,
                "0.01",
                "测试");
        Observable.create(new Observable.OnSubscribe<Map>() {
            @Override
            public void call(Subscriber<? super Map> subscriber) {
                PayTask alipay = new PayTask(context);
                Map<String, String> result = alipay.payV2(params, true);
            }
        })
                .compose(ApplicationModule.<Map>rxTransform())
                .subscribe(new Subscriber<Map>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Map map) {
                        PaymentResult payResult = new PaymentResult(map);
                        /**
                         * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                         */
                        String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                        String resultStatus = payResult.getResultStatus();
                        if (payResult.isSucceed()) {
                            // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                            Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                        } else {
                            // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                            Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * WebViewHelper variant whose client lets the Alipay SDK take over matching pages inside the
     * WebView.
     */
    class AliayWebViewHelper extends WebViewHelper {


        public AliayWebViewHelper(WebView mWebView, ProgressBar mProgressBar) {
            super(mWebView, mProgressBar);
        }

        /**
         * Holds one PayTask and one callback. Both are created on the first intercepted URL and
         * reused afterwards, and the callback keeps the WebView it was first created with.
         */
        protected class AliayWebViewClientExt extends CommonWebViewClient {
            private Activity mContext;
            private PayTask mPayTask;
            private H5PayCallback mH5PayCallback;

            public AliayWebViewClientExt(Activity context) {
                this.mContext = context;
            }

            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                boolean handled;
                // Below API 21 this falls back to the superclass. Otherwise http(s) URLs go to the
                // interceptor, and returning true means the WebView never loads any URL on its
                // own, including non-http schemes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String url = request.getUrl().toString();
                    if (url.startsWith("http") || url.startsWith("https")) {
                        if (!interceptLoading(view, url)) {
                            view.loadUrl(url);
                        }
                    }
                    handled = true;
                } else {
                    handled = super.shouldOverrideUrlLoading(view, request);
                }
                return handled;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Follows the same rule for older callers: http(s) URLs are offered to PayTask
                // first and loaded here only if it declines. True is returned for every URL, so
                // the WebView never loads one by itself.
                if (url.startsWith("http") || url.startsWith("https")) {
                    if (!interceptLoading(view, url)) {
                        view.loadUrl(url);
                    }
                }
                return true;
            }

            private boolean checkContext() {
                // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
                boolean b = !mContext.isFinishing()
                        && (Build.VERSION.SDK_INT < 17 || !mContext.isDestroyed());
                return b;
            }

            private boolean interceptLoading(WebView view, final String url) {
                // A finishing or destroyed Activity makes the URL load normally instead of
                // creating a PayTask on it.
                if (!checkContext()) return false;
                if (mPayTask == null) {
                    mPayTask = new PayTask(mContext);
                }
                if (mH5PayCallback == null) {
                    mH5PayCallback = new H5PayCallbackImpl(view);
                }
                // A true result makes the caller skip loadUrl, which leaves the page to the SDK.
                boolean b = mPayTask.payInterceptorWithUrl(url, true, mH5PayCallback);
                return b;
            }

            class H5PayCallbackImpl implements H5PayCallback {
                private WebView webView;

                public H5PayCallbackImpl(WebView webView) {
                    this.webView = webView;
                }

                @Override
                public void onPayResult(final H5PayResultModel result) {
                    final String url = result.getReturnUrl();
                    // An empty return URL or a closed Activity is ignored. The load is posted with
                    // runOnUiThread because WebView must be driven from the UI thread.
                    if (!TextUtils.isEmpty(url) && checkContext()) {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl(url);
                            }
                        });
                    }
                }
            }

        }
    }
}
