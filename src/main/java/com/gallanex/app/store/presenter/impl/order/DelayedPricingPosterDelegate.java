/*
 * Shows one quotation product in a delayed-pricing order form and allows the order button only
 * after its input checks pass. setInitialData stores the product-quotation bundle in mData and
 * binds the header, product info, quota, amount adder, prepay total and button label. presentView
 * wires the swipe-refresh and the action button and caches the presenter's view callback. A button
 * click runs a chain of checks (product status, amount, available quota, positive amount, stock)
 * and notifies the callback only if all of them pass. The prepay total is recomputed whenever the
 * adder's amount changes, and most binding and checking methods read mData without a null check,
 * so setInitialData must run before them.
 */
package com.gallanex.app.store.presenter.impl.order;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.futures.SimpleInstrumentModel;
import com.gallanex.app.store.domain.model.product.QuotationProductAndAttributes;
import com.gallanex.app.store.domain.model.quota.QuotaModel;
import com.gallanex.app.store.domain.model.quotation.BaseMultipleProductsQuotationModel;
import com.gallanex.app.store.domain.model.quotation.QuotationModel;
import com.gallanex.app.store.domain.usecase.pricing.DelayedPricingRequesterUseCaseHandler;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.ui.base.delegate.CommonViewDelegate;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.utils.StyleHelper;
import com.gallanex.app.store.utils.ToastUtil;
import com.gallanex.app.store.widget.InputAdderView;

import rx.functions.Action1;

/**
 * View delegate for placing a delayed pricing order on a single quotation product.
 */
