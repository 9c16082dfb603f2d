/*
 * Runs the futures pricing order screen. It styles the screen for buying or selling, attaches a
 * custom price keyboard and a custom amount keyboard to the two input fields, and keeps the order
 * price label and the deposit label in step with what is typed. The host pushes data in through
 * setters: the direction before presentView, then the instrument config, live quotes, quotation,
 * premium and deposit settings. The price keyboard pulls live prices back through
 * PriceKeyboardCallbackImpl, which adds the premium when the final price type is the settled
 * price. While a keyboard covers the quote table, the table's inner container is scrolled up, and
 * it is scrolled back once both keyboards are closed.
 */
package com.gallanex.app.store.presenter.impl.futures;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.futures.FutureInstrument;
import com.gallanex.app.store.domain.model.futures.SimpleInstrumentConfig;
import com.gallanex.app.store.domain.model.order.OrderProductAttributes;
import com.gallanex.app.store.domain.model.product.QuotationProductAndAttributes;
import com.gallanex.app.store.domain.model.quota.QuotaModel;
import com.gallanex.app.store.domain.model.quotation.QuotationModel;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.ui.base.delegate.CommonViewDelegate;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.utils.AppHelper;
import com.gallanex.app.store.utils.DeviceHelper;
import com.gallanex.app.store.utils.StringStyleHelper;
import com.gallanex.app.store.utils.StyleHelper;
import com.gallanex.app.store.utils.ViewHelper;
import com.gallanex.app.store.widget.InstrumentFluctuationLayout;
import com.gallanex.app.store.widget.keyboard.AmountKeyboard;
import com.gallanex.app.store.widget.keyboard.KeyboardWatcher;
import com.gallanex.app.store.widget.keyboard.PriceKeyboard;
import com.gallanex.app.store.widget.keyboard.PricingKeyboard;

import java.math.BigDecimal;

/**
 * Generic over the callback type so that getViewPresenter().getViewCallback() returns a presenter
 * callback that also satisfies ViewCallback.
 */
