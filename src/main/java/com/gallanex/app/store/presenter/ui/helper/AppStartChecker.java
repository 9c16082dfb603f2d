/*
 * Runs the startup dialog sequence for an activity as one RxJava chain: a privacy agreement check,
 * then an app update check, then a CA verification reminder. Each stage emits true to let the next
 * stage run, or false to stop the chain; a shown dialog, a pending update or a destroyed activity
 * all yield false. The update check and the CA load keep their cancellation handles
 * (mUpdateCancellation, mCaManager) in fields, so cancelAll can stop work that is still in flight.
 * Standalone variants of each step (showAppPrivacyDialogIfNecessary, checkForUpdate,
 * checkAndShowCa) repeat the same logic without the chain. The inner ProgressHandler animates a
 * progress bar while the privacy web page loads.
 */
package com.gallanex.app.store.presenter.ui.helper;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.os.CancellationSignal;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.config.RestConstants;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.app.AppUpdateModel;
import com.gallanex.app.store.domain.model.company.ProfileCompany;
import com.gallanex.app.store.domain.model.user.CaModel;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.usecase.Helper;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.AppManager;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.core.UserPrefManager;
import com.gallanex.app.store.presenter.data.helper.UserDataHelper;
import com.gallanex.app.store.presenter.impl.user.activity.CaActivity;
import com.gallanex.app.store.presenter.ui.base.ObserveAppCompatActivity;
import com.gallanex.app.store.presenter.ui.base.core.CaManager;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.utils.StyleHelper;
import com.gallanex.app.store.utils.network.NetworkStatusHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class AppStartChecker {
    /**
     * Signal for the running update check; each new check cancels the previous one first, and the
     * UpdateListener callbacks set it to null once the check has answered, so cancelAll only
     * cancels a check that is still pending.
     */
    private CancellationSignal mUpdateCancellation;
    /**
     * Manager for the CA model load; a new instance replaces the old one after calling cancelAll
     * on it.
     */
    private CaManager mCaManager;
    /**
     * Subscription of the most recent chain started by showAppDialogsIfNecessary.
     */
    private Subscription mSubscription;

    public AppStartChecker() {
    }

    /**
     * Stops the CA load, the update check and the Rx chain, then nulls each field, so calling it
     * twice does nothing the second time.
     */
    public void cancelAll(){
        if(mCaManager!=null){
            mCaManager.cancelAll();
            mCaManager = null;
        }
        if(mUpdateCancellation!=null){
            mUpdateCancellation.cancel();
            mUpdateCancellation = null;
        }

        if(mSubscription!=null){
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    /**
     * Builds the three-stage chain. Each stage checks again whether the activity is destroyed,
     * because the earlier stages can wait on network or user input. The final subscriber ignores
     * the value, since each stage has already shown its own UI.
     */
    public void showAppDialogsIfNecessary(Activity activity) {
        mSubscription = getAppPrivacyPref().map(new Func1<UserPrefManager.PrivacyPref, Boolean>() {
            @Override
            public Boolean call(UserPrefManager.PrivacyPref privacyPref) {
                // A null or destroyed activity ends the chain with false before any dialog is
                // shown.
                if (activity != null && !ObserveAppCompatActivity.isActivityDestroyed(activity)) {
                    // Continues only when the pref is both booted and agreed; otherwise the
                    // privacy dialog is shown and this run ends, so the update and CA checks wait
                    // for a later run.
                    if (privacyPref.isBooted() && privacyPref.isHasAgreePrivacy()) {
                        return true;
                    } else {
                        showPrivacyDialog(activity, privacyPref);
                        return false;
                    }
                }
                return false;
            }
        }).flatMap(new Func1<Boolean, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(Boolean toContinue) {
                // Runs the update check only while the activity is alive and the privacy stage
                // passed; otherwise false is passed on so the CA stage is skipped as well.
                if (!ObserveAppCompatActivity.isActivityDestroyed(activity) && toContinue) {
                    return checkForUpdateObservable(activity);
                } else {
                    return Observable.just(false);
                }
            }
        }).flatMap(new Func1<Boolean, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(Boolean toContinue) {
                // Reaches the CA check only if the update check emitted true, meaning there was no
                // network, no update was needed, or a non-forced update was refused.
                if (!ObserveAppCompatActivity.isActivityDestroyed(activity) && toContinue) {
                    return checkCaObservable(activity);
                } else {
                    return Observable.just(false);
                }
            }
        }).compose(ApplicationModule.<Boolean>rxTransform())
        .subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {

            }
        });

    }

    /**
     * Standalone form of the privacy step: reads the pref through an Observable and shows the
     * dialog unless it is both booted and agreed, with no update or CA steps afterwards.
     */
    private void showAppPrivacyDialogIfNecessary(final Activity activity) {
        Observable<UserPrefManager.PrivacyPref> observable = Observable.create(new Observable.OnSubscribe<UserPrefManager.PrivacyPref>() {
            @Override
            public void call(Subscriber<? super UserPrefManager.PrivacyPref> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    UserPrefManager.PrivacyPref privacyPref = UserPrefManager.getInstance().getAppPrivacyPref();
                    subscriber.onNext(privacyPref);
                    subscriber.onCompleted();
                }
            }
        });

        observable.compose(ApplicationModule.<UserPrefManager.PrivacyPref>rxTransform()).subscribe(new Action1<UserPrefManager.PrivacyPref>() {
            @Override
            public void call(final UserPrefManager.PrivacyPref privacyPref) {
                if (!ObserveAppCompatActivity.isActivityDestroyed(activity)) {
                    boolean test = false;
                    if (test) {
                        showPrivacyDialog(activity, privacyPref);
                    } else if (!privacyPref.isBooted() || !privacyPref.isHasAgreePrivacy()) {
                        showPrivacyDialog(activity, privacyPref);
                    } else {
                        // 已经同意授权
                        // do nothing
                    }
                }
            }
        });

    }

    /**
     * Wraps the synchronous pref read in a cold Observable, so the read happens when the chain is
     * subscribed rather than when it is built. The value is skipped if the subscriber has already
     * unsubscribed.
     */
    private Observable<UserPrefManager.PrivacyPref> getAppPrivacyPref() {
        Observable<UserPrefManager.PrivacyPref> observable = Observable.create(new Observable.OnSubscribe<UserPrefManager.PrivacyPref>() {
            @Override
            public void call(Subscriber<? super UserPrefManager.PrivacyPref> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    UserPrefManager.PrivacyPref privacyPref = UserPrefManager.getInstance().getAppPrivacyPref();
                    subscriber.onNext(privacyPref);
                    subscriber.onCompleted();
                }
            }
        });
        return observable;
    }

    /**
     * Builds the privacy dialog around a WebView. Online it loads the remote statement page;
     * offline it loads a bundled HTML asset. The user's choice is saved as the privacy pref.
     */
    private void showPrivacyDialog(final Activity context, final UserPrefManager.PrivacyPref launchPref) {
        Handler handler = new Handler(Looper.getMainLooper());
        // The dialog is built on the main looper after a 20 ms delay, and the activity is checked
        // again when the runnable runs, because it may have been destroyed during the delay.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!ObserveAppCompatActivity.isActivityDestroyed(context)) {
                    final View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_privacy, null);
                    WebView webView = (WebView) contentView.findViewById(R.id.webView);
                    // Sets a default text encoding so that content without a declared charset is
                    // decoded as UTF-8.
                    webView.getSettings().setDefaultTextEncodingName("UTF-8");
                    ProgressBar progressBar = (ProgressBar) contentView.findViewById(R.id.common_web_view_progress_bar);
                    try {
                        // The network check decides the content source: the remote page when
                        // online, the packaged asset otherwise.
                        if (NetworkStatusHelper.isNetworkAvailable(context.getApplicationContext())) {
                            WebSettings webSettings = webView.getSettings();
                            // 设置是否支持JavaScript
                            webSettings.setJavaScriptEnabled(true);
                            // File URL access flags exist from API 16 onward, so they are only set
                            // on those versions.
                            if (Build.VERSION.SDK_INT >= 16) {
                                webSettings.setAllowFileAccessFromFileURLs(false);
                                webSettings.setAllowUniversalAccessFromFileURLs(false);
                            }
                            // 禁用缓存
                            webSettings.setAppCacheEnabled(false);
                            // LOAD_NO_CACHE, together with the disabled app cache, makes the page
                            // load from the network on every open.
                            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                            // Mixed content mode is API 21+; NEVER_ALLOW blocks http subresources
                            // inside an https page.
                            if (Build.VERSION.SDK_INT >= 21) {
                                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                            }
                            // Each override only delegates to the default behaviour. Setting any
                            // WebViewClient still makes link clicks load inside this WebView
                            // instead of being handed to an external browser.
                            class CommonWebViewClient extends WebViewClient {
                                @Override
                                public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                                    return super.shouldInterceptRequest(view, request);
                                }

                                @Override
                                public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                                    return super.shouldInterceptRequest(view, url);
                                }

                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                                    boolean superValue = super.shouldOverrideUrlLoading(view, request);
                                    if (Build.VERSION.SDK_INT >= 21) {
                                    }
                                    return superValue;
                                }

                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    boolean superValue = super.shouldOverrideUrlLoading(view, url);
                                    return superValue;
                                }
                            }
                            webView.setWebViewClient(new CommonWebViewClient());
                            // The URL passes through RestConstants.wrapUrl with the context before
                            // it is loaded.
                            webView.loadUrl(RestConstants.wrapUrl(context, "https://h5.mall.example/aioMallStmt"));
                        } else {
                            // Offline path: reads the bundled HTML into a string so it can be
                            // edited before loading.
                            InputStream inputStream = context.getAssets().open("privacy_terms.html");
                            String htmlContent = StringUtils.inputStringToText(inputStream);
                            // Removes the page's own heading div, because the dialog already shows
                            // the same title; the match is literal, so any markup change in the
                            // asset leaves the heading in place.
                            htmlContent = htmlContent.replace("<div style=\"text-align: center;\" class=\"content_top\">隐私声明</div>" , "");
                            webView.loadData(htmlContent, "text/html;charset=utf-8", "utf-8");
                        }
                    } catch (IOException e) {
                        // If the asset cannot be read, the error is only printed; the dialog is
                        // still shown, with an empty WebView.
                        e.printStackTrace();
                    }
                    // The progress animation starts whichever content path was taken; it is
                    // time-based and does not track real page loading.
                    ProgressHandler progressHandler = new ProgressHandler(progressBar);
                    progressHandler.start();
                    // Result 1 is the positive ("同意") button. A null result or any other value
                    // counts as refusal.
                    StyleHelper.showCommonDialog(context, contentView, "隐私声明", null, "不同意", "同意", 0, false)
                    .subscribe(new Action1<StyleHelper.DialogResult<View>>() {
                        @Override
                        public void call(StyleHelper.DialogResult<View> viewDialogResult) {
                            boolean hasAgree = viewDialogResult != null && viewDialogResult.result == 1;
                            // On agreement the guide dialog is shown first and the privacy pref is
                            // saved as true; on refusal false is saved, so the dialog appears
                            // again on the next run.
                            if (hasAgree) {
                                showGuideDialog(context, launchPref);
                                UserPrefManager.getInstance().saveAppPrivacyPref(true);
                            } else {
                                UserPrefManager.getInstance().saveAppPrivacyPref(false);
                            }
                        }
                    });
                }
            }
        }, 20);
    }

    /**
     * Shows the beginner guide prompt only when the launch pref is not yet booted; confirming
     * navigates to the user guide screen.
     */
    private void showGuideDialog(final Activity activity, UserPrefManager.LaunchPref launchPref) {

        boolean test = false;
        if (test || !launchPref.isBooted()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Posted to the main looper because the caller's callback may run on another
                    // thread.
                    StyleHelper.showCommonDialog(activity, "新手指引", "欢迎来到聚点商城。下面是新手指引教程，是否进入学习？", "我是老手", "开始学习", 0)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean ok) {
                            if (ok) {
                                Navigator.getInstance().navigateUserGuideScreen(activity);
                            }
                        }
                    });
                }
            });

        }

    }

    /**
     * Wraps AppManager's listener-based update check in an Observable. It emits false when the
     * activity is destroyed or an update is being applied, and true when the chain may go on to
     * the CA step.
     */
    private Observable<Boolean> checkForUpdateObservable(final Activity activity) {
        Observable<Boolean> observable = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    if (ObserveAppCompatActivity.isActivityDestroyed(activity)) {
                        subscriber.onNext(false);
                        subscriber.onCompleted();
                    } else if (!NetworkStatusHelper.isNetworkConnectedOrConnecting(activity)) {
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    } else {
                        // Cancels any earlier check before starting a new one, so only one
                        // listener can answer.
                        if (mUpdateCancellation != null) {
                            mUpdateCancellation.cancel();
                        }
                        mUpdateCancellation = new CancellationSignal();
                        // Local subclass that turns the UpdateListener hooks into emissions on
                        // this subscriber; each hook checks isUnsubscribed so nothing is emitted
                        // after cancelAll.
                        class InnerUpdateListener extends UpdateListener {

                            public InnerUpdateListener(Activity activity) {
                                super(activity);
                            }

                            @Override
                            protected void onUpdate() {
                                // An update ready to install ends the chain with false, so no CA
                                // dialog is stacked on top of it.
                                if(!subscriber.isUnsubscribed()){
                                    subscriber.onNext(false);
                                    subscriber.onCompleted();
                                }
                            }

                            @Override
                            protected void onUpdateUnnecessary() {
                                if(!subscriber.isUnsubscribed()){
                                    // The activity is checked again because the request may finish
                                    // after it is destroyed.
                                    if(ObserveAppCompatActivity.isActivityDestroyed(activity)){
                                        subscriber.onNext(false);
                                    }else{
                                        subscriber.onNext(true);
                                    }
                                    subscriber.onCompleted();
                                }
                            }
                        }
                        AppManager.getInstance().checkForUpdate(new InnerUpdateListener(activity), mUpdateCancellation);
                    }

                }
            }
        });

        return observable;
    }

    /**
     * Standalone update check with the plain UpdateListener, whose hooks do nothing, so only
     * AppManager's default handling happens.
     */
    private void checkForUpdate(Activity activity) {
        if (mUpdateCancellation != null) {
            mUpdateCancellation.cancel();
        }
        mUpdateCancellation = new CancellationSignal();
        AppManager.getInstance().checkForUpdate(new UpdateListener(activity), mUpdateCancellation);
    }

    /**
     * Returns true when a CA reminder was posted. Super admins are judged by company verification,
     * everyone else by user verification. A missing profile counts as a non-admin.
     */
    private boolean showCaDialogIfNecessary(final Activity activity, final CaModel caModel) {
        boolean isSuperAdmin = false;
        UserProfile userProfile = UserManager.getInstance().getProfileSafely();
        if(userProfile!=null){
            isSuperAdmin = UserDataHelper.isSuperAdmin(userProfile);
        }
        boolean toShow = false;
        if(isSuperAdmin){
            if(!caModel.isCompanyVerified()){
                toShow = true;
            }
        }else {
            if(!caModel.isUserVerified()){
                toShow = true;
            }
        }

        // Already verified for the role: no dialog, and the caller keeps the chain going.
        if(!toShow){
            return toShow;
        }
        // Super admin branch: reaching here means the company is unverified, so the reminder is
        // posted and true is returned.
        if (isSuperAdmin) {
            String tips = "商城此版本增加CA证书功能，为了不影响用户的使用，请及时进行认证。可点击下方按钮进行认证，或者在企业管理-CA证书模块进行认证。谢谢！";
            final String negativeText = "取消";
            final String actionText = "去认证";
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    StyleHelper.showCommonDialog(activity, "聚点商城公告", tips, negativeText, actionText, 0, false)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean ok) {
                            if (ok) {
                                Navigator.getInstance().navigate(activity, CaActivity.getCaStatusIntent(activity));
                            } else {
                                // do nothing
                            }
                        }
                    });
                }
            });

            toShow = true;
        } else {
            // Recomputed for the non-admin case; it is always true here, since the early return
            // above already handled verified users.
            toShow = !caModel.isUserVerified();
            if(toShow) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The model is read again when the runnable runs on the main thread; the
                        // dialog is shown only if the user is still unverified then.
                        if (caModel.isUserVerified()) {
                            if (!caModel.isCompanyVerified()) {

                            }
                        } else {
                            String actionText = "去认证";
                            String negativeText = "取消";
                            String tips = "商城此版本增加实名刷脸认证功能，为了不影响用户的使用请及时进行认证。可点击下方按钮进行认证或者点击我-实名刷脸认证进行认证。谢谢！";

                            StyleHelper.showCommonDialog(activity, "聚点商城公告", tips, negativeText, actionText, 0, false).subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean aBoolean) {
                                    if (aBoolean) {
                                        Navigator.getInstance().navigate(activity, CaActivity.getCaStatusIntent(activity));
                                    } else {
                                        // do nothing
                                    }
                                }
                            });
                        }
                    }
                });

            }
        }
        return toShow;
    }

    // 记录CA弹窗已显示
    private void saveAppCa(){
        // Stores the "CA reminder shown" flag under a key derived from the user id, so each
        // account on the device has its own flag; with no profile or id nothing is saved.
        UserProfile userProfile = UserManager.getInstance().getProfileSafely();
        if(userProfile!=null && userProfile.getId()!=null){
            // The key prefix is the decimal string of the id's hashCode, the same derivation
            // getAppCa uses, so reads and writes hit the same pref.
            String keyPrefix = String.valueOf(userProfile.getId().hashCode());
            UserPrefManager.getInstance().saveAppCaPref(keyPrefix,true);
        }
    }
    /**
     * Reads the per-user CA shown pref with the same key as saveAppCa; returns null when there is
     * no profile or id.
     */
    private UserPrefManager.CaShownPref getAppCa(){
        UserPrefManager.CaShownPref caShownPref = null;

        UserProfile userProfile = UserManager.getInstance().getProfileSafely();
        if(userProfile!=null && userProfile.getId()!=null){
            String keyPrefix = String.valueOf(userProfile.getId().hashCode());
            caShownPref = UserPrefManager.getInstance().getAppCaPref(keyPrefix);
        }
        return caShownPref;
    }

    /**
     * Decides whether the CA check should run for this user: false for no profile, tourists, or
     * companies that are not audited; otherwise true when the reminder was never shown or was
     * shown long enough ago.
     */
    private Observable<Boolean> getAppCaPref() {
        Observable<Boolean> observable = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    UserProfile userProfile = UserManager.getInstance().getProfileSafely();
                    if(userProfile==null || userProfile.getId()==null){
                        subscriber.onNext(false);
                        subscriber.onCompleted();
                    } else {
                        // only audited company users are checked for CA
                        if(userProfile != null && !userProfile.isTourist() && userProfile.getCompany() != null && ProfileCompany.CompanyOrEmployeeAuditStatus.AUDITED == userProfile.getCompany().getAuditStatus()){
                            // Reaching here means the profile and id are present, so getAppCa
                            // takes the branch that reads the stored pref.
                            UserPrefManager.CaShownPref privacyAndCaPref  = getAppCa();
                            boolean toCheckCa = false;
                            if(!privacyAndCaPref.isHasShownCa()){
                                toCheckCa = true;
                            }else{
                                // Both times are epoch milliseconds from Date.getTime, so delta is
                                // the time since the last reminder in milliseconds.
                                long lastShownAt = privacyAndCaPref.getLastShownAt();
                                long now = new Date().getTime();
                                long delta = now - lastShownAt;
                                // The check repeats only once delta exceeds 6048168000 ms; for
                                // example, lastShownAt 1000 with now 6048169001 gives delta
                                // 6048168001, so toCheckCa becomes true.
                                if(delta > 6048168000L){
                                    toCheckCa = true;
                                }
                            }
                            subscriber.onNext(toCheckCa);
                            subscriber.onCompleted();
                        } else {
                            subscriber.onNext(false);
                            subscriber.onCompleted();
                        }
                    }
                }
            }
        });
        return observable;
    }

    /**
     * Loads the CA model and shows the reminder if needed. It emits false when a dialog was shown
     * or the activity is gone, and true in every other case, including offline, a non-audited
     * company and a failed load.
     */
    private Observable<Boolean> doCheckCaObservable(Activity activity){
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    if(ObserveAppCompatActivity.isActivityDestroyed(activity)) {
                        subscriber.onNext(false);
                        subscriber.onCompleted();
                    }else if(!NetworkStatusHelper.isNetworkConnectedOrConnecting(activity)) {
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    }else{
                        UserProfile userProfile = UserManager.getInstance().getProfileSafely();
                        if(userProfile != null && userProfile.getCompany() != null && ProfileCompany.CompanyOrEmployeeAuditStatus.AUDITED == userProfile.getCompany().getAuditStatus()) {
                            // Cancels a previous CA load before replacing the manager, so a stale
                            // callback cannot emit into this subscriber.
                            if (mCaManager != null) {
                                mCaManager.cancelAll();
                            }
                            mCaManager = new CaManager();

                            mCaManager.loadCaModel(true, new UseCaseHandlerWrapper.DataLoadCallback<Helper.DefaultRequestValues, Helper.DataResponseValue<CaModel>>() {
                                @Override
                                public void onLoadSucceed(Helper.DefaultRequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, Helper.DataResponseValue<CaModel> data) {
                                    if(!subscriber.isUnsubscribed()) {
                                        if (ObserveAppCompatActivity.isActivityDestroyed(activity)) {
                                            subscriber.onNext(false);
                                            subscriber.onCompleted();
                                        } else {
                                            // The model is passed straight to the dialog logic;
                                            // the shown flag is saved only when a reminder was
                                            // actually posted, which restarts the interval checked
                                            // in getAppCaPref.
                                            boolean showDialog = showCaDialogIfNecessary(activity, data.getData());
                                            if (showDialog) {
                                                saveAppCa();
                                                subscriber.onNext(false);
                                            } else {
                                                subscriber.onNext(true);
                                            }
                                            subscriber.onCompleted();
                                        }
                                    }
                                }

                                @Override
                                public void onLoadFailed(Helper.DefaultRequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                                    // A failed load does not block startup: true is emitted unless
                                    // the activity was destroyed meanwhile.
                                    if(!subscriber.isUnsubscribed()) {
                                        if (ObserveAppCompatActivity.isActivityDestroyed(activity)) {
                                            subscriber.onNext(false);
                                            subscriber.onCompleted();
                                        } else {
                                            subscriber.onNext(true);
                                            subscriber.onCompleted();
                                        }
                                    }
                                }
                            });
                        }else {
                            subscriber.onNext(true);
                            subscriber.onCompleted();
                        }

                    }
                }




            }
        });
    }
    /**
     * Combines the per-user pref gate with the CA load: when the gate says no, true is emitted
     * without any network call.
     */
    private Observable<Boolean> checkCaObservable(final Activity activity) {
        return getAppCaPref().flatMap(new Func1<Boolean, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(Boolean checkCa) {
                if (!checkCa) {
                    return Observable.just(true);
                } else {
                    return doCheckCaObservable(activity);
                }
            }
        });
    }

    /**
     * Standalone CA check without the Rx chain, the interval gate or saving the shown flag;
     * failures are ignored.
     */
    private void checkAndShowCa(final Activity activity) {
        UserProfile userProfile = UserManager.getInstance().getProfileSafely();
        if(userProfile != null && userProfile.getCompany() != null && ProfileCompany.CompanyOrEmployeeAuditStatus.AUDITED == userProfile.getCompany().getAuditStatus()) {
            if (mCaManager != null) {
                mCaManager.cancelAll();
            }
            mCaManager = new CaManager();

            mCaManager.loadCaModel(true, new UseCaseHandlerWrapper.DataLoadCallback<Helper.DefaultRequestValues, Helper.DataResponseValue<CaModel>>() {
                @Override
                public void onLoadSucceed(Helper.DefaultRequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, Helper.DataResponseValue<CaModel> data) {
                    if (!ObserveAppCompatActivity.isActivityDestroyed(activity)) {
                        CaModel caModel = data.getData();
                        showCaDialogIfNecessary(activity, caModel);
                    }
                }

                @Override
                public void onLoadFailed(Helper.DefaultRequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                    // do nothing
                }
            });
        }
    }

    /**
     * Inner (non-static) listener, so its callbacks can clear the outer mUpdateCancellation. It
     * maps AppManager's update outcomes onto two hooks: onUpdate for an update in progress and
     * onUpdateUnnecessary for continuing.
     */
    class UpdateListener extends AppManager.DefaultOnUpdateListener{

        private Activity mActivity;
        public UpdateListener(Activity activity) {
            super(activity);
        }

        /**
         * Calls the default refusal handling first. A forced update then finishes the activity
         * when a valid one is available, while an optional update is treated as unnecessary so
         * startup continues.
         */
        @Override
        protected void onUserRefuseUpdate(AppUpdateModel appUpdateModel) {
            super.onUserRefuseUpdate(appUpdateModel);
            if(appUpdateModel.isForceUpdate()){
                Activity activity = getValidContext();
                if(activity != null){
                    activity.finish();
                }
            }else{
                onUpdateUnnecessary();
            }
            // Each outcome clears the signal because the check has finished and there is nothing
            // left for cancelAll to cancel.
            if(mUpdateCancellation != null){
                mUpdateCancellation = null;
            }
        }

        @Override
        public void onUpdateReady(AppUpdateModel appUpdateModel) {
            // Default handling runs before onUpdate, which ends the startup chain in the Rx
            // version.
            super.onUpdateReady(appUpdateModel);
            if(mUpdateCancellation != null){
                mUpdateCancellation = null;
            }
            onUpdate();
        }

        @Override
        public void onUpdateUnnecessary(AppUpdateModel appUpdateModel) {
            if(mUpdateCancellation != null){
                mUpdateCancellation = null;
            }
            onUpdateUnnecessary();
        }


        /**
         * A failed update request is treated like "no update needed", so startup continues to the
         * CA step.
         */
        @Override
        public void onUpdateRequestFailed(ApiException e) {
            if(mUpdateCancellation != null){
                mUpdateCancellation = null;
            }
            onUpdateUnnecessary();
        }

        /**
         * Empty hooks meant to be overridden, as InnerUpdateListener does; the plain listener used
         * by checkForUpdate reacts to nothing.
         */
        protected void onUpdate(){}
        protected void onUpdateUnnecessary(){}
    }

    /**
     * Drives an estimated progress animation by posting itself messages. Each message carries the
     * next progress value and is sent 5 ms after the previous one is handled.
     */
    class ProgressHandler extends Handler {

        private ProgressBar mProgressBar;
        /**
         * Value at which self-posting stops; below 100 the bar stays visible at the last value
         * instead of hiding.
         */
        private int mFakeMax = 100;
        private int mDelay = 5;

        public ProgressHandler(int fakeMax, ProgressBar progressBar){
            mFakeMax = fakeMax;
            mProgressBar = progressBar;
        }
        public ProgressHandler(ProgressBar progressBar){
            mProgressBar = progressBar;
        }
        /**
         * Trace with the default fakeMax of 100: values 1, 5, 9 … 97 are shown, then 101 is posted
         * and hides the bar. With fakeMax 50: 1 … 49, then 53 is shown, and since 53 is not below
         * 50 no further message is sent, so the bar stays at 53.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Integer progress = (Integer) msg.obj;
            if(progress >= 100){
                mProgressBar.setVisibility(View.GONE);
            }else{
                if(mProgressBar.getVisibility() != View.VISIBLE){
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                mProgressBar.setProgress(progress);
                if(progress < mFakeMax){
                    startProgress(progress);
                }
            }
        }

        /**
         * Posts the first value, 1, on this handler's looper; the constructor without a looper
         * argument binds it to the thread that creates it, which here is the main thread.
         */
        public void start(){
            Message message = Message.obtain();
            int progress  = 1;
            message.obj = progress;
            sendMessageDelayed(message,mDelay);
        }
        /**
         * Each step adds 4 to the last value handled and posts it after mDelay ms.
         */
        private void startProgress(int progress){
            Message message = Message.obtain();
            message.obj = progress + 4;
            sendMessageDelayed(message,mDelay);
        }
    }
}
