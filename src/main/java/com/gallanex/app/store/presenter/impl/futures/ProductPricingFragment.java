/*
 * Runs the price-fixing screen for one product of a multi-product quotation, pinned to a single
 * pivot futures instrument. The static writeArgs overloads put the quotation, product, pivot
 * instrument and optional deposit details into the argument bundle, and onReadArgs reads them back
 * before setup and onActivityCreated configure the view delegate. Base-class hooks are overridden
 * to build the order checker, check the entered amount against the product's available amount,
 * build the pricing form and show the confirmation dialog. mQuotationProduct is shared state: it
 * is shown on the view, and it is updated when a deposit-payment event reports a successful
 * pricing.
 */
package com.gallanex.app.store.presenter.impl.futures;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.data.websocket.business.model.in.PricingMessages;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.futures.FutureInstrument;
import com.gallanex.app.store.domain.model.futures.SimpleInstrumentConfig;
import com.gallanex.app.store.domain.model.futures.SimpleInstrumentModel;
import com.gallanex.app.store.domain.model.pricing.PricingDepositModel;
import com.gallanex.app.store.domain.model.product.QuotationProductAndAttributes;
import com.gallanex.app.store.domain.model.quotation.BaseMultipleProductsQuotationModel;
import com.gallanex.app.store.domain.model.quotation.QuotationModel;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.impl.pricing.PricingDepositPaymentFragment;
import com.gallanex.app.store.utils.StringStyleHelper;
import com.gallanex.app.store.utils.StyleHelper;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

public class ProductPricingFragment extends InstrumentPricingFragment {

    /**
     * Bundle keys shared by writeArgs and onReadArgs; changing one breaks reading back arguments
     * written under the old key.
     */
    private static final String KEY_PROD = "KEY_prod";
    private static final String KEY_INSTRUMENT = "KEY_instrument";
    private static final String KEY_DEPOSIT = "KEY_deposit";

    private QuotationProductAndAttributes mQuotationProduct;
    private SimpleInstrumentModel mPivotInstrument;
    private PricingDepositModel mDepositDetail;
    /**
     * Event-bus subscription for deposit-payment leaving events; non-null means a subscriber is
     * already live, so registerDepositPaymentEvent will not add a second one.
     */
    private Subscription mDepositSubscription;

    /**
     * Writes the same entries as the four-argument overload plus the deposit model, which
     * onReadArgs otherwise reads back as null.
     */
    public static void writeArgs(Bundle args, QuotationModel quotationModel,
                                 QuotationProductAndAttributes product, SimpleInstrumentModel pivotInstrumentModel,
                                 PricingDepositModel deposit) {
        writeArgs(args, quotationModel, product, pivotInstrumentModel);
        args.putSerializable(KEY_DEPOSIT, deposit);
    }

    public static void writeArgs(Bundle args, QuotationModel quotationModel,
                                 QuotationProductAndAttributes product, SimpleInstrumentModel pivotInstrumentModel) {
        // The base class stores the quotation first; the product and pivot instrument are stored
        // under this class's own keys.
        InstrumentPricingFragment.writeArgs(args, quotationModel);
        args.putSerializable(KEY_PROD, product);
        args.putSerializable(KEY_INSTRUMENT, pivotInstrumentModel);
    }

