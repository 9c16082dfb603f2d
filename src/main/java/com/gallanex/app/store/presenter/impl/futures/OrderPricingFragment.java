/*
 * Pricing screen for one delayed-pricing order, built on InstrumentPricingFragment. Besides the
 * quotation, it reads the order from its arguments. It builds the current instrument from the
 * order's pivot instrument, then gives the order product and remaining amount to
 * OrderPricingDelegate. Amounts are checked against the order's remaining delayed amount, and both
 * quota checks always pass. Once the confirmation dialog approves, it submits a delayed-pricing
 * form tied to the quotation, product, pivot symbol and order id. On success it posts a finished
 * event and opens the order detail screen.
 */
package com.gallanex.app.store.presenter.impl.futures;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.data.websocket.business.model.in.PricingMessages;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.futures.FutureInstrument;
import com.gallanex.app.store.domain.model.futures.SimpleInstrumentConfig;
import com.gallanex.app.store.domain.model.futures.SimpleInstrumentModel;
import com.gallanex.app.store.domain.model.order.OrderProductAttributes;
import com.gallanex.app.store.domain.model.pricing.DelayedPricingOrderDetailModel;
import com.gallanex.app.store.domain.model.quota.QuotaModel;
import com.gallanex.app.store.domain.model.quotation.BaseMultipleProductsQuotationModel;
import com.gallanex.app.store.domain.model.quotation.QuotationModel;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.data.helper.BusinessWsHelper;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.utils.StyleHelper;

import rx.functions.Action1;

public class OrderPricingFragment extends InstrumentPricingFragment {
    private static final String KEY_ORDER = "KEY_order";
    private DelayedPricingOrderDetailModel mOrderModel;
    private SimpleInstrumentModel mPivotInstrument;
    private OrderProductAttributes mOrderProduct;


    /**
     * Writes the quotation through the base helper and the order beside it;
     * InstrumentPricingActivity.getOrderPricingIntent is the caller.
     */
    public static void writeArgs(Bundle args, QuotationModel quotationModel, DelayedPricingOrderDetailModel orderModel) {
        InstrumentPricingFragment.writeArgs(args, quotationModel);
        args.putSerializable(KEY_ORDER, orderModel);
    }

    @Override
    protected void onReadArgs(Bundle args) {
        super.onReadArgs(args);
        mOrderModel = (DelayedPricingOrderDetailModel) args.getSerializable(KEY_ORDER);
        if (mOrderModel == null) {
            finishFragment();
            return;
        }
        mPivotInstrument = mOrderModel.getPivotInstrumentModel();
        mOrderProduct = mOrderModel.getProduct();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The quotation must be a BaseMultipleProductsQuotationModel, or this cast throws
        // ClassCastException.
        BaseMultipleProductsQuotationModel quotationModel = (BaseMultipleProductsQuotationModel) mQuotationModel;
        if (quotationModel.isLimitPurchaseMultiplier()) {
            // The delegate gets the same multiplier that getPricingOrderChecker applies, so input
            // and validation agree.
            getViewDelegate().setCustomAmountConfig(quotationModel.getPurchaseMultiplier());
        }
    }

    @Override
    protected Class<? extends InstrumentPricingDelegate> getViewDelegateClass() {
        // The base creates the delegate from this class; the cast in setup depends on it.
        return OrderPricingDelegate.class;
    }

    @Override
    protected void setup() {
        // Construct the mCurrentInstrument manually.
        mCurrentInstrument = FuturesStyleHelper.makeFutureInstrument(mPivotInstrument.getSymbol(),
                mPivotInstrument.getName());
        super.setup();

        final OrderPricingDelegate delegate = (OrderPricingDelegate) getViewDelegate();
        if (delegate != null) {
            delegate.setOrderProductModel(mOrderProduct);
            delegate.setRemainPricingAmount(mOrderModel.getDelayedPricingAffairs().remainDelayedPricingAmount);
        }
    }

    @Override
    protected PricingOrderChecker getPricingOrderChecker(SimpleInstrumentConfig config) {
        // The cast relies on the base returning a DefaultOrderCheckerPolicy.
        PricingOrderChecker.DefaultOrderCheckerPolicy checkerPolicy = (PricingOrderChecker.DefaultOrderCheckerPolicy) super.getPricingOrderChecker(config);
        BaseMultipleProductsQuotationModel quotationModel = (BaseMultipleProductsQuotationModel) mQuotationModel;
        if (quotationModel.isLimitPurchaseMultiplier()) {
            checkerPolicy.setCustomAmountMultiplier(quotationModel.getPurchaseMultiplier());
        }
        return checkerPolicy;
    }

