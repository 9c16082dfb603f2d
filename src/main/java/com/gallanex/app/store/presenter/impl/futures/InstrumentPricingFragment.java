/*
 * Shows one quotation's pivot instrument so a logged-in, audited user can price an order against
 * it. The quotation arrives through the argument bundle. `setup` builds the instrument, caches or
 * loads its config, loads the user's quota, shows the cached price, and then subscribes to live
 * price updates. An order tap runs its checks in order: user, instrument, available amount, then a
 * promise chain for quota and for the config-based price and amount check. Only after those pass
 * come a confirmation dialog and a websocket pricing request. A QUOTATION type always maps to BUY
 * and any other type to SELL, for the toolbar colour, view direction, quota request and confirm
 * dialog.
 */
package com.gallanex.app.store.presenter.impl.futures;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.entity.futures.AutoInstrumentEntity;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.data.websocket.business.WebSocketManager;
import com.gallanex.app.store.data.websocket.business.model.in.PricingMessages;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.company.CompanyModel;
import com.gallanex.app.store.domain.model.futures.FutureInstrument;
import com.gallanex.app.store.domain.model.futures.PriceInstrumentInterface;
import com.gallanex.app.store.domain.model.futures.SimpleInstrumentConfig;
import com.gallanex.app.store.domain.model.quota.QuotaModel;
import com.gallanex.app.store.domain.model.quotation.QuotationModel;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.repo.FutureRepo;
import com.gallanex.app.store.domain.usecase.Helper.DefaultRequestValues;
import com.gallanex.app.store.domain.usecase.Helper.DefaultResponseValue;
import com.gallanex.app.store.domain.usecase.futures.InstrumentConfigDetailUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quota.QuotaDetailUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.data.helper.BusinessWsHelper;
import com.gallanex.app.store.presenter.data.helper.FuturesDataHelper;
import com.gallanex.app.store.presenter.data.helper.PriceRefreshHelper;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.ui.base.ObserveSupportFragment;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonDataFragmentPresenter;
import com.gallanex.app.store.utils.AppHelper;
import com.gallanex.app.store.utils.Promise;
import com.gallanex.app.store.utils.StyleHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

/**
 * The response-to-UI type is Void, and the request and use-case hooks below return null. The
 * screen's data comes from the config, quota and price loads that `setup` starts itself.
 */