    @Override
    protected void onReadArgs(Bundle bundle) {
        super.onReadArgs(bundle);
        mQuotationProduct = (QuotationProductAndAttributes) bundle.getSerializable(KEY_PROD);
        mPivotInstrument = (SimpleInstrumentModel) bundle.getSerializable(KEY_INSTRUMENT);
        // Reads null when the arguments were written by the overload without a deposit.
        mDepositDetail = (PricingDepositModel) bundle.getSerializable(KEY_DEPOSIT);
        // A pivot instrument is required, because setup, createPricingForm and the deposit
        // navigation all read its symbol; without one the fragment finishes itself.
        if (mPivotInstrument == null) {
            finishFragment();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast assumes the quotation passed to writeArgs is a
        // BaseMultipleProductsQuotationModel; any other subtype throws ClassCastException here.
        BaseMultipleProductsQuotationModel quotationModel = (BaseMultipleProductsQuotationModel) mQuotationModel;
        // When purchases are limited to a multiplier, the view is given that multiplier for its
        // amount input; getPricingOrderChecker applies the same limit when validating.
        if (quotationModel.isLimitPurchaseMultiplier()) {
            getViewDelegate().setCustomAmountConfig(quotationModel.getPurchaseMultiplier());
        }
        CommonEnums.QuotationFinalPricingPriceType finalPricingPriceType
                = quotationModel.getFinalPricingPriceType();
        getViewDelegate().setPricingPriceType(finalPricingPriceType);
        final String premium = mQuotationProduct.getPremium();
        getViewDelegate().setQuotationPremium(premium);
        // Only the settled-price mode shows the explanation entry, which leads to
        // showPricingTypePop through onPricingTypeExplanationClick.
        if (finalPricingPriceType == CommonEnums.QuotationFinalPricingPriceType.SETTLED_PRICE) {
            getViewDelegate().setShowPricingPriceTypeExplanation(true);
        } else {
            getViewDelegate().setShowPricingPriceTypeExplanation(false);
        }
        if (productWithDeposit()) {
            getViewDelegate().setShowPricingDeposit(true);
            getViewDelegate().setPricingDepositUnit(getProductDepositUnit());
        } else {
            getViewDelegate().setShowPricingDeposit(false);
        }
    }

    /**
     * Once the quota pre-check confirms a quota in settled-price mode, the explanation popup opens
     * on its own as well as on a click.
     */
    @Override
    protected void onPricingQuotaPreChecked(boolean hasQuota) {
        super.onPricingQuotaPreChecked(hasQuota);
        if (hasQuota) {
            CommonEnums.QuotationFinalPricingPriceType finalPricingPriceType
                    = getQuotationPricingPriceType();
            if (finalPricingPriceType == CommonEnums.QuotationFinalPricingPriceType.SETTLED_PRICE) {
                // Posting to a new Handler defers the popup to a later pass of the current
                // thread's message loop, after this callback returns; a Handler built this way
                // needs a thread with a Looper.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        showPricingTypePop();
                    }
                });
            }
        }
    }

    @Override
    protected void onPricingTypeExplanationClick() {
        super.onPricingTypeExplanationClick();
        CommonEnums.QuotationFinalPricingPriceType finalPricingPriceType
                = getQuotationPricingPriceType();
        if (finalPricingPriceType == CommonEnums.QuotationFinalPricingPriceType.SETTLED_PRICE) {
            showPricingTypePop();
        }
    }

    private CommonEnums.QuotationFinalPricingPriceType getQuotationPricingPriceType() {
        BaseMultipleProductsQuotationModel quotationModel
                = (BaseMultipleProductsQuotationModel) mQuotationModel;
        return quotationModel.getFinalPricingPriceType();
    }

    @Override
    protected void onNullAndUnBindUseCaseHandlerWrapper() {
        super.onNullAndUnBindUseCaseHandlerWrapper();
        if (mDepositSubscription != null) {
            mDepositSubscription.unsubscribe();
            mDepositSubscription = null;
        }
    }

    @Override
    protected void setup() {
        // mCurrentInstrument is assigned before super.setup() runs, so anything the base setup
        // reads from it already reflects the pivot instrument's symbol and name.
        mCurrentInstrument = FuturesStyleHelper.makeFutureInstrument(mPivotInstrument.getSymbol(),
                mPivotInstrument.getName());
        super.setup();
        // The view delegate may not exist yet when setup runs, so the product model is pushed only
        // when it does.
        if (getViewDelegate() != null) {
            getViewDelegate().setQuotationProductModel(mQuotationProduct);
        }
    }

    @Override
    protected PricingOrderChecker getPricingOrderChecker(SimpleInstrumentConfig config) {
        // Casts the base checker to DefaultOrderCheckerPolicy so a custom multiplier can be set; a
        // different checker type from the base class would throw here.
        PricingOrderChecker.DefaultOrderCheckerPolicy checker = (PricingOrderChecker.DefaultOrderCheckerPolicy)
                super.getPricingOrderChecker(config);
        BaseMultipleProductsQuotationModel quotationModel = (BaseMultipleProductsQuotationModel)
                mQuotationModel;
        if (quotationModel.isLimitPurchaseMultiplier()) {
            checker.setCustomAmountMultiplier(quotationModel.getPurchaseMultiplier());
        }
        return checker;
    }

    /**
     * The base hook passes (amount, price), but the factory takes price first, so the order is
     * swapped on purpose; the quotation id, product id and pivot symbol identify what is being
     * priced.
     */
    @Override
    protected PricingMessages.PricingFormV2 createPricingForm(String amount, String price) {
        return PricingMessages.PricingFormV2.createImmediatePricingFormMultipleProducts(
                price, amount, mQuotationModel.getQuotationId(), mQuotationProduct.getId(),
                mPivotInstrument.getSymbol());
    }

    @Override
    protected void showConfirmDialog(final String price, final String amount) {
        Activity context = getActivity();
        FutureInstrument instrument = mCurrentInstrument;
        // A quotation of type QUOTATION is confirmed as a BUY, and every other quotation type as a
        // SELL.
        CommonEnums.ExchangeDirection orderType
                = mQuotationModel.getQuotationType() == CommonEnums.QuotationType.QUOTATION
                ? CommonEnums.ExchangeDirection.BUY : CommonEnums.ExchangeDirection.SELL;
        String partner = mQuotationModel.getPublisherCompanyName();
        String product = QuotationHelper.getProductAndAttributesFullName(
                mQuotationProduct);
        // May be null when no points bonus applies; it is passed to the dialog either way.
        String bonus = getPricingPointsBonus(price, amount);
        StyleHelper.OrderConfirmChecker confirmChecker = new StyleHelper.OrderConfirmChecker();
        // Records the quotation id, product id and amount on the confirm checker before the dialog
        // is shown.
        confirmChecker.checkOrder(mQuotationModel.getQuotationId(), mQuotationProduct.getId(), amount);
        if (productWithDeposit()) {
            final String deposit = getProductDeposit();
            String exempt = getProductDepositExempt();
            StyleHelper.showPricingConfirmDialog(context, instrument, orderType, amount,
                    price, partner, product, deposit, exempt, true, bonus, confirmChecker)
                    .subscribe(new Action1<StyleHelper.PricingConfirmationModel>() {
                        @Override
                        public void call(StyleHelper.PricingConfirmationModel confirmation) {
                            // In the deposit dialog, action 3 submits the pricing directly and
                            // action 2 opens the deposit payment screen with the deposit read from
                            // the view; other actions do nothing.
                            if (confirmation.action == 3) {
                                submitPricing(amount, price);
                            } else if (confirmation.action == 2) {
                                String quotationId = mQuotationModel.getQuotationId();
                                String productId = mQuotationProduct.getId();
                                String instrument = mPivotInstrument.getSymbol();
                                navigateOrderPricing(price, amount, quotationId, productId, instrument, deposit);
                            }
                        }
                    });
        } else {
            StyleHelper.showPricingConfirmDialog(context, instrument, orderType, amount,
                    price, partner, product, bonus, confirmChecker)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean confirmed) {
                            if (confirmed) {
                                submitPricing(amount, price);
                            }
                        }
                    });
        }

    }

    /**
     * Returns amount multiplied by the bonus base when the deal price reaches the product's points
     * pivot price, otherwise null. For example, in basic-price mode a price of 100 with premium 5
     * gives a deal price of 105; with a pivot of 100, an amount of 10 and a bonus base of 2, the
     * result is "20".
     */
    private String getPricingPointsBonus(String price, String amount) {
        BaseMultipleProductsQuotationModel quotationModel
                = (BaseMultipleProductsQuotationModel) mQuotationModel;
        final QuotationProductAndAttributes product = mQuotationProduct;
        String bonusPoints = null;
        final boolean hasBonus = QuotationHelper.HAS_BONUS && product.isHasPointsBonus();
        if (hasBonus) {
            String pivotPrice = product.getPivotPriceForPoints();
            String premium = mQuotationProduct.getPremium();
            String bonusBase = product.getBonusPointsBase();
            // Both the pivot price and the bonus base must be present; if either is empty, no
            // bonus is computed.
            if (!TextUtils.isEmpty(pivotPrice) && !TextUtils.isEmpty(bonusBase)) {
                String finalPrice;//成交价格
                CommonEnums.QuotationFinalPricingPriceType pricingType = quotationModel.getFinalPricingPriceType();
                // In settled-price mode the entered price already includes the premium; otherwise
                // the premium is added to the entered price to get the deal price.
                if (pricingType == CommonEnums.QuotationFinalPricingPriceType.SETTLED_PRICE) {
                    //含税单价
                    finalPrice = price;
                } else {
                    //基本单价
                    finalPrice = StringUtils.safePlus(price, premium, String.valueOf(0));
                }
                // Unparsable text becomes -1. The check on currentPriceDouble > 0 then rules out a
                // bonus for a bad deal price, even when the pivot price also failed to parse.
                double pivotPriceDouble = StringUtils.parseNumber(pivotPrice, -1.0f);
                double currentPriceDouble = StringUtils.parseNumber(finalPrice, -1.0f);
                if (currentPriceDouble >= pivotPriceDouble && currentPriceDouble > 0) {
                    bonusPoints = StringUtils.safeMultiply(amount, bonusBase, String.valueOf(0));
                }
            }
        }
        return bonusPoints;
    }

    @Override
    protected boolean checkPricingAvailableAmount(String instrumentId, String amount) {
        boolean preCheck = true;
        QuotationHelper.ExactNumber availableSkuAmount = QuotationHelper.parseExactNumber(mQuotationProduct.getAmount());
        switch (availableSkuAmount.getType()) {
            // An unlimited available amount accepts any input.
            case QuotationHelper.ExactNumber.AVAILABLE_INFINITE:
                break;
            case QuotationHelper.ExactNumber.AVAILABLE_INVALID:
                preCheck = false;
                // The product's own available amount could not be parsed, so pricing is blocked
                // whatever the user entered.
                StyleHelper.showNormalToast(getContext(),"所选商品数量的可点价量不正确");
                break;
            case QuotationHelper.ExactNumber.AVAILABLE_NUMBER:
                if (!StringUtils.isNumber(amount)) {
                    preCheck = false;
                    StyleHelper.showNormalToast(getContext(),"请输入正确的数量");
                    break;
                }
                // Passes when available is at least the requested amount; for example, 50
                // available with 60 requested fails and shows the over-limit toast.
                preCheck = StringUtils.compareValue(availableSkuAmount.getAmount(),amount) >= 0;
                if (!preCheck) {
                    StyleHelper.showNormalToast(getContext(),"填写的数量超过所选商品数量的可点价量");
                }
                break;
        }
        return preCheck;
    }


    /**
     * Subscribes for the payment screen's result before navigating, so the leaving event posted
     * when that screen closes is not missed.
     */
    private void navigateOrderPricing(String price, String amount, String quotationId, String productId, String instrument, String deposit) {
        registerDepositPaymentEvent();
        PricingDepositPaymentFragment.PricingDepositPaymentForm form
                = new PricingDepositPaymentFragment.PricingDepositPaymentForm();
        form.amount = amount;
        form.price = price;
        form.quotationId = quotationId;
        form.productId = productId;
        form.instrument = instrument;
        form.clientDeposit = deposit;
        Navigator.getInstance().navigatePricingDepositPaymentScreen(getContext(), form);
    }

    private void registerDepositPaymentEvent() {
        // The null check keeps a single subscriber across repeated navigations until
        // onNullAndUnBindUseCaseHandlerWrapper clears it.
        if (mDepositSubscription == null) {
            Subscriber<EventHolder.PricingDepositPayLeavingEvent> subscriber
                    = new Subscriber<EventHolder.PricingDepositPayLeavingEvent>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(EventHolder.PricingDepositPayLeavingEvent event) {
                    // Events that arrive after the view delegate is gone are dropped.
                    if (getViewDelegate() == null)
                        return;
                    int target = event.target;
                    // Going to the order view tells other screens that pricing finished, opens the
                    // order detail and closes this fragment.
                    if (target == EventHolder.PricingDepositPayLeavingEvent.TARGET_VIEW_ORDER) {
                        String orderId = event.orderId;
                        EventBusFactory.getEventBus().post(new EventHolder.QuotationPricingFinishedEvent());
                        Navigator.getInstance().navigateOrderDetailScreen(getContext(), orderId, true);
                        finishFragment();
                    }else if (target == EventHolder.PricingDepositPayLeavingEvent.TARGET_PRICING) {
                        if (event.pricingSucceed) {
                            String amount = event.amount;
                            // On a successful pricing the priced amount moves from remaining to
                            // traded, using the total and the current amount as the fallback
                            // arguments. For example, 100 remaining and 20 traded, after 30 is
                            // priced, become 70 remaining and 50 traded, and the view is refreshed
                            // with the new values.
                            mQuotationProduct.setTradedAmount(StringUtils.safePlus(amount, mQuotationProduct.getTradedAmount(), mQuotationProduct.getTotalAmount()));
                            mQuotationProduct.setAmount(StringUtils.safeSubtract(mQuotationProduct.getAmount(), amount, mQuotationProduct.getAmount()));
                            getViewDelegate().setQuotationProductModel(mQuotationProduct);
                        }
                    }
                }
            };
            mDepositSubscription = EventBusFactory.getEventBus().
                    toObservable(EventHolder.PricingDepositPayLeavingEvent.class).subscribe(subscriber);
        }
    }

    /**
     * These deposit getters dereference mDepositDetail, which is null unless the five-argument
     * writeArgs supplied it.
     */
    private String getProductDepositExempt() {
        return mDepositDetail.getExempt();
    }

    private String getProductDepositUnit() {
        return mDepositDetail.getProportion();
    }

    private String getProductDeposit() {
        // The deposit value is whatever the view currently holds, not a value computed here.
        return getViewDelegate().getPricingDeposit();
    }

    private boolean productWithDeposit() {
        return false;
    }

    private void showPricingTypePop() {
        StringBuilder msgBuilder = new StringBuilder();
        msgBuilder.append("注意，此页面采取的是含税单价点价模式，输入的价格为含税单价（结算价），后续若升贴水发生调整，含税单价始终保持不变，而基价相应调整。");
        msgBuilder.append("\n");
        msgBuilder.append("\n");
        // start and end bracket the formula line, so colorCenter colours just that range with the
        // up-trend colour.
        int start = msgBuilder.length();
        msgBuilder.append("基价=含税单价-升贴水");
        int end = msgBuilder.length();
        msgBuilder.append("\n");
        msgBuilder.append("\n");
        CharSequence message = StringStyleHelper.colorCenter(msgBuilder.toString(), start, end,
                ContextCompat.getColor(getActivity(), R.color.future_color_up));
        StyleHelper.showCommonDialog(getActivity(),
                R.layout.dialog_common, "温馨提示", message, null, "我知道了", 0,
                new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        // Once the dialog is shown, its message view is left-aligned so the
                        // multi-line explanation does not stay centred.
                        Dialog dialog = (Dialog) dialogInterface;
                        TextView message = (TextView)dialog.getWindow().getDecorView()
                                .findViewById(R.id.tv_message);
                        message.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    }
                }, null, true).subscribe(new Action1<StyleHelper.DialogResult>() {
            @Override
            public void call(StyleHelper.DialogResult dialogResult) {

            }
        });
    }
}
