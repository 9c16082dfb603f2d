/*
 * Renders the order-detail screen for orders that may use delayed pricing, building on
 * ContractOrderDetailDelegate by overriding its populate, bottom-action and click hooks. Each
 * section switches between a delayed-pricing layout and the inherited one according to
 * isDelayedPricing() on the shared mData. Pricing entries are shown through an AdapterPricingViews
 * that reports row actions back via onActionClick; those go through confirmation or input dialogs,
 * become OrderPricingListFragment.ItemEvent objects carrying previous and final status, and leave
 * through processPricingEvent to the DelayedPricingViewCallback. Bottom buttons are chosen from
 * order status and ownership, and grouped actions are stored as view tags that handleAction reads
 * back when the button is pressed. presentView must run first because it obtains the callback, and
 * the adapter registered with PricingObservable in populatePricingEntries is unregistered in
 * destroyView.
 */
package com.gallanex.app.store.presenter.impl.order;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.utils.DateHelper;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.common.ItemNameMapper;
import com.gallanex.app.store.domain.model.order.MultipleProductsOrderDetailModel;
import com.gallanex.app.store.domain.model.order.MultipleProductsOrderModel;
import com.gallanex.app.store.domain.model.order.OrderModel;
import com.gallanex.app.store.domain.model.order.OrderOrPricingPriceUpdateModel;
import com.gallanex.app.store.domain.model.order.OrderProductAttributes;
import com.gallanex.app.store.domain.model.pricing.DelayedPricingOrderDetailModel;
import com.gallanex.app.store.domain.model.pricing.DelayedPricingOrderInterface;
import com.gallanex.app.store.domain.model.pricing.DelayedPricingOrderModel;
import com.gallanex.app.store.domain.model.pricing.OrderDepositDetailModel;
import com.gallanex.app.store.domain.model.pricing.PricingDepositModel;
import com.gallanex.app.store.domain.model.pricing.PricingModel;
import com.gallanex.app.store.domain.usecase.order.PricingOrderActionUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.data.helper.UserDataHelper;
import com.gallanex.app.store.presenter.impl.contract.helper.AnimationView;
import com.gallanex.app.store.presenter.impl.helper.UiActionHelper;
import com.gallanex.app.store.presenter.impl.pricing.OrderPricingListFragment;
import com.gallanex.app.store.presenter.impl.pricing.PricingObservable;
import com.gallanex.app.store.presenter.impl.pricing.widget.AdapterPricingViews;
import com.gallanex.app.store.utils.ActivityUtils;
import com.gallanex.app.store.utils.DialogHelper;
import com.gallanex.app.store.utils.EditTextViewHelper;
import com.gallanex.app.store.utils.StringStyleHelper;
import com.gallanex.app.store.utils.StyleHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

/**
 * Acts as the ActionHandler of the pricing-entry adapter, so taps on individual pricing rows
 * arrive in onActionClick. Every other user action arrives through onViewClick or handleAction and
 * is forwarded to the DelayedPricingViewCallback rather than executed here.
 */
public class DelayedPricingOrderDetailDelegateV2 extends ContractOrderDetailDelegate implements AdapterPricingViews.ActionHandler {
    /**
     * Set in presentView by casting the presenter's view callback, and null until then.
     * processPricingEvent checks it, while the click, action and animation handlers call it
     * directly, so they rely on presentView having run first.
     */
    private DelayedPricingViewCallback mViewCallback;
    /**
     * Created lazily the first time the close-order panel finishes showing, then reused for the
     * submit and cancel buttons of every panel inflated later. It holds no state of its own.
     */
    private OrderCloseListener mOrderCloseListener;
    /**
     * Remembers whether the full pricing list was expanded, so that when populatePricingEntries
     * runs again on new data it restores the same state without animation. It is written only
     * through setPricingItemsExpanded, and its default of false means a fresh screen starts
     * collapsed.
     */
    boolean mShownAllDelayedPricingItems = false;


