/*
 * Runs a delayed-pricing order screen for one quotation product tied to a pivot futures
 * instrument: it loads quota details, keeps the instrument price current and posts the order after
 * the user confirms. Arguments stored by writeArgs are read back in onReadArgs. getDataRequestId
 * then builds a quota request, and transformUIData merges its result with the stored quotation,
 * product and instrument. After a successful load the price is first taken from cache and then
 * refreshed through PriceRefreshHelperImpl, which writes into mQuotationModel and redraws the
 * view. A click shows a confirm dialog before doPost creates the order, and a quota application
 * subscribes to quota events that reload the data until unbind drops the subscription.
 */
package com.gallanex.app.store.presenter.impl.order;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;

import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.company.CompanyModel;
import com.gallanex.app.store.domain.model.futures.PriceInstrumentInterface;
import com.gallanex.app.store.domain.model.futures.SimpleInstrumentModel;
import com.gallanex.app.store.domain.model.product.QuotationProductAndAttributes;
import com.gallanex.app.store.domain.model.quotation.BaseMultipleProductsQuotationModel;
import com.gallanex.app.store.domain.model.quotation.QuotationModel;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.order.OrderCreationUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.order.ProductOrderCreationUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.pricing.DelayedPricingRequesterUseCaseHandler;
import com.gallanex.app.store.domain.usecase.quota.QuotaDetailUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.data.helper.FuturesDataHelper;
import com.gallanex.app.store.presenter.data.helper.PriceRefreshHelper;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.ui.base.ObserveSupportFragment;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.presenter.ui.base.presenter.CommonDataFragmentPresenter;
import com.gallanex.app.store.utils.StyleHelper;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

/**
 * The generic arguments bind this presenter to its view delegate, view callback, use-case request
 * and response types, and the UI model built by transformUIData.
 */
