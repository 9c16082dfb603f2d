/*
 * Hosts a web page inside the shared web-view screen, picked by an integer page code read from the
 * arguments. `onReadArgs` turns that code into a URL (main REST host plus a fixed path) and a
 * title. Once the user is set up, `onUserInitialized` loads that URL with request headers through
 * `InteractivePayDelegate`. The page's pay requests come back through
 * `ViewCallbackExt.onPayClick`, which runs an `Alipay` payment observable and returns a JSON
 * result to the page's completion handler. A successful payment sets `mPayFinished`, which is kept
 * in the saved instance state so a recreated screen closes itself instead of reloading the page.
 */
package com.gallanex.app.store.presenter.impl.payment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.config.RestConstants;
import com.gallanex.app.store.data.entity.enums.BooleanEntity;
import com.gallanex.app.store.data.utils.JsonHelper;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.pay.WebPaymentMetaModel;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.pay.ContractPayMetaUseCaseWrapper;
import com.gallanex.app.store.presenter.MainActivity;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.impl.payment.utils.PaymentResult;
import com.gallanex.app.store.presenter.ui.common.CommonWebViewDelegate;
import com.gallanex.app.store.presenter.ui.common.CommonWebViewFragment;
import com.gallanex.app.store.presenter.ui.common.OnCompletionHandler;
import com.gallanex.app.store.utils.StyleHelper;

import java.util.Map;

import rx.Subscriber;
import rx.Subscription;

/**
 * Swaps the plain page loading of `CommonWebViewFragment` for URL loading with headers, and adds
 * the payment callbacks.
 */
public class InteractivePayFragment extends CommonWebViewFragment {
    /**
     * Bundle keys shared by `writeArgs`, `onReadArgs`, `onSaveInstanceState` and
     * `onActivityCreated`.
     */
    private static final String KEY_PAGE = "key_page";
    private static final String KEY_ID = "key_id";
    private static final String KEY_PAY_FINISHED = "key_pay_finished";

    /**
     * 融通支付页面
     */
    public static final int PAGE_RONGTONG_PAY = 2;
    /**
     * 已融通支付页面
     */
    public static final int PAGE_VIEW_PAYED_ORDER = 1;

    /**
     * 官网页面-我要质押页面
     */
    public static final int PAGE_GUIDE_VIEW_MORTGAGE = 4;

    /**
     * 官网页面-融通介绍页面
     */
    public static final int PAGE_GUIDE_VIEW_RONGTONG = 8;

    /**
     * Test pages that load a bundled asset file instead of a server URL.
     */
    public static final int PAGE_TEST_ALIPAY = 100;
    public static final int PAGE_TEST_CHART = 101;

    /**
     * Page code from the arguments, or -1 when none was written; it drives the URL, the title, the
     * auth rule and the header choice.
     */
    private int mPage;
    /**
     * Built in `onReadArgs`; while it is null, `onUserInitialized` fetches it from the server
     * instead of loading a URL.
     */
    private WebPaymentMetaModel mWebPaymentMetaModel;
    private String mArgId;
    private ContractPayMetaUseCaseWrapper mContractPayMetaUseCaseWrapper;

    /**
     * Set only when a payment reports success; once set, the next `onUserInitialized` closes the
     * screen.
     */
    private boolean mPayFinished;
    private Subscription mPaySubscription;

    /**
     * Use this overload for the pay and order pages, which need the id; the other overload suits
     * the guide pages.
     */
    public static void writeArgs(Bundle args, int page, String id) {
        args.putInt(KEY_PAGE, page);
        args.putString(KEY_ID, id);
    }

    public static void writeArgs(Bundle args, int page) {
        args.putInt(KEY_PAGE, page);
    }