public class DelayedPricingPosterDelegate extends CommonViewDelegate<ViewPresenter<DelayedPricingPosterDelegate.ViewCallback>,
        DelayedPricingRequesterUseCaseHandler.ProductQuotationModel> {

    /**
     * Set by setInitialData. onViewClick ignores clicks while it is null, but the populate and
     * update methods dereference it directly.
     */
    private DelayedPricingRequesterUseCaseHandler.ProductQuotationModel mData;

    /**
     * Created on first use and then reused, so every caller of getRequestForm gets the same
     * instance and each call overwrites its amount.
     */
    private RequestForm mRequestForm;

    /**
     * Null until presentView runs. Both callback paths skip the call while it is null.
     */
    private ViewCallback mViewCallback;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_quotation_delayed_pricing_poster;
    }

    @Override
    public void presentView(final Bundle savedInstanceState) {
        // The button's click handling is bound before the callback is fetched, so a click in
        // between would find mViewCallback null and do nothing.
        super.presentView(savedInstanceState);
        SwipeRefreshLayout swipeRefreshLayout =  getView(R.id.content_swipe_refresh);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshLayout.setOnRefreshListener(this);
        bindClickEvent(R.id.btn_quotation_delayed_pricing_action);
        mViewCallback = getViewPresenter().getViewCallback();
    }

    @Override
    public void showLoadingView() {
        super.showLoadingView();
    }

    @Override
    public void showDataView() {
        super.showDataView();
        // Posting through the view queues the spinner change on the UI thread rather than applying
        // it immediately.
        final SwipeRefreshLayout swipeRefreshLayout =  getView(R.id.content_swipe_refresh);
        swipeRefreshLayout.post (new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void showRefreshViewIfNecessary(final boolean show) {
        super.showRefreshViewIfNecessary(show);
        // Same deferred pattern as showDataView, but the spinner state follows the show flag.
        final SwipeRefreshLayout swipeRefreshLayout =  getView(R.id.content_swipe_refresh);
        swipeRefreshLayout.post (new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(show);
            }
        });
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        // Clicks that arrive before setInitialData has stored data are dropped.
        if(mData != null) {
            switch (v.getId()) {
                case R.id.btn_quotation_delayed_pricing_action:
                    // Because && short-circuits, the checks and their toasts run only when a
                    // callback exists.
                    if(mViewCallback != null && checkQuotationOrderValid()) {
                        mViewCallback.onDelayedPricingClick();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void setInitialData(DelayedPricingRequesterUseCaseHandler.ProductQuotationModel data) {
        super.setInitialData(data);
        mData = data;
        // Binds every view from the new data right away.
        populateData();
    }

    private String getUserInputOrderAmount() {
        final InputAdderView mAdderView = (InputAdderView) getView(R.id.view_quotation_amount_adder_view);
        // Returns the adder's raw text, which may be empty or non-numeric;
        // checkQuotationOrderValid rejects both.
        return mAdderView.getCurrentAmount();
    }

    public RequestForm getRequestForm() {
        if(mRequestForm == null) {
            mRequestForm = new RequestForm();
        }
        // The amount is re-read from the adder on each call, so the returned form reflects the
        // input at call time.
        mRequestForm.amountInput = getUserInputOrderAmount();
        return mRequestForm;
    }

    /**
     * Check if the user input amount is valid
     * @return true if amount is valid and order can be placed
     */
    private boolean checkQuotationOrderValid() {
        // A missing quota is passed on as no usable quota.
        // populateData, by contrast, shows "0" for a missing quota.
        final QuotationProductAndAttributes product = mData.product;
        final QuotaModel quotaModel = mData.quota;
        final String amountInput = getUserInputOrderAmount();
        return checkQuotationOrderValid(product, quotaModel == null ? null : quotaModel.getAvailableQuota(), amountInput);
    }

    private void showApplyQuotaDialog() {
        // The presenter's context is cast to Activity, so it must be one. Only a true emission
        // from the dialog forwards to onApplyQuotaClicked; false is ignored.
        StyleHelper.showPricingQuotaAlertDialog((Activity) getViewPresenter().getContext())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if(aBoolean) {
                            DelayedPricingPosterDelegate.this.onApplyQuotaClicked();
                        }
                    }
                });
    }

    private void onApplyQuotaClicked() {
        if(mViewCallback != null) {
            mViewCallback.onApplyQuotaClicked();
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each showing a single toast. Only
     * the two quota failures also open the apply-quota dialog. Example: the quota parses as type 2
     * with amount "10" and the input is "12", so compareValue is negative and the method toasts,
     * shows the dialog and returns false.
     */
    private boolean checkQuotationOrderValid(QuotationProductAndAttributes currentProduct, String quota, String amount) {
        final Context context = getViewPresenter().getContext();
        if (currentProduct.getStatus() == CommonEnums.QuotationStatus.STATUS_SOLD_OUT) {
            ToastUtil.showNormalToast(context, "该商品已售完");
            return false;
        }
        if (currentProduct.getStatus() == CommonEnums.QuotationStatus.STATUS_OFF_STORED) {
            ToastUtil.showNormalToast(context, "该商品已下架");
            return false;
        }
        if (TextUtils.isEmpty(amount) || !StringUtils.isNumber(amount)) {
            ToastUtil.showNormalToast(context, "请填写下单数量");
            return false;
        }
        final boolean debug = false;
        if (!debug) {
            // A null quota from the caller is also parsed here, and any parsed type other than 2
            // is treated as no usable quota.
            QuotationHelper.ExactNumber availableQuota = QuotationHelper.parseExactNumber(quota);
            if (availableQuota.getType() != 2) {
                ToastUtil.showNormalToast(context, "可用额度不足");
                showApplyQuotaDialog();
                return false;
            } else {
                int compareResult = StringUtils.compareValue(availableQuota.getAmount(), amount);
                if (compareResult < 0) {
                    ToastUtil.showNormalToast(context, "下单数量超过可用额度");
                    showApplyQuotaDialog();
                    return false;
                }
            }
        }
        // An unparseable amount falls back to -1 and is rejected together with zero and negatives.
        // For example, input "0" passes the quota comparison (10 against 0 is not negative) but
        // fails here.
        double amountFloat = StringUtils.parseNumber(amount, -1);
        if(amountFloat <= 0) {
            ToastUtil.showNormalToast(context, "请填写正确的下单数量");
            return false;
        }
        // The stock limit applies only when the product amount parses as type 2. For example,
        // stock "5" with input "5" compares equal (0) and passes, while input "6" fails.
        QuotationHelper.ExactNumber availableAmount = QuotationHelper.parseExactNumber(currentProduct.getAmount());
        if (availableAmount.getType() != 2) {  // 无限额
            return true;
        }
        {
            int compareResult = StringUtils.compareValue(availableAmount.getAmount(), amount);
            if (compareResult < 0) {
                //count大， 库存不足
                ToastUtil.showNormalToast(context, "下单数量超过库存");
                return false;
            }
        }
        return true;
    }

    private void populateData() {
        // Neither quotation nor product is null-checked here, and quotation is dereferenced at
        // once, so the bundle must carry both.
        final QuotationModel quotation = mData.quotation;
        final QuotationProductAndAttributes product = mData.product;
        {
            View headerView = getView(R.id.layout_quotation_header);
            // The header gradient distinguishes the QUOTATION type from every other quotation
            // type.
            if (quotation.getQuotationType() == CommonEnums.QuotationType.QUOTATION) {
                headerView.setBackgroundResource(R.drawable.bg_gradient_quotation);
            } else {
                headerView.setBackgroundResource(R.drawable.bg_gradient_quotation_bill);
            }
        }

        //===========product content view binding====================================================

        populateProductTitle(quotation);
        populateInstrumentPremiumOrExactPrice(quotation);
        populateQuotationAmountAndStatus(quotation);

        //===========adder view binding==============================================================
        QuotaModel quota = mData.quota;
        // The displayed quota falls back to "0" when the quota model or its available value is
        // missing.
        if(quota == null || quota.getAvailableQuota() == null) {
            setText(R.id.tv_quotation_instrument_quota, "0");
        } else {
            setText(R.id.tv_quotation_instrument_quota, quota.getAvailableQuota());
        }
        final InputAdderView adderView = (InputAdderView) getView(R.id.view_quotation_amount_adder_view);
        // The minimum is always 0. The maximum is set only when the stock parses as type 2, which
        // mirrors the stock check in validation.
        adderView.setMinAmount(String.valueOf(0));
        QuotationHelper.ExactNumber availableAmount = QuotationHelper.parseExactNumber(product.getAmount());

        if (availableAmount.getType() == 2) {
            adderView.setMaxAmount(product.getAmount());
        }
        // Each amount edit refreshes the prepay total through populatePrepayAmountTotal.
        adderView.setAmountChangedListener(new InputAdderView.AmountChangedListener() {
            @Override
            public void onTextChanged(String amount) {
                populatePrepayAmountTotal();
            }
        });
        if (quotation instanceof BaseMultipleProductsQuotationModel) {
            BaseMultipleProductsQuotationModel multipleProductsQuotationModel = (BaseMultipleProductsQuotationModel) quotation;
            // When the purchase multiple is enforced, the adder receives the multiplier and resets
            // to its default value.
            if(multipleProductsQuotationModel.isLimitPurchaseMultiplier()) {
                adderView.setPurchaseMultiple(multipleProductsQuotationModel.getPurchaseMultiplier());
                adderView.setDefaultValue();
            }
        }
        String unit = QuotationHelper.getQuotationVolumeUnit(mData.quotation);
        setText(R.id.view_quotation_adder_view_amount_unit, unit);

        //===========delayed pricing content view binding============================================

        if (quotation instanceof BaseMultipleProductsQuotationModel) {
            // The pricing deadline is shown only for multi-product quotations; for other types the
            // view keeps its previous text.
            setText(R.id.tv_quotation_pricing_deadline,
                    QuotationHelper.getDelayedPricingDeadlineDesc((BaseMultipleProductsQuotationModel) mData.quotation));
        }

        // The initial total is computed after the adder is configured, so it uses the default
        // value set above.
        populatePrepayAmountTotal();

        //===========bottom view binding=============================================================
        setText(R.id.tv_quotation_pivot_instrument, mData.instrument == null ? null : mData.instrument.getValue());
        if(quotation.getQuotationType() == CommonEnums.QuotationType.QUOTATION) {
            // The action button's label depends on whether the quotation is of the QUOTATION type.
            setText(R.id.btn_quotation_delayed_pricing_action, "下单采购");
        } else {
            setText(R.id.btn_quotation_delayed_pricing_action, "下单销售");
        }
    }

    private void populatePrepayAmountTotal() {
        // For single-product quotations the prepay view is left untouched.
        if (!(mData.quotation instanceof BaseMultipleProductsQuotationModel)) {
            return;
        }
        String payAmount = calculatePrepayAmountTotal();
        setText(R.id.tv_quotation_prepay_amount, payAmount);
    }

    private void populatePrepayAmountUnit() {
        String payAmountUnit = calculateTotalPrepayAmountUnit(true);
        setText(R.id.tv_quotation_prepay_amount, payAmountUnit);
    }

    private String calculatePrepayAmountTotal() {
        final String amount = getUserInputOrderAmount();
        // The quotation is always cast, so it must be a BaseMultipleProductsQuotationModel.
        // populatePrepayAmountTotal only calls this for that type.
        BaseMultipleProductsQuotationModel multipleProductsQuotationModel = (BaseMultipleProductsQuotationModel) mData.quotation;
        return calculatePrepayAmountTotal(amount, multipleProductsQuotationModel, true);
    }

    private String calculateTotalPrepayAmountUnit(boolean addUnit) {
        getUserInputOrderAmount();
        BaseMultipleProductsQuotationModel multipleProductsQuotationModel = (BaseMultipleProductsQuotationModel) mData.quotation;
        BaseMultipleProductsQuotationModel.DelayedPricingRule delayedPricingRule = multipleProductsQuotationModel.getDelayedPricingRule();
        String upperUnit = multipleProductsQuotationModel.getAmountUnit();
        // The result is "0" when there is no rule and "-" when the rule's unit cost is null.
        // Otherwise, with addUnit, the cost is formatted against the quotation's unit or a default
        // unit. For example, cost "200" with no unit gives "200元/吨".
        String payAmountUnit = delayedPricingRule == null ? "0" : delayedPricingRule.finalPrepayCostUnit;
        if(payAmountUnit != null) {
            if(addUnit) {
                if(upperUnit == null) {
                    upperUnit = "吨";
                }
                payAmountUnit = String.format("%s元/%s", payAmountUnit, upperUnit);
            }
        } else {
            payAmountUnit = "-";
        }
        return payAmountUnit;
    }

    /**
     * A missing rule gives "0". A non-empty fixed prepay total from the rule wins over the user
     * input. Otherwise, when both the input and the unit cost are non-empty, their product comes
     * from safeMultiply with "0" as its fallback. For example, input "3" and unit cost "100" with
     * no fixed total are multiplied, and with addUnit the result gets the 元 suffix.
     */
    public static String calculatePrepayAmountTotal(String amountInput, BaseMultipleProductsQuotationModel quotation, boolean addUnit) {
        String payAmount;
        BaseMultipleProductsQuotationModel.DelayedPricingRule delayedPricingRule = quotation.getDelayedPricingRule();
        if(delayedPricingRule == null) {
            payAmount = "0";
        } else {
            if(!TextUtils.isEmpty(delayedPricingRule.finalPrepayAmountTotal)) {
                payAmount = delayedPricingRule.finalPrepayAmountTotal;
            } else {
                String countValue = amountInput;
                String priceValue = delayedPricingRule.finalPrepayCostUnit;
                if(TextUtils.isEmpty(countValue) || TextUtils.isEmpty(priceValue)) {
                    payAmount = "0";
                } else {
                    payAmount = StringUtils.safeMultiply(countValue, priceValue, "0");
                }
            }
        }
        if(addUnit) {
            payAmount = String.format("%s元", payAmount);
        }
        return payAmount;
    }

    protected void populateQuotationAmountAndStatus(QuotationModel data) {
        setText(R.id.tv_quotation_amount, getStyledQuotationAmount(data));
        setText(R.id.tv_quotation_status, getStyledQuotationStatus(data));
    }

    protected void populateProductTitle(QuotationModel data) {
        setText(R.id.tv_quotation_name_or_product_name, data.getProductCategoryName());
        setText(R.id.tv_quotation_product_attrs, getStyledQuotationProductDetailName(data));
    }

    protected String getStyledQuotationProductDetailName(QuotationModel data) {
        // Built from the stored product, not from the data argument; null when no product is
        // present.
        return mData.product != null ?
                QuotationHelper.getProductAndAttributesFullName(mData.product,
                        null, false)
                : null;
    }

    @Nullable
    protected String getStyledQuotationStatus(QuotationModel data) {
        // Combines the quotation type and status into a display name, which may be null.
        return QuotationHelper.getEnumName(data.getQuotationType(), data.getStatus());
    }

    protected String getStyledQuotationAmount(QuotationModel data) {
        return mData.product == null ? null :
                QuotationHelper.getQuotationProductAmount(mData.product, true);
    }

    protected CharSequence getStyledQuotationInstrumentPrice(QuotationModel data) {
        CharSequence price;
        if(mData.product == null) {
            price = null;
        } else {
            // Combines the quotation's instrument price with the product's premium, depending on
            // whether the premium is visible, and then passes the result through
            // fixQuotationPrice.
            String finalInstrumentPrice = QuotationHelper.getFinalInstrumentPrice(data.isPremiumVisible(), data.getInstrumentPrice(), mData.product.getPremium());
            price = QuotationHelper.fixQuotationPrice(finalInstrumentPrice);
        }
        return price;
    }

    protected String getStyledQuotationPriceExplanation(QuotationModel data) {
        String priceExplanation = null;
        SimpleInstrumentModel pivotInstrumentModel = mData.instrument;
        QuotationProductAndAttributes pivotProduct = mData.product;
        // Returns null for a pricing-type quotation without an instrument, or when there is no
        // product. Other evaluation types still get an explanation built with a null instrument
        // name.
        if (data.getEvaluationType() == CommonEnums.QuotationEvaluationType.TYPE_PRICING         //询价
                && pivotInstrumentModel == null)  {
            return priceExplanation;
        }
        if(pivotProduct == null) {
            return priceExplanation;
        }
        String instrumentName = pivotInstrumentModel == null ? null : pivotInstrumentModel.getValue();
        String premium = pivotProduct == null ? null : pivotProduct.getPremium();
        boolean showMonthTag = data.isPremiumVisible();
        priceExplanation = QuotationHelper.getQuotationPriceExplanation(data.getEvaluationType(), instrumentName, premium, true, showMonthTag);
        return priceExplanation;
    }

    protected void populateInstrumentPremiumOrExactPrice(QuotationModel data) {
        // The price text is written only for the pricing evaluation type, while the explanation is
        // written for every type.
        if (data.getEvaluationType() == CommonEnums.QuotationEvaluationType.TYPE_PRICING) {
            //询价
            setText(R.id.tv_quotation_price, getStyledQuotationInstrumentPrice(data));
        }
        setText(R.id.tv_quotation_price_explanation, getStyledQuotationPriceExplanation(data));
    }

    /**
     * Requires setInitialData to have been called first.
     */
    public void updateInstrumentPrice() {
        // Unlike populateInstrumentPremiumOrExactPrice, this rewrites the price text for any
        // evaluation type whenever a quotation is present.
        DelayedPricingRequesterUseCaseHandler.ProductQuotationModel data = mData;
        QuotationModel quotationModel = data.quotation;
        if(quotationModel != null) {
            setText(R.id.tv_quotation_price, getStyledQuotationInstrumentPrice(quotationModel));
        }
    }

    /**
     * onDelayedPricingClick fires only after every order check passes. onApplyQuotaClicked fires
     * only after the user confirms the quota dialog.
     */
    public interface ViewCallback extends CommonViewDelegateCallback {

        void onDelayedPricingClick();

        void onApplyQuotaClicked();

    }

    class RequestForm {
        /**
         * Holds the adder's raw text, which is not validated here; getRequestForm refreshes it.
         */
        public String amountInput;
    }
}