public class AbsInstrumentPricingDelegate<T extends AbsInstrumentPricingDelegate.ViewCallback>
        extends CommonViewDelegate<ViewPresenter<T>, Void> {

    /**
     * Host-side hooks for the order button and the pricing-type explanation link; the delegate
     * only forwards to them.
     */
    public interface ViewCallback extends CommonViewDelegate.CommonViewDelegateCallback{
        /**
         * Receives the amount as typed, or the field's hint when nothing is typed, and the text of
         * the action price label, not the raw price field.
         */
        void onOrderClick(String amount, String price);

        void onPricingTypeExplanationClick();
    }

    /**
     * The two keyboards are created in presentView, so they are null before it runs; several
     * setters check for that.
     */
    private AmountKeyboard mAmountKeyboard;
    private PriceKeyboard mPriceKeyboard;
    private EditText mEtAmount;
    private EditText mEtPrice;
    /**
     * Deposit per unit of amount. It stays null when no unit is set, and then no deposit is
     * computed.
     */
    private BigDecimal mDepositUnit;

    /**
     * Must be set before presentView, which reads it once to pick colors and the button text; null
     * falls into the sell styling.
     */
    private CommonEnums.ExchangeDirection mExchangeDirection;
    /**
     * 当前报价的合约行情信息
     */
    private FutureInstrument mInstrumentModel;
    /**
     * 报价对应合约的基本信息
     */
    private SimpleInstrumentConfig mInstrumentConfig;

    /**
     * Created with the field, so unregisterGlobalLayout never sees null and removes the same
     * instance that registerGlobalLayout added.
     */
    private GlobalLayoutListener mGlobalLayoutListener = new GlobalLayoutListener();
    /**
     * Holds the running scroll animation so that a new scroll can stop it first.
     */
    private ViewHelper.SmoothScrollRunnable mSmoothScrollRunnable;

    /**
     * Parsed custom amount step from setCustomAmountConfig. When present it takes priority over
     * the config's amount base, both for the keyboard step and for the note text.
     */
    private StringUtils.ExactNumber mCustomAmountConfig;
    /** 当前基价的计算类型 */
    private CommonEnums.QuotationFinalPricingPriceType mQuotationFinalPricingPriceType;
    /**
     * 当前最终报价的贴水
     */
    private String mQuotationPremium;
    /**
     * Parsed form of mQuotationPremium. It is filled on first use inside getCurrentNumberPrice and
     * reused on later calls.
     */
    private Double mQuotationPremiumNumber;
    /**
     * 是否显示保证金
     */
    private boolean mShowPricingDeposit;

    /**
     * Taken from the presenter at the end of presentView; the click handlers use it.
     */
    private ViewCallback mViewCallback;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_instrument_pricing;
    }

    /**
     * Builds the screen after the base class inflates the layout. Direction styling, click
     * bindings, the field watchers, both keyboards and their cross-registration, and the layout
     * listener are all set up here, so most setters are only usable after this call.
     */
    @Override
    public void presentView(final Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        // 根据买卖不同设置不同ui
        View fluctuationView = getView(R.id.layout_instrument_fluctuation);
        View orderLayout = getView(R.id.layout_pricing_exchange);
        TextView orderTextView = getView(R.id.tv_pricing_exchange_direction);
        if (mExchangeDirection == CommonEnums.ExchangeDirection.BUY) {
            // 买入
            ViewCompat.setBackground(fluctuationView, ContextCompat.getDrawable(getViewPresenter().getContext(), R.drawable.bg_gradient_pricing_buy));
            orderLayout.setBackgroundResource(R.drawable.button_pricing_buyer);
            orderTextView.setText("采 购");
        } else {
            // 卖出
            ViewCompat.setBackground(fluctuationView, ContextCompat.getDrawable(getViewPresenter().getContext(), R.drawable.bg_gradient_pricing_sell));
            orderLayout.setBackgroundResource(R.drawable.button_pricing_seller);
            orderTextView.setText("销 售");
        }
        // Clicks on these ids reach onViewClick; the partner and commodity ids are bound but have
        // no case of their own there.
        bindClickEvent(R.id.layout_pricing_exchange, R.id.tv_pricing_exchange_partner, R.id.layout_pricing_commodity_parent,
                R.id.tv_pricing_quota_hint, R.id.tv_pricing_pricing_type_exp);

        // Any touch on the empty root area closes both keyboards and the system input method.
        getRootView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (getViewPresenter() != null) {
                    if (mAmountKeyboard != null) {
                        mAmountKeyboard.dismissAmountKeyboard();
                    }
                    if (mPriceKeyboard != null) {
                        mPriceKeyboard.dismissPriceKeyboard();
                    }
                    AppHelper.hideInputMethod(getViewPresenter().getContext());
                }
                // Returning false leaves the touch unconsumed, so normal touch handling of the
                // event continues.
                return false;
            }
        });

        mEtAmount = getView(R.id.et_pricing_amount);
        mEtPrice = getView(R.id.et_pricing_instrument_price);
        // The parents copy the drawable state (focused, pressed) of their edit field, so the whole
        // input row can look focused.
        ViewGroup amountParent = (ViewGroup) mEtAmount.getParent();
        amountParent.setAddStatesFromChildren(true);
        ViewGroup priceParent = (ViewGroup) mEtPrice.getParent();
        priceParent.setAddStatesFromChildren(true);


        // Price edits refresh the action price label, and amount edits refresh the deposit label.
        mEtPrice.addTextChangedListener(new PricingPriceEditorWatcher());
        mEtAmount.addTextChangedListener(new PricingAmountEditorWatcher());

        // 设置价格键盘
        mPriceKeyboard = new PriceKeyboard((Activity) getViewPresenter().getContext(), mEtPrice);
        // The callback lets the keyboard ask this delegate for live prices and note text.
        mPriceKeyboard.setPriceKeyboardCallback(new PriceKeyboardCallbackImpl());

        // 设置数量键盘
        mAmountKeyboard = new AmountKeyboard((Activity) getViewPresenter().getContext(), mEtAmount);
        mAmountKeyboard.setAmountKeyboardCallback(new AmountKeyboardCallbackImpl());

        // Each keyboard is registered as a watcher of the other, and both report to
        // mKeyboardWatcher, which handles scrolling.
        mPriceKeyboard.addPricingKeyboardWatcher(mAmountKeyboard);
        mAmountKeyboard.addPricingKeyboardWatcher(mPriceKeyboard);
        mPriceKeyboard.addPricingKeyboardWatcher(mKeyboardWatcher);
        mAmountKeyboard.addPricingKeyboardWatcher(mKeyboardWatcher);

        // Re-layouts of the activity content view rerun the keyboard scroll while a keyboard is
        // open. The listener is removed in destroyView.
        registerGlobalLayout((Activity) getViewPresenter().getContext());

        getView(R.id.pricing_commodity_arrow).setVisibility(View.GONE);

        mViewCallback = getViewPresenter().getViewCallback();

    }

    /**
     * Removes the layout listener before the base teardown, while the presenter context can still
     * be reached.
     */
    @Override
    public void destroyView(final Bundle savedInstanceState) {
        unregisterGlobalLayout((Activity) getViewPresenter().getContext());
        super.destroyView(savedInstanceState);
    }

    private void unregisterGlobalLayout(Activity activity) {
        if (mGlobalLayoutListener != null) {
            View rootView = activity.getWindow().findViewById(android.R.id.content);
            // removeOnGlobalLayoutListener exists from API 16; older devices use the older method
            // name, which does the same.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
            } else {
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(mGlobalLayoutListener);
            }
        }
    }

    private void registerGlobalLayout(Activity activity) {
        View rootView = activity.getWindow().findViewById(android.R.id.content);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    /**
     * Moves the quote table up when a keyboard opens and back down when the last one closes.
     */
    private KeyboardWatcher mKeyboardWatcher = new KeyboardWatcher() {
        @Override
        public void onKeyboardWillShow(PricingKeyboard keyboard) {

        }

        @Override
        public void onKeyboardShow(final PricingKeyboard keyboard) {
            // Posting delays the scroll until after the current message, so the keyboard has its
            // final height. The check inside skips the scroll if the keyboard was closed in the
            // meantime.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (keyboard.isShowing()) {
                        scrollDataLayout(keyboard);
                    }
                }
            });
        }

        @Override
        public void onKeyboardDismiss(PricingKeyboard keyboard) {
            // Switching from one keyboard to the other closes one while the other is shown, so the
            // restore waits until neither is showing.
            if (!mPriceKeyboard.isShowing() && !mAmountKeyboard.isShowing()) {
                restoreDataLayout();
            }
        }
    };

    /**
     * Scrolls the inner table by just enough to clear the keyboard. With a screen height of 1920,
     * a table bottom at 1500 and a keyboard of 600, offset = 600 − (1920 − 1500) = 180, so the
     * container scrolls to 180. When the keyboard fits below the table, the offset is zero or less
     * and nothing moves.
     */
    private void scrollDataLayout(PricingKeyboard keyboard) {
        final Context context = getViewPresenter().getContext();
        int height = keyboard.getHeight();
        // 当前行情区域
        View dataLayout = mViewHolder.getView(R.id.order_data_layout);
        // The second value is taken as the screen height and compared with the on-screen y
        // position of the table.
        int[] screenSize = DeviceHelper.getScreensize(context);
        int[] viewLocation = new int[2];
        dataLayout.getLocationOnScreen(viewLocation);
        // 表格底部在屏幕上的位置
        int dataLayoutBottom = viewLocation[1] + dataLayout.getHeight();
        // 键盘需要显示多出来的高度
        int offset = height - (screenSize[1] - dataLayoutBottom);
        View realDataLayout = mViewHolder.getView(dataLayout, R.id.order_data_real_layout);
        // The target is an absolute scrollY, so repeated calls with the same offset do not add up.
        if (offset > 0) {
            smoothScrollTo(realDataLayout, offset, 200);
        }
    }

    /**
     * Scrolls the inner table back to the top when it is scrolled at all.
     */
    protected final void restoreDataLayout() {
        View dataLayout = mViewHolder.getView(R.id.order_data_layout);
        View realDataLayout = mViewHolder.getView(dataLayout, R.id.order_data_real_layout);
        if (realDataLayout.getScrollY() != 0) {
            smoothScrollTo(realDataLayout, 0, 200);
        }
    }

    /**
     * Stops any running scroll first so that two animations never drive the same view. Nothing new
     * starts when the view is already at the target.
     */
    protected final void smoothScrollTo(View view, int to, long duration) {
        if (mSmoothScrollRunnable != null) {
            mSmoothScrollRunnable.stop();
        }
        if (view.getScrollY() != to) {
            mSmoothScrollRunnable = new ViewHelper.SmoothScrollRunnable(view,
                    view.getScrollY(), to, duration, new DecelerateInterpolator());
            view.post(mSmoothScrollRunnable);
        }
    }

    /**
     * Builds the note shown on both keyboards, for example a price flow "5", an amount "1" and the
     * unit "吨" give "最小变动价格5、最小变动数1吨". Returns null until a config is set.
     */
    @Nullable
    private String getKeyboardNote() {
        String result = null;
        if (mInstrumentConfig != null) {
            String priceFlow = mInstrumentConfig.getPriceFlow();
            String amountUnit = mInstrumentConfig.getAmountUnit();
            String amountNote;
            // A custom amount step replaces the config's amount base in the note, as it does for
            // the keyboard step.
            if (mCustomAmountConfig != null) {
                amountNote = mCustomAmountConfig.original;
            } else {
                amountNote = mInstrumentConfig.getAmountBase();
            }
            // A null unit is written as empty text, so the format never prints "null".
            result = String.format("最小变动价格%s、最小变动数%s%s", priceFlow, amountNote, amountUnit == null ? "" : amountUnit);
        }
        return result;
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.layout_pricing_exchange: {
                onOrderClick();
                break;
            }
            case R.id.tv_pricing_quota_hint: {
                // Buying maps to the supplier buy action and anything else to the customer sell
                // action.
                CommonEnums.ExchangeRelationOrDirection direction = mExchangeDirection == CommonEnums.ExchangeDirection.BUY ?
                        CommonEnums.ExchangeRelationOrDirection.MY_SUPPLIER_BUY_ACTION : CommonEnums.ExchangeRelationOrDirection.MY_CUSTOMER_SELL_ACTION;
                StyleHelper.showQuotaExplanationDialog((Activity) getViewPresenter().getContext(), true, direction).subscribe();
                break;
            }
            case R.id.tv_pricing_pricing_type_exp: {
                mViewCallback.onPricingTypeExplanationClick();
                break;
            }

        }
    }

    /**
     * Refuses to order without live quotes and shows a toast. Otherwise it sends the amount and
     * the shown action price to the host.
     */
    protected void onOrderClick() {
        boolean invalid = mInstrumentModel == null;
        if (invalid) {
            StyleHelper.showNormalToast(getViewPresenter().getContext(), "获取价格失败，无法下单");
        } else {
            TextView amountTv = mEtAmount;
            TextView priceTv = getView(R.id.tv_pricing_action_price);
            String aValue = amountTv.getText().toString();
            // An empty amount field falls back to its hint, which setInstrumentConfig or
            // setCustomAmountConfigInternal set to the minimum step.
            if (TextUtils.isEmpty(aValue) && amountTv.getHint() != null) {
                aValue = amountTv.getHint().toString();
            }
            // The price comes from the action price label, which may already include the premium
            // and the quote picked for the direction.
            String pValue = priceTv.getText().toString();
            mViewCallback.onOrderClick(aValue, pValue);
        }
    }

    /**
     * Only stores the value; presentView and later price refreshes read it.
     */
    public void setExchangeDirection(CommonEnums.ExchangeDirection mExchangeDirection) {
        this.mExchangeDirection = mExchangeDirection;
    }

    /**
     * Stores the new quotes, updates the fluctuation panel, and refreshes the action price for the
     * current direction only.
     */
    public void setInstrumentPrice(FutureInstrument model) {
        mInstrumentModel = model;

        InstrumentFluctuationLayout layout = mViewHolder.getView(R.id.layout_instrument_fluctuation);
        layout.setFluctuationModel(model);

        // Only one of the two arguments is non-null, the one matching the direction, and both
        // point to the same label; with no direction, both are null and nothing is written.
        TextView orderBuyPriceTv = mExchangeDirection == CommonEnums.ExchangeDirection.BUY ? (TextView) getView(R.id.tv_pricing_action_price) : null;
        TextView orderSellPriceTv = mExchangeDirection == CommonEnums.ExchangeDirection.SELL ? (TextView) getView(R.id.tv_pricing_action_price) : null;
        refreshTypePrice(orderBuyPriceTv, orderSellPriceTv);
    }

    /**
     * Rewrites the label only when the price field (or, when empty, its hint) is a price type that
     * follows the market. A number typed by hand stays as it is, and new quotes do not change it.
     */
    private void refreshTypePrice(TextView orderBuyPriceTv, TextView orderSellPriceTv) {
        EditText priceEt = getView(R.id.et_pricing_instrument_price);
        // 100: 买入方向，101: 卖出方向
        if (priceEt.getText().length() > 0) {
            boolean isTypePrice = mPriceKeyboard.isCurrentValueTypePrice();
            if (isTypePrice) {
                String buyPrice = mPriceKeyboard.getCurrentNumberPrice(100);
                String sellPrice = mPriceKeyboard.getCurrentNumberPrice(101);
                if (orderBuyPriceTv != null) {
                    orderBuyPriceTv.setText(buyPrice);
                }
                if (orderSellPriceTv != null) {
                    orderSellPriceTv.setText(sellPrice);
                }
            }
        } else {
            if (mPriceKeyboard.isCurrentHintTypePrice()) {
                String buyPrice = mPriceKeyboard.getCurrentNumberPrice(100);
                String sellPrice = mPriceKeyboard.getCurrentNumberPrice(101);
                if (orderBuyPriceTv != null) {
                    orderBuyPriceTv.setText(buyPrice);
                }
                if (orderSellPriceTv != null) {
                    orderSellPriceTv.setText(sellPrice);
                }
            }
        }
    }

    /**
     * Runs after each price edit and picks the label value in three steps: typed text, then a
     * price-type hint, then, if the keyboard is in hint mode, it resets the default type and uses
     * the default price. When none apply, the label keeps its previous text.
     */
    private void populateOrCopyPricingActionPrice() {
        TextView actionPriceTv = (TextView) getView(R.id.tv_pricing_action_price);
        int exchangeDir = mExchangeDirection == CommonEnums.ExchangeDirection.BUY ? 100 : 101;
        String plainText = mPriceKeyboard.getCurrentPlainText();
        if (plainText.length() > 0) {
            // 此时有输入值
            String numberPrice = mPriceKeyboard.getCurrentNumberPrice(exchangeDir);
            actionPriceTv.setText(numberPrice);
        } else if (mPriceKeyboard.isCurrentHintTypePrice()) {
            // 此时没有输入值，适用Hint
            String numberPrice = mPriceKeyboard.getCurrentNumberPrice(exchangeDir);
            actionPriceTv.setText(numberPrice);
        } else if (mPriceKeyboard.isInHintMode()) {
            // 处于Hint值，但是重新被选中的情况下，重新设置默认的行情
            mPriceKeyboard.setDefaultTypePriceOrHint();
            // The default price is asked for with the same direction code, so buying and selling
            // each get their own side.
            String numberPrice = mPriceKeyboard.getDefaultNumberPrice(exchangeDir);
            actionPriceTv.setText(numberPrice);
        }
    }


    /**
     * Applies the minimum amount and price steps to the keyboards and the amount hint. It reads
     * mEtPrice and mEtAmount directly, so it must run after presentView.
     */
    public void setInstrumentConfig(SimpleInstrumentConfig config) {
        mInstrumentConfig = config;
        if (mAmountKeyboard != null && config != null) {
            String amountBase = config.getAmountBase();
            // ExactNumber splits the step string into the multiplier and factor that the keyboards
            // step by; a string that fails to parse leaves the keyboard step unchanged.
            StringUtils.ExactNumber amountBaseExact = StringUtils.parseExactNumber(amountBase, 3);
            if (amountBaseExact != null) {
                mAmountKeyboard.setOffset(amountBaseExact.multiplier);
                mAmountKeyboard.setFactor(amountBaseExact.factor);
            }
        }

        if (mPriceKeyboard != null && config != null) {
            String priceFlow = config.getPriceFlow();
            StringUtils.ExactNumber priceFlowExact = StringUtils.parseExactNumber(priceFlow, 3);
            if (priceFlowExact != null) {
                mPriceKeyboard.setOffset(priceFlowExact.multiplier);
                mPriceKeyboard.setFactor(priceFlowExact.factor);
            }
        }

        EditText orderPriceEt = mEtPrice;
        EditText orderAmountEt = mEtAmount;
        // The hint is only set while the field is empty, so a typed amount is never hidden behind
        // it.
        if (TextUtils.isEmpty(orderAmountEt.getText().toString())) {
            if (config != null) {
                String amountBase = config.getAmountBase();
                orderAmountEt.setHint(amountBase);
            }
        }

        // The custom step is applied again after the config's own step so that it wins, for both
        // the keyboard and the hint.
        if (mCustomAmountConfig != null) {
            setCustomAmountConfigInternal(mCustomAmountConfig);
        }

        // A new amount hint can change the amount used for the deposit, so the deposit label is
        // refreshed.
        if (mShowPricingDeposit) {
            populatePricingDeposit();
        }
    }

    /**
     * Config goes first so the keyboards have their steps before the prices are refreshed. The
     * instrument must not be null here, because getName is called on it.
     */
    public void setInstrumentWithConfig(FutureInstrument instrument, SimpleInstrumentConfig config) {
        setInstrumentConfig(config);
        setInstrumentPrice(instrument);
        TextView instrumentTv = getView(R.id.tv_pricing_instrument);
        String instrumentText = String.format("合约：%s", instrument.getName());
        CharSequence spannableString = styleLast(instrumentText);
        instrumentTv.setText(spannableString);
    }

    /**
     * Colors the text after the first full-width colon, for example "合约：X" is colored from index
     * 3. With no colon, indexOf gives −1, so coloring starts at index 0.
     */
    protected CharSequence styleLast(String instrumentText) {
        CharSequence spannableString = instrumentText;
        if (!TextUtils.isEmpty(instrumentText)) {
            int index = instrumentText.indexOf('：');
            spannableString = StringStyleHelper.colorLast(instrumentText, index + 1,
                    ContextCompat.getColor(getActivity(), R.color.textColorPrimary));
        }
        return spannableString;
    }

    /**
     * Applies a stored custom amount step to the amount keyboard and to an empty amount field's
     * hint.
     */
    private void setCustomAmountConfigInternal(StringUtils.ExactNumber multiplier) {
        if (multiplier != null) {
            if (mAmountKeyboard != null) {
                mAmountKeyboard.setOffset(multiplier.multiplier);
                mAmountKeyboard.setFactor(multiplier.factor);
            }

            EditText orderAmountEt = mEtAmount;
            if (TextUtils.isEmpty(orderAmountEt.getText().toString())) {
                String amountBase = multiplier.original;
                orderAmountEt.setHint(amountBase);
            }
        }
    }

    /**
     * Stores the parsed step only when it parses and the amount keyboard exists, so calls before
     * presentView are dropped. It changes the keyboard step but not the hint; setInstrumentConfig
     * applies both.
     */
    public void setCustomAmountConfig(String amountMultiplier) {
        StringUtils.ExactNumber multiplier = StringUtils.parseExactNumber(amountMultiplier, 3);
        if (multiplier != null && mAmountKeyboard != null) {
            mAmountKeyboard.setOffset(multiplier.multiplier);
            mAmountKeyboard.setFactor(multiplier.factor);
            mCustomAmountConfig = multiplier;
        }
    }

    /**
     * Shows the product name of an order; null clears it.
     */
    public void setOrderProductModel(OrderProductAttributes quotationModel) {
        TextView productTv = getView(R.id.tv_pricing_commodity);
        if (quotationModel == null) {
            productTv.setText(null);
        } else {
            CharSequence productGradeName = QuotationHelper.getProductAndAttributesFullName(quotationModel);
            productTv.setText(productGradeName);
        }
    }

    /**
     * Like setQuotationModel, but for a product-level quotation; null clears both the product name
     * and the available amount.
     */
    public void setQuotationProductModel(QuotationProductAndAttributes quotationModel) {
        TextView productTv = getView(R.id.tv_pricing_commodity);
        TextView amountMaxTv = getView(R.id.tv_pricing_amount_max);
        if (quotationModel == null) {
            productTv.setText(null);
            amountMaxTv.setText(null);
        } else {
            String availablePricingAmount = QuotationHelper.getDisplayAvailablePricingAmount(quotationModel);
            CharSequence productGradeName = QuotationHelper.getProductAndAttributesFullName(quotationModel);
            productTv.setText(productGradeName);
            amountMaxTv.setText(styleLast(availablePricingAmount));
        }
    }

    public void setQuotationModel(QuotationModel quotationModel) {
        TextView productTv = getView(R.id.tv_pricing_commodity);
        TextView amountMaxTv = getView(R.id.tv_pricing_amount_max);
        if (quotationModel == null) {
            productTv.setText(null);
            amountMaxTv.setText(null);
        } else {
            String availablePricingAmount = QuotationHelper.getDisplayAvailablePricingAmount(quotationModel);
            // Full names here come from the quotation-level helper instead of the product-level
            // one used above.
            CharSequence productGradeName = QuotationHelper.getQuotationProductAndAttributesFullName(quotationModel);
            productTv.setText(productGradeName);
            amountMaxTv.setText(styleLast(availablePricingAmount));
        }
    }

    public void setExchangePartner(String name) {
        setText(R.id.tv_pricing_exchange_partner, name);
    }

    /**
     * INVISIBLE keeps the space of the quota row, so the layout does not shift when it is shown.
     */
    public void setShowQuota(boolean visible) {
        View tv = getView(R.id.pricing_quota_parent);
        tv.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setCustomerQuota(QuotaModel model) {
        TextView tv = getView(R.id.tv_pricing_quota);
        // The row is made visible even when the model is null, and then shows empty text.
        tv.setText(model == null ? null : model.getAvailableQuota());
        setShowQuota(true);
    }

    /**
     * Only stores the text. Because the parsed number is kept after its first use in
     * getCurrentNumberPrice, a later call here does not change an already parsed value.
     */
    public void setQuotationPremium(String premium) {
        this.mQuotationPremium = premium;
    }

    /**
     * Sets the price hint label and the final price type. The settled price type makes the price
     * callback add the premium to the raw quotes.
     */
    public void setPricingPriceType(CommonEnums.QuotationFinalPricingPriceType finalPricingPriceType) {

        TextView viewHint = getView(R.id.tv_pricing_instrument_price_hint);
        viewHint.setTextColor(ContextCompat.getColor(getActivity(), R.color.future_color_up));
        if (finalPricingPriceType == CommonEnums.QuotationFinalPricingPriceType.SETTLED_PRICE) {
            viewHint.setText("含税单价");
        } else {
            viewHint.setText("基价");
        }
        this.mQuotationFinalPricingPriceType = finalPricingPriceType;
    }

    /**
     * The null check makes this a no-op on layouts without the explanation link.
     */
    public void setShowPricingPriceTypeExplanation(boolean visible) {
        TextView viewHint = getView(R.id.tv_pricing_pricing_type_exp);
        if (viewHint != null) {
            viewHint.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The unit must be a decimal string or null; other text makes the BigDecimal constructor throw
     * NumberFormatException.
     */
    public void setPricingDepositUnit(String depositUnit) {
        if (depositUnit != null) {
            mDepositUnit = new BigDecimal(depositUnit);
        } else {
            mDepositUnit = null;
        }
        if (this.mShowPricingDeposit) {
            populatePricingDeposit();
        }
    }

    /**
     * Shows or hides the deposit row and stores the flag that getPricingDeposit and the refreshes
     * check.
     */
    public void setShowPricingDeposit(boolean showPricingDeposit) {
        View depositView = getView(R.id.layout_pricing_deposit);
        depositView.setVisibility(showPricingDeposit ? View.VISIBLE : View.GONE);
        this.mShowPricingDeposit = showPricingDeposit;
        if (showPricingDeposit) {
            populatePricingDeposit();
        }
    }

    /**
     * The deposit is the unit times the amount, for example 0.5 × 20 = "10.0" (BigDecimal keeps
     * the scale). It returns null when the deposit is hidden, there is no unit, or there is no
     * amount.
     */
    public String getPricingDeposit() {
        String result = null;
        if (this.mShowPricingDeposit && mDepositUnit != null) {
            String number = mAmountKeyboard.getTextNumber();
            // With no typed amount, the hint is used in hint mode, so the deposit matches the
            // amount that onOrderClick would send.
            if (number == null && mAmountKeyboard.isInHintMode()) {
                number = mAmountKeyboard.getHintAsNumberString();
            }
            if (number != null) {
                result = mDepositUnit.multiply(new BigDecimal(number)).toPlainString();
            }
        }
        return result;
    }

    /**
     * Writes the deposit in yuan, or "-" when no amount is known; it does nothing when the deposit
     * is hidden or the unit is missing.
     */
    private void populatePricingDeposit() {
        if (this.mShowPricingDeposit && mDepositUnit != null) {
            String deposit = getPricingDeposit();
            TextView depositView = getView(R.id.tv_pricing_deposit);
            if (deposit != null) {
                depositView.setText(String.format("%s元", deposit));
            } else {
                depositView.setText("-");
            }
        }
    }


    /**
     * Only afterTextChanged is used; the label is refreshed once the edit has been applied.
     */
    protected class PricingPriceEditorWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            populateOrCopyPricingActionPrice();
        }
    }

    /**
     * Every amount change recomputes the deposit label.
     */
    protected class PricingAmountEditorWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            populatePricingDeposit();
        }
    }

    /**
     * Gives the amount keyboard the same note text as the price keyboard.
     */
    class AmountKeyboardCallbackImpl implements AmountKeyboard.AmountKeyboardCallback {

        @Override
        public String getCurrentNote() {
            return getKeyboardNote();
        }

    }

    /**
     * Turns a price type and a direction into a quote string from the current instrument, with the
     * premium added for settled price. It returns null when there are no quotes, the type is
     * unknown, or the adjusted price cannot be formed.
     */
    class PriceKeyboardCallbackImpl implements PriceKeyboard.PriceKeyboardCallback {

        @Override
        public String getCurrentNumberPrice(int priceType, int exchangeDirection) {
            String realPrice = null;
            if (mInstrumentModel != null) {
                // exchangeDirection 100: 买入，101: 卖出
                switch (priceType) {
                    // Queue price is the quote on one's own side: the buy quote when buying, the
                    // sell quote when selling.
                    case PriceKeyboard.PriceKeyboardCallback.PRICE_QUEUE: {
                        if (exchangeDirection == PriceKeyboard.PriceKeyboardCallback.PRICE_DIRECTION_BUY) {
                            realPrice = mInstrumentModel.getBuyPrice();
                            break;
                        } else {
                            realPrice = mInstrumentModel.getSellPrice();
                            break;
                        }
                    }
                    // Opponent price is the quote on the other side: the sell quote when buying,
                    // the buy quote when selling.
                    case PriceKeyboard.PriceKeyboardCallback.PRICE_OPPONENT: {
                        if (exchangeDirection == PriceKeyboard.PriceKeyboardCallback.PRICE_DIRECTION_BUY) {
                            realPrice = mInstrumentModel.getSellPrice();
                            break;
                        } else {
                            realPrice = mInstrumentModel.getBuyPrice();
                            break;
                        }
                    }
                    case PriceKeyboard.PriceKeyboardCallback.PRICE_LATEST: {
                        realPrice = mInstrumentModel.getPrice();
                        break;
                    }
                    // An unknown type leaves the price null, and then the premium step below is
                    // skipped.
                    default: {
                        break;
                    }
                }

                // Only the settled price type adds the premium; for other types the raw quote is
                // returned unchanged.
                if (mQuotationFinalPricingPriceType == CommonEnums.QuotationFinalPricingPriceType.SETTLED_PRICE) {
                    if (realPrice != null && mQuotationPremium != null) {
                        // Parsed once with 0.0 passed as the fallback.
                        if (mQuotationPremiumNumber == null) {
                            mQuotationPremiumNumber = StringUtils.parseNumber(mQuotationPremium, 0.0F);
                        }
                        double premiumNumber = mQuotationPremiumNumber;
                        // The −1 fallback passed here means that a price which does not parse, or
                        // is not above zero, gives a null result below.
                        double rawPriceDouble = StringUtils.parseNumber(realPrice, -1.0F);
                        String finalPriceString = null;
                        if (rawPriceDouble > 0) {
                            // For a whole-number price the premium is added to its int value. For
                            // example, "3500" with premium "-20" gives 3480.0, returned as
                            // "3480.0". A fractional "3500.5" gives "3480.5".
                            if (StringUtils.isInteger(rawPriceDouble)) {
                                int rawPriceInt = StringUtils.castToInteger(rawPriceDouble);
                                double finalPriceInt = premiumNumber + rawPriceInt;
                                finalPriceString = String.valueOf(finalPriceInt);
                            } else {
                                Double finalPriceDouble = premiumNumber + rawPriceDouble;
                                finalPriceString = finalPriceDouble.toString();
                            }
                        }

                        realPrice = finalPriceString;
                    }

                }


            }
            return realPrice;
        }

        @Override
        public String getCurrentNote() {
            return getKeyboardNote();
        }
    }


    /**
     * Runs on every layout of the activity content view. If a keyboard is open, it scrolls again
     * so that layout changes do not leave the table under the keyboard.
     */
    private class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            PricingKeyboard keyboard = null;
            // When both report showing, the amount keyboard is used for the height.
            if (mAmountKeyboard != null && mAmountKeyboard.isShowing()) {
                keyboard = mAmountKeyboard;
            } else if (mPriceKeyboard != null && mPriceKeyboard.isShowing()) {
                keyboard = mPriceKeyboard;
            }
            if (keyboard != null) {
                scrollDataLayout(keyboard);
            }
        }
    }

}