    @Override
    protected PricingMessages.PricingFormV2 createPricingForm(String amount, String price) {
        // The factory takes price before amount, the reverse of this method's parameters.
        return PricingMessages.PricingFormV2.createDelayedPricingForm(
                price,
                amount,
                mQuotationModel.getQuotationId(),
                mOrderProduct.getId(),
                mPivotInstrument.getSymbol(),
                mOrderModel.getId()
        );
    }

    @Override
    protected boolean checkPricingAvailableAmount(String instrumentId, String amount) {
        boolean checkPass = false;

        String remainDelayedPricingAmount = mOrderModel.getDelayedPricingAffairs().remainDelayedPricingAmount;
        // Example: remaining "20" with amount "25" fails with the over-limit toast, while "20"
        // passes because equal is allowed; an infinite remaining amount passes without looking at
        // the amount.
        QuotationHelper.ExactNumber availableSkuAmount = QuotationHelper.parseExactNumber(remainDelayedPricingAmount);
        switch (availableSkuAmount.getType()) {
            case QuotationHelper.ExactNumber.AVAILABLE_INFINITE:
                checkPass = true;
                break;
            case QuotationHelper.ExactNumber.AVAILABLE_NUMBER:
                // A non-numeric amount shows a toast and fails before any comparison.
                if (!StringUtils.isNumber(amount)) {
                    StyleHelper.showToast(getContext(), "请输入正确的数量");
                    break;
                }
                if (StringUtils.compareValue(availableSkuAmount.getAmount(), amount) >= 0) {
                    checkPass = true;
                }
                if (!checkPass) {
                    StyleHelper.showToast(getContext(), "填写的数量超过可点价量");
                }
                break;
            case QuotationHelper.ExactNumber.AVAILABLE_INVALID:
                StyleHelper.showToast(getContext(), "所选商品数量的可点价量不正确");
                break;
            // Any other classification passes.
            default:
                checkPass = true;
                break;
        }
        return checkPass;
    }

    @Override
    protected boolean checkPricingQuota(String instrumentId, String amount) {
        // not for delayed pricing
        return true;
    }

    @Override
    protected boolean preCheckPricingQuotaAndShowError(QuotaModel targetQuota) {
        return true;
    }

    @Override
    protected void showConfirmDialog(final String price, final String amount) {
        CommonEnums.ExchangeDirection orderType;

        Activity context = getActivity();
        FutureInstrument instrument = mCurrentInstrument;
        CommonEnums.QuotationType type = mQuotationModel.getQuotationType();
        // Only a QUOTATION-type quotation is shown as a buy; every other type is shown as a sell.
        if (type == CommonEnums.QuotationType.QUOTATION) {
            orderType = CommonEnums.ExchangeDirection.BUY;
        } else {
            orderType = CommonEnums.ExchangeDirection.SELL;
        }
        String partner = mQuotationModel.getPublisherCompanyName();
        String product = QuotationHelper.getProductAndAttributesFullName(mOrderProduct);

        // The checker is prepared with quotation id, product id and amount before the dialog
        // receives it.
        StyleHelper.OrderConfirmChecker checker = new StyleHelper.OrderConfirmChecker();
        checker.checkOrder(mQuotationModel.getQuotationId(), mOrderProduct.getId(), amount);
        StyleHelper.showPricingConfirmDialog(
                context,
                instrument,
                orderType,
                amount,
                price,
                partner,
                product,
                checker)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean ok) {
                        // Submission happens only when the dialog emits true; amount and price are
                        // passed in that order.
                        if (ok) {
                            OrderPricingFragment.this.submitPricing(amount, price);
                        }
                    }
                });
    }

    @NonNull
    @Override
    protected void onPricingSucceed(BusinessWsHelper.PricingResponseModel orderModel) {
        // The event is posted before navigation, so listeners learn the quotation was priced even
        // though this screen opens the order detail next.
        EventBusFactory.getEventBus().post(new EventHolder.QuotationPricingFinishedEvent());
        Navigator.getInstance().navigateOrderDetailScreen(getContext(), orderModel.getOrderId(), true);
    }
}