    /**
     * Supplies the layout that holds both price sections, the pricing-entry list, the note row and
     * the bottom action bar whose ids the rest of this delegate looks up.
     */
    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_delayed_pricing_order_detail;
    }

    /**
     * Runs after the base class has built its views. It wires three click targets to onViewClick,
     * hides the close-reason box until a bottom-action method decides to show it, and fetches the
     * callback.
     */
    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        bindClickEvent(R.id.tv_action_order_pricing);
        bindClickEvent(R.id.tv_order_note);
        bindClickEvent(R.id.tv_order_action_update_note);
        // The lookup is guarded because the layout in use may not contain this box; the same null
        // check is repeated wherever the box is shown or hidden.
        View layoutReasonCloseOrder = getView(R.id.layout_reason_apply_close_order);
        if(layoutReasonCloseOrder != null) {
            layoutReasonCloseOrder.setVisibility(View.GONE);
        }
        // Throws ClassCastException if the presenter's callback does not implement
        // DelayedPricingViewCallback, so any host of this delegate must provide that interface.
        mViewCallback = (DelayedPricingViewCallback) getViewPresenter().getViewCallback();
    }

    /**
     * Fills the price block in one of two modes. For delayed pricing it shows the dedicated layout
     * and takes every figure from QuotationHelper. Otherwise it lets the base class fill the
     * normal layout, then rewrites the evaluation label and the paid-deposit row.
     */
    @Override
    protected void populateOrderPrice(OrderModel item, CommonEnums.OrderEvaluationType quotationEvaluationType) {
        if(isDelayedPricing()) {
            mViewHolder.setVisible(R.id.layout_order_price_delayed_pricing, true);
            mViewHolder.setVisible(R.id.layout_order_price_normal, false);

            // Casting mData assumes that isDelayedPricing() is true only for a
            // DelayedPricingOrderDetailModel; any other model would throw here.
            DelayedPricingOrderDetailModel detailModel = ((DelayedPricingOrderDetailModel)mData);
            DelayedPricingOrderDetailModel.DelayedPricingAffairsDetail affairsDetail =
                    detailModel.getDelayedPricingAffairs();
            DelayedPricingOrderModel.DelayedPricingRule delayedPricingRule =
                    detailModel.getDelayedPricingRule();

            // The label reads "延期点价" (delayed pricing), followed in parentheses by the price
            // expression built from the pivot instrument name and the premium.
            setText(R.id.tv_quotation_pricing_eval_type_delayed_pricing,
                    String.format("延期点价（%s）",
                            QuotationHelper.getPricingPriceExpString(item.getPivotInstrumentName(),
                                    item.getPremium(), false,
                                    true)));


            // Shows "--" when the order has no pricing rule. Otherwise it shows the prepay total
            // with the yuan suffix, so a rule total of 5000 prints as "5000元".
            setText(R.id.tv_order_prepay_total_delayed_pricing,
                    delayedPricingRule != null ? String.format("%s元",
                            delayedPricingRule.finalPrepayAmountTotal) : "--");


            setText(R.id.tv_order_amount_delayed_pricing,
                    QuotationHelper.getOrderAmount(detailModel, false));


            // The remaining four figures (average price, settle price, settle total and refund)
            // are all derived by QuotationHelper from the order and its affairs detail, which may
            // be null at this point.
            setText(R.id.tv_order_average_price_delayed_pricing,
                    QuotationHelper.getDelayedPricingOrderAveragePrice(item, affairsDetail));
            setText(R.id.tv_order_settle_price_delayed_pricing,
                    QuotationHelper.getDelayedPricingOrderSettlePrice(item, affairsDetail));
            setText(R.id.tv_order_settle_total_delayed_pricing,
                    QuotationHelper.getDelayedPricingOrderSettleTotalPrice(item, affairsDetail));
            setText(R.id.tv_order_refund_total_delayed_pricing,
                    QuotationHelper.getDelayedPricingOrderRefund(item, affairsDetail));

        } else {
            mViewHolder.setVisible(R.id.layout_order_price_delayed_pricing, false);
            mViewHolder.setVisible(R.id.layout_order_price_normal, true);
            // The base class fills the normal layout first, and the lines below then overwrite its
            // evaluation-type label, so this call must stay before them.
            super.populateOrderPrice(item, quotationEvaluationType);

            // For pricing orders the label depends on the product. SETTLED_PRICE products read
            // "含税单价点价" (pricing on the tax-included unit price), other multi-product orders read
            // "基价点价" (pricing on the base price), and any other order reads plain "点价".
            // Non-pricing evaluation types show the enum's display name.
            if(quotationEvaluationType == CommonEnums.OrderEvaluationType.TYPE_PRICING) {
                if(item instanceof MultipleProductsOrderModel) {
                    OrderProductAttributes orderProduct = ((MultipleProductsOrderModel)item).getProduct();
                    CommonEnums.QuotationFinalPricingPriceType finalPricingPriceType = orderProduct.getFinalPricingPriceType();
                    if(finalPricingPriceType == CommonEnums.QuotationFinalPricingPriceType.SETTLED_PRICE) {
                        setText(R.id.tv_quotation_pricing_eval_type,
                                String.format("含税单价点价（%s）",
                                        QuotationHelper.getPricingPriceExpString(item.getPivotInstrumentName(),
                                        item.getPremium(),
                                                false,
                                                true)));
                    } else {
                        setText(R.id.tv_quotation_pricing_eval_type,
                                String.format("基价点价（%s）",
                                        QuotationHelper.getPricingPriceExpString(item.getPivotInstrumentName(),
                                                item.getPremium(),
                                                false,
                                                true)));
                    }

                    // The paid-deposit row is made visible first and hidden again only when a
                    // deposit detail exists and is not limited. When the detail is null, the row
                    // stays visible with whatever text it already held.
                    if(item instanceof DelayedPricingOrderDetailModel) {
                        OrderDepositDetailModel detailModel = ((DelayedPricingOrderDetailModel) item).getDepositDetailModel();
                        mViewHolder.setVisible(R.id.layout_order_total_deposit_payed, true);
                        if(detailModel != null) {
                            boolean isLimited = detailModel.isLimited();
                            if(isLimited) {
                                boolean isDepositPayed = detailModel.isDepositPayed();
                                String payedDeposit = detailModel.getPayedDeposit();
                                // A paid deposit is annotated by order status. CANCELED adds
                                // "（已退回）" (returned), CONTRACTED or FINISHED adds "（作为部分货款）"
                                // (counted as part of the payment), and any other status shows the
                                // bare amount. A limited deposit that is unpaid or has no amount
                                // displays as zero with its unit.
                                if(isDepositPayed && payedDeposit != null) {
                                    CommonEnums.OrderStatus orderStatus = item.getStatus();
                                    if(orderStatus == CommonEnums.OrderStatus.CANCELED) {
                                        setText(R.id.tv_order_total_deposit_payed,
                                                QuotationHelper.getPriceWithUnit(null, "（已退回）",
                                                        payedDeposit, null, true));
                                    } else if(orderStatus == CommonEnums.OrderStatus.CONTRACTED ||
                                            orderStatus == CommonEnums.OrderStatus.FINISHED) {
                                        setText(R.id.tv_order_total_deposit_payed,
                                                QuotationHelper.getPriceWithUnit(null, "（作为部分货款）",
                                                        payedDeposit, null, true));
                                    } else {
                                        setText(R.id.tv_order_total_deposit_payed,
                                                QuotationHelper.getPriceWithUnit(payedDeposit));
                                    }
                                } else {
                                    // String.valueOf(0) gives "0", so the row reads as a zero
                                    // amount formatted the same way as a real one.
                                    setText(R.id.tv_order_total_deposit_payed,
                                            QuotationHelper.getPriceWithUnit(String.valueOf(0)));
                                }
                            } else {
                                mViewHolder.setVisible(R.id.layout_order_total_deposit_payed, false);
                            }
                        }
                    } else {
                        mViewHolder.setVisible(R.id.layout_order_total_deposit_payed, false);
                    }
                } else {
                    setText(R.id.tv_quotation_pricing_eval_type,
                            String.format("点价（%s）",
                                    QuotationHelper.getPricingPriceExpString(item.getPivotInstrumentName(),
                                            item.getPremium(),
                                            false, true)));
                }
            } else {
                setText(R.id.tv_quotation_pricing_eval_type, quotationEvaluationType.getName());
            }
        }
    }

    /**
     * After the base class fills the product rows, a pricing order whose deposit is limited but
     * not yet paid has its price-or-premium field replaced by premium plus exemption. With premium
     * "120" and exempt "30", the format reuses its second argument and yields
     * "120+30（不缴保证金，升贴水+30）": no deposit is paid and the premium rises by 30. If either value is
     * null, the base class text is kept.
     */
    @Override
    protected void populateOrderProducts(OrderModel item, CommonEnums.OrderEvaluationType quotationEvaluationType) {
        super.populateOrderProducts(item, quotationEvaluationType);
        if(quotationEvaluationType == CommonEnums.OrderEvaluationType.TYPE_PRICING
                && item instanceof DelayedPricingOrderDetailModel) {
            String premium = QuotationHelper.getPremium(item, true);
            OrderDepositDetailModel depositDetail = ((DelayedPricingOrderDetailModel) item).getDepositDetailModel();
            if(depositDetail != null) {
                boolean isLimited = depositDetail.isLimited();
                if(isLimited && !depositDetail.isDepositPayed()) {
                    // The deposit model is used without a null check, so a limited, unpaid deposit
                    // detail is expected to carry one.
                    PricingDepositModel productDepositModel = depositDetail.getDepositModel();
                    String exempt = productDepositModel.getExempt();
                    if(premium != null && exempt != null) {
                        String value = String.format("%1$s+%2$s（不缴保证金，升贴水+%2$s）",
                                premium, exempt);
                        setText(R.id.et_quotation_price_or_premium, value);
                    }
                }
            }
        }
    }

    /**
     * The note text written here is also the value read back by onViewClick when the edit dialog
     * opens, so this view is both the display and the holder of the current note.
     */
    @Override
    protected void populateMiscs(OrderModel item) {
        super.populateMiscs(item);
        setText(R.id.tv_order_note, item.getOrderNote());
    }

    /**
     * For delayed pricing orders, the two summary rows from the base class are relabelled. The
     * price row becomes the premium ("升贴水"), and the traded row becomes the amount still waiting
     * to be priced ("待点价"), computed by QuotationHelper from the order cast to
     * DelayedPricingOrderInterface.
     */
    @Override
    protected void populatePricingItems(OrderModel item) {
        super.populatePricingItems(item);    // 处理点价
        if(isDelayedPricing()) {
            setText(R.id.tv_order_pricing_price_hint, "升贴水: ");
            setText(R.id.tv_order_pricing_price, QuotationHelper.getPremium(item));
            setText(R.id.tv_order_amount_traded_hint, "待点价: ");
            setText(R.id.tv_order_amount_traded,
                    QuotationHelper.getDelayedPricingOrderAmountRemain((DelayedPricingOrderInterface)item, false));
        }
    }

    /**
     * Binds the pricing list to the adapter view. The page type is 1 when the order was created by
     * the current user or their company, and 2 otherwise. The action handler and the observer
     * registration are set after the data has been populated.
     */
    protected void populatePricingEntries(List<PricingModel> list) {
        //populate pricing entries
        AdapterPricingViews wrapper = (AdapterPricingViews) getView(R.id.layout_pricing_entries);

        boolean isCreatedByMeOrMyCompany = QuotationHelper.isCreatedByMeOrMyCompany(mData);
        wrapper.setPageType(isCreatedByMeOrMyCompany ? 1 : 2);
        // At most six entries are visible while collapsed, and the expand control appears only
        // when there are more: 7 entries show it, 6 hide it. When it appears, the remembered
        // expanded state is reapplied without animation. A null list would throw at size().
        int maxVis = 6;
        wrapper.setMaxVisibleItems(maxVis);

        View expandLayout = getView(R.id.layout_expand);
        if(list.size() > maxVis) {
            expandLayout.setVisibility(View.VISIBLE);
            setPricingItemsExpanded(mShownAllDelayedPricingItems, false);
        } else {
            expandLayout.setVisibility(View.GONE);
        }
        // The click binding is applied whether or not the control is visible, so it is already in
        // place if a later population reveals it.
        bindClickEvent(expandLayout);

        wrapper.populateData(list);
        wrapper.setActionHandler(this);
        // Registers the adapter with the shared PricingObservable singleton. destroyView performs
        // the matching unregister, so the two calls must stay paired.
        PricingObservable.getInstance().registerObserver(wrapper);
    }

    /**
     * Unregisters the pricing adapter only for delayed pricing orders, which mirrors the condition
     * under which setInitialData populated and registered it. This happens before the base class
     * tears the views down.
     */
    @Override
    public void destroyView(Bundle outState) {
        if(isDelayedPricing()) {
            AdapterPricingViews wrapper = (AdapterPricingViews) getView(R.id.layout_pricing_entries);
            PricingObservable.getInstance().unregisterObserver(wrapper);
        }
        super.destroyView(outState);
    }

    /**
     * Entry point for pricing-row actions from the adapter. The row position is not used; page and
     * action decide which dialog and request follow.
     */
    @Override
    public void onActionClick(int page, int position, int action, PricingModel item) {
        // 点价事件
        confirmAndPostPricingAction(page, position, item, action);
    }

    /**
     * Single exit for every pricing action. amountOrPrice carries the confirmed amount for finish
     * actions, the new gross price for price updates, the applying price for an agreed update, and
     * null otherwise. The event describes the expected status change. If no callback is set, the
     * action is dropped silently.
     */
    private void processPricingEvent(String pricingId, int action, String amountOrPrice,
                                     OrderPricingListFragment.ItemEvent event) {
        if (mViewCallback != null) {
            mViewCallback.onDelayedPricingActionClick(pricingId, action, amountOrPrice, event);
        }
    }

    /**
     * Handles the three actions that need their own input instead of a yes/no prompt. The item's
     * status is read before any dialog opens and is not changed here. Each event instead records
     * it as the previous status, along with the final status expected after the request.
     */
    private void confirmAndPostSpecialAction(int page, PricingModel item, int action) {
        int pageStatusFrom = 1;

        String total, amountTraded, amount;
        int statusPrevious;

        statusPrevious = item.getStatus();  // 先不更新状态

        switch (action) {
            case UiActionHelper.PricingActionListener.ACTION_PRICING_FINISH_ALL: {
                total = item.getAmount();
                amountTraded = item.getAmountTraded();
                // The remaining amount is total minus already traded (for example, 100 and 40 give
                // "60"), and the dialog asks to complete exactly that remainder. When safeSubtract
                // returns null, no dialog opens and nothing is sent.
                amount = StringUtils.safeSubtract(total, amountTraded, null);
                if(amount != null) {
                    // The copy is declared final because amount is assigned in more than one case
                    // of the switch, so it cannot be captured by the anonymous Action1.
                    final String remainCopy = amount;
                    StyleHelper.showConfirmDialog(getActivity(), "温馨提示",
                            String.format("是否确认完全成交剩余数量%s?",
                                    amount)).subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean ok) {
                            if (ok) {
                                // Final status 31 is recorded in the event, and the remainder
                                // itself is sent as the amount to complete.
                                int statusFinal = 31;
                                OrderPricingListFragment.ItemEvent event =
                                        new OrderPricingListFragment.ItemEvent(pageStatusFrom,
                                                statusPrevious, statusFinal, remainCopy, item);

                                processPricingEvent(item.getId(), PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderAndPricingActionBaseRequestValues.ACTION_CONFIRM_AND_FINISH_PRICING,
                                        remainCopy, event); // remainCopy是最终状态时的量
                            }
                        }
                    });

                }
                break;
            }
            // Partial completion asks for a volume up to the remaining amount, then sends it with
            // the same request action as finishing all.
            case UiActionHelper.PricingActionListener.ACTION_PRICING_FINISH_PARTIAL: {
                // 补充点价
                total = item.getAmount();
                amountTraded = item.getAmountTraded();
                amount = StringUtils.safeSubtract(total, amountTraded, null);
                if (amount != null) {
                    final String remainCopy = amount;
                    StyleHelper.showPricingVolumeDialog(getActivity(), amount)
                            .subscribe(new Action1<OrderDetailDelegate.PricingVolume>() {
                                @Override
                                public void call(OrderDetailDelegate.PricingVolume pricingVolume) {
                                    if (pricingVolume != null && pricingVolume.vol != null) {
                                        int statusFinal;
                                        // compareValue(remain, vol) <= 0 means the entered volume
                                        // reaches or exceeds what remained. With "60" remaining,
                                        // entering "60" sets final status 33, while entering "25"
                                        // keeps the previous status.
                                        if (StringUtils.compareValue(remainCopy, pricingVolume.vol) <= 0) {
                                            // 最终态：点价完成
                                            statusFinal = 33;
                                        } else {
                                            statusFinal = statusPrevious;
                                        }
                                        OrderPricingListFragment.ItemEvent event =
                                                new OrderPricingListFragment.ItemEvent(pageStatusFrom,
                                                        statusPrevious, statusFinal, pricingVolume.vol, item);

                                        processPricingEvent(item.getId(), PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderAndPricingActionBaseRequestValues.ACTION_CONFIRM_AND_FINISH_PRICING,
                                                pricingVolume.vol, event);
                                    }
                                }
                            });
                }
                break;
            }
            // Opens the price-update popup. For SETTLED_PRICE products the price is shown
            // tax-included (the stored pricing price plus the premium), and the entered price is
            // converted back to gross before sending. With a stored price of 5000 and a premium of
            // 120, the popup shows 5120; entering 5200 sends 5080.
            case UiActionHelper.PricingActionListener.ACTION_UPDATE_PRICE: {
                // mData is cast without a check, so this action requires the detail model to be a
                // MultipleProductsOrderDetailModel.
                MultipleProductsOrderDetailModel model = (MultipleProductsOrderDetailModel) mData;
                String oldPrice;
                boolean settledPrice = false;
                CommonEnums.QuotationFinalPricingPriceType pricingPriceType = model.getProduct().getFinalPricingPriceType();
                String premium = null;
                if (pricingPriceType == CommonEnums.QuotationFinalPricingPriceType.SETTLED_PRICE) {
                    oldPrice = item.getPricingPrice();
                    if (TextUtils.isEmpty(premium)) {
                        premium = QuotationHelper.getPremium(model, true);
                    }
                    oldPrice = StringUtils.plus(oldPrice, premium); // 含税价计算
                    settledPrice = true;
                } else {
                    oldPrice = item.getPricingPrice();
                }

                // Editing is allowed only when the entry has a positive maximum number of price
                // updates and the order belongs to the current user or company. The popup also
                // receives the maximum and remaining counts to display.
                boolean canUpdate = item.getPriceUpdateTimeMax() > 0 && QuotationHelper.isCreatedByMeOrMyCompany(mData);
                final boolean settledPriceCopy = settledPrice;
                StyleHelper.showUpdatePricingPricePopup(getActivity(), oldPrice, canUpdate,
                        item.getPriceUpdateTimeMax(),
                        item.getPriceUpdateTimeRemain(), settledPrice, premium).subscribe(new Action1<String>() {
                    @Override
                    public void call(String newPrice) {
                        // An empty result means the popup closed without a new price, so nothing
                        // is sent.
                        if (!TextUtils.isEmpty(newPrice)) {
                            int statusFinal = statusPrevious;

                            OrderPricingListFragment.ItemEvent event =
                                    new OrderPricingListFragment.ItemEvent(pageStatusFrom, statusPrevious, statusFinal, item);
                            // Only the owner's own edits consume an update: with 3 remaining, the
                            // event carries 2. For other edits this field is not set on the event.
                            if (item.getPriceUpdateTimeMax() > 0 && QuotationHelper.isCreatedByMeOrMyCompany(mData)) {
                                // 如果是本方的修改行为，减少修改次数
                                event.priceUpdateTimeRemain = (item.getPriceUpdateTimeRemain() - 1);
                            }

                            if (settledPriceCopy) {
                                String premium = QuotationHelper.getPremium(model, true);
                                // 含税价减去升贴水后是毛价
                                newPrice = StringUtils.subtract(newPrice, premium);
                            }

                            // The item's existing update model is modified in place when present;
                            // otherwise a new one is created. On page 1 the change is recorded as
                            // an application (APPLYING). On any other page it is recorded as
                            // AGREED, and the event also carries the new base price.
                            OrderOrPricingPriceUpdateModel newUpdateModel = item.getOrderOrPricingPriceUpdateModel();
                            if (page == 1) {
                                if (newUpdateModel == null) {
                                    newUpdateModel = new OrderOrPricingPriceUpdateModel();
                                }
                                newUpdateModel.setStatus(CommonEnums.CommonApplyStatus.APPLYING);
                                newUpdateModel.setApplyingPrice(newPrice);
                                event.newOrderOrPricingPriceUpdateModel = newUpdateModel;
                            } else {
                                event.newBasePrice = newPrice;
                                if (newUpdateModel == null) {
                                    newUpdateModel = new OrderOrPricingPriceUpdateModel();
                                }
                                newUpdateModel.setStatus(CommonEnums.CommonApplyStatus.AGREED);
                                newUpdateModel.setApplyingPrice(newPrice);
                                event.newOrderOrPricingPriceUpdateModel = newUpdateModel;
                            }
                            // newPrice是更新后的毛价！
                            processPricingEvent(item.getId(), PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderAndPricingActionBaseRequestValues.ACTION_UPDATE_PRICE,
                                    newPrice, event);
                        }
                    }
                });
                break;
            }
        }
    }

    /**
     * Returns an Observable that emits true immediately when intercept is set, skipping the
     * dialog; otherwise it shows the confirm dialog and emits the user's answer. Within this class
     * it is called only from the non-intercepted branch, so there the dialog appears.
     */
    static Observable<Boolean> showOrderActionConfirmDialog(boolean intercept,
                                                            Activity context, String title, String message) {
        if(intercept) {
            return Observable.just(true);
        } else {
            return StyleHelper.showConfirmDialog(context, title, message, true);
        }
    }

    /**
     * Routes a pricing-row action. ACTION_VIEW does nothing. The finish-all, finish-partial and
     * update-price actions go to confirmAndPostSpecialAction. Every other action asks for a plain
     * confirmation before being mapped to a request.
     */
    private void confirmAndPostPricingAction(int page, int position, PricingModel item, int action) {
        if (action == UiActionHelper.PricingActionListener.ACTION_VIEW) {
            return;
        }

        boolean intercept = (UiActionHelper.PricingActionListener.ACTION_PRICING_FINISH_ALL == action
                || UiActionHelper.PricingActionListener.ACTION_PRICING_FINISH_PARTIAL == action
                || UiActionHelper.PricingActionListener.ACTION_UPDATE_PRICE == action);

        if(intercept) {
            confirmAndPostSpecialAction(page, item, action);
        } else {
            // When OrderPricingListFragment knows a name for the action, the prompt names it, as
            // in "是否确认%s该订单?" (confirm this action on the order?). Otherwise the generic "确认提交吗?"
            // (confirm submission?) is used.
            String name = OrderPricingListFragment.getActionName(item, action);
            String hintText;
            if(name != null) {
                hintText = String.format("是否确认%s该订单?", name);
            } else {
                hintText = "确认提交吗?";
            }

            showOrderActionConfirmDialog(intercept, getActivity(), "温馨提示", hintText)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean ok) {
                            if (ok) {
                                boolean test = false;
                                int pageStatusFrom = 1;
                                // The previous status is read when the user confirms, not when the
                                // row was tapped, so the event records the item's status at
                                // confirmation time.
                                int statusPrevious = item.getStatus();  // 先不更新状态
                                PricingModel changedItem = item;

                                switch (action) {
                                    // Cancelling depends on the current status. Status 1 is
                                    // cancelled directly with final status 51; any other status
                                    // sends a cancel application with final status 45.
                                    case UiActionHelper.PricingActionListener.ACTION_APPLY_CANCEL: {
                                        if (1 == statusPrevious) {
                                            int statusFinal = 51;
                                            OrderPricingListFragment.ItemEvent event =
                                                    new OrderPricingListFragment.ItemEvent(pageStatusFrom, statusPrevious,
                                                            statusFinal, item);
                                            processPricingEvent(item.getId(), PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderAndPricingActionBaseRequestValues.ACTION_CANCEL_DIRECTLY,
                                                    null, event);
                                        } else {
                                            int statusFinal = 45;
                                            OrderPricingListFragment.ItemEvent event =
                                                    new OrderPricingListFragment.ItemEvent(pageStatusFrom, statusPrevious,
                                                            statusFinal, item);
                                            processPricingEvent(item.getId(), PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderAndPricingActionBaseRequestValues.ACTION_APPLY_CANCEL,
                                                    null, event);
                                        }
                                        if (test) {
                                            item.setStatus(51);
                                        }
                                        break;
                                    }
                                    // The remaining plain actions each map one-to-one to a request
                                    // action with a fixed final status and send no amount or
                                    // price.
                                    case UiActionHelper.PricingActionListener.ACTION_CANCEL_AGREE: {
                                        int statusFinal = 51;
                                        OrderPricingListFragment.ItemEvent event =
                                                new OrderPricingListFragment.ItemEvent(pageStatusFrom, statusPrevious,
                                                        statusFinal, item);
                                        processPricingEvent(item.getId(), PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderAndPricingActionBaseRequestValues.ACTION_CANCEL_AGREE,
                                                null, event);
                                        break;
                                    }
                                    case UiActionHelper.PricingActionListener.ACTION_CANCEL_REFUSE: {
                                        int statusFinal = 24;
                                        OrderPricingListFragment.ItemEvent event =
                                                new OrderPricingListFragment.ItemEvent(pageStatusFrom, statusPrevious,
                                                        statusFinal, item);
                                        processPricingEvent(item.getId(), PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderAndPricingActionBaseRequestValues.ACTION_CANCEL_REFUSE,
                                                null, event);
                                        break;
                                    }
                                    case UiActionHelper.PricingActionListener.ACTION_CONFIRM: {
                                        int statusFinal = 21;
                                        OrderPricingListFragment.ItemEvent event =
                                                new OrderPricingListFragment.ItemEvent(pageStatusFrom, statusPrevious,
                                                        statusFinal, item);
                                        processPricingEvent(item.getId(), PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderAndPricingActionBaseRequestValues.ACTION_CONFIRM,
                                                null, event);
                                        if (test) {
                                            item.setStatus(statusFinal);
                                        }
                                        break;
                                    }
                                    case UiActionHelper.PricingActionListener.ACTION_REFUSE: {
                                        int statusFinal = 51;
                                        OrderPricingListFragment.ItemEvent event =
                                                new OrderPricingListFragment.ItemEvent(pageStatusFrom, statusPrevious,
                                                        statusFinal, item);
                                        processPricingEvent(item.getId(), PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderAndPricingActionBaseRequestValues.ACTION_REFUSE,
                                                null, event);
                                        if (test) {
                                            item.setStatus(statusFinal);
                                        }
                                        break;
                                    }
                                    case UiActionHelper.PricingActionListener.ACTION_PRICING_FINISH_CURRENT_CANCEL: {
                                        int statusFinal = 51;
                                        OrderPricingListFragment.ItemEvent event =
                                                new OrderPricingListFragment.ItemEvent(pageStatusFrom, statusPrevious,
                                                        statusFinal, item);
                                        processPricingEvent(item.getId(), PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderAndPricingActionBaseRequestValues.ACTION_CANCEL_PRICING,
                                                null, event);
                                        break;
                                    }
                                    case UiActionHelper.PricingActionListener.ACTION_PRICING_FINISH_CURRENT_FINISH: {
                                        int statusFinal = 33;
                                        OrderPricingListFragment.ItemEvent event =
                                                new OrderPricingListFragment.ItemEvent(pageStatusFrom, statusPrevious,
                                                        statusFinal, item);
                                        processPricingEvent(item.getId(), PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderAndPricingActionBaseRequestValues.ACTION_FINISH_PRICING,
                                                null, event);
                                        break;
                                    }
                                    case UiActionHelper.PricingActionListener.ACTION_UPDATE_PRICE_AGREE: {
                                        // 修改点价同意
                                        int statusFinal = statusPrevious;
                                        OrderPricingListFragment.ItemEvent event =
                                                new OrderPricingListFragment.ItemEvent(pageStatusFrom, statusPrevious,
                                                        statusFinal, item);
                                        // Agreeing sets the status of the entry's existing update
                                        // model to AGREED in place and sends its applying price.
                                        // The model must be present, since it is dereferenced
                                        // without a check.
                                        OrderOrPricingPriceUpdateModel newOrderOrPricingPriceUpdateModel = changedItem.getOrderOrPricingPriceUpdateModel();
                                        newOrderOrPricingPriceUpdateModel.setStatus(CommonEnums.CommonApplyStatus.AGREED);
                                        event.newOrderOrPricingPriceUpdateModel = newOrderOrPricingPriceUpdateModel;
                                        processPricingEvent(item.getId(), PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderAndPricingActionBaseRequestValues.ACTION_UPDATE_PRICE_AGREE,
                                                newOrderOrPricingPriceUpdateModel.getApplyingPrice(), event);
                                        break;
                                    }
                                    case UiActionHelper.PricingActionListener.ACTION_UPDATE_PRICE_REFUSE: {
                                        // 修改点价拒绝
                                        int statusFinal = statusPrevious;
                                        OrderPricingListFragment.ItemEvent event =
                                                new OrderPricingListFragment.ItemEvent(pageStatusFrom, statusPrevious,
                                                        statusFinal, item);
                                        // Refusing marks the same shared update model REFUSED and
                                        // sends no price.
                                        OrderOrPricingPriceUpdateModel newOrderOrPricingPriceUpdateModel = changedItem.getOrderOrPricingPriceUpdateModel();
                                        newOrderOrPricingPriceUpdateModel.setStatus(CommonEnums.CommonApplyStatus.REFUSED);
                                        event.newOrderOrPricingPriceUpdateModel = newOrderOrPricingPriceUpdateModel;
                                        processPricingEvent(item.getId(), PricingOrderActionUseCaseHandlerWrapper.UseCaseImpl.OrderAndPricingActionBaseRequestValues.ACTION_UPDATE_PRICE_REFUSE,
                                                null, event);
                                        break;
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * The base class handles its own ids first. The expand toggle reads the adapter's actual state
     * rather than the remembered field, so it flips whatever is currently shown, and it animates
     * the arrow.
     */
    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.layout_expand:
                AdapterPricingViews wrapper = (AdapterPricingViews) getView(R.id.layout_pricing_entries);
                boolean isAllItemsShown = wrapper.isAllItemsShown();
                if(isAllItemsShown) {
                    setPricingItemsExpanded(false, true);
                } else {
                    setPricingItemsExpanded(true, true);
                }
                break;
            // The pricing button reaches the callback only while checkDelayedPricingEnable() still
            // allows pricing, so pressing it does nothing once those conditions no longer hold.
            case R.id.tv_action_order_pricing:
                boolean pricingEnable = checkDelayedPricingEnable();
                if(pricingEnable) {
                    mViewCallback.onPricingClick();
                }
                break;
            case R.id.tv_order_note:
            case R.id.tv_order_action_update_note: {
                // The note row and the update-note button both open the same dialog, prefilled
                // with the current note text.
                String text = getTextValue(R.id.tv_order_note); // 请注意这里的tv_order_note既是展示文案的地方，也是记录数据的地方
                showNoteEditionDialog(text);
                break;
            }
        }
    }

    /**
     * Dispatches bottom-bar actions. ACTION_GROUP_OP opens a chooser listing the ActionItems
     * stored on the pressed view's data tag. Picking one re-enters this method with a null view
     * and that item's action and extra. Actions matched here return true; any action not matched,
     * whether pressed directly or picked from the chooser, goes to the base class.
     */
    @Override
    protected boolean handleAction(View view, int action, Object extra) {
        boolean handled = false;
        if(action == UiActionHelper.OrderGroupActionListener.ACTION_GROUP_OP) {
            final List<UiActionHelper.ActionItem> actionList = (List) UiActionHelper.DelayedPricingOrderActionListener
                    .getData(view);
            // The chooser shows each item's text; objects that are not ActionItems get a null
            // display name.
            ItemNameMapper mapper = new ItemNameMapper() {
                @Override
                public CharSequence getDisplayName(Object obj) {
                    return obj instanceof UiActionHelper.ActionItem ?
                            ((UiActionHelper.ActionItem)obj).text : null;
                }
            };

            DialogHelper.OnAlertSelectId onAlertSelectId =
                    new DialogHelper.OnAlertSelectId() {
                        @Override
                        public void onClick(int whichButton) {
                            // whichButton is used as the index into the same list shown in the
                            // dialog, so the items keep the order in which the bottom-action
                            // methods added them.
                            UiActionHelper.ActionItem actionItem = actionList.get(whichButton);
                            int action = actionItem.action;
                            handleAction(null, action, actionItem.extra);
                        }
                    };

            DialogHelper.showDialog(getActivity(),
                    "操作", actionList, mapper,
                    onAlertSelectId, null,
                    false, false, null, null,
                    true, true, false);

            handled = true;
        } else {
            switch (action) {
                case UiActionHelper.OrderGroupActionListener.ACTION_CONFIRM_ORDER_DELAYED: {
                    // 同意延期点价
                    mViewCallback.onConfirmOrderDelayedClick();
                    handled = true;
                    break;
                }
                case UiActionHelper.OrderGroupActionListener.ACTION_REFUSE_ORDER_DELAYED: {
                    // 终止延期点价
                    mViewCallback.onIgnoreOrderDelayedClick();
                    handled = true;
                    break;
                }
                case UiActionHelper.OrderGroupActionListener.ACTION_APPLY_CANCEL_ORDER_FROM_CREATOR: {
                    // 申请延期点价撤销
                    mViewCallback.onApplyCancelOrderDelayedClick();
                    handled = true;
                    break;
                }
                case UiActionHelper.OrderGroupActionListener.ACTION_VIEW_REAL_STOCK: {
                    boolean justView = false;
                    // When the extra is a Boolean, it decides whether real stock is only viewed;
                    // any other extra means false.
                    if (extra instanceof Boolean) {
                        justView = (Boolean) extra;
                    }
                    mViewCallback.onViewRealStocksClick(justView);
                    handled = true;
                    break;
                }
                // Applying to close does not call the callback yet. It opens the reason panel, and
                // the request is sent only when that panel's submit passes
                // tryHandleApplyCloseOrder.
                case UiActionHelper.OrderGroupActionListener.ACTION_APPLY_CLOSE: {
                    //  申请关闭订单
                    showApplyCloseOrderInput();
                    handled = true;
                    break;
                }
                case UiActionHelper.OrderGroupActionListener.ACTION_CLOSE_AGREE: {
                    //  同意关闭订单
                    mViewCallback.onRespondToCloseClick(true);
                    handled = true;
                    break;
                }
                case UiActionHelper.OrderGroupActionListener.ACTION_CLOSE_REFUSE: {
                    //  拒绝关闭订单
                    mViewCallback.onRespondToCloseClick(false);
                    handled = true;
                    break;
                }
            }
        }

        // Returning true keeps the base class from acting on an action this delegate has already
        // dispatched.
        if(handled) {
            return true;    // 内部处理了，跳过
        }

        return super.handleAction(view, action, extra);
    }

    /**
     * Home-up and back both close the close-order panel when it is open and report the event as
     * consumed. Otherwise they return false, letting the host handle navigation normally.
     */
    @Override
    public boolean handleHomeUpClick() {
        return hideApplyCloseOrderInputIfRequired();
    }

    @Override
    public boolean handleBackPressed() {
        return hideApplyCloseOrderInputIfRequired();
    }

    /**
     * The panel lives in the parent of this delegate's root view, not inside it, so the lookup
     * goes through that parent. Only a present and VISIBLE panel counts as open.
     */
    public boolean hideApplyCloseOrderInputIfRequired() {
        View fragmentRoot = getRootView();
        ViewGroup grandParent = (ViewGroup) fragmentRoot.getParent();
        View view = grandParent.findViewById(R.id.view_animation_parent);
        if (view != null && view.getVisibility() == View.VISIBLE) {
            hideApplyCloseOrderInput();
            return true;
        }
        return false;
    }

    /**
     * Removes the panel with an animation. Only after the animation ends is the callback told that
     * the form is hidden, and the reason field then loses focus.
     */
    private void hideApplyCloseOrderInput() {
        View fragmentRoot = getRootView();
        ViewGroup grandParent = (ViewGroup) fragmentRoot.getParent();
        View view = grandParent.findViewById(R.id.view_animation_parent);
        AnimationView.animateOnRemoving(getActivity(), grandParent, view,
                new AnimationView.Listener() {
                    @Override
                    public void onAnimationStart(AnimationView.AnimationOrAnimator animation) {
                    }

                    @Override
                    public void onAnimationEnd(AnimationView.AnimationOrAnimator animation) {
                        mViewCallback.onApplyCloseFormVisibilityChanged(false);
                        onApplyCloseOrderViewShown(view);
                    }

                    @Override
                    public void onAnimationRepeat(AnimationView.AnimationOrAnimator animation) {
                    }
                });
    }

    /**
     * Inflates a fresh panel against the root view's parent and lets
     * AnimationView.animateOnShowing present it there. The buttons get their listeners, and the
     * reason field gets focus, only when the show animation ends; at that point the callback is
     * told the form is visible.
     */
    private void showApplyCloseOrderInput() {
        View fragmentRoot = getRootView();
        ViewGroup grandParent = (ViewGroup) fragmentRoot.getParent();
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        // With attachToRoot false, the parent's layout params are applied but the view is not
        // added; AnimationView receives both views to place it.
        View view = inflater.inflate(R.layout.layout_apply_close_order, grandParent,
                false);

        AnimationView.animateOnShowing(getActivity(), grandParent, view,
                new AnimationView.Listener() {
                    @Override
                    public void onAnimationStart(AnimationView.AnimationOrAnimator animation) {
                    }

                    @Override
                    public void onAnimationEnd(AnimationView.AnimationOrAnimator animation) {
                        mViewCallback.onApplyCloseFormVisibilityChanged(true);
                        setupApplyCloseOrderView(view);
                    }

                    @Override
                    public void onAnimationRepeat(AnimationView.AnimationOrAnimator animation) {
                    }
                });
    }

    // 在完成动画后，清除输入框焦点
    private void onApplyCloseOrderViewShown(View view) {
        EditText text = (EditText) view.findViewById(R.id.et_input_reason_apply_close_order);
        text.clearFocus();
    }

    /**
     * Walks upward from me through its ancestors, starting with me itself, and returns the first
     * view whose id equals id. The submit handler uses it to reach the panel root from its button.
     */
    private View getParent(View me, int id) {
        View parent = me;
        while(parent !=null) {
            if(parent.getId() == id) {
                break;
            }
            parent = (View) parent.getParent();
        }
        return parent;
    }

    /**
     * Both buttons share one listener that tells them apart by id. Requesting focus puts the
     * cursor in the reason field as soon as the panel is shown.
     */
    private void setupApplyCloseOrderView(View view) {
        View btnSubmit = view.findViewById(R.id.tv_apply_close_order_submit);
        View btnCancel = view.findViewById(R.id.tv_apply_close_order_cancel);
        if (mOrderCloseListener == null) {
            mOrderCloseListener = new OrderCloseListener();
        }
        btnCancel.setOnClickListener(mOrderCloseListener);
        btnSubmit.setOnClickListener(mOrderCloseListener);
        EditText text = (EditText) view.findViewById(R.id.et_input_reason_apply_close_order);
        text.requestFocus();
    }

    /**
     * The reason is trimmed first, so "  ok  " is submitted as "ok". An empty result shows a toast
     * asking for a reason ("请输入关闭订单理由"). Text of 1 to 100 characters goes to the callback;
     * anything longer is neither sent nor reported.
     */
    private void tryHandleApplyCloseOrder(View parent) {
        TextView editText = (TextView) parent.findViewById(R.id.et_input_reason_apply_close_order);
        String text = editText.getText().toString().trim();
        if(TextUtils.isEmpty(text)) {
            StyleHelper.showToast(getActivity(), "请输入关闭订单理由");
        } else if (text.length() <= 100){
            // 通过逻辑做限制
            mViewCallback.onApplyCloseOrderClick(text);
        }
    }

    /**
     * An inner class, so it can call the delegate's close-panel methods. Submit finds the panel
     * root from the tapped button and reads the reason inside it; cancel hides the panel without
     * sending anything.
     */
    class OrderCloseListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int btnSubmit = R.id.tv_apply_close_order_submit;
            int btnCancel = R.id.tv_apply_close_order_cancel;
            if(btnSubmit == v.getId()) {
                View parent = getParent(v, R.id.view_animation_parent);
                tryHandleApplyCloseOrder(parent);
            } else if(btnCancel == v.getId()) {
                hideApplyCloseOrderInput();
            }
        }
    }

    private boolean checkDelayedPricingEnable() {
        return showPricingActionButtonForDelayedPricingOrder();
    }

    /**
     * Recomputed from mData on every call rather than cached, so it follows the model after each
     * setInitialData.
     */
    private boolean isDelayedPricing() {
        return QuotationHelper.isDelayedPricing(mData);
    }

    /**
     * Decides whether the current user may price now. If the affairs detail carries an explicit
     * mayDelayedPricing flag, that value wins. Otherwise pricing needs all of the following: order
     * status CONFIRMED_AND_IN_ORDER, abstract status STATUS_IN_PRICING, a positive remaining
     * amount, an unexpired deadline and the right side of the trade. Any failed check returns
     * false.
     */
    private boolean showPricingActionButtonForDelayedPricingOrder() {
        if(!isDelayedPricing()) {
            return false;
        }

        DelayedPricingOrderDetailModel detailModel = ((DelayedPricingOrderDetailModel)mData);
        DelayedPricingOrderDetailModel.DelayedPricingAffairsDetail affairsDetail =
                detailModel.getDelayedPricingAffairs();

        if(affairsDetail == null) {
            return false;
        } else
        if(affairsDetail != null && affairsDetail.mayDelayedPricing != null) {
            return affairsDetail.mayDelayedPricing;
        } else {
            CommonEnums.OrderStatus orderStatus = detailModel.getStatus();
            if(orderStatus != CommonEnums.OrderStatus.CONFIRMED_AND_IN_ORDER) {
                return false;
            } else {
                CommonEnums.DelayedPricingStatusAbstract statusAbstract = affairsDetail.delayedPricingOrderStatusAbstract;
                if(statusAbstract != CommonEnums.DelayedPricingStatusAbstract.STATUS_IN_PRICING) {
                    return false;
                } else {
                    // An unparseable amount falls back to -1 and fails just like zero: "0" is
                    // rejected, while "12.5" passes on to the next check.
                    if(StringUtils.parseNumber(affairsDetail.
                            remainDelayedPricingAmount, -1f) <= 0) {
                        // 等于0也不行
                        return false;
                    } else {
                        DelayedPricingOrderModel.DelayedPricingRule rule =
                                detailModel.getDelayedPricingRule();
                        // Without a rule or a rule deadline, -1 is passed, and
                        // QuotationHelper.isPricingOrderExpired decides what that means.
                        long deadline =
                                rule != null && rule.finalDeadlineForDelayedPricing != null
                                        ? rule.finalDeadlineForDelayedPricing
                                        : -1;
                        boolean isPricingOrderExpired =
                                QuotationHelper.isPricingOrderExpired(deadline);
                        if(isPricingOrderExpired) {
                            return false;
                        } else {
                            CommonEnums.ExchangeDirection exchangeDirection =
                                    QuotationHelper.getOrderExchangeDirection(detailModel);
                            // For a QUOTATION order only the BUY side may price; for any other
                            // quotation type only the SELL side may.
                            if(detailModel.getQuotationType() == CommonEnums.QuotationType.QUOTATION) {
                                if(exchangeDirection != CommonEnums.ExchangeDirection.BUY) {
                                    return false;
                                }
                            } else {
                                if(exchangeDirection != CommonEnums.ExchangeDirection.SELL) {
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Applies one expanded state to the label, the arrow and the adapter, then stores it so a
     * later population restores it. Passing true shows all entries.
     */
    protected void setPricingItemsExpanded(boolean to, boolean animated) {
        View entryParent = getView(R.id.layout_pricing_entries_parent);
        AdapterPricingViews wrapper = (AdapterPricingViews) getView(R.id.layout_pricing_entries);
        TextView expandArrowTextView = (TextView) getView(entryParent, R.id.tv_expand_text);
        ImageView expandArrowImageView = (ImageView) getView(entryParent, R.id.iv_expand_arrow);
        setExpandLabelStatus(to, animated, expandArrowTextView, expandArrowImageView);
        wrapper.setShownAllItems(to);

        mShownAllDelayedPricingItems = to;
    }

    /**
     * Expanded means the arrow at 180 degrees and the label "收起" (collapse); collapsed means 0
     * degrees and "展开" (expand). With animation, ObjectAnimator rotates the arrow between the two
     * angles on the rotation property. Without it, the final angle is set directly, as happens
     * when populatePricingEntries restores the state.
     */
    protected void setExpandLabelStatus(boolean to, boolean animated, TextView expandArrowTextView, ImageView expandArrowImageView) {
        if(animated) {
            if(to) {
                ObjectAnimator.
                        ofFloat(expandArrowImageView, View.ROTATION.getName(),
                                0f, 180f).start();
            } else {
                ObjectAnimator.
                        ofFloat(expandArrowImageView, View.ROTATION.getName(),
                                180f, 0f).start();
            }
        } else {
            expandArrowImageView.setRotation(to ? 180f: 0f);
        }
        expandArrowTextView.setText(to ? "收起" : "展开");
    }

    /**
     * True only when data is a DelayedPricingOrderDetailModel, the order is delayed pricing and
     * its affairs detail exists. The model itself is read from mData.
     */
    private boolean showDelayedPricingSection(OrderModel data) {
        boolean showPricingEntry = false;
        if(data instanceof DelayedPricingOrderDetailModel) {
            DelayedPricingOrderDetailModel detailModel = ((DelayedPricingOrderDetailModel) mData);

            if (isDelayedPricing()) {
                DelayedPricingOrderDetailModel.DelayedPricingAffairsDetail affairsDetail =
                        detailModel.getDelayedPricingAffairs();
                if (affairsDetail == null) {
                    showPricingEntry = false;
                } else {
                    showPricingEntry = true;
                }
            }
        }
        return showPricingEntry;
    }

    /**
     * Clears the deposit detail on the incoming model before the base class takes it, so
     * deposit-dependent rows start with no deposit data for this model. The delayed pricing
     * section is then either fully shown, with deadline, entries and the pricing button, or both
     * of its layouts are hidden.
     */
    @Override
    public void setInitialData(OrderModel data) {
        if(data instanceof DelayedPricingOrderDetailModel) {
            ((DelayedPricingOrderDetailModel) data).setDepositDetailModel(null);    // 清空, 重来
        }
        super.setInitialData(data);
        boolean showDelayedPricingSection = showDelayedPricingSection(data);
        if (showDelayedPricingSection) {
            DelayedPricingOrderDetailModel detailModel = ((DelayedPricingOrderDetailModel) mData);
            DelayedPricingOrderDetailModel.DelayedPricingAffairsDetail affairsDetail =
                    detailModel.getDelayedPricingAffairs();

            mViewHolder.setVisible(R.id.layout_action_order_pricing, true);
            mViewHolder.setVisible(R.id.layout_order_pricing_entries, true);
            // Passing null to ViewCompat.setBackground removes the header's background.
            ViewCompat.setBackground((ViewGroup) mViewHolder.getView(R.id.layout_pricing_entries_header), null);

            DelayedPricingOrderModel.DelayedPricingRule delayedPricingRule =
                    detailModel.getDelayedPricingRule();
            if (delayedPricingRule != null &&
                    delayedPricingRule.finalDeadlineForDelayedPricing != null) {
                // The deadline is formatted as yyyy-MM-dd followed by "日前" (before that day);
                // without a rule deadline the row shows "--".
                setText(R.id.tv_order_pricing_deadline,
                        String.format("%s日前",
                                DateHelper.formatDate(delayedPricingRule.
                                        finalDeadlineForDelayedPricing, "yyyy-MM-dd")));
            } else {
                setText(R.id.tv_order_pricing_deadline, "--");
            }

            // affairsDetail is non-null here because showDelayedPricingSection required it; the
            // list inside it is passed unchecked.
            populatePricingEntries(affairsDetail.pricingList);  // populateData

            // The pricing button's visibility is decided once per data set, by the same check that
            // gates its click.
            boolean showPricingView = showPricingActionButtonForDelayedPricingOrder();
            if (showPricingView) {
                mViewHolder.setVisible(R.id.tv_action_order_pricing, true);
            } else {
                mViewHolder.setVisible(R.id.tv_action_order_pricing, false);
            }
        } else {
            mViewHolder.setVisible(R.id.layout_action_order_pricing, false);
            mViewHolder.setVisible(R.id.layout_order_pricing_entries, false);
        }
    }

    /**
     * Replaces the base traded-status tag only for delayed pricing orders that are not priced at
     * an exact price; exact-price and ordinary orders keep the base behaviour.
     */
    @Override
    protected void populateOrderTradedStatus(Context context, OrderModel item) {
        CommonEnums.OrderEvaluationType evaluationType = item.getEvaluationType();

        if(evaluationType == CommonEnums.OrderEvaluationType.TYPE_EXACT_PRICE) {
            super.populateOrderTradedStatus(context, item);
        } else {
            if(!isDelayedPricing()) {
                super.populateOrderTradedStatus(context, item);
            } else {
                // 真延期点价
                CommonEnums.OrderStatus status = item.getStatus();
                // A null, CANCELED or WAITING_CONFIRM status leaves the tag as it was.
                if (status != null && status != CommonEnums.OrderStatus.CANCELED
                        && status != CommonEnums.OrderStatus.WAITING_CONFIRM) {
                    String statusText = null;
                    boolean showPricingStatus = true;
                    int bgColor = 0;
                    // 确认态
                    DelayedPricingOrderDetailModel detailModel = ((DelayedPricingOrderDetailModel) mData);
                    DelayedPricingOrderDetailModel.DelayedPricingAffairsDetail affairsDetail =
                            detailModel.getDelayedPricingAffairs();

                    DelayedPricingOrderModel.DelayedPricingRule delayedPricingRule = detailModel.getDelayedPricingRule();
                    Long deadline = (delayedPricingRule != null &&
                            delayedPricingRule.finalDeadlineForDelayedPricing != null) ?
                            delayedPricingRule.finalDeadlineForDelayedPricing : -1L;
                    boolean isPricingOrderExpired = QuotationHelper.isPricingOrderExpired(deadline);

                    // The label follows the abstract pricing status: in pricing shows "未点完" (not
                    // fully priced), finished shows "已点完" (fully priced) and pending shows "待点价"
                    // (awaiting pricing). The first and last gain "，已到期" (expired) once the
                    // deadline has passed. Each state has its own background colour; a missing or
                    // other status hides the tag.
                    if(affairsDetail == null || affairsDetail.delayedPricingOrderStatusAbstract == null) {
                        showPricingStatus = false;
                    } else switch(affairsDetail.delayedPricingOrderStatusAbstract) {
                        case STATUS_IN_PRICING:
                            if(isPricingOrderExpired) {
                                statusText = "未点完，已到期";
                            } else {
                                statusText = "未点完";
                            }
                            bgColor = R.color.bgColorOrderPricingStatusInPricing;
                            break;
                        case STATUS_PRICING_FINISHED:
                            statusText = "已点完";
                            bgColor = R.color.bgColorOrderPricingStatusFinished;
                            break;
                        case STATUS_PRICING_PENDING:
                            if(isPricingOrderExpired) {
                                statusText = "待点价，已到期";
                            } else {
                                statusText = "待点价";
                            }
                            bgColor = R.color.bgColorOrderPricingStatusPending;
                            break;
                        default:
                            showPricingStatus = false;
                            break;
                    }

                    if (showPricingStatus) {
                        mViewHolder.setVisible(R.id.tv_order_traded_status_for_pricing, true);
                        // The text is padded with one space on each side, so "待点价" becomes " 待点价
                        // ".
                        setText(R.id.tv_order_traded_status_for_pricing, String.format(" %s ", statusText));
                        mViewHolder.setBackgroundColor(R.id.tv_order_traded_status_for_pricing,
                                ContextCompat.getColor(context, bgColor));
                    } else {
                        mViewHolder.setVisible(R.id.tv_order_traded_status_for_pricing, false);
                    }
                }
            }
        }
    }

    /**
     * Picks the bottom bar by status. FINISHED and CONTRACTED go to their dedicated methods, and
     * every other status goes to adjustBottomLayout, which also handles CLOSED and the
     * delayed-pricing states.
     */
    protected void adjustBottomActions(OrderModel item) {
        CommonEnums.OrderStatus status = item.getStatus();
        if(status == CommonEnums.OrderStatus.FINISHED) {
            //如果订单已经结束了
            adjustBottomActionForFinishedStatus(item);
        } else if(status == CommonEnums.OrderStatus.CONTRACTED) {
            //如果三方合同确认完毕
            adjustBottomActionForContracted(item);
        } else {
            adjustBottomLayout(item);
        }
    }

    /**
     * For a closed order, the bottom bar is hidden entirely and only the close-reason box is
     * shown, with a grey label and the reason in black. The reason text is filled only when a
     * reason exists and the hint view is found.
     */
    private void adjustBottomActionForClosed(OrderModel item) {
        ViewGroup bottomLayout = (ViewGroup) getView(R.id.tv_order_bottom_layout);
        TextView bottomMessage = (TextView) getView(bottomLayout, R.id.tv_order_message_note);
        //restore
        bottomMessage.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);

        String closeApplyCompany = item.getOrderCloseApplyCompany();
        String targetCompany = item.getOrderCloseTargetCompany();

        boolean hasAdminRight = UserDataHelper.isUserAdmin();
        String myCompany = UserDataHelper.getCompanyId();
        boolean hasAdminRightToHandleClose = false;
        // The user may respond to a close request when they are an admin with a known company and
        // either their company is the target or the applicant is another company. With company
        // "A", target "B" and applicant "B", the second clause holds. Failing this, the model's
        // isHasCloseOrderRequestToHandle flag decides.
        if(hasAdminRight &&
                myCompany != null &&
                (myCompany.equals(targetCompany) ||
                        (closeApplyCompany != null &&
                                !closeApplyCompany.equals(myCompany)))) {
            hasAdminRightToHandleClose = true;
        }

        if(!hasAdminRightToHandleClose) {// 管理员逻辑是否有回应订单关闭的能力
            MultipleProductsOrderDetailModel detailOrder = (MultipleProductsOrderDetailModel) item;
            hasAdminRightToHandleClose = detailOrder.isHasCloseOrderRequestToHandle();
        }

        String reason = item.getOrderCloseReason();

        // 关闭订单的理由提示框
        View layoutReasonCloseOrder = getView(R.id.layout_reason_apply_close_order);
        if(layoutReasonCloseOrder != null) {
            layoutReasonCloseOrder.setVisibility(View.VISIBLE);
            TextView textViewHint = (TextView) getView(layoutReasonCloseOrder, R.id.tv_apply_close_order_hint);
            TextView textViewReason = (TextView) getView(layoutReasonCloseOrder, R.id.tv_reason_apply_close_order);

            if(reason != null && textViewHint != null) {
                int gray = ContextCompat.getColor(getActivity(), R.color.colorGray);
                int colorSecond = ContextCompat.getColor(getActivity(), R.color.colorCommonBlack);
                CharSequence reasonSpan = StringStyleHelper.join(StringStyleHelper.color(gray, "订单关闭理由:"),
                        StringStyleHelper.color(colorSecond, reason));
                textViewReason.setText(reasonSpan);

                if(hasAdminRightToHandleClose) {    // 当前用户有处理关闭订单的能力
                    textViewHint.setText("双方已同意关闭订单，关闭理由如下:");
                } else {
                    textViewHint.setText("双方已同意关闭订单，关闭理由如下:");
                }
            }
        }
    }

    /**
     * A contracted order shows only the middle button, labelled "操作" (operations), which opens a
     * chooser with two items: viewing the contract and viewing real stock.
     */
    private void adjustBottomActionForContracted(OrderModel item) {
        ViewGroup bottomLayout = (ViewGroup) getView(R.id.tv_order_bottom_layout);
        TextView bottomMessage = (TextView) getView(bottomLayout, R.id.tv_order_message_note);
        TextView actionButtonLeft = (TextView) getView(bottomLayout, R.id.tv_order_action_left);
        TextView actionButtonMid = (TextView) getView(bottomLayout, R.id.tv_order_action_mid);
        TextView actionButtonRight = (TextView) getView(bottomLayout, R.id.tv_order_action_right);
        //restore
        bottomMessage.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);

        actionButtonMid.setVisibility(View.VISIBLE);
        actionButtonLeft.setVisibility(View.GONE);
        actionButtonRight.setVisibility(View.GONE);

        List<UiActionHelper.ActionItem> actionList = new ArrayList<>();

        // Action One 查看合同
        actionList.add(new UiActionHelper.ActionItem(UiActionHelper.ContractOrderActionListener.ACTION_VIEW_CONTRACT, "查看合同"));

        actionList.add(new UiActionHelper.ActionItem(UiActionHelper.OrderGroupActionListener.ACTION_VIEW_REAL_STOCK, "查看实物库存", true));

        if (actionList.size() > 0) {
            actionButtonMid.setVisibility(View.VISIBLE);
            actionButtonMid.setText("操作");
            // The action tag makes handleAction treat the press as ACTION_GROUP_OP, and the data
            // tag holds the list that the chooser shows.
            actionButtonMid.setTag(UiActionHelper.OrderActionListener.TAG_KEY_ACTION, UiActionHelper.OrderGroupActionListener.ACTION_GROUP_OP);
            actionButtonMid.setTag(UiActionHelper.OrderActionListener.TAG_KEY_DATA, actionList);
        } else {
            actionButtonMid.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the chooser for a finished order. Upload and generate contract items appear unless a
     * price is needed for the contract and the tax-included price is not loaded yet. Real-stock
     * viewing appears for BUY or SELL orders, and applying to close appears when the model allows
     * it. While a close application is pending, the reason box is shown instead, and users
     * entitled to respond get agree and refuse items.
     */
    private void adjustBottomActionForFinishedStatus(OrderModel item) {
        ViewGroup bottomLayout = (ViewGroup) getView(R.id.tv_order_bottom_layout);
        TextView bottomMessage = (TextView) getView(bottomLayout, R.id.tv_order_message_note);
        TextView actionButtonLeft = (TextView) getView(bottomLayout, R.id.tv_order_action_left);
        TextView actionButtonMid = (TextView) getView(bottomLayout, R.id.tv_order_action_mid);
        TextView actionButtonRight = (TextView) getView(bottomLayout, R.id.tv_order_action_right);

        //restore
        bottomMessage.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);

        actionButtonMid.setVisibility(View.VISIBLE);
        actionButtonLeft.setVisibility(View.GONE);
        actionButtonRight.setVisibility(View.GONE);

        // The reason box is hidden first and shown again only in the pending-close branch, so a
        // reason from an earlier state does not remain on screen.
        View layoutReasonCloseOrder = getView(R.id.layout_reason_apply_close_order);
        if(layoutReasonCloseOrder != null) {
            layoutReasonCloseOrder.setVisibility(View.GONE);
        }

        boolean showViewOfGenerateContract = true;
        // For delayed pricing orders needPriceWhenGenerateContract() returns false, so the
        // contract items are offered without waiting for the tax-included price.
        if(showViewOfGenerateContract && needPriceWhenGenerateContract()) {
            boolean isPriceWithTaxLoaded = QuotationHelper.isPriceWithTaxLoaded(item);
            if(!isPriceWithTaxLoaded) {
                showViewOfGenerateContract = false;
            }
        }
        List<UiActionHelper.ActionItem> actionList = new ArrayList<>();

        CommonEnums.CommonApplyStatus closeStatus = item.getOrderCloseStatus();
        if(closeStatus != CommonEnums.CommonApplyStatus.APPLYING) {
            if(showViewOfGenerateContract) {
                // Action One 上传双签合同
                actionList.add(new UiActionHelper.ActionItem(UiActionHelper.ContractOrderActionListener.ACTION_UPLOAD_CONTRACT, "上传双签合同"));

                // Action Two 生成合同
                actionList.add(new UiActionHelper.ActionItem(UiActionHelper.ContractOrderActionListener.ACTION_GENERATE_CONTRACT, "生成合同"));
            }

            CommonEnums.ExchangeDirection exchangeDirection = QuotationHelper.getOrderExchangeDirection(item);

            if(exchangeDirection == CommonEnums.ExchangeDirection.BUY ||
                    exchangeDirection == CommonEnums.ExchangeDirection.SELL) {

                actionList.add(new UiActionHelper.ActionItem(UiActionHelper.OrderGroupActionListener.ACTION_VIEW_REAL_STOCK, "查看实物库存", false));
            }

            MultipleProductsOrderDetailModel detailOrder = (MultipleProductsOrderDetailModel) item;
            boolean isCanCloseOrder = detailOrder.isCanCloseOrder();
            UserDataHelper.isUserAdmin();

            // 申请关闭订单
            if(isCanCloseOrder) {
                actionList.add(new UiActionHelper.ActionItem(UiActionHelper.OrderGroupActionListener.ACTION_APPLY_CLOSE, "申请关闭订单"));
            }
        } else {
            // 底部再加一个，提示已经提交了关闭订单
            String closeApplyCompany = item.getOrderCloseApplyCompany();
            String targetCompany = item.getOrderCloseTargetCompany();

            boolean hasAdminRight = UserDataHelper.isUserAdmin();
            String myCompany = UserDataHelper.getCompanyId();
            boolean hasAdminRightToHandleClose = false;
            if(hasAdminRight &&
                    myCompany != null &&
                    (myCompany.equals(targetCompany) ||
                    (closeApplyCompany != null &&
                            !closeApplyCompany.equals(myCompany)))) {
                hasAdminRightToHandleClose = true;
            }

            if(!hasAdminRightToHandleClose) {// 管理员逻辑是否有回应订单关闭的能力
                MultipleProductsOrderDetailModel detailOrder = (MultipleProductsOrderDetailModel) item;
                hasAdminRightToHandleClose = detailOrder.isHasCloseOrderRequestToHandle();
            }

            // The reason box reads "关闭理由:" (close reason) in grey before the reason, and the hint
            // says the close application is awaiting admin review.
            String reason = item.getOrderCloseReason();
            // 关闭订单的理由提示框
            if(layoutReasonCloseOrder != null) {
                layoutReasonCloseOrder.setVisibility(View.VISIBLE);
                TextView textViewHint = (TextView) getView(layoutReasonCloseOrder, R.id.tv_apply_close_order_hint);
                TextView textViewReason = (TextView) getView(layoutReasonCloseOrder, R.id.tv_reason_apply_close_order);

                if(reason != null && textViewHint != null) {
                    int gray = ContextCompat.getColor(getActivity(), R.color.colorGray);
                    int colorSecond = ContextCompat.getColor(getActivity(), R.color.colorCommonBlack);
                    CharSequence reasonSpan = StringStyleHelper.join(StringStyleHelper.color(gray, "关闭理由:"),
                            StringStyleHelper.color(colorSecond, reason));
                    textViewReason.setText(reasonSpan);

                    if(hasAdminRightToHandleClose) {    // 当前用户有处理关闭订单的能力
                        textViewHint.setText("已申请关闭订单，等待管理员审核。");
                    } else {
                        textViewHint.setText("已申请关闭订单，等待管理员审核。");
                    }
                }
            }

            boolean responseAtBottom = false;
            if(responseAtBottom) {
                actionButtonMid.setVisibility(View.VISIBLE);
                actionButtonLeft.setVisibility(View.VISIBLE);
                actionButtonRight.setVisibility(View.GONE);

                // 是否可以回复的判断
                if (hasAdminRightToHandleClose) {
                    bottomMessage.setVisibility(View.VISIBLE);
                    bottomMessage.setText("对方申请关闭订单，是否同意？");

                    actionButtonMid.setVisibility(View.VISIBLE);
                    actionButtonLeft.setVisibility(View.VISIBLE);
                    actionButtonLeft.setText("拒绝");
                    actionButtonLeft.setTag(UiActionHelper.OrderActionListener.TAG_KEY_ACTION, UiActionHelper.OrderGroupActionListener.ACTION_CLOSE_REFUSE);

                    actionButtonMid.setText("同意");
                    actionButtonMid.setTag(UiActionHelper.OrderActionListener.TAG_KEY_ACTION, UiActionHelper.OrderGroupActionListener.ACTION_CLOSE_AGREE);
                } else {
                    CommonEnums.ExchangeDirection exchangeDirection = QuotationHelper.getOrderExchangeDirection(item);

                    if(exchangeDirection == CommonEnums.ExchangeDirection.BUY ||
                            exchangeDirection == CommonEnums.ExchangeDirection.SELL) {

                        actionList.add(new UiActionHelper.ActionItem(UiActionHelper.OrderGroupActionListener.ACTION_VIEW_REAL_STOCK, "查看实物库存", true));
                    }
                }
            } else {
                // Users entitled to respond get agree and refuse items, which handleAction
                // forwards to onRespondToCloseClick with true or false.
                if(hasAdminRightToHandleClose) {
                    actionList.add(new UiActionHelper.ActionItem(UiActionHelper.OrderGroupActionListener.ACTION_CLOSE_AGREE, "同意关闭订单"));
                    actionList.add(new UiActionHelper.ActionItem(UiActionHelper.OrderGroupActionListener.ACTION_CLOSE_REFUSE, "拒绝关闭订单"));
                }

                CommonEnums.ExchangeDirection exchangeDirection = QuotationHelper.getOrderExchangeDirection(item);

                if(exchangeDirection == CommonEnums.ExchangeDirection.BUY ||
                        exchangeDirection == CommonEnums.ExchangeDirection.SELL) {

                    actionList.add(new UiActionHelper.ActionItem(UiActionHelper.OrderGroupActionListener.ACTION_VIEW_REAL_STOCK, "查看实物库存", true));
                }
            }
        }

        // If the chooser has items, the middle button opens it; otherwise the button is hidden.
        if (actionList.size() > 0) {
            actionButtonMid.setVisibility(View.VISIBLE);
            actionButtonMid.setText("操作");
            actionButtonMid.setTag(UiActionHelper.OrderActionListener.TAG_KEY_ACTION, UiActionHelper.OrderGroupActionListener.ACTION_GROUP_OP);
            actionButtonMid.setTag(UiActionHelper.OrderActionListener.TAG_KEY_DATA, actionList);
        } else {
            actionButtonMid.setVisibility(View.GONE);
        }
    }

    /**
     * CLOSED, FINISHED and CONTRACTED have dedicated layouts, and orders that are not delayed
     * pricing go to the base class unchanged. For delayed pricing orders only WAITING_CONFIRM gets
     * custom buttons: the creator side sees "申请撤销" (apply to revoke), and the other side sees
     * refuse and confirm. Every other status resets the bar to hidden and lets the base class fill
     * it.
     */
    @Override
    protected void adjustBottomLayout(OrderModel item) {
        CommonEnums.OrderStatus status = item.getStatus();
        if(status == CommonEnums.OrderStatus.CLOSED) {
            //如果订单已经关闭了
            adjustBottomActionForClosed(item);
        } else
        if (status == CommonEnums.OrderStatus.FINISHED) {
            //如果订单已经结束了
            adjustBottomActionForFinishedStatus(item);
        } else if(status == CommonEnums.OrderStatus.CONTRACTED) {
            //如果三方合同确认完毕
            adjustBottomActionForContracted(item);
        } else {
            // Both the interface check and isDelayedPricing() must pass before item is cast to
            // DelayedPricingOrderInterface below.
            if(!(item instanceof DelayedPricingOrderInterface)) {
                super.adjustBottomLayout(item); // 不是延时点价订单一律按原样处理
                return;
            }

            if(!isDelayedPricing()) {
                super.adjustBottomLayout(item); // 不是延时点价订单一律按原样处理
                return;
            }

            DelayedPricingOrderInterface dpoi = (DelayedPricingOrderInterface) item;

            boolean isCreatedByMeOrMyCompany = QuotationHelper.isCreatedByMeOrMyCompany(item);
            item.getEvaluationType();
            item.getQuotationType();

            ViewGroup bottomLayout = (ViewGroup) getView(R.id.tv_order_bottom_layout);
            TextView bottomMessage = (TextView) getView(bottomLayout, R.id.tv_order_message_note);
            TextView actionButtonLeft = (TextView) getView(bottomLayout, R.id.tv_order_action_left);
            TextView actionButtonMid = (TextView) getView(bottomLayout, R.id.tv_order_action_mid);
            TextView actionButtonRight = (TextView) getView(bottomLayout, R.id.tv_order_action_right);

            if(isDelayedPricing()) {
                if (isCreatedByMeOrMyCompany) {
                    switch (status) {
                        case WAITING_CONFIRM:
                            bottomMessage.setVisibility(View.GONE);
                            bottomLayout.setVisibility(View.VISIBLE);
                            actionButtonLeft.setVisibility(View.GONE);
                            actionButtonMid.setVisibility(View.GONE);
                            actionButtonRight.setVisibility(View.VISIBLE);
                            actionButtonRight.setText("申请撤销");

                            // The right button carries the creator's revoke action, which
                            // handleAction forwards to onApplyCancelOrderDelayedClick; its data
                            // tag is set to 302.
                            actionButtonRight.setTag(UiActionHelper.OrderActionListener.TAG_KEY_ACTION, UiActionHelper.OrderGroupActionListener.ACTION_APPLY_CANCEL_ORDER_FROM_CREATOR);
                            actionButtonRight.setTag(UiActionHelper.OrderActionListener.TAG_KEY_DATA, 302);
                            break;

                        default:
                            bottomMessage.setVisibility(View.GONE);
                            bottomLayout.setVisibility(View.GONE);
                            // The bar is reset to hidden before the base class runs, so the base
                            // implementation decides what to show starting from a cleared state.
                            super.adjustBottomLayout(item);
                            break;
                    }

                    item.getOrderCancelStatus();
                } else {
                    switch (status) {
                        case WAITING_CONFIRM:
                            bottomLayout.setVisibility(View.VISIBLE);
                            bottomMessage.setVisibility(View.GONE);
                            actionButtonLeft.setVisibility(View.VISIBLE);
                            actionButtonMid.setVisibility(View.VISIBLE);
                            actionButtonRight.setVisibility(View.GONE);
                            actionButtonLeft.setText("拒绝");
                            // Refuse maps to ACTION_REFUSE_ORDER_DELAYED and confirm to
                            // ACTION_CONFIRM_ORDER_DELAYED; handleAction forwards them to
                            // onIgnoreOrderDelayedClick and onConfirmOrderDelayedClick.
                            actionButtonLeft.setTag(UiActionHelper.OrderActionListener.TAG_KEY_ACTION, UiActionHelper.OrderGroupActionListener.ACTION_REFUSE_ORDER_DELAYED);

                            actionButtonMid.setText("确认");
                            actionButtonMid.setTag(UiActionHelper.OrderActionListener.TAG_KEY_ACTION, UiActionHelper.OrderGroupActionListener.ACTION_CONFIRM_ORDER_DELAYED);
                            break;
                        default:
                            bottomMessage.setVisibility(View.GONE);
                            bottomLayout.setVisibility(View.GONE);
                            super.adjustBottomLayout(item);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Delayed pricing orders do not need a price before a contract is generated; other orders keep
     * the base class rule.
     */
    @Override
    protected boolean needPriceWhenGenerateContract() {
        return isDelayedPricing() ? false : super.needPriceWhenGenerateContract();
    }

    /**
     * Shows a note editor prefilled with note, with the cursor at the end. The confirm button is
     * enabled only while the text is at most 20 characters, so typing a 21st character disables it
     * until one is removed. The confirm checker accepts every click. After a confirmed result
     * (result 1), the callback is told only when the text differs from the original.
     */
    private void showNoteEditionDialog(final String note) {
        // The dialog needs an Activity, so scanForActivity resolves one from the presenter's
        // context.
        StyleHelper.showCommonDialog(ActivityUtils.scanForActivity(getViewPresenter().getContext()),
                R.layout.dialog_order_edit_note, "订单备注", null, "取消", "确定", 0,
                new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        Dialog dialog = (Dialog) dialogInterface;
                        // The dialog's views are found through its window's decor view.
                        View view = dialog.getWindow().getDecorView();
                        final TextView tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
                        final EditText etNote = (EditText) view.findViewById(R.id.et_order_note);
                        etNote.setText(note);
                        etNote.requestFocus();
                        etNote.setSelection(etNote.getText().toString().length());
                        EditTextViewHelper.addTextChangedListener(etNote, new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                String text = s.toString();
                                boolean enabled = text.length() <= 20; // 输入的信息不超过20个字
                                tvConfirm.setEnabled(enabled);
                            }
                        });
                    }
                }, new StyleHelper.DialogConfirmChecker<View>() {
                    @Override
                    public boolean onConfirmClick(StyleHelper.DialogResult<View> result) {
                        return true;
                    }
                }).subscribe(new Action1<StyleHelper.DialogResult<View>>() {
            @Override
            public void call(StyleHelper.DialogResult<View> viewDialogResult) {
                TextView etNote = (TextView) viewDialogResult.contentView.findViewById(R.id.et_order_note);
                // Focus is cleared from the note field whatever the result, before the result is
                // checked.
                etNote.clearFocus();
                if(viewDialogResult != null && viewDialogResult.result == 1) {
                    String newText = etNote.getText().toString();
                    if(!newText.equals(note)) {
                        mViewCallback.onOrderEditClick(newText);
                    }
                }
            }
        });
    }

    /**
     * Implemented by the host view. Each method is a user intent that this delegate forwards; the
     * actual requests and screen changes happen in the implementation.
     */
    public interface DelayedPricingViewCallback extends ViewCallbackContract {
        void onConfirmOrderDelayedClick();

        void onIgnoreOrderDelayedClick();

        void onApplyCancelOrderDelayedClick();

        /**
         * pricingId is the entry's id, and action is a request action constant from
         * PricingOrderActionUseCaseHandlerWrapper. amountOrPricingPrice is the amount or price
         * described at processPricingEvent, and event carries the expected status change.
         */
        void onDelayedPricingActionClick(String pricingId, int action, String amountOrPricingPrice,
                                         OrderPricingListFragment.ItemEvent event);

        void onApplyCloseOrderClick(String info);

        /**
         * Called with true after the close panel's show animation ends, and with false after its
         * hide animation ends.
         */
        void onApplyCloseFormVisibilityChanged(boolean visible);

        void onRespondToCloseClick(boolean agree);// 同意/拒绝了关闭订单

        void onOrderEditClick(String value);

        void onPricingClick();

        /**
         * justView comes from the extra passed with the real-stock action, and is false when that
         * extra is not a Boolean.
         */
        void onViewRealStocksClick(boolean justView);
    }
}
