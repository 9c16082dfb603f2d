/*
 * Shows a single quotation or purchase bill in detail and carries out the actions a user can take
 * on it. The id and type written by writeArgs are read in onReadArgs, and the base presenter then
 * loads the quotation through the detail use case. DataCallbackImpl hands the result to the view
 * and, for pricing-type quotations, records the pivot instrument and feeds PriceRefreshHelperImpl
 * so that cached and refreshed prices reach the view. ViewCallbackImpl turns clicks into status
 * updates, order creation or navigation to other screens. Before leaving for pricing or edit
 * screens it subscribes to bus events, so the page later refreshes or closes, deferring that work
 * through mToRefresh and mToFinish while no view exists.
 */
package com.gallanex.app.store.presenter.impl.quotation;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.data.utils.DateHelper;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.common.CommonEnums.QuotationStatus;
import com.gallanex.app.store.domain.model.common.CommonEnums.QuotationType;
import com.gallanex.app.store.domain.model.futures.PriceInstrumentInterface;
import com.gallanex.app.store.domain.model.quotation.QuotationModel;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.order.OrderCreationUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quotation.QuotationDetailUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.quotation.QuotationStatusUpdateUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.AppManager;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.data.helper.FuturesDataHelper;
import com.gallanex.app.store.presenter.data.helper.PriceRefreshHelper;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.ui.base.ObserveSupportFragment;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonDataFragmentPresenter;
import com.gallanex.app.store.utils.StyleHelper;
import com.gallanex.app.store.utils.ToastUtil;
import com.gallanex.app.store.wxapi.StaticsHelper;

import java.util.List;

import rx.Subscriber;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Detail page presenter; the generic arguments tie it to QuotationDetailDelegate, the detail use
 * case's request and response types, and QuotationModel as the data the view renders.
 */