    @Override
    protected void onReadArgs(Bundle bundle) {
        super.onReadArgs(bundle);
        // -1 matches no page constant, so every switch below falls through to its default.
        mPage = bundle.getInt(KEY_PAGE, -1);
        mArgId = bundle.getString(KEY_ID);
        // The pay and order pages put the id into their headers, so without one there is nothing
        // useful to show.
        if ((mPage == PAGE_RONGTONG_PAY || mPage == PAGE_VIEW_PAYED_ORDER) && mArgId == null) {
            finishFragment();
            return;
        }
        // Initialize web page url.
        initPaymentMetaModel();
        // On success the page name comes from the title just set; the test pages then replace the
        // server URL with the local asset.
        if (mWebPaymentMetaModel != null && mWebPaymentMetaModel.getUrl() != null) {
            mPageTitle = getPageName();
            if (mPage == PAGE_TEST_ALIPAY) {
                mUrl = String.format("file:///android_asset/%s", "dsbridge_test_v2.html");
                mWebPaymentMetaModel.setUrl(mUrl);
            } else if (mPage == PAGE_TEST_CHART) {
                mUrl = String.format("file:///android_asset/%s", "dsbridge_test_v2.html");
                mWebPaymentMetaModel.setUrl(mUrl);
            }
        } else {
            finishFragment();
        }
    }

    /**
     * Joins the main host and the path with "/", so path "aioRT/introIndex" gives host +
     * "/aioRT/introIndex"; the type argument is not read.
     */
    protected static WebPaymentMetaModel makeMetaModel(int type, String path) {
        WebPaymentMetaModel metaModel = new WebPaymentMetaModel();
        String url = RestConstants.httpHostMain + "/" + path;
        metaModel.setUrl(url);
        return metaModel;
    }

    @Nullable
    private void initPaymentMetaModel() {
        // Path and title both come from `mPage`, so `mPage` must be read first.
        String path = getPageUrl();
        mPageTitle = getPageTitleInternal();
        mWebPaymentMetaModel = makeMetaModel(mPage, path);

    }

    /**
     * Returns null for a code that has no case here; subclasses override this to force a path.
     */
    protected String getPageUrl() {
        String path = null;
        switch (mPage) {
            case PAGE_RONGTONG_PAY:
                path = "v1.2.5/purSalesContract/rtPay";
                break;
            case PAGE_VIEW_PAYED_ORDER:
                path = "v1.2.5/purSalesContract/rtOrder";
                break;
            case PAGE_GUIDE_VIEW_MORTGAGE:
                path = "aioRT/whFinancing";
                break;
            case PAGE_GUIDE_VIEW_RONGTONG:
                path = "aioRT/introIndex";
                break;
            case PAGE_TEST_ALIPAY:
                path = "";
                break;
            case PAGE_TEST_CHART:
                path = "";
                break;
        }
        return path;
    }

    @Override
    protected String getPageName() {
        return mPageTitle == null ? null : mPageTitle.toString();
    }

    /**
     * `PAGE_TEST_ALIPAY` and unknown codes get a null title.
     */
    private CharSequence getPageTitleInternal() {
        CharSequence pageTitle = null;
        switch (mPage) {
            case PAGE_RONGTONG_PAY:
                pageTitle = "融通支付";
                break;
            case PAGE_VIEW_PAYED_ORDER:
                pageTitle = "融通订单";
                break;
            case PAGE_GUIDE_VIEW_MORTGAGE:
                pageTitle = "存货质押";
                break;
            case PAGE_GUIDE_VIEW_RONGTONG:
                pageTitle = "聚点融通";
                break;
            case PAGE_TEST_CHART:
                pageTitle = "CHART";
                break;
        }
        return pageTitle;
    }

    /**
     * Only the two guide pages may open without a signed-in user; every other code, including -1,
     * requires one.
     */
    @Override
    protected boolean requireUserAuthenticated() {
        boolean requireUserAuthenticated = true;
        switch (mPage) {
            case PAGE_GUIDE_VIEW_MORTGAGE:
            case PAGE_GUIDE_VIEW_RONGTONG:
                requireUserAuthenticated = false;
                break;
        }
        return requireUserAuthenticated;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the finished flag so a recreated screen does not offer a payment that has already
        // been made.
        outState.putBoolean(KEY_PAY_FINISHED, mPayFinished);
    }

    @Override
    protected void onUserInitialized(UserProfile userProfile) {
        super.onUserInitialized(userProfile);
        if (getViewDelegate() == null) {
            return;
        }
        // After a successful payment the screen closes instead of reloading the pay page.
        if (mPayFinished) {
            finishFragment();
        } else {
            // The model normally exists from `onReadArgs`, so the server fetch below runs only
            // when it was not built.
            if (mWebPaymentMetaModel != null) {
                getViewDelegate().showDataView();
                loadUrl();// 将token传过去
            } else {
                getViewDelegate().showLoadingView();
                loadMetaData();// 去服务器拉取payId之类的
            }
        }
    }