public class InstrumentPricingFragment extends CommonDataFragmentPresenter<InstrumentPricingDelegate, AbsInstrumentPricingDelegate.ViewCallback,
        DefaultRequestValues, DefaultResponseValue, Void> {

    /**
     * Bundle key shared by `writeArgs` and `onReadArgs`. Both must use it, or the quotation is not
     * found when the fragment reads its arguments.
     */
    private static final String KEY_QUOTATION = "KEY_quotation";

    /**
     * Built once in `setup` from the quotation's pivot instrument and then updated in place by the
     * cached and live prices. Every check, config lookup and quota request reads its symbol.
     */
    protected FutureInstrument mCurrentInstrument;
    protected QuotationModel mQuotationModel;

    /**
     * Stays null until a quota load succeeds, and for tourists or unaudited users no load is
     * started. Once it is set, unforced loads reuse it instead of requesting again.
     */
    protected QuotaModel mQuotaModel;
    private QuotaDetailUseCaseHandlerWrapper mQuotaDetailUseCaseHandlerWrapper;
    /**
     * Created at most once, when the user goes to apply for quota. It is unsubscribed and cleared
     * in `onDestroyView`.
     */
    private Subscription mQuotaEventSubscription;

    /**
     * Token put on every pricing form this fragment instance sends, including retries of a failed
     * submission. It is made once in `onCreate`.
     */
    private String mPricingPageId;

    private AbsInstrumentPricingDelegate.ViewCallback mViewCallback;

    /**
     * Callers fill the fragment's arguments with this before the fragment starts. `onReadArgs`
     * reads the same key back, and `onCreate` and later methods dereference the quotation, so it
     * must be present.
     */
    public static void writeArgs(Bundle args, QuotationModel quotationModel) {
        args.putSerializable(KEY_QUOTATION, quotationModel);
    }

    /**
     * Keys are upper-cased by both `cacheConfig` and `readConfig`, so the symbols "ab1" and "AB1"
     * share one entry.
     */
    private Map<String, SimpleInstrumentConfig> mInstrumentsPricingConfigs
            = new HashMap<String, SimpleInstrumentConfig>();

    private InstrumentConfigDetailUseCaseHandlerWrapper mInstrumentConfigUseCase;
    private PriceRefreshHelper<FutureInstrument> mPriceRefreshHelper;
    /**
     * Created lazily and then reused. `getPricingOrderChecker` rebinds its instrument and config
     * on every call.
     */
    private PricingOrderChecker.DefaultOrderCheckerPolicy mDefaultOrderCheckerPolicy;

    @Override
    protected void onReadArgs(Bundle bundle) {
        super.onReadArgs(bundle);
        if (bundle != null) {
            // With a null bundle the quotation stays unset, and the dereferences in `onCreate` and
            // `onViewCreated` would then fail.
            mQuotationModel = (QuotationModel) bundle.getSerializable(KEY_QUOTATION);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host activity to be an `InstrumentPricingActivity`; any other host
        // throws ClassCastException here.
        InstrumentPricingActivity activity = (InstrumentPricingActivity) getActivity();
        int color;
        // QUOTATION picks the quotation gradient colour and every other type picks the bill
        // colour. The same colour is passed for both toolbar arguments.
        CommonEnums.QuotationType type = mQuotationModel.getQuotationType();
        if (type == CommonEnums.QuotationType.QUOTATION) {
            color = ContextCompat.getColor(getContext(), R.color.colorQuotationGradientStart);
        } else {
            color = ContextCompat.getColor(getContext(), R.color.colorQuotationBillGradientStart);
        }
        activity.fitToolbar(color, color);
        // Bound to this fragment here, but it only starts fetching prices when `onInitialized`
        // calls `startAsync`.
        mPriceRefreshHelper = new PriceRefreshHelperImpl(this);
        final String androidId = AppHelper.getAndroidId(getActivity());
        final long time = System.currentTimeMillis();
        final String random = String.valueOf(new Random().nextInt(1000));
        // Concatenates the device id, the millisecond time and a random number from 0 to 999 with
        // no separators or padding. For example, id "a1", time 5000 and random 7 give "a150007".
        mPricingPageId = String.format("%s%s%s", androidId, time, random);
    }

    @Override
    protected void onRealResume() {
        super.onRealResume();
    }

    @Override
    protected void onRealPause() {
        super.onRealPause();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Sets the view's trade direction before the base `onViewCreated` runs: BUY for a
        // QUOTATION and SELL for any other type.
        CommonEnums.QuotationType type = mQuotationModel.getQuotationType();
        if (type == CommonEnums.QuotationType.QUOTATION) {
            getViewDelegate().setExchangeDirection(CommonEnums.ExchangeDirection.BUY);
        } else {
            getViewDelegate().setExchangeDirection(CommonEnums.ExchangeDirection.SELL);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void setup() {
        // Without a view delegate, `setup` does nothing at all: no instrument, config, quota or
        // price work.
        if (getViewDelegate() != null) {
            // The instrument is built only when absent, so a repeated `setup` keeps the one
            // already updated with prices.
            if (mCurrentInstrument == null) {
                mCurrentInstrument = FuturesStyleHelper.makeFutureInstrument(
                        mQuotationModel.getPivotInstrument(), mQuotationModel.getPivotInstrumentName());
            }
            // The config load runs first. When the quotation carries its own config, the cache is
            // filled synchronously and `onInitialized` can read it right away.
            loadInstrumentConfig();
            onInitialized();
            getViewDelegate().showDataView();
        }
    }

    @Override
    protected void getRequestIdAndLoadData() {
        super.getRequestIdAndLoadData();
    }

    @Override
    protected DefaultRequestValues getDataRequestId() {
        return null;
    }

    @Override
    protected UseCaseHandlerWrapper<DefaultRequestValues, DefaultResponseValue> createUseCaseHandlerWrapper() {
        return null;
    }

    @Override
    protected Void transformUIData(DefaultResponseValue data) {
        return null;
    }

    @Override
    public AbsInstrumentPricingDelegate.ViewCallback getViewCallback() {
        // Created on first request, and the same callback instance is returned afterwards.
        if (mViewCallback == null) {
            mViewCallback = new ViewCallbackImpl();
        }
        return mViewCallback;
    }

    /**
     * Receives view events. `onOrderClick` drives the full order validation before anything is
     * sent.
     */
    class ViewCallbackImpl extends CommonDelegateCallbackImpl implements AbsInstrumentPricingDelegate.ViewCallback {
        @Override
        public void onRefresh() {
            super.onRefresh();
        }

        @Override
        public void onRetry() {
            super.onRetry();
        }

        /**
         * Each synchronous check returns early after showing its own toast. The quota and config
         * checks then run asynchronously, and only a TRUE from each step reaches the confirmation
         * dialog.
         */
        @Override
        public void onOrderClick(final String amountString, final String priceString) {
            // 判断是否登录
            if (!checkUserCanPricing()) {
                return;
            }
            if (mCurrentInstrument == null) {
                StyleHelper.showToast(getContext(), "当前合约为空或者找不到对应的合约");
                return;
            }
            // The quotation's own available amount is checked before quota, so an amount that is
            // too large never triggers a quota load.
            if (!checkPricingAvailableAmount(mCurrentInstrument.getSymbol(), amountString)) {
                return;
            }
            // quota check, then price/amount check, then confirmation, chained asynchronously
            boolean usePromise = true;
            if (usePromise) {
                // The quota promise fulfils with true, false or null. Only TRUE moves on to the
                // price and amount promise; anything else returns a promise already fulfilled with
                // null. The final callback therefore opens the dialog only when both checks gave
                // TRUE.
                checkPricingQuotaPromise(mCurrentInstrument.getSymbol(), amountString)
                        .then(new Promise.AsyncFunction() {
                            @Override
                            public Promise apply(Object argument) {
                                if (checkPromiseOK(argument)) {
                                    return checkPricingPriceAndAmountPromise(amountString, priceString);
                                }
                                return createNullPromise();
                            }
                        }).then(new Promise.Callback() {
                    @Override
                    public void onResult(Object result) {
                        if (checkPromiseOK(result)) {
                            showConfirmDialog(priceString, amountString);
                        }
                    }
                });
            } else {
                // local check quota
                if (checkPricingQuota(mCurrentInstrument.getSymbol(), amountString)) {
                    // local check config
                    checkPricingPriceAndAmount(amountString, priceString);
                }
            }
        }

        @Override
        public void onPricingTypeExplanationClick() {
            InstrumentPricingFragment.this.onPricingTypeExplanationClick();
        }

    }

    @Override
    protected Class<? extends InstrumentPricingDelegate> getViewDelegateClass() {
        return InstrumentPricingDelegate.class;
    }

    @Override
    public void onDestroyView() {
        // Releases both use-case wrappers and the quota subscription before the base teardown.
        // Nulling them makes the lazy code create fresh ones if the view is built again.
        if (mQuotaDetailUseCaseHandlerWrapper != null) {
            mQuotaDetailUseCaseHandlerWrapper.unbind(true);
            mQuotaDetailUseCaseHandlerWrapper = null;
        }
        if (mInstrumentConfigUseCase != null) {
            mInstrumentConfigUseCase.unbind(true);
            mInstrumentConfigUseCase = null;
        }
        if (mQuotaEventSubscription != null) {
            mQuotaEventSubscription.unsubscribe();
            mQuotaEventSubscription = null;
        }
        super.onDestroyView();
    }

    // =============================================================================================
    // region Initialized / 数据刷新, 主要更新合约的价格以及合约的属性定义数据
    // 初始化的时候需要获取行情数据以及合约的属性定义数据
    // =============================================================================================

    /**
     * 加载合约属性配置数据
     */
    private void loadInstrumentConfig() {
        loadInstrumentConfig(null);
    }

    /**
     * Has two paths. A non-empty config on the quotation is cached under the current symbol and
     * reported synchronously; the delegate is set from the cache in `onInitialized`. Otherwise a
     * remote load runs. A null config is reported as null data, which callers treat as a failure.
     * A non-null config is cached, pushed to the delegate and reported only while the delegate
     * exists, and failures are also reported only then.
     */
    private void loadInstrumentConfig(UseCaseHandlerWrapper.DataLoadCallback callback) {
        // 从原始数据获取
        // check if has config from model
        if (mQuotationModel.getInstrumentConfig() != null && !mQuotationModel.getInstrumentConfig().isEmpty()) {
            cacheConfig(mCurrentInstrument.getSymbol(), mQuotationModel.getInstrumentConfig());
            if (callback != null) {
                callback.onLoadSucceed(null, null, null, mQuotationModel.getInstrumentConfig());
            }
            return;
        }

        // The wrapper is reused after the first call, and each new call cancels the previous
        // request, so only the latest load delivers.
        if (mInstrumentConfigUseCase == null) {
            mInstrumentConfigUseCase = new InstrumentConfigDetailUseCaseHandlerWrapper(
                    ApplicationModule.provideThreadExecutor(), ApplicationModule.providePostExecutionThread(),
                    (FutureRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.FUTURE));
        } else {
            mInstrumentConfigUseCase.cancelPrevious();
        }
        InstrumentConfigDetailUseCaseHandlerWrapper.RequestValues requestValues = new InstrumentConfigDetailUseCaseHandlerWrapper.RequestValues(
                mCurrentInstrument.getSymbol());
        mInstrumentConfigUseCase.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, null,
                new UseCaseHandlerWrapper.DataLoadCallback<InstrumentConfigDetailUseCaseHandlerWrapper.RequestValues, InstrumentConfigDetailUseCaseHandlerWrapper.ResponseValue>() {
                    @Override
                    public void onLoadSucceed(InstrumentConfigDetailUseCaseHandlerWrapper.RequestValues object, UseCaseHandlerWrapper.LoadActonMark action, Object extra, InstrumentConfigDetailUseCaseHandlerWrapper.ResponseValue data) {
                        if (data.getInstrumentConfig() == null) {
                            if (callback != null) {
                                callback.onLoadSucceed(null, null, null, null);
                            }
                        } else {
                            // Caches under the request's symbol. It equals the current symbol,
                            // because the request was built from it.
                            cacheConfig(object.getInstrument(), data.getInstrumentConfig());
                            // If the view is gone, neither the delegate nor the callback is
                            // touched, so a caller's promise is never fulfilled.
                            AbsInstrumentPricingDelegate delegate = (AbsInstrumentPricingDelegate)getViewDelegate();
                            if (delegate != null) {
                                delegate.setInstrumentWithConfig(mCurrentInstrument, data.getInstrumentConfig());
                                if (callback != null) {
                                    callback.onLoadSucceed(null, null, null, data.getInstrumentConfig());
                                }
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed(InstrumentConfigDetailUseCaseHandlerWrapper.RequestValues object, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                        if (getViewDelegate() != null && callback != null) {
                            callback.onLoadFailed(null, null, null, null);
                        }
                    }
                });
    }

    /**
     * Upper-casing uses the default locale, and a null symbol throws NullPointerException.
     */
    private void cacheConfig(String instrument, SimpleInstrumentConfig data) {
        mInstrumentsPricingConfigs.put(instrument.toUpperCase(), data);
    }

    private SimpleInstrumentConfig readConfig(String instrument) {
        return mInstrumentsPricingConfigs.get(instrument.toUpperCase());
    }

    /**
     * 初始化完成之后的方法
     */
    private void onInitialized() {
        // Order matters: the config comes first, then the partner name, quota and quotation, then
        // the cached price, and only then are live prices started. The view therefore shows the
        // last known price before any update arrives.
        final AbsInstrumentPricingDelegate<AbsInstrumentPricingDelegate.ViewCallback> delegate = getViewDelegate();
        delegate.showDataView();
        // set instrument
        final SimpleInstrumentConfig config = readConfig(mCurrentInstrument.getSymbol());
        if (config != null) {
            delegate.setInstrumentWithConfig(mCurrentInstrument, config);
        } else {
            delegate.setInstrumentWithConfig(mCurrentInstrument, null);
        }
        delegate.setExchangePartner(mQuotationModel.getPublisherCompanyName());
        // load quota
        loadAndSetPricingQuotaIfNecessary(false);
        // set quotation
        if (mQuotationModel == null) {
            delegate.setQuotationModel(null);
        } else {
            delegate.setQuotationModel(mQuotationModel);
        }
        // set price from cache
        FutureInstrument cacheInstrument = FuturesDataHelper.getInstance().readInstrumentFromCache(mCurrentInstrument.getSymbol());
        if (cacheInstrument != null) {
            FuturesDataHelper.updateFutureInstrument(mCurrentInstrument, cacheInstrument);
        }
        getViewDelegate().setInstrumentPrice(mCurrentInstrument);
        // get price async and register subscription
        mPriceRefreshHelper.startAsync(mCurrentInstrument);
    }


    /**
     * 当前的报价是否合法
     *
     * @param preCheckPricingQuotaResult
     */
    protected void onPricingQuotaPreChecked(boolean preCheckPricingQuotaResult) {
        /* Stub */
    }

    /**
     * 进行一次简单的额度检测
     */
    protected boolean preCheckPricingQuotaAndShowError(QuotaModel targetQuota) {
        // Flags a quota that is void, has no available value, or has a negative available value;
        // zero passes. For example, available -1 shows the alert and returns false, while 0
        // returns true. The return value is true exactly when no alert is scheduled.
        boolean showAlertDialog = false;
        if (targetQuota.isVoid()) {
            showAlertDialog = true;
        } else if (targetQuota.getAvailableQuotaAsDouble() == null ||
                targetQuota.getAvailableQuotaAsDouble() < 0) {
            showAlertDialog = true;
        }
        if (showAlertDialog) {
            // `Handler()` binds to the calling thread's looper. Posting defers the dialog until
            // the current callback has returned.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    StyleHelper.showPricingQuotaAlertDialog(getActivity())
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean ok) {
                                    // 跳转到额度申请
                                    if (ok) {
                                        onApplyQuotaClicked();
                                    }
                                }
                            });
                }
            });
        }
        return !showAlertDialog;
    }

    /**
     * 直接显示当前额度, 没有额度信息时返回 true
     */
    private boolean setPricingQuota() {
        // Shows the quota and runs the pre-check whenever a quota is held. It returns true only
        // when there is no quota, so nothing was shown.
        QuotaModel targetQuota = mQuotaModel;
        if (targetQuota != null) {
            getViewDelegate().setCustomerQuota(targetQuota);
            boolean preCheckPricingQuotaResult = preCheckPricingQuotaAndShowError(targetQuota);
            onPricingQuotaPreChecked(preCheckPricingQuotaResult);
            return false;
        }
        return true;
    }

    private void loadAndSetPricingQuotaIfNecessary(boolean force) {
        // judge current user
        UserProfile userProfile = UserManager.getInstance().getProfileSafely();
        // Only users who are neither tourists nor unaudited get a quota load. For everyone else
        // `mQuotaModel` stays null.
        if (!userProfile.isTourist() && userProfile.isUserAudited()) {
            loadAndSetPricingQuota(force, null);
        }
    }

    /**
     * When a quota is already held and force is false, it is redisplayed and success is reported
     * synchronously, without any request. `checkPricingQuotaPromise` always forces, so it always
     * fetches.
     */
    private void loadAndSetPricingQuota(boolean force, UseCaseHandlerWrapper.DataLoadCallback callback) {
        if (mQuotaModel != null && !force) {
            setPricingQuota();
            if (callback != null) {
                callback.onLoadSucceed(null, null, null, mQuotationModel);
            }
            return;
        }
        FutureInstrument instrument = mCurrentInstrument;
        if (mQuotaDetailUseCaseHandlerWrapper == null) {
            mQuotaDetailUseCaseHandlerWrapper = new QuotaDetailUseCaseHandlerWrapper(ApplicationModule.provideThreadExecutor(),
                    ApplicationModule.providePostExecutionThread(),
                    (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
        } else {
            mQuotaDetailUseCaseHandlerWrapper.cancelPrevious();
        }
        // The request pairs the current instrument, the user's own company id and the quotation
        // publisher's company code.
        UserProfile userProfile = UserManager.getInstance().getProfileSafely();
        QuotaDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues = new QuotaDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues();
        requestValues.setInstrument(instrument.getSymbol());
        requestValues.setMyCompany(userProfile.getCompany().getId());
        requestValues.setTargetCompany(mQuotationModel.getPublisherCompanyCode());

        // Same type mapping as the rest of the screen: QUOTATION gives the supplier-buy relation
        // with BUY, and every other type gives customer-sell with SELL.
        CommonEnums.QuotationType quotationType = mQuotationModel.getQuotationType();
        if (quotationType == CommonEnums.QuotationType.QUOTATION) {
            requestValues.setExchangeRelationOrDirection(CommonEnums.ExchangeRelationOrDirection.MY_SUPPLIER_BUY_ACTION);
            requestValues.setQuotaDirection(CommonEnums.ExchangeDirection.BUY);
        } else {
            requestValues.setExchangeRelationOrDirection(CommonEnums.ExchangeRelationOrDirection.MY_CUSTOMER_SELL_ACTION);
            requestValues.setQuotaDirection(CommonEnums.ExchangeDirection.SELL);
        }

        mQuotaDetailUseCaseHandlerWrapper.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD,
                null, new UseCaseHandlerWrapper.DataLoadCallback<QuotaDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues, QuotaDetailUseCaseHandlerWrapper.UseCaseImpl.ResponseValue>() {
                    @Override
                    public void onLoadSucceed(QuotaDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues object, UseCaseHandlerWrapper.LoadActonMark action, Object extra, QuotaDetailUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
                        // Stored even when the view is gone. A null quota in the response leaves
                        // nothing displayed and passes null to the callback, which
                        // `checkPricingQuotaPromise` then treats as a failed load.
                        mQuotaModel = data.getQuotaModel();
                        if (getViewDelegate() != null) {
                            setPricingQuota();
                            if (callback != null) {
                                callback.onLoadSucceed(null, null, null, mQuotaModel);
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed(QuotaDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues object, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                        if (getViewDelegate() != null && callback != null) {
                            callback.onLoadFailed(null, null, null, null);
                        }
                    }
                });
    }

    private void registerQuotaEventListener() {
        // The guard keeps repeated apply-quota taps from adding more subscribers. There is exactly
        // one listener until `onDestroyView`.
        if (mQuotaEventSubscription == null) {
            mQuotaEventSubscription = EventBusFactory.getEventBus().toObservable(EventHolder.QuotaEvent.class)
                    .subscribe(new Subscriber<EventHolder.QuotaEvent>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(EventHolder.QuotaEvent quotaEvent) {
                            // Events are handled only while the view exists. Confirm and apply
                            // events force a fresh quota load and any other event is ignored; an
                            // error ends the subscription with no further reloads.
                            if (getViewDelegate() != null) {
                                // reload the quota once the quota application has progressed
                                switch (quotaEvent.event) {
                                    case EventHolder.QuotaEvent.EVENT_CONFIRM:
                                    case EventHolder.QuotaEvent.EVENT_APPLY: {
                                        // Forcing skips the held quota. If the new quota is still
                                        // void or negative, the pre-check alert is posted again.
                                        loadAndSetPricingQuotaIfNecessary(true);
                                    }
                                    break;
                                }
                            }
                        }
                    });
        }
    }

    private void onApplyQuotaClicked() {
        // The target company is the quotation publisher, and the relation uses the same type
        // mapping as the quota request. The listener is registered after navigating, so the quota
        // is reloaded when the application advances.
        CompanyModel targetCompany = makeTargetCompanyForQuota();
        String targetQuotationId = mQuotationModel.getQuotationId();
        CommonEnums.ExchangeRelationOrDirection quotaRequestType = null;
        CommonEnums.QuotationType quotationType = mQuotationModel.getQuotationType();
        if (quotationType == CommonEnums.QuotationType.QUOTATION) {
            quotaRequestType = CommonEnums.ExchangeRelationOrDirection.MY_SUPPLIER_BUY_ACTION;
        } else {
            quotaRequestType = CommonEnums.ExchangeRelationOrDirection.MY_CUSTOMER_SELL_ACTION;
        }
        String instrument = mCurrentInstrument.getSymbol();
        Navigator.getInstance().navigateQuotaApplyScreen(getContext(),
                targetCompany, quotaRequestType, instrument, targetQuotationId);
        // register event listener
        registerQuotaEventListener();
    }

    private CompanyModel makeTargetCompanyForQuota() {
        String companyCode = mQuotationModel.getPublisherCompanyCode();
        String companyName = mQuotationModel.getPublisherCompanyName();
        CompanyModel targetCompany = new CompanyModel();
        targetCompany.setId(companyCode);
        targetCompany.setName(companyName);
        return targetCompany;
    }

    // endregion

    // =============================================================================================
    // region 报价确认
    // =============================================================================================

    protected void showConfirmDialog(String priceString, final String amountString) {
        // The order direction again follows the quotation type. The pricing request is sent only
        // when the user confirms the dialog.
        Activity context = getActivity();
        FutureInstrument instrument = mCurrentInstrument;
        CommonEnums.ExchangeDirection orderType;
        CommonEnums.QuotationType quotationType = mQuotationModel.getQuotationType();
        if (quotationType == CommonEnums.QuotationType.QUOTATION) {
            orderType = CommonEnums.ExchangeDirection.BUY;
        } else {
            orderType = CommonEnums.ExchangeDirection.SELL;
        }
        String exchangePartner = mQuotationModel.getPublisherCompanyName();
        String quotationFullName = QuotationHelper.getQuotationProductAndAttributesFullName(mQuotationModel);
        final String targetPriceString = priceString;
        StyleHelper.showPricingConfirmDialog(context, instrument, orderType,
                amountString,
                targetPriceString, exchangePartner, quotationFullName, null)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean ok) {
                        if (ok) {
                            submitPricing(amountString, targetPriceString);
                        }
                    }
                });
    }

    protected void submitPricing(final String amountString, final String priceString) {
        PricingMessages.PricingFormV2 pricingForm = createPricingForm(amountString, priceString);
        if (pricingForm != null) {
            // The token is the same value for every form from this fragment instance, including
            // forms rebuilt by the retry below.
            pricingForm.postToken = mPricingPageId;
        }
        // The progress indicator shown here is hidden by both callbacks, but only while the view
        // still exists.
        StyleHelper.showProgress(getActivity());
        BusinessWsHelper.getInstance(getContext().getApplicationContext())
                .requestPricing(pricingForm, new WebSocketManager.OnMessageListener() {
                    @Override
                    public void onRequestError(ApiException e) {
                        if (getViewDelegate() != null) {
                            StyleHelper.hideProgress(getActivity());
                            // A retry calls `submitPricing` again with the same amount and price.
                            // That rebuilds the form and reuses the page token.
                            StyleHelper.retryForPricing(getActivity(), e, new Runnable() {
                                @Override
                                public void run() {
                                    submitPricing(amountString, priceString);
                                }
                            });
                        }
                    }

                    @Override
                    public void onRequestSuccess(Object data) {
                        if (getViewDelegate() != null) {
                            StyleHelper.hideProgress(getActivity());
                            StyleHelper.showToast(getActivity(), "点价成功~");
                            // Only a `PricingResponseModel` payload leads to the order screen. Any
                            // other success payload just shows the toast.
                            if (data instanceof BusinessWsHelper.PricingResponseModel) {
                                onPricingSucceed((BusinessWsHelper.PricingResponseModel) data);
                            }
                        }
                    }
                });
    }

    protected PricingMessages.PricingFormV2 createPricingForm(String amountString, String priceString) {
        // Builds an immediate single-product form. The factory takes price first, then amount,
        // then the quotation id.
        return PricingMessages.PricingFormV2.createImmediatePricingFormSingleProduct(
                priceString, amountString, mQuotationModel.getQuotationId());
    }

    @NonNull
    protected void onPricingSucceed(BusinessWsHelper.PricingResponseModel pricingResponseModel) {
        // post publish event
        EventBusFactory.getEventBus().post(new EventHolder.QuotationPricingFinishedEvent());
        Navigator.getInstance().navigateOrderDetailScreen(getContext(), pricingResponseModel.getOrderId(), true);
        finishFragment();
    }
    // endregion

    // =============================================================================================
    // region 报价校验
    // =============================================================================================

    private boolean checkUserCanPricing() {
        // judge current user
        boolean canPricing = false;
        // A null profile or a tourist gets the not-logged-in toast, and a logged-in but unaudited
        // user gets the audit toast. Only the remaining case returns true.
        UserProfile userProfileModel = UserManager.getInstance().getProfileSafely();
        if (userProfileModel == null || userProfileModel.isTourist()) {
            StyleHelper.showToast(getContext(), "用户未登录，无法点价");
        } else if (userProfileModel != null && !userProfileModel.isUserAudited()) {
            StyleHelper.showToast(getContext(), "您没有认证公司或者认证未激活，无法点价");
        } else {
            canPricing = true;
        }
        return canPricing;
    }

    protected boolean checkPricingAvailableAmount(String instrumentSymbol, String orderAmount) {
        // An infinite availability always passes, an invalid one always fails, and an unknown type
        // passes. A numeric availability requires a numeric input for which
        // `compareValue(available, input)` is not negative. For example, available "10" with input
        // "10" passes, and input "10.5" fails with a toast.
        QuotationHelper.ExactNumber availableSkuAmount = QuotationHelper.parseExactNumber(mQuotationModel);
        boolean checkOk = false;
        switch (availableSkuAmount.getType()) {
            case QuotationHelper.ExactNumber.AVAILABLE_INFINITE:
                checkOk = true;
                break;
            case QuotationHelper.ExactNumber.AVAILABLE_NUMBER:
                if (!StringUtils.isNumber(orderAmount)) {
                    StyleHelper.showToast(getContext(), "请输入正确的数量");
                } else {
                    checkOk = StringUtils.compareValue(availableSkuAmount.getAmount(), orderAmount) >= 0;
                    if (!checkOk) {
                        StyleHelper.showToast(getContext(), "填写的数量超过所选商品数量的可点价量");
                    }
                }
                break;
            case QuotationHelper.ExactNumber.AVAILABLE_INVALID:
                StyleHelper.showToast(getContext(), "所选商品数量的可点价量不正确");
                break;
            default:
                checkOk = true;
                break;
        }
        return checkOk;
    }

    private boolean checkPromiseOK(Object argument) {
        // Only `Boolean.TRUE` passes; null, false or any other object fails.
        return (argument != null) && Boolean.TRUE.equals(argument);
    }

    /**
     * Returned by a chain step to end the chain. A null result never passes `checkPromiseOK`.
     */
    Promise createNullPromise() {
        Promise promise = new Promise();
        promise.fulfill(null);
        return promise;
    }

    /***
     * 只检测额度,如果失败显示提示,成功直接回调 promise.fulfill(true);
     * @param orderInstrument
     * @param amountString
     * @return
     */
    protected Promise checkPricingQuotaPromise(String orderInstrument, final String amountString) {
        // With a held quota the promise is fulfilled synchronously. Otherwise it shows progress
        // and forces a reload, then fulfils true on pass, false on a failed check and null when
        // the load failed or returned no quota. If the view is gone when the load returns, the
        // promise is never fulfilled and the chain stops.
        final Promise promise = new Promise();
        QuotaModel companyPricingQuotaModel = mQuotaModel;
        if (companyPricingQuotaModel == null) {
            StyleHelper.showProgress(getActivity(), true);
            loadAndSetPricingQuota(true, new UseCaseHandlerWrapper.DataLoadCallback() {
                @Override
                public void onLoadSucceed(Object object, UseCaseHandlerWrapper.LoadActonMark action, Object loadKey, Object data) {
                    if (getViewDelegate() != null) {
                        StyleHelper.hideProgress(getActivity());
                        if (data == null) {
                            promise.fulfill(null);
                        } else {
                            QuotaModel companyPricingQuotaModel = mQuotaModel;
                            // A void or negative quota already has its alert scheduled by the
                            // load's pre-check, so the chain ends here without a second one.
                            if (companyPricingQuotaModel.isVoid()
                                    || companyPricingQuotaModel.getAvailableQuotaAsDouble() == null
                                    || companyPricingQuotaModel.getAvailableQuotaAsDouble() < 0) {
                                promise.fulfill(false);
                            } else if (checkPricingQuota(companyPricingQuotaModel, amountString)) {
                                promise.fulfill(true);
                            } else {
                                promise.fulfill(false);
                            }
                        }
                    }
                }

                @Override
                public void onLoadFailed(Object object, UseCaseHandlerWrapper.LoadActonMark action, Object loadKey, ApiException e) {
                    if (getViewDelegate() != null) {
                        StyleHelper.hideProgress(getActivity());
                        promise.fulfill(null);
                    }
                }
            });
        } else {
            if (checkPricingQuota(companyPricingQuotaModel, amountString)) {
                promise.fulfill(true);
            } else {
                promise.fulfill(false);
            }
        }
        return promise;
    }

    /**
     * 只检测额度,如果失败显示提示,如果通过返回true
     *
     * @param companyPricingQuotaModel
     * @param amountString
     * @return
     */
    private boolean checkPricingQuota(QuotaModel companyPricingQuotaModel, String amountString) {
        // Alerts on a void, missing or negative quota, or when a positive amount exceeds the
        // available value. For example, with available 100, "150" alerts and returns false, while
        // "100" passes. An amount of zero or less never alerts here. The dialog opens immediately,
        // and confirming it goes to the quota application.
        boolean checkOk = true;
        boolean showAlertDialog = false;
        if (companyPricingQuotaModel.isVoid()) {
            showAlertDialog = true;
        } else if (companyPricingQuotaModel.getAvailableQuotaAsDouble() == null ||
                companyPricingQuotaModel.getAvailableQuotaAsDouble() < 0) {
            showAlertDialog = true;
        } else {
            double inputTradeValue = StringUtils.parseNumber(amountString);
            double availableQuotaInt = companyPricingQuotaModel.getAvailableQuotaAsDouble();
            if (inputTradeValue > 0 && inputTradeValue > availableQuotaInt) {
                showAlertDialog = true;
            }
        }
        if (showAlertDialog) {
            // 显示申请额度确认对话框
            StyleHelper.showPricingQuotaAlertDialog(getActivity())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean ok) {
                            // 跳转到额度申请
                            if (ok) {
                                onApplyQuotaClicked();
                            }
                        }
                    });
            checkOk = false;
        }
        return checkOk;
    }

    /***
     * 检测额度,如果失败显示提示,如果通过返回true
     * @param orderInstrument
     * @param amountString
     * @return
     */
    protected boolean checkPricingQuota(String orderInstrument, final String amountString) {
        // With no quota held, the check passes without any dialog. Otherwise it applies the same
        // void, negative and over-limit rules as the overload taking a quota model.
        boolean checkOk = true;
        QuotaModel companyPricingQuotaModel = mQuotaModel;
        if (companyPricingQuotaModel == null) {
            // 没有额度信息， 直接让用户进行确认
        } else {
            boolean showAlertDialog = false;
            if (companyPricingQuotaModel.isVoid()) {
                showAlertDialog = true;
            } else if (companyPricingQuotaModel.getAvailableQuotaAsDouble() == null ||
                    companyPricingQuotaModel.getAvailableQuotaAsDouble() < 0) {
                showAlertDialog = true;
            } else {
                // 按照数量进行计算是否超过额度
                double inputTradeValue = StringUtils.parseNumber(amountString);
                double availableQuotaInt = companyPricingQuotaModel.getAvailableQuotaAsDouble();
                if (inputTradeValue > 0 && inputTradeValue > availableQuotaInt) {
                    showAlertDialog = true;
                }
            }
            if (showAlertDialog) {
                // 显示申请额度确认对话框
                StyleHelper.showPricingQuotaAlertDialog(getActivity())
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean ok) {
                                // 跳转到额度申请
                                if (ok) {
                                    onApplyQuotaClicked();
                                }
                            }
                        });
                checkOk = false;
            }
        }
        return checkOk;
    }

    /**
     * 异步监测,返回promise
     *
     * @param orderAmount
     * @param orderPrice
     * @return
     */
    private Promise checkPricingPriceAndAmountPromise(final String orderAmount, final String orderPrice) {
        // With a cached config the check runs synchronously. Otherwise it shows progress and loads
        // the config, fulfilling null with a toast when no config comes back and null silently on
        // failure.
        final Promise promise = new Promise();
        SimpleInstrumentConfig config = readConfig(mCurrentInstrument.getSymbol());
        if (config == null) {
            StyleHelper.showProgress(getActivity(), true);
            loadInstrumentConfig(new UseCaseHandlerWrapper.DataLoadCallback() {
                @Override
                public void onLoadSucceed(Object object, UseCaseHandlerWrapper.LoadActonMark action, Object loadKey, Object data) {
                    if (getViewDelegate() != null) {
                        StyleHelper.hideProgress(getActivity());
                        if (data == null) {
                            StyleHelper.showToast(getContext(), "获取合约配置失败");
                            promise.fulfill(null);
                        } else {
                            // Re-read from the cache because `loadInstrumentConfig` caches the
                            // config before reporting success.
                            SimpleInstrumentConfig config = readConfig(mCurrentInstrument.getSymbol());
                            if (checkAmountAndPrice(config, orderAmount, orderPrice)) {
                                promise.fulfill(true);
                            } else {
                                promise.fulfill(false);
                            }
                        }
                    }
                }

                @Override
                public void onLoadFailed(Object object, UseCaseHandlerWrapper.LoadActonMark action, Object loadKey, ApiException e) {
                    if (getViewDelegate() != null) {
                        StyleHelper.hideProgress(getActivity());
                        promise.fulfill(null);
                    }
                }
            });
        } else {
            if (checkAmountAndPrice(config, orderAmount, orderPrice)) {
                promise.fulfill(true);
            } else {
                promise.fulfill(false);
            }
        }
        return promise;
    }

    /***
     * 同步检测合约,显示错误
     *
     * @param config
     * @param orderAmount
     * @param orderPrice
     * @return
     */
    private boolean checkAmountAndPrice(SimpleInstrumentConfig config, String orderAmount, String orderPrice) {
        // Only the first error the checker returns is toasted, and any error makes the check fail.
        boolean checkOk = true;
        PricingOrderChecker checker = getPricingOrderChecker(config);
        PricingOrderChecker.OrderCheckError error = checker.checkPricing(orderAmount, orderPrice);
        if (error != null) {
            StyleHelper.showToast(getContext(), error.msg);
            checkOk = false;
        }
        return checkOk;
    }

    /**
     * 在报价确定之前进行最终的报价校验，包括报价的合法性等
     *
     * @param orderAmount
     * @param orderPrice
     * @return
     */
    private boolean checkPricingPriceAndAmount(final String orderAmount, final String orderPrice) {
        // When the config is missing, this starts a reload and also fails at once with a toast.
        // The reload only fills the cache, so the user must tap again for the price and amount
        // check to run.
        boolean configOk = true;
        SimpleInstrumentConfig config = readConfig(mCurrentInstrument.getSymbol());
        if (config == null) {
            // 没有配置信息，重新加载配置信息
            configOk = false;
            StyleHelper.showProgress(getActivity(), true);
            loadInstrumentConfig(new UseCaseHandlerWrapper.DataLoadCallback() {
                @Override
                public void onLoadSucceed(Object object, UseCaseHandlerWrapper.LoadActonMark action, Object loadKey,
                                          Object data) {
                    if (getViewDelegate() != null) {
                        StyleHelper.hideProgress(getActivity());
                        if (data == null) {
                            StyleHelper.showToast(getContext(), "获取合约配置失败");
                        }
                    }
                }

                @Override
                public void onLoadFailed(Object object, UseCaseHandlerWrapper.LoadActonMark action, Object loadKey,
                                         ApiException e) {
                    if (getViewDelegate() != null) {
                        StyleHelper.hideProgress(getActivity());
                    }
                }
            });
        }
        if (config == null) {
            configOk = false;
            StyleHelper.showToast(getContext(), "获取合约配置失败");
        } else {
            // 只有当存在合约配置时候进行价格和数量的报价检测
            PricingOrderChecker checker = getPricingOrderChecker(config);
            PricingOrderChecker.OrderCheckError error = checker.checkPricing(orderAmount, orderPrice);
            if (error != null) {
                configOk = false;
                StyleHelper.showToast(getContext(), error.msg);
            }
        }
        return configOk;
    }

    protected PricingOrderChecker getPricingOrderChecker(SimpleInstrumentConfig config) {
        // The policy is shared, so every call rebinds it to the current instrument and the given
        // config. Any checker returned earlier sees the new binding too.
        if (mDefaultOrderCheckerPolicy == null) {
            mDefaultOrderCheckerPolicy = PricingOrderChecker.DefaultOrderCheckerPolicy.newtInstance();
        }
        mDefaultOrderCheckerPolicy.setInstrument(mCurrentInstrument);
        mDefaultOrderCheckerPolicy.setInstrumentConfig(config);
        return mDefaultOrderCheckerPolicy;
    }

    protected void onPricingTypeExplanationClick() {
        // TODO: 点价方式
    }

    // endregion

    class PriceRefreshHelperImpl extends PriceRefreshHelper<FutureInstrument> {

        public PriceRefreshHelperImpl(ObserveSupportFragment target) {
            super(target);
        }

        @Override
        protected boolean hasRecyclerView() {
            // There is no list to scroll, so the helper works in single-instrument mode through
            // the methods below.
            return false;
        }

        @Override
        protected RecyclerView getRecyclerView() {
            return null;
        }

        @Override
        protected void getVisibleInstruments(FutureInstrument data, List<String> instruments) {
            // Adds the current symbol to the list built by the base class, so its price is
            // included in the subscription.
            super.getVisibleInstruments(data, instruments);
            instruments.add(data.getSymbol());
        }

        @Override
        protected void onUpdateInstrumentAndView(PriceInstrumentInterface instrument) {
            super.onUpdateInstrumentAndView(instrument);
            // Updates apply only while the view is valid and an instrument exists. An entity type
            // uses the price-only update, a `FutureInstrument` copies its full data, and any other
            // type leaves the instrument unchanged, though the view is still refreshed.
            if (checkViewValid() && mCurrentInstrument != null) {
                if (instrument instanceof AutoInstrumentEntity) {
                    FuturesDataHelper.updateInstrumentPrice(mCurrentInstrument, (AutoInstrumentEntity) instrument);
                } else if (instrument instanceof FutureInstrument) {
                    FuturesDataHelper.updateFutureInstrument(mCurrentInstrument, (FutureInstrument) instrument);
                }
                getViewDelegate().setInstrumentPrice(mCurrentInstrument);
            }
        }

        @Override
        protected boolean isSingleInstrumentView() {
            // Single-instrument mode holds whenever an instrument exists. `getSingleInstrument`
            // dereferences it, so it relies on that being true.
            return mCurrentInstrument != null;
        }

        @Override
        protected String getSingleInstrument() {
            return mCurrentInstrument.getSymbol();
        }
    }
}