public class QuotationDetailFragment extends CommonDataFragmentPresenter<
        QuotationDetailDelegate, QuotationDetailDelegate.ViewCallback,
        QuotationDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
        QuotationDetailUseCaseHandlerWrapper.UseCaseImpl.ResponseValue,
        QuotationModel> {
    /**
     * Also used as the owner tag of profile requests, so cancelRequestProfile(TAG) on unbind drops
     * a pending pricing-permission check.
     */
    protected static final String TAG = "QuotationDetailFragment";
    private static final String KEY_QUOTATION_ID = "key_id";
    private static final String KEY_MAIN_PIVOT_INSTRUMENT = "key_instrument";
    /**
     * Pivot symbol of a pricing quotation, set only on the first load through
     * setCurrentPivotInstrument; while it is null, updateInstrumentPriceFromCache does nothing and
     * the price helper is not in single-instrument mode.
     */
    protected String mPivotInstrumentSymbol;
    /**
     * Id from the arguments, reused for the detail request, status updates, order creation and the
     * ids in posted edition events.
     */
    protected String mQuotationOrBillId;
    /**
     * Read from the arguments; it picks the page title, the dialog wording on relisting and,
     * together with the model's type, the edit screen to open.
     */
    protected CommonEnums.QuotationType mQuotationType;
    /**
     * Created only in onReadArgs, so every use of it relies on arguments having been supplied.
     */
    protected PriceRefreshHelper<QuotationModel> mPriceRefreshHelper;
    private String mMainPivotInstrument;
    private QuotationDetailDelegate.ViewCallback mViewCallback;
    private QuotationStatusUpdateUseCaseHandlerWrapper mQuotationStatusUpdateUseCaseHandlerWrapper;
    /**
     * Set by the bus subscriber when a repost event arrives while there is no view; consumed and
     * cleared by onRealResume.
     */
    private boolean mToFinish;
    /**
     * Set by the bus subscriber when a pricing-finished event arrives while there is no view;
     * consumed by onRealResume.
     */
    private boolean mToRefresh;
    /**
     * Created once by registerQuotationUpdateEvent and released in
     * onNullAndUnBindUseCaseHandlerWrapper.
     */
    private CompositeSubscription mUpdateQuotationSubscription;

    /**
     * The type goes through QuotationPage so that onReadArgs can read it back with the matching
     * QuotationPage.readQuotationType.
     */
    public static void writeArgs(Bundle args, String quotationId, CommonEnums.QuotationType quotationType) {
        args.putString(KEY_QUOTATION_ID, quotationId);
        QuotationPage.writeQuotationType(args, quotationType);
    }

    /**
     * Same as the shorter overload, but it also stores the main instrument under its own key.
     */
    public static void writeArgs(Bundle args, String quotationId, String mainInstrument, CommonEnums.QuotationType quotationType) {
        args.putString(KEY_QUOTATION_ID, quotationId);
        args.putString(KEY_MAIN_PIVOT_INSTRUMENT, mainInstrument);
        QuotationPage.writeQuotationType(args, quotationType);
    }

    @Override
    protected void onReadArgs(Bundle args) {
        super.onReadArgs(args);
        // With a null bundle every field here stays null, including the price helper.
        if (args != null) {
            mQuotationOrBillId = args.getString(KEY_QUOTATION_ID);
            mMainPivotInstrument = args.getString(KEY_MAIN_PIVOT_INSTRUMENT);
            mQuotationType = QuotationPage.readQuotationType(args);
            mPriceRefreshHelper = new PriceRefreshHelperImpl(this);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing drops any items inflated by the base class, so only the centered title remains;
        // QUOTATION gets the quotation title and any other type, including null, gets the bill
        // title.
        menu.clear();
        setCenterTitle(mQuotationType == CommonEnums.QuotationType.QUOTATION ? "报价详情" : "求购详情");
    }


    @Override
    protected void onRealResume() {
        // Hands the current pricing quotation to the price helper again on each real resume,
        // before the base resume runs.
        if (mData != null && mData.getQuotation() != null && mData.getQuotation().getEvaluationType() == CommonEnums.QuotationEvaluationType.TYPE_PRICING) {
            mPriceRefreshHelper.setData(mData.getQuotation());
        }
        super.onRealResume();
        // A deferred finish wins: it returns early, so a pending refresh is skipped and mToRefresh
        // stays set.
        if (mToFinish) {
            mToFinish = false;
            finishFragment();
            return;
        }
        // The flag is cleared only after the refresh request has been issued.
        if (mToRefresh) {
            getRequestIdAndRefreshData();
            mToRefresh = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void onNullAndUnBindUseCaseHandlerWrapper() {
        super.onNullAndUnBindUseCaseHandlerWrapper();
        if (mQuotationStatusUpdateUseCaseHandlerWrapper != null) {
            mQuotationStatusUpdateUseCaseHandlerWrapper.unbind(true);
            mQuotationStatusUpdateUseCaseHandlerWrapper = null;
        }
        if (null != mUpdateQuotationSubscription) {
            mUpdateQuotationSubscription.unsubscribe();
            mUpdateQuotationSubscription = null;
        }
        UserManager.getInstance().cancelRequestProfile(TAG);
    }

    @Override
    public QuotationDetailDelegate.ViewCallback getViewCallback() {
        // Created lazily once and then reused, so the delegate always gets the same callback
        // instance.
        if (mViewCallback == null) {
            mViewCallback = new ViewCallbackImpl();
        }
        return mViewCallback;
    }

    @Override
    protected Class<? extends QuotationDetailDelegate> getViewDelegateClass() {
        return QuotationDetailDelegate.class;
    }

    @Override
    protected QuotationDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues getDataRequestId() {
        // The detail request is keyed only by the quotation or bill id from the arguments.
        return new QuotationDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues(mQuotationOrBillId);
    }

    @Override
    protected UseCaseHandlerWrapper<QuotationDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
            QuotationDetailUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> createUseCaseHandlerWrapper() {
        // The use case runs on the application thread executor, posts results on the
        // post-execution thread and is backed by the LOGIC repository cast to BusinessRepo.
        return new QuotationDetailUseCaseHandlerWrapper(
                ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC)
        );
    }

    @Override
    protected QuotationModel transformUIData(QuotationDetailUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
        // The view renders only the quotation model taken out of the response.
        return data.getQuotation();
    }

    @NonNull
    @Override
    protected UseCaseHandlerWrapper.DataLoadCallback<QuotationDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
            QuotationDetailUseCaseHandlerWrapper.UseCaseImpl.ResponseValue> createDataCallback() {
        return new DataCallbackImpl();
    }

    /**
     * Updates the quotation status (cancel, on sale, off stored) and posts a quotation edition event.
     * @param status
     */
    private void updateQuotationStatus(final CommonEnums.QuotationStatus status) {
        // A progress indicator is shown before the request; each callback hides it only when a
        // view delegate still exists.
        StyleHelper.showProgress(getContext(), false);
        // Built on first use and then reused for later status changes until unbind clears it.
        if (mQuotationStatusUpdateUseCaseHandlerWrapper == null) {
            mQuotationStatusUpdateUseCaseHandlerWrapper = new QuotationStatusUpdateUseCaseHandlerWrapper(
                    ApplicationModule.provideThreadExecutor(),
                    ApplicationModule.providePostExecutionThread(),
                    (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC)
            );
        }
        QuotationStatusUpdateUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues = new
                QuotationStatusUpdateUseCaseHandlerWrapper.UseCaseImpl.RequestValues();
        requestValues.setQuotationId(mQuotationOrBillId);
        requestValues.setQuotationStatus(status);
        mQuotationStatusUpdateUseCaseHandlerWrapper.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, null,
                new UseCaseHandlerWrapper.DataLoadCallback<QuotationStatusUpdateUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
                        QuotationStatusUpdateUseCaseHandlerWrapper.UseCaseImpl.ResponseValue>() {

                    @Override
                    public void onLoadSucceed(QuotationStatusUpdateUseCaseHandlerWrapper.UseCaseImpl.RequestValues id, UseCaseHandlerWrapper.LoadActonMark actonMark, Object extra, QuotationStatusUpdateUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
                        // When both a response and current data exist, only the quotation is
                        // swapped into mData and the rest is kept; otherwise mData is replaced by
                        // the response as a whole.
                        if (data != null && mData != null) {
                            mData.setQuotation(data.getQuotation());
                        } else {
                            mData = data;
                        }
                        // MUST CHECK
                        if (getViewDelegate() == null) return;

                        StyleHelper.hideProgress(getContext());
                        StyleHelper.showToast(getContext(), "操作成功");
                        // A cancel closes the page and posts ACTION_DELETE for this id; any other
                        // status re-renders the view and posts a shelf event, for example
                        // STATUS_OFF_STORED gives ACTION_OFF_SHELF.
                        if (QuotationStatus.STATUS_CANCELED == status) {
                            // delete
                            finishFragment();
                            EventBusFactory.getEventBus().post(new EventHolder.QuotationEditionEvent(mQuotationOrBillId,
                                    EventHolder.QuotationEditionEvent.ACTION_DELETE));
                        } else {
                            getViewDelegate().setInitialData(transformUIData(mData));
                            // Stays 0 for any status other than on-sale or off-stored, and that 0
                            // is posted as the action.
                            int action = 0;
                            if (status == CommonEnums.QuotationStatus.STATUS_ON_SALE) {
                                action = EventHolder.QuotationEditionEvent.ACTION_ON_SHELF;
                            } else if (status == CommonEnums.QuotationStatus.STATUS_OFF_STORED) {
                                action = EventHolder.QuotationEditionEvent.ACTION_OFF_SHELF;
                            }
                            EventBusFactory.getEventBus().post(new EventHolder.QuotationEditionEvent(mQuotationOrBillId, action));
                        }
                    }

                    @Override
                    public void onLoadFailed(QuotationStatusUpdateUseCaseHandlerWrapper.UseCaseImpl.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                        if (getViewDelegate() == null) return;

                        StyleHelper.hideProgress(getContext());
                        StyleHelper.showToast(getContext(), "操作失败：" + e.getDisplayMessage());
                    }
                });
    }

    /**
     * Checks the typed amount against rules in order, toasts the first rule that fails and returns
     * false; it returns true only if every rule passes.
     */
    private boolean checkQuotationOrderAmount(QuotationModel quotationModel, String orderAmount) {
        boolean res = false;
        quotationModel.getAmount();
        QuotationHelper.ExactNumber number = QuotationHelper.parseExactNumber(quotationModel);

        if (TextUtils.isEmpty(orderAmount)) {
            ToastUtil.showNormalToast(getContext(), "请填写下单数量");
        } else if (StringUtils.parseNumber(orderAmount, -1f) <= 0) {
            ToastUtil.showNormalToast(getContext(), "请填写正确的下单数量");
        } else if (number.getType() == QuotationHelper.ExactNumber.AVAILABLE_NUMBER && StringUtils.compareValue(number.getAmount(), orderAmount) < 0) {
            // order amount must not exceed the available amount
            ToastUtil.showNormalToast(getContext(), "下单数量超过库存");
        } else {
            res = true;
        }
        return res;
    }

    /**
     * Ignores its argument and returns the stored symbol; because it is protected, a subclass can
     * override it to choose per product.
     */
    protected String getCurrentPivotInstrument(QuotationModel data) {
        return mPivotInstrumentSymbol;
    }

    /**
     * Called on the first load for pricing quotations only, before the view is given the data.
     */
    protected void setCurrentPivotInstrument(QuotationModel quotationModel) {
        mPivotInstrumentSymbol = quotationModel.getPivotInstrument();
    }

    /**
     * Writes the cached price for the pivot symbol into the model; on a cache miss the model price
     * is set to null, and with no symbol nothing changes.
     */
    protected void updateInstrumentPriceFromCache(QuotationModel data, boolean updateView) {
        String cache;
        if (mPivotInstrumentSymbol != null) {
            if ((cache = FuturesDataHelper.getInstance().readInstrumentPriceFromCache(mPivotInstrumentSymbol)) != null) {
                updateInstrumentPriceAndView(data, cache, updateView);
            } else {
                updateInstrumentPriceAndView(data, cache, updateView);
            }
        }
    }

    /**
     * Passing updateView as true needs a live view delegate, because getViewDelegate() is
     * dereferenced without a check.
     */
    protected void updateInstrumentPriceAndView(QuotationModel data, String price, boolean updateView) {
        data.setInstrumentPrice(price);
        if (updateView) {
            getViewDelegate().updateInstrumentPrice();
        }
    }

    /**
     * Acts only for pricing quotations while a view exists; a page that has really resumed starts
     * the asynchronous price refresh, and otherwise the helper only stores the quotation.
     */
    private void startLoadInstrumentPriceIfNecessary(QuotationDetailUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
        // setup instrument price if necessary.
        if (getViewDelegate() != null && data.getQuotation().getEvaluationType() == CommonEnums.QuotationEvaluationType.TYPE_PRICING) {
            if (isRealResumed()) {
                mPriceRefreshHelper.startAsync(data.getQuotation());
            } else {
                mPriceRefreshHelper.setData(data.getQuotation());
            }
        }
    }

    /** The order request of the quotation; the multi-product page orders its current product. */
    protected OrderCreationUseCaseHandlerWrapper.UseCaseImpl.RequestValues createOrderRequestValues() {
        // Returns an empty request; onOrderClick fills in the amount and the quotation id.
        return new OrderCreationUseCaseHandlerWrapper.UseCaseImpl.RequestValues();
    }

    /** Opens the pricing screen of the quotation; the multi-product page prices its current product. */
    protected void navigatePricingScreen() {
        Navigator.getInstance().navigatePricingScreen(getContext(), mData.getQuotation());
    }

    /** Opens the delayed-pricing order screen of the quotation; the multi-product page orders its current product. */
    protected void navigateDelayedPricingScreen() {
        Navigator.getInstance().navigateOrderForDelayedPricingScreen(getContext(), mData.getQuotation(), null, null);
    }

    /**
     * Click handlers from the delegate; each action below runs only when
     * checkUserAuditedAndAuthenticateIfNecessary returns true.
     */
    class ViewCallbackImpl extends CommonDelegateCallbackImpl implements QuotationDetailDelegate.ViewCallback {

        @Override
        public void onRefresh() {
            super.onRefresh();
        }

        @Override
        public void onDeleteClick() {
            if (AppManager.getInstance().checkUserAuditedAndAuthenticateIfNecessary(getActivity(), true)) {
                // Cancelling goes straight to a status update with no confirmation here; on
                // success the page closes.
                updateQuotationStatus(CommonEnums.QuotationStatus.STATUS_CANCELED);
            }
        }

        @Override
        public void onUpdateQuotationClick() {
            if (AppManager.getInstance().checkUserAuditedAndAuthenticateIfNecessary(getActivity(), true)){
                navigateUpdateQuotationScreen();
            }
        }

        @Override
        public void onOffSaleClick() {
            if (AppManager.getInstance().checkUserAuditedAndAuthenticateIfNecessary(getActivity(), true)) {
                updateQuotationStatus(CommonEnums.QuotationStatus.STATUS_OFF_STORED);
            }
        }

        @Override
        public void onOnSaleClick() {
            if (AppManager.getInstance().checkUserAuditedAndAuthenticateIfNecessary(getActivity(), true)) {
                // But if the quotation expire, confirm to edit and upload again pls.
                if (mData.getQuotation().getDeadline() > 0 && DateHelper.now().getTime() - mData.getQuotation().getDeadline() > 0L) {
                    String quotationText;
                    // The dialog uses the bill wording only for BILL and the quotation wording for
                    // any other type.
                    if (mQuotationType == CommonEnums.QuotationType.BILL) {
                        quotationText = "求购单";
                    } else {
                        quotationText = "报价";
                    }
                    StyleHelper.showConfirmDialog(getActivity(), "提示", String.format("原始%s已过期，无法重新上架，如果需要请重新编辑%s。重新编辑报价请点击确定。", quotationText, quotationText))
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean doOperation) {
                                    // Confirming opens the edit screen; dismissing does nothing.
                                    if (doOperation) {
                                        navigateUpdateQuotationScreen();
                                    }
                                }
                            });
                } else {
                    updateQuotationStatus(CommonEnums.QuotationStatus.STATUS_ON_SALE);
                }
            }
        }

        @Override
        public void onPricingClick() {
            // Analytics: the event name depends on the loaded quotation's type, and logging is
            // skipped when no data is loaded yet.
            if (mData != null && mData.getQuotation() != null) {
                QuotationType quotationType = mData.getQuotation().getQuotationType();
                if (quotationType == QuotationType.QUOTATION) {
                    StaticsHelper.getStaticsInterface().onEvent(getContext().getApplicationContext(), "event_click_pricing_sell");
                } else {
                    StaticsHelper.getStaticsInterface().onEvent(getContext().getApplicationContext(), "event_click_pricing_buy");
                }
            }
            if (AppManager.getInstance().checkUserAuditedAndAuthenticateIfNecessary(getActivity(), true)) {
                // If the cached profile lacks pricing permission, the profile is force-reloaded
                // under TAG, and the pricing screen opens only if the fresh profile grants
                // permission.
                if (!UserManager.getInstance().getProfileSafely().isPricingEnable()) {
                    StyleHelper.showProgress(getContext(), true);
                    UserManager.getInstance().requestProfile(TAG, true, new UserManager.UserProfileLoadObserver() {
                        @Override
                        public void onUserProfileLoaded(boolean forceNew, UserProfile data) {
                            // Without a view the result is dropped and the progress indicator is
                            // not hidden by this page.
                            if (getViewDelegate() == null) return;
                            StyleHelper.hideProgress(getContext());
                            if (!data.isPricingEnable()) {
                                StyleHelper.showToast(getContext(), "请没有点价权限");
                            } else {
                                // Subscribes before navigating, so a pricing-finished event sent
                                // while the pricing screen is open refreshes this page.
                                registerQuotationUpdateEvent();
                                navigatePricingScreen();
                            }
                        }

                        @Override
                        public void onUserProfileLoadedError(boolean forceNew, ApiException e) {
                            if (getViewDelegate() == null) return;
                            StyleHelper.hideProgress(getContext());
                            StyleHelper.showToast(getContext(), "请求失败: " + e.getDisplayMessage());
                        }
                    });
                } else {
                    // The cached profile already allows pricing, so no reload is needed.
                    registerQuotationUpdateEvent();
                    navigatePricingScreen();
                }
            }
        }

        @Override
        public void onDelayedPricingClick() {
            if (AppManager.getInstance().checkUserAuditedAndAuthenticateIfNecessary(getActivity(), true)) {
                // Registered before opening the screen so that pricing-finished or repost events
                // come back to this page.
                registerQuotationUpdateEvent();
                navigateDelayedPricingScreen();
            }
        }

        @Override
        public void onOrderClick() {
            // Analytics: here a QUOTATION logs the order_buy event and any other type logs
            // order_sell, the reverse of the pricing event naming.
            if (mData != null && mData.getQuotation() != null) {
                QuotationType quotationType = mData.getQuotation().getQuotationType();
                if (quotationType == QuotationType.QUOTATION) {
                    StaticsHelper.getStaticsInterface().onEvent(getContext().getApplicationContext(), "event_click_order_buy");
                } else {
                    StaticsHelper.getStaticsInterface().onEvent(getContext().getApplicationContext(), "event_click_order_sell");
                }
            }
            if (AppManager.getInstance().checkUserAuditedAndAuthenticateIfNecessary(getActivity(), true)) {
                // place order with inputAmount.
                String orderAmount = getViewDelegate().getUserInputOrderAmount();
                QuotationModel quotationModel = mData.getQuotation();
                if (checkQuotationOrderAmount(quotationModel, orderAmount)) {
                    // A new wrapper is created for each order and is not stored in a field.
                    OrderCreationUseCaseHandlerWrapper orderCreationUseCaseHandlerWrapper
                            = new OrderCreationUseCaseHandlerWrapper(
                            ApplicationModule.provideThreadExecutor(),
                            ApplicationModule.providePostExecutionThread(),
                            (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC)
                    );
                    OrderCreationUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues = createOrderRequestValues();
                    requestValues.setAmount(orderAmount);
                    requestValues.setQuotationId(mQuotationOrBillId);
                    StyleHelper.showProgress(getContext(), false);
                    orderCreationUseCaseHandlerWrapper.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, null,
                            new UseCaseHandlerWrapper.DataLoadCallback<OrderCreationUseCaseHandlerWrapper.UseCaseImpl.RequestValues,
                                    OrderCreationUseCaseHandlerWrapper.UseCaseImpl.ResponseValue>() {
                                @Override
                                public void onLoadSucceed(OrderCreationUseCaseHandlerWrapper.UseCaseImpl.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, OrderCreationUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
                                    if (getViewDelegate() == null) return;
                                    // Success, navigate order detail.
                                    StyleHelper.hideProgress(getContext());
                                    StyleHelper.showToast(getContext(), "操作成功");
                                    // After success the page reloads its data and then opens the
                                    // detail screen for the returned order id.
                                    getRequestIdAndRefreshData(); // refresh quotation and maybe instrument price.
                                    // navigate order detail screen.
                                    Navigator.getInstance().navigateOrderDetailScreen(getContext(), data.getOrderId());
                                }

                                @Override
                                public void onLoadFailed(OrderCreationUseCaseHandlerWrapper.UseCaseImpl.RequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, ApiException e) {
                                    if (getViewDelegate() == null) return;
                                    StyleHelper.hideProgress(getContext());
                                    StyleHelper.showToast(getContext(), "操作失败：" + e.getDisplayMessage());
                                    // A failure also reloads the quotation, so the shown stock and
                                    // price follow the server state.
                                    getRequestIdAndRefreshData(); // refresh quotation and maybe instrument price.
                                }
                            });
                }
            }
        }
    }

    /**
     * Price helper for a page with no list: it tells the base class which single instrument to
     * watch and writes incoming prices into the current quotation.
     */
    class PriceRefreshHelperImpl extends PriceRefreshHelper<QuotationModel> {

        public PriceRefreshHelperImpl(ObserveSupportFragment fragment) {
            super(fragment);
        }

        @Override
        protected boolean hasRecyclerView() {
            return false;
        }

        @Override
        protected RecyclerView getRecyclerView() {
            return null;
        }

        @Override
        protected void getVisibleInstruments(QuotationModel data, List<String> instrumentList) {
            // Adds the pivot instrument only for pricing quotations with a known symbol; for any
            // other quotation only what the base adds is watched.
            super.getVisibleInstruments(data, instrumentList);
            String pivotInstrument = getCurrentPivotInstrument(data);
            if (data.getEvaluationType() == CommonEnums.QuotationEvaluationType.TYPE_PRICING && pivotInstrument != null) {
                instrumentList.add(pivotInstrument);
            }
        }

        @Override
        protected void onUpdateInstrumentAndView(PriceInstrumentInterface msg) {
            super.onUpdateInstrumentAndView(msg);
            // Price messages are applied to mData's quotation and the view only while the view is
            // valid, so late messages are dropped.
            if (checkViewValid()) {
                updateInstrumentPriceAndView(mData.getQuotation(), msg.getPrice(), true);
            }
        }

        @Override
        protected boolean isSingleInstrumentView() {
            // Single-instrument mode is on exactly when a pivot symbol has been recorded.
            return mPivotInstrumentSymbol != null;
        }

        @Override
        protected String getSingleInstrument() {
            return mPivotInstrumentSymbol;
        }
    }

    /**
     * Load callbacks that add price handling to the base load and refresh handling.
     */
    class DataCallbackImpl extends CommonDataLoadCallbackImpl {
        @Override
        protected void onLoadSucceed(QuotationDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues, Object extra, QuotationDetailUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
            // remember the pivot instrument before the data reaches the view.
            if (data.getQuotation().getEvaluationType() == CommonEnums.QuotationEvaluationType.TYPE_PRICING) {
                QuotationModel quotationModel = data.getQuotation();
                setCurrentPivotInstrument(quotationModel);
            }
            super.onLoadSucceed(requestValues, extra, data);
            startLoadInstrumentPriceIfNecessary(data);

            // update instrumentPrice
            QuotationModel quotationModel = data.getQuotation();
            // Fills in the cached price right after the load, before any refreshed price arrives
            // through the helper.
            if (getViewDelegate() != null && quotationModel != null && quotationModel.getEvaluationType() == CommonEnums.QuotationEvaluationType.TYPE_PRICING) {
                updateInstrumentPriceFromCache(quotationModel, true);
            }
        }

        @Override
        protected void onRefreshSucceed(QuotationDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues, Object extra, QuotationDetailUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
            // The refresh path does not call setCurrentPivotInstrument, so the symbol from the
            // first load is kept.
            super.onRefreshSucceed(requestValues, extra, data);
            startLoadInstrumentPriceIfNecessary(data);
            if (getViewDelegate() != null && data.getQuotation().getEvaluationType() == CommonEnums.QuotationEvaluationType.TYPE_PRICING) {
                QuotationModel quotationModel = data.getQuotation();
                updateInstrumentPriceFromCache(quotationModel, true);
            }
        }
    }

    /**
     * Subscribes at most once until unbind; one subscriber takes both pricing-finished and edition
     * events. A repost edition closes the page, any other edition action, including the delete and
     * shelf events this page posts, is ignored, and pricing-finished refreshes the data.
     */
    protected void registerQuotationUpdateEvent() {
        if (mUpdateQuotationSubscription == null) {
            Subscriber<EventHolder.BusEvent> subscriber = new Subscriber<EventHolder.BusEvent>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(EventHolder.BusEvent event) {
                    if (event instanceof EventHolder.QuotationEditionEvent) {
                        if (((EventHolder.QuotationEditionEvent) event).action == EventHolder.QuotationEditionEvent.ACTION_REPOST) {
                            // Without a view the close is deferred to onRealResume through
                            // mToFinish.
                            if (getViewDelegate() == null) {
                                mToFinish = true;
                            } else {
                                finishFragment();
                            }
                        }
                    } else {
                        // Any event that is not an edition event can only be a pricing-finished
                        // event, given the two subscriptions below.
                        if (getViewDelegate() == null) {
                            mToRefresh = true;
                        } else {
                            getRequestIdAndRefreshData();
                        }
                    }
                }
            };

            // Both bus subscriptions go into one composite, so a single unsubscribe in unbind
            // releases both.
            mUpdateQuotationSubscription = new CompositeSubscription();
            mUpdateQuotationSubscription.add(EventBusFactory.getEventBus().toObservable(EventHolder.QuotationPricingFinishedEvent.class).subscribe(subscriber));
            mUpdateQuotationSubscription.add(EventBusFactory.getEventBus().toObservable(EventHolder.QuotationEditionEvent.class).subscribe(subscriber));
        }
    }

    protected void navigateUpdateQuotationScreen() {
        // Registered first, so that a repost from the edit screen closes this stale detail page.
        registerQuotationUpdateEvent();
        // BILL from either the arguments or the loaded model opens the bill editor; otherwise the
        // quotation editor opens. This reads mData, so it needs a loaded quotation.
        if (mQuotationType == QuotationType.BILL || mData.getQuotation().getQuotationType() == QuotationType.BILL) {
            Navigator.getInstance().navigateQuotationBillUpdateScreen(getContext(), mData.getQuotation());
        } else {
            Navigator.getInstance().navigateQuotationUpdateScreen(getContext(), mData.getQuotation());
        }
    }
}