    protected void loadUrl() {
        WebPaymentMetaModel metaModel = mWebPaymentMetaModel;
        Map<String, String> headers;
        // Pay and order pages send the contract id in their headers; the other pages send only the
        // default headers.
        if (mPage == PAGE_RONGTONG_PAY || mPage == PAGE_VIEW_PAYED_ORDER) {// 融通支付
            headers = InteractivePayDelegate.makeHeaders(getContext(), mArgId);// 给contractId设置token之类的
        } else {
            headers = InteractivePayDelegate.makeHeaders(getContext());
        }
        ((InteractivePayDelegate) getViewDelegate()).loadUrl(metaModel.getUrl(), headers);
    }

    /**
     * Left empty because loading happens in `loadUrl`, which needs the headers and the user to be
     * ready.
     */
    @Override
    protected void loadPage() {
        // Nothing
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Restored before the superclass runs, so the flag is already in place for anything
        // started from there.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(KEY_PAY_FINISHED)) {
                mPayFinished = savedInstanceState.getBoolean(KEY_PAY_FINISHED);
            }
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Unbinding and unsubscribing here stops late results from calling into a view that no
        // longer exists.
        if (mContractPayMetaUseCaseWrapper != null) {
            mContractPayMetaUseCaseWrapper.unbind(true);
            mContractPayMetaUseCaseWrapper = null;
        }
        if (mPaySubscription != null) {
            mPaySubscription.unsubscribe();
            mPaySubscription = null;
        }
        super.onDestroyView();
    }

    @Override
    protected Class<? extends CommonWebViewDelegate> getViewDelegateClass() {
        return InteractivePayDelegate.class;
    }

    @Override
    public CommonWebViewDelegate.ViewCallback createViewCallback() {
        return new ViewCallbackExt();
    }

    /**
     * A null exception shows nothing; otherwise a toast shows the exception's display message.
     */
    protected void showDataErrorMessage(UseCaseHandlerWrapper.LoadActonMark actonMark, ApiException e) {
        if (e != null) {
            StyleHelper.showToast(getActivity(), String.format("加载失败：%s", e.getDisplayMessage()));
        }
    }

    @Deprecated
    private void loadMetaData() {
        // Unbinds any earlier request so that only one fetch can deliver a result.
        if (mContractPayMetaUseCaseWrapper != null) {
            mContractPayMetaUseCaseWrapper.unbind(true);
        }
        mContractPayMetaUseCaseWrapper = new ContractPayMetaUseCaseWrapper(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));

        ContractPayMetaUseCaseWrapper.RequestValues requestValues = new ContractPayMetaUseCaseWrapper.RequestValues();
        requestValues.setContractId(mArgId);
        mContractPayMetaUseCaseWrapper.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD,
                new UseCaseHandlerWrapper.DataLoadCallback<ContractPayMetaUseCaseWrapper.RequestValues,
                        ContractPayMetaUseCaseWrapper.ResponseValue>() {

                    @Override
                    public void onLoadSucceed(ContractPayMetaUseCaseWrapper.RequestValues requestValues,
                                              UseCaseHandlerWrapper.LoadActonMark action, Object extra,
                                              ContractPayMetaUseCaseWrapper.ResponseValue data) {
                        CommonWebViewDelegate v = getViewDelegate();
                        // The model is stored even when the view is gone, so a later
                        // `onUserInitialized` can load it without fetching again.
                        mWebPaymentMetaModel = data.getData();
                        if (v != null) {
                            v.showDataView();
                            v.resumeEnable();
                            loadUrl();
                        }
                    }

                    @Override
                    public void onLoadFailed(ContractPayMetaUseCaseWrapper.RequestValues requestValues,
                                             UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                        // Without a view nothing is shown; otherwise the retry view and an error
                        // toast appear.
                        CommonWebViewDelegate v = getViewDelegate();
                        if (v != null) {
                            v.resumeEnable();
                            v.showRetryViewIfNecessary();
                            showDataErrorMessage(UseCaseHandlerWrapper.LoadActonMark.LOAD, e);
                        }
                    }
                });
    }

    /**
     * Receives the web page's requests: closing the window, going to the dashboard, and starting a
     * payment.
     */
    class ViewCallbackExt extends CommonWebViewFragment.ViewCallbackImpl
            implements InteractivePayDelegate.ViewCallbackExt {

        ViewCallbackExt() {
            super();
        }

        @Override
        public void onCloseWebWindow() {
            finishFragment();
        }

        @Override
        public void onNavigateDashboard() {
            Navigator.getInstance().clearAndNavigateMainScreen(getContext(),
                    MainActivity.TabEnum.DASHBOARD, false);
        }

        @Override
        public void onPayClick(final String payParams, final OnCompletionHandler onCompletionHandler) {
            Alipay alipay = new Alipay();
            // Keeps the subscription so `onDestroyView` can cancel a payment that is still
            // running.
            mPaySubscription = alipay.startPayObservable(getActivity(), payParams).subscribe(new Subscriber<PaymentResult>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    android.util.Log.e("startPayObservable", "onError ", e);
                    StyleHelper.showToast(getContext(), "支付失败");
                    // The error path still answers the page, with a wrapper whose status is FALSE
                    // and which has no result map.
                    if (getViewDelegate() != null) {
                        if (onCompletionHandler != null) {
                            AlipayResultWrapper wrapper = new AlipayResultWrapper();
                            String retVal = JsonHelper.getInstance().serialize(wrapper);
                            onCompletionHandler.onComplete(retVal);
                        }
                    }
                }

                @Override
                public void onNext(PaymentResult paymentResult) {
                    paymentResult.toJson();
                    android.util.Log.e("startPayObservable", "onNext " + paymentResult);
                    android.util.Log.e("startPayObservable", "onNext " + paymentResult.getRawResult());
                    android.util.Log.e("startPayObservable", "onNext " + paymentResult.toJson());
                    // A failed payment shows its memo if there is one, or a generic failure toast;
                    // either way the page still gets the result below.
                    if (!paymentResult.isSucceed()) {
                        String memo = paymentResult.getMemo();
                        if (!TextUtils.isEmpty(memo)) {
                            StyleHelper.showToast(getContext(), memo);
                        } else {
                            StyleHelper.showToast(getContext(), "支付失败");
                        }
                    } else {
                        // Marks the flow done so a later `onUserInitialized` closes the screen.
                        mPayFinished = true;
                    }
                    // The result is sent only while the view exists and the page gave a handler.
                    if (getViewDelegate() != null) {
                        if (onCompletionHandler != null) {
                            AlipayResultWrapper wrapper = new AlipayResultWrapper(paymentResult);
                            String retVal = JsonHelper.getInstance().serialize(wrapper);
                            android.util.Log.e("startPayObservable", "retVal " + retVal);
                            onCompletionHandler.onComplete(retVal);
                        }
                    }
                }
            });
        }
    }

    /**
     * JSON sent back to the web page: a `status` flag and the raw result map under
     * `alipay_result_params`.
     */
    @SuppressWarnings("unused")
    class AlipayResultWrapper {
        @SerializedName("status")
        BooleanEntity succeed;
        /**
         * Marked not to be serialized, so only the status and the map are meant for the page.
         */
        @Expose(serialize = false)
        PaymentResult paymentResult;
        @SerializedName("alipay_result_params")
        Map<String, String> resultMap;

        public AlipayResultWrapper() {
            this.succeed = BooleanEntity.FALSE;
        }

        /**
         * Status comes from the result; with a null result the status stays null and no map is
         * set.
         */
        public AlipayResultWrapper(PaymentResult paymentResult) {
            this.paymentResult = paymentResult;
            this.succeed = this.succeed;
            if (paymentResult != null) {
                this.resultMap = paymentResult.getRawResult();
                this.succeed = paymentResult.isSucceed() ? BooleanEntity.TRUE : BooleanEntity.FALSE;
            }
        }

        /**
         * Uses the given status as is, whatever the result says, and still copies the raw map.
         */
        public AlipayResultWrapper(PaymentResult paymentResult, BooleanEntity succeed) {
            this.paymentResult = paymentResult;
            this.succeed = succeed;
            if (paymentResult != null) {
                this.resultMap = paymentResult.getRawResult();
            }
        }
    }
}