public class DelayedPricingPosterFragment
        extends CommonDataFragmentPresenter<DelayedPricingPosterDelegate, DelayedPricingPosterDelegate.ViewCallback, DelayedPricingRequesterUseCaseHandler.RequestValues, DelayedPricingRequesterUseCaseHandler.ResponseValue, DelayedPricingRequesterUseCaseHandler.ProductQuotationModel > {

    /**
     * writeArgs and onReadArgs must use these same three keys, or the arguments read back as null.
     */
    private static final String KEY_QUOTATION = "KEY_quotation";
    private static final String KEY_PRODUCT = "KEY_prod";
    private static final String KEY_INSTRUMENT = "KEY_instrument";
    /**
     * Shared mutable model: updateInstrumentPrice overwrites its instrument price, and the view
     * delegate reads it when asked to redraw.
     */
    private QuotationModel mQuotationModel;
    private QuotationProductAndAttributes mQuotationProduct;
    /**
     * Expected to be present: most methods below call getSymbol on it without a null check, and
     * onReadArgs asks to finish the screen when it is missing.
     */
    private SimpleInstrumentModel mPivotInstrument;
    private PriceRefreshHelperImpl mPriceRefreshHelper;
    /**
     * Null while no quota listener is active; registerQuotaEventListener tests it to avoid
     * subscribing twice, and unbinding resets it to null.
     */
    private Subscription mQuotaEventSubscription;

    /**
     * Callers fill a Bundle with this before the fragment is created; all three objects go in
     * through putSerializable under the keys above.
     */
    public static void writeArgs(Bundle args, QuotationModel quotationModel, QuotationProductAndAttributes product, SimpleInstrumentModel pivotInstrumentModel) {
        args.putSerializable(KEY_QUOTATION, quotationModel);
        args.putSerializable(KEY_PRODUCT, product);
        args.putSerializable(KEY_INSTRUMENT, pivotInstrumentModel);
    }

    @Override
    protected void onReadArgs(Bundle bundle) {
        super.onReadArgs(bundle);
        mQuotationModel = (QuotationModel) bundle.getSerializable(KEY_QUOTATION);
        mQuotationProduct = (QuotationProductAndAttributes) bundle.getSerializable(KEY_PRODUCT);
        mPivotInstrument = (SimpleInstrumentModel) bundle.getSerializable(KEY_INSTRUMENT);
        // finishFragment only asks for the screen to close; the method keeps running, so the price
        // helper below is still created.
        if(mPivotInstrument == null) {
            finishFragment();
        }
        // The helper is bound to this fragment as its observed target and is reused for every
        // later price update.
        mPriceRefreshHelper = new PriceRefreshHelperImpl(this);
    }

    @Override
    protected boolean requireUserAuthenticated() {
        return true;
    }

    // Start live price updates when resumed, otherwise only hand over the data
    private void startLoadInstrumentPriceIfNecessary() {
        // Before the view delegate exists this does nothing. When resumed it starts async refresh;
        // otherwise it only passes the quotation to the helper.
        if(getViewDelegate() != null) {
            if(isRealResumed()) {
                    mPriceRefreshHelper.startAsync(mQuotationModel);
            } else {
                mPriceRefreshHelper.setData(mQuotationModel);
            }
        }
    }

    /**
     * Reads the cached price by pivot symbol. A cache miss passes null, which clears any earlier
     * price on the model rather than keeping it.
     */
    protected void updateInstrumentPriceFromCache(boolean updateView) {
        String price = FuturesDataHelper.getInstance().
                readInstrumentPriceFromCache(mPivotInstrument.getSymbol());
        if (price != null) {
            updateInstrumentPrice(price, updateView);
        } else {
            updateInstrumentPrice(null, updateView);
        }
    }


    /**
     * With updateView false only the model changes. With true the delegate is called without a
     * null check, so callers must make sure the view exists first.
     */
    protected void updateInstrumentPrice(String price, boolean updateView) {
        mQuotationModel.setInstrumentPrice(price);
        if(updateView) {
            getViewDelegate().updateInstrumentPrice();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Sets the centered toolbar title after the base class has built the menu.
        setCenterTitle("延期点价");
    }

    @Override
    protected void onRealResume() {
        super.onRealResume();
        // On each real resume the helper gets the current quotation again, after the base class
        // has run its own resume handling.
        mPriceRefreshHelper.setData(mQuotationModel);
    }

    @Override
    protected void onNullAndUnBindUseCaseHandlerWrapper() {
        // The quota event subscription is released before the base class unbinds the use-case
        // wrapper, so no reload fires after unbinding.
        if(mQuotaEventSubscription != null) {
            mQuotaEventSubscription.unsubscribe();
            mQuotaEventSubscription = null;
        }
        super.onNullAndUnBindUseCaseHandlerWrapper();
    }

    @Override
    protected DelayedPricingRequesterUseCaseHandler.RequestValues getDataRequestId() {
        UserProfile loginProfile = UserManager.getInstance().getProfileSafely();
        // A QUOTATION-type quotation maps to MY_SUPPLIER_BUY_ACTION and every other type to
        // MY_CUSTOMER_SELL_ACTION; onApplyQuotaClicked uses the same mapping, so keep the two in
        // step.
        CommonEnums.ExchangeRelationOrDirection direction = mQuotationModel.getQuotationType() == CommonEnums.QuotationType.QUOTATION ?
                CommonEnums.ExchangeRelationOrDirection.MY_SUPPLIER_BUY_ACTION : CommonEnums.ExchangeRelationOrDirection.MY_CUSTOMER_SELL_ACTION;
        // The quota query is keyed by pivot symbol, the logged-in company id, the publisher's
        // company code and that direction.
        QuotaDetailUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValuesQuota = DelayedPricingRequesterUseCaseHandler.RequestValues.createRequestValueQuota
                        (mPivotInstrument.getSymbol(), loginProfile.getCompany().getId(), mQuotationModel.getPublisherCompanyCode(),
                                direction);
        DelayedPricingRequesterUseCaseHandler.RequestValues requestValues = new DelayedPricingRequesterUseCaseHandler.RequestValues();
        requestValues.setRequestValuesQuota(requestValuesQuota);

        return requestValues;
    }

    @Override
    protected UseCaseHandlerWrapper<DelayedPricingRequesterUseCaseHandler.RequestValues, DelayedPricingRequesterUseCaseHandler.ResponseValue> createUseCaseHandlerWrapper() {
        // A fresh handler is built on each call, using the application's worker and post-execution
        // threads and the logic repository cast to BusinessRepo.
        return new DelayedPricingRequesterUseCaseHandler(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),(BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
    }

    @Override
    protected void onDataRequestSucceed(DelayedPricingRequesterUseCaseHandler.RequestValues requestValues, Object extra, DelayedPricingRequesterUseCaseHandler.ResponseValue data, DelayedPricingRequesterUseCaseHandler.ProductQuotationModel productQuotation) {
        super.onDataRequestSucceed(requestValues, extra, data, productQuotation);
        // The cached price is applied first so the view shows a value at once; live refresh starts
        // only if the fragment is really resumed.
        if(getViewDelegate() != null) {
            updateInstrumentPriceFromCache(true);
            startLoadInstrumentPriceIfNecessary();
        }
    }

    @Override
    protected DelayedPricingRequesterUseCaseHandler.ProductQuotationModel transformUIData(DelayedPricingRequesterUseCaseHandler.ResponseValue data) {
        // The model returned by the server is reused, but its quotation, product and instrument
        // fields are overwritten with the objects from the arguments.
        DelayedPricingRequesterUseCaseHandler.ProductQuotationModel productQuotation = data.getData();
        productQuotation.quotation = mQuotationModel;
        productQuotation.product = mQuotationProduct;
        productQuotation.instrument = mPivotInstrument;
        return productQuotation;
    }

    @Override
    protected Class<? extends DelayedPricingPosterDelegate> getViewDelegateClass() {
        return DelayedPricingPosterDelegate.class;
    }

    @Override
    protected DelayedPricingPosterDelegate.ViewCallback createViewCallback() {
        return new ViewCallbackImpl();
    }

    class ViewCallbackImpl extends CommonDataFragmentPresenter<DelayedPricingPosterDelegate, DelayedPricingPosterDelegate.ViewCallback, DelayedPricingRequesterUseCaseHandler.RequestValues, DelayedPricingRequesterUseCaseHandler.ResponseValue, DelayedPricingRequesterUseCaseHandler.ProductQuotationModel >.CommonDelegateCallbackImpl
            implements DelayedPricingPosterDelegate.ViewCallback {


        @Override
        public void onDelayedPricingClick() {
            // If no data has loaded yet, or the quotation is missing, the click does nothing.
            if (mData != null && mData.getData() != null) {
                DelayedPricingRequesterUseCaseHandler.ProductQuotationModel productQuotationModel = mData.getData();
                QuotationModel quotation = productQuotationModel.quotation;
                if(quotation != null) {
                    // The form is read from the delegate at click time, so it holds whatever the
                    // user has entered at that moment.
                    DelayedPricingPosterDelegate.RequestForm requestForm = getViewDelegate().getRequestForm();
                    confirmAndPost(requestForm);

                }
            }
        }

        @Override
        public void onApplyQuotaClicked() {
            DelayedPricingPosterFragment.this.onApplyQuotaClicked();
        }
    }

    private void confirmAndPost(DelayedPricingPosterDelegate.RequestForm requestForm) {
        // The deadline text and the prepay total both come from the loaded quotation viewed as a
        // BaseMultipleProductsQuotationModel. The prepay total is computed from the entered amount
        // with the flag set to true.
        String deadline = QuotationHelper.getDelayedPricingDeadlineDesc((BaseMultipleProductsQuotationModel) mData.getData().quotation);
        String prepayInfo = DelayedPricingPosterDelegate.calculatePrepayAmountTotal(requestForm.amountInput, (BaseMultipleProductsQuotationModel) mData.getData().quotation, true);
        confirmAndPost(requestForm, requestForm.amountInput, prepayInfo, deadline);
    }

    /**
     * The amount passed in is the form's amountInput from the overload above. The form itself is
     * kept so doPost can read it after confirmation.
     */
    private void confirmAndPost(DelayedPricingPosterDelegate.RequestForm requestForm, String amount, String prepayInfo, String deadline) {
        Activity context = getActivity();
        // 合约 信息
        String instrument = mPivotInstrument.getValue();
        // 交易方向
        CommonEnums.ExchangeDirection direction = mQuotationModel.getQuotationType() == CommonEnums.QuotationType.QUOTATION ? CommonEnums.ExchangeDirection.BUY : CommonEnums.ExchangeDirection.SELL;
        // 交易对象/对手
        String companyName = mQuotationModel.getPublisherCompanyName();
        // 商品及属性全称
        String priceDesc = QuotationHelper.getProductAndAttributesFullName(mQuotationProduct);

        // The checker is given the quotation id, product id and amount, and is then handed to the
        // confirm dialog.
        StyleHelper.OrderConfirmChecker checker = new StyleHelper.OrderConfirmChecker();
        checker.checkOrder(mQuotationModel.getQuotationId(),mQuotationProduct.getId(), amount);

        StyleHelper.showDelayedPricingConfirmDialog(context, instrument,
                direction, amount, companyName, priceDesc, prepayInfo, deadline, checker)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // Only a true emission from the dialog posts the order; a false emission
                        // leaves the screen unchanged.
                        if(aBoolean) {
                            doPost(requestForm);
                        }
                    }
                });

    }

    private void doPost(DelayedPricingPosterDelegate.RequestForm requestForm) {
        // A new order-creation wrapper is built for each post and is not kept in a field.
        OrderCreationUseCaseHandlerWrapper orderCreationUseCaseHandlerWrapper = new ProductOrderCreationUseCaseHandlerWrapper(ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(), (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));

        ProductOrderCreationUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues = new ProductOrderCreationUseCaseHandlerWrapper.UseCaseImpl.RequestValues();
        ProductOrderCreationUseCaseHandlerWrapper.UseCaseImpl.RequestValues implRequestValues = requestValues;
        implRequestValues.setAmount(requestForm.amountInput);
        implRequestValues.setQuotationId(mData.getData().quotation.getQuotationId());
        implRequestValues.setProductId(mData.getData().product.getId());
        // The request is flagged for delayed pricing and carries the pivot symbol, which separates
        // it from an ordinary product order.
        implRequestValues.setForDelayedPricing(true);
        String symbol = mPivotInstrument.getSymbol();
        implRequestValues.setPivotInstrument(symbol);

        // Progress is shown before the call starts. Both callbacks hide it only while the view
        // delegate exists.
        StyleHelper.showProgress(getContext(),false);
        orderCreationUseCaseHandlerWrapper.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, null, new UseCaseHandlerWrapper.DataLoadCallback<OrderCreationUseCaseHandlerWrapper.UseCaseImpl.RequestValues, OrderCreationUseCaseHandlerWrapper.UseCaseImpl.ResponseValue>() {
            @Override
            public void onLoadSucceed(OrderCreationUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark loadActonMark, Object extra, OrderCreationUseCaseHandlerWrapper.UseCaseImpl.ResponseValue data) {
                // If the view is already gone, nothing runs: no toast, no event, no navigation.
                if(getViewDelegate() != null) {
                    StyleHelper.hideProgress(getContext());
                    StyleHelper.showToast(getContext(), "操作成功");
                    // The finished event goes out before navigating to the new order's detail
                    // screen and closing this one.
                    notifyOrderPosted();
                    Navigator.getInstance().navigateOrderDetailScreen(getContext(), data.getOrderId());
                    DelayedPricingPosterFragment.this.finishFragment();
                }
            }

            @Override
            public void onLoadFailed(OrderCreationUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues, UseCaseHandlerWrapper.LoadActonMark loadActonMark, Object extra, ApiException e) {
                if(getViewDelegate() != null) {
                    StyleHelper.hideProgress(getContext());
                    StyleHelper.showToast(getContext(), "操作失败：" + e.getDisplayMessage());
                    // After a failure the screen data is requested again, so quota and the other
                    // loaded values are re-read.
                    getRequestIdAndRefreshData();
                }
            }
        });
    }

    private void notifyOrderPosted() {
        // Posts on the shared event bus so any subscribers for QuotationPricingFinishedEvent learn
        // the order was placed.
        EventBusFactory.getEventBus().post(new EventHolder.QuotationPricingFinishedEvent());
    }

    /**
     * Configures the price helper for a screen with no RecyclerView and a single instrument, the
     * pivot symbol.
     */
    class PriceRefreshHelperImpl extends PriceRefreshHelper<QuotationModel> {


        public PriceRefreshHelperImpl(ObserveSupportFragment target) {
            super(target);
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
            super.getVisibleInstruments(data, instrumentList);
            // The pivot symbol is appended after whatever the base implementation adds from the
            // quotation.
            String pivotInstrument = mPivotInstrument.getSymbol();
            instrumentList.add(pivotInstrument);
        }

        @Override
        protected void onUpdateInstrumentAndView(PriceInstrumentInterface priceInstrument) {
            super.onUpdateInstrumentAndView(priceInstrument);
            // Each pushed price is written to the model and redrawn, but only while the view is
            // still valid.
            if(checkViewValid()) {
                updateInstrumentPrice(priceInstrument.getPrice(), true);
            }
        }

        @Override
        protected boolean isSingleInstrumentView() {
            return true;
        }

        @Override
        protected String getSingleInstrument() {
            return mPivotInstrument.getSymbol();
        }
    }


    /**
     * This is idempotent: while a subscription exists, later calls do nothing. The empty
     * onCompleted and onError leave the subscription to be released by unbinding.
     */
    private void registerQuotaEventListener() {
        if(mQuotaEventSubscription == null) {
            mQuotaEventSubscription = EventBusFactory.getEventBus().toObservable(EventHolder.QuotaEvent.class).subscribe(new Subscriber<EventHolder.QuotaEvent>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(EventHolder.QuotaEvent quotaEvent) {
                    if(getViewDelegate() != null) {
                        // Only event codes 4 and 5 cause a forced reload; all other codes are
                        // ignored, as are events after the view is gone.
                        switch (quotaEvent.event) {
                            case 4:
                            case 5:
                                // 授信状态变化后重新加载数据
                                getRequestIdAndRefreshData(true);
                                break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds a minimal company from the publisher's code and name in the loaded quotation; it
     * needs mData to be already loaded.
     */
    private CompanyModel makeTargetCompanyForQuota() {
        DelayedPricingRequesterUseCaseHandler.ProductQuotationModel data = mData.getData();
        QuotationModel quotation = data.quotation;
        String id = quotation.getPublisherCompanyCode();
        String name = quotation.getPublisherCompanyName();
        CompanyModel companyModel = new CompanyModel();
        companyModel.setId(id);
        companyModel.setName(name);
        return companyModel;
    }

    /**
     * Opens the quota application screen for the publisher, with the same direction rule and the
     * loaded instrument's symbol.
     */
    private void onApplyQuotaClicked() {
        DelayedPricingRequesterUseCaseHandler.ProductQuotationModel data = mData.getData();
        CompanyModel publisher = makeTargetCompanyForQuota();
        String quotationId = data.quotation.getQuotationId();
        CommonEnums.QuotationType quotationType = data.quotation.getQuotationType();
        CommonEnums.ExchangeRelationOrDirection direction = quotationType == CommonEnums.QuotationType.QUOTATION ?
                CommonEnums.ExchangeRelationOrDirection.MY_SUPPLIER_BUY_ACTION : CommonEnums.ExchangeRelationOrDirection.MY_CUSTOMER_SELL_ACTION;
        String symbol = data.instrument.getSymbol();
        Navigator.getInstance().navigateQuotaApplyScreen(getContext(), publisher, direction, symbol, quotationId);
        // The listener is registered after navigating, so quota events raised there reload this
        // screen's data.
        registerQuotaEventListener();
    }
}
