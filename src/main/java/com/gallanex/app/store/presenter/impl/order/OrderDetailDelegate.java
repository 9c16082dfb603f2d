/*
 * Binds one OrderModel to an order detail screen and passes the user's button taps back to the
 * screen's presenter through ViewCallback. setInitialData stores the order in mData and fills the
 * header, amount, product, price and misc sections. It then sets up the three bottom action
 * buttons, giving each a visibility, a label and an action-code tag. When a button is tapped,
 * onViewClick reads that tag back through UiActionHelper.OrderActionListener and handleAction
 * dispatches on it; two of the actions first show a dialog and only call back once the user
 * answers. presentView must run first, because it captures the callback and wires the click and
 * refresh listeners.
 */
package com.gallanex.app.store.presenter.impl.order;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.utils.DateHelper;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.order.OrderModel;
import com.gallanex.app.store.domain.model.product.SimpleCategoryAttribute;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.impl.helper.UiActionHelper;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.presenter.ui.base.delegate.CommonViewDelegate;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.utils.StyleHelper;

import rx.functions.Action1;

/**
 * A view delegate whose data is an OrderModel and whose presenter exposes a ViewCallback. The
 * order currently shown lives in the inherited mData field, which handleAction reads when a button
 * is tapped.
 */
public class OrderDetailDelegate extends CommonViewDelegate<ViewPresenter<OrderDetailDelegate.ViewCallback>, OrderModel> {
    /**
     * Stays null until presentView runs. Every click path dereferences it, so clicks must not be
     * dispatched before that call.
     */
    private ViewCallback mViewCallback;

    @Override
    protected int getContentLayoutId() {
        // The layout must contain every id looked up below, including the swipe refresh container
        // and the bottom bar with its message and three buttons.
        return R.layout.fragment_order_detail;
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        // The base setup runs before any view lookups or listener wiring here.
        super.presentView(savedInstanceState);

        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) getView(R.id.content_swipe_refresh);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // The delegate itself is registered as the refresh listener, so the OnRefreshListener
        // callback is supplied by the superclass.
        swipeRefreshLayout.setOnRefreshListener(this);
        mViewCallback = getViewPresenter().getViewCallback();

        ViewGroup bottomLayout = (ViewGroup) getView(R.id.tv_order_bottom_layout);
        TextView view = (TextView) getView(bottomLayout, R.id.tv_order_message_note);

        TextView actionButtonLeft = (TextView) getView(bottomLayout, R.id.tv_order_action_left);
        TextView actionButtonMid = (TextView) getView(bottomLayout, R.id.tv_order_action_mid);
        TextView actionButtonRight = (TextView) getView(bottomLayout, R.id.tv_order_action_right);
        // All three bottom buttons share one click path. What each one does is decided per order
        // by the tag that adjustBottomLayout puts on it, so the same view can trigger different
        // actions for different orders.
        bindClickEvent(actionButtonLeft, actionButtonMid, actionButtonRight);


        // This link opens the quotation or purchase request behind the order.
        // populateOrderProducts sets its label.
        bindClickEvent(R.id.tv_order_action_view_quotation);
    }

    @Override
    public void showDataView() {
        super.showDataView();
        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) getView(R.id.content_swipe_refresh);
        // The refreshing flag is changed through post. The update is queued on the view's message
        // queue and runs on the UI thread after the current work, not inline.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void showRetryViewIfNecessary() {
        super.showRetryViewIfNecessary();
        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) getView(R.id.content_swipe_refresh);
        // Same as in showDataView: a retry state also ends any visible refresh spinner.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void showRefreshViewIfNecessary(final boolean show) {
        super.showRefreshViewIfNecessary(show);
        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) getView(R.id.content_swipe_refresh);
        // Here the spinner follows the requested state instead of always stopping. The captured
        // final show value carries that state into the Runnable.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(show);
            }
        });
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        // The superclass handles the click first. Ids not listed here fall through with no further
        // action.
        switch (v.getId()) {
            case R.id.tv_order_action_view_quotation:
                mViewCallback.onViewQuotationDetailClick();
                break;
            case R.id.tv_order_action_left:
            case R.id.tv_order_action_mid:
            case R.id.tv_order_action_right:
                // The action code and payload are read back from the tags stored on the tapped
                // button. The action code is the only value handleAction switches on.
                int action = UiActionHelper.OrderActionListener.getAction(v);
                Object data = UiActionHelper.OrderActionListener.getData(v);
                handleAction(v, action, data);
                break;
        }
    }

    // action codes are the tags set on the bottom buttons in adjustBottomLayout
    protected boolean handleAction(View view, int action, Object data) {
        // Returns true for every action code it recognises and false otherwise, so an override can
        // tell when a code was not handled here.
        boolean handled = false;
        switch (action) {
            case UiActionHelper.OrderActionListener.ACTION_APPLY_CANCEL:
                // The order is read from mData at tap time, so it reflects the last setInitialData
                // call.
                OrderModel orderModel = mData;
                CommonEnums.OrderStatus orderStatus = orderModel.getStatus();
                // The hasPermission flag passed on is true only while the order is still
                // WAITING_CONFIRM. Every other status passes false.
                if (CommonEnums.OrderStatus.WAITING_CONFIRM == orderStatus) {
                    mViewCallback.onApplyCancelOrderClick(true);
                } else {
                    mViewCallback.onApplyCancelOrderClick(false);
                }
                handled = true;
                break;
            case UiActionHelper.OrderActionListener.ACTION_CANCEL_AGREE:
                mViewCallback.onRespondToCancelClick(true);
                handled = true;
                break;
            case UiActionHelper.OrderActionListener.ACTION_CANCEL_REFUSE:
                mViewCallback.onRespondToCancelClick(false);
                handled = true;
                break;
            case UiActionHelper.OrderActionListener.ACTION_CONFIRM:
                mViewCallback.onConfirmOrderClick();
                handled = true;
                break;
            case UiActionHelper.OrderActionListener.ACTION_REFUSE:
                mViewCallback.onIgnoreOrderClick();
                handled = true;
                break;
            case UiActionHelper.OrderActionListener.ACTION_PRICING_FINISH_ALL: {
                OrderModel order = mData;
                final String total = order.getAmount();
                final String amountTraded = order.getAmountTraded();
                // The remaining quantity is total amount minus amount traded, with null as the
                // fallback. For example, an amount of 100 with 30 traded gives a remainder of 70,
                // in the form safeSubtract produces. If the subtraction cannot be done, no dialog
                // appears, but the action still counts as handled.
                String remain = StringUtils.safeSubtract(total, amountTraded, null);
                // This final copy lets the anonymous Action1 below capture the remainder, since
                // remain itself is not final.
                final String finalRemain = remain;
                if (remain != null) {
                    // The presenter's context is cast to Activity, so a context that is not an
                    // Activity would throw ClassCastException here. The whole remainder is
                    // submitted only after the user confirms the dialog.
                    StyleHelper.showConfirmDialog((Activity) getViewPresenter().getContext(), "温馨提示", String.format("是否确认完全成交剩余数量%s?", remain)).subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean confirmed) {
                            if (confirmed) mViewCallback.onPartialFinishOrder(finalRemain);
                        }
                    });
                }
                handled = true;
            }
            break;
            case UiActionHelper.OrderActionListener.ACTION_PRICING_FINISH_PARTIAL: {
                OrderModel order = mData;
                final String total = order.getAmount();
                final String amountTraded = order.getAmountTraded();
                // Same remainder calculation as the finish-all case. Here the remainder only seeds
                // the volume dialog and is not submitted directly.
                final String remain = StringUtils.safeSubtract(total, amountTraded, null);
                if (remain != null) {
                    StyleHelper.showPricingVolumeDialog((Activity) getViewPresenter().getContext(), remain).subscribe(new Action1<PricingVolume>() {
                        @Override
                        public void call(PricingVolume pricingVolume) {
                            // A dismissed dialog or an empty entry produces no call. Otherwise the
                            // volume the user entered, not the remainder, is sent as the amount to
                            // finish.
                            if (pricingVolume != null && pricingVolume.vol != null) {
                                mViewCallback.onPartialFinishOrder(pricingVolume.vol);
                            }
                        }
                    });
                }
                handled = true;
            }
            break;
            case UiActionHelper.OrderActionListener.ACTION_PRICING_FINISH_CURRENT_CANCEL:
                // The cancel-listing button reports false and the finish buttons below report
                // true. Both go through the same callback.
                mViewCallback.onFinishOrderPricing(false);
                handled = true;
                break;
            case UiActionHelper.OrderActionListener.ACTION_PRICING_FINISH_CURRENT_FINISH:
                mViewCallback.onFinishOrderPricing(true);
                handled = true;
                break;
            default:
                break;
        }
        return handled;
    }

    @Override
    public void setInitialData(OrderModel data) {
        // mData is assigned before anything is populated, so click handlers and the populate steps
        // all refer to this order.
        super.setInitialData(data);
        mData = data;
        populateData(data);
        // The bottom bar is configured after the content, based on the same order.
        adjustBottomLayout(data);
    }

    /**
     * Decides which bottom actions the viewer gets. The first split is by evaluation type (pricing
     * or delayed pricing versus everything else). The second split is by whether the viewer or
     * their company created the order, and pricing orders from the other party are then split by
     * status. Each branch sets the bar's visibility and writes the action tag that handleAction
     * later reads.
     */
    protected void adjustBottomLayout(OrderModel item) {
        boolean isCreatedByMeOrMyCompany = QuotationHelper.isCreatedByMeOrMyCompany(item);
        CommonEnums.OrderStatus status = item.getStatus();
        CommonEnums.OrderEvaluationType evaluationType = item.getEvaluationType();
        CommonEnums.QuotationType quotationType = item.getQuotationType();
        final ViewGroup bottomLayout = (ViewGroup) getView(R.id.tv_order_bottom_layout);
        TextView bottomMessage = (TextView) getView(bottomLayout, R.id.tv_order_message_note);

        final TextView actionButtonLeft = (TextView) getView(bottomLayout, R.id.tv_order_action_left);
        final TextView actionButtonMid = (TextView) getView(bottomLayout, R.id.tv_order_action_mid);
        TextView actionButtonRight = (TextView) getView(bottomLayout, R.id.tv_order_action_right);

        // Both pricing evaluation types share this branch. Every other type, including exact
        // price, goes to the else branch below.
        if (evaluationType == CommonEnums.OrderEvaluationType.TYPE_PRICING || evaluationType == CommonEnums.OrderEvaluationType.TYPE_PRICING_DELAYED) {
            // Creator side: the only action offered is a request to cancel, and only when the
            // helper allows it.
            if (isCreatedByMeOrMyCompany) {
                CommonEnums.OrderCancelStatus cancelStatus = item.getOrderCancelStatus();
                boolean canApplyCancelOrder = QuotationHelper.canApplyCancelOrderForCreator(item);
                if (canApplyCancelOrder) {
                    // While a cancel request is pending, the bar shows a status note and all three
                    // buttons are hidden, so no action can be tapped.
                    if (cancelStatus == CommonEnums.OrderCancelStatus.APPLYING) {
                        bottomLayout.setVisibility(View.VISIBLE);
                        bottomMessage.setVisibility(View.VISIBLE);
                        actionButtonLeft.setVisibility(View.GONE);
                        actionButtonMid.setVisibility(View.GONE);
                        actionButtonRight.setVisibility(View.GONE);
                        bottomMessage.setText("申请撤销中");
                    } else {
                        bottomLayout.setVisibility(View.VISIBLE);
                        bottomMessage.setVisibility(View.GONE);
                        actionButtonLeft.setVisibility(View.GONE);
                        actionButtonMid.setVisibility(View.GONE);
                        actionButtonRight.setVisibility(View.VISIBLE);
                        actionButtonRight.setText("申请撤销");
                        // This tag is what handleAction later switches on, routing the tap to
                        // onApplyCancelOrderClick.
                        actionButtonRight.setTag(UiActionHelper.OrderActionListener.TAG_KEY_ACTION, UiActionHelper.OrderActionListener.ACTION_APPLY_CANCEL);
                        actionButtonRight.setTag(117440513, 100);
                    }
                } else {
                    // Hiding the whole bar also hides the message and buttons, whatever state an
                    // earlier order left them in.
                    bottomLayout.setVisibility(View.GONE);
                }
            } else {
                // Counterpart side for pricing orders: the offered actions depend on the order
                // status and on whether a cancel request is pending.
                CommonEnums.OrderCancelStatus cancelStatus = item.getOrderCancelStatus();
                switch (status) {
                    case WAITING_CONFIRM:
                        // A pending cancel request from the creator replaces the normal actions
                        // with refuse (left) and agree (mid), tagged as the two cancel responses.
                        if (cancelStatus == CommonEnums.OrderCancelStatus.APPLYING) {
                            bottomLayout.setVisibility(View.VISIBLE);
                            bottomMessage.setVisibility(View.VISIBLE);
                            actionButtonLeft.setVisibility(View.VISIBLE);
                            actionButtonMid.setVisibility(View.VISIBLE);
                            actionButtonRight.setVisibility(View.GONE);

                            bottomMessage.setText("对方申请撤销，是否同意？");
                            actionButtonLeft.setText("拒绝");
                            actionButtonLeft.setTag(UiActionHelper.OrderActionListener.TAG_KEY_ACTION, UiActionHelper.OrderActionListener.ACTION_CANCEL_REFUSE);
                            actionButtonMid.setText("同意");
                            actionButtonMid.setTag(UiActionHelper.OrderActionListener.TAG_KEY_ACTION, UiActionHelper.OrderActionListener.ACTION_CANCEL_AGREE);
                        } else {
                            bottomLayout.setVisibility(View.VISIBLE);
                            bottomMessage.setVisibility(View.GONE);
                            actionButtonLeft.setVisibility(View.VISIBLE);
                            actionButtonMid.setVisibility(View.VISIBLE);
                            actionButtonRight.setVisibility(View.GONE);
                            boolean hedged = QuotationHelper.isOrderHedged(item);
                            boolean toHandle = false;
                            if (hedged && toHandle) {
                                bottomLayout.setVisibility(View.GONE);
                            } else {
                                // Without a pending cancel, the counterpart can refuse or confirm
                                // the new order with the left and mid buttons.
                                actionButtonLeft.setText("拒绝");
                                actionButtonLeft.setTag(UiActionHelper.OrderActionListener.TAG_KEY_ACTION, UiActionHelper.OrderActionListener.ACTION_REFUSE);
                                actionButtonMid.setText("确认");
                                actionButtonMid.setTag(UiActionHelper.OrderActionListener.TAG_KEY_ACTION, UiActionHelper.OrderActionListener.ACTION_CONFIRM);
                            }
                        }
                        break;
                    case CONFIRMED_AND_IN_ORDER:
                        // An active order with a pending cancel request gets the same refuse/agree
                        // prompt as a waiting order.
                        if (cancelStatus == CommonEnums.OrderCancelStatus.APPLYING) {
                            bottomLayout.setVisibility(View.VISIBLE);
                            bottomMessage.setVisibility(View.VISIBLE);
                            actionButtonLeft.setVisibility(View.VISIBLE);
                            actionButtonMid.setVisibility(View.VISIBLE);
                            actionButtonRight.setVisibility(View.GONE);

                            bottomMessage.setText("对方申请撤销，是否同意？");
                            actionButtonLeft.setText("拒绝");
                            actionButtonLeft.setTag(UiActionHelper.OrderActionListener.TAG_KEY_ACTION, UiActionHelper.OrderActionListener.ACTION_CANCEL_REFUSE);
                            actionButtonMid.setText("同意");
                            actionButtonMid.setTag(UiActionHelper.OrderActionListener.TAG_KEY_ACTION, UiActionHelper.OrderActionListener.ACTION_CANCEL_AGREE);
                        } else {
                            bottomLayout.setVisibility(View.VISIBLE);
                            bottomMessage.setVisibility(View.GONE);
                            actionButtonLeft.setVisibility(View.VISIBLE);
                            actionButtonMid.setVisibility(View.VISIBLE);
                            actionButtonRight.setVisibility(View.VISIBLE);

                            // A hedged order offers only finish-current on the mid button. The
                            // finish-all button on the right is shown only when the current
                            // profile is an admin.
                            boolean hedged = QuotationHelper.isOrderHedged(item);
                            if (hedged) {
                                actionButtonLeft.setVisibility(View.GONE);
                                actionButtonMid.setVisibility(View.VISIBLE);
                                actionButtonRight.setVisibility(View.GONE);

                                if (UserManager.getInstance().getProfileSafely().isAdmin()) {
                                    actionButtonRight.setVisibility(View.VISIBLE);
                                }
                                actionButtonMid.setText("结单");
                                actionButtonMid.setTag(UiActionHelper.OrderActionListener.TAG_KEY_ACTION, UiActionHelper.OrderActionListener.ACTION_PRICING_FINISH_CURRENT_FINISH);
                                actionButtonRight.setText("全部成交");
                                actionButtonRight.setTag(UiActionHelper.OrderActionListener.TAG_KEY_ACTION, UiActionHelper.OrderActionListener.ACTION_PRICING_FINISH_ALL);
                            } else {
                                // Both amounts are parsed as numbers. When nothing has been traded
                                // yet, for example amount 100 with 0 traded, the left button
                                // cancels the listing. Once anything has traded, for example 20 of
                                // 100, it finishes the order instead.
                                double amount = StringUtils.parseNumber(item.getAmount());
                                double amountTraded = StringUtils.parseNumber(item.getAmountTraded());
                                if (amount >= 0 && amountTraded <= 0) {
                                    actionButtonLeft.setText("取消挂单");
                                    actionButtonLeft.setTag(UiActionHelper.OrderActionListener.TAG_KEY_ACTION, UiActionHelper.OrderActionListener.ACTION_PRICING_FINISH_CURRENT_CANCEL);
                                } else {
                                    actionButtonLeft.setText("结单");
                                    actionButtonLeft.setTag(UiActionHelper.OrderActionListener.TAG_KEY_ACTION, UiActionHelper.OrderActionListener.ACTION_PRICING_FINISH_CURRENT_FINISH);
                                }
                                // A non-hedged active order also offers partial finish (mid) and
                                // finish all (right). Both go through the dialogs in handleAction.
                                actionButtonMid.setText("部分成交");
                                actionButtonMid.setTag(UiActionHelper.OrderActionListener.TAG_KEY_ACTION, UiActionHelper.OrderActionListener.ACTION_PRICING_FINISH_PARTIAL);
                                actionButtonRight.setText("全部成交");
                                actionButtonRight.setTag(UiActionHelper.OrderActionListener.TAG_KEY_ACTION, UiActionHelper.OrderActionListener.ACTION_PRICING_FINISH_ALL);
                            }
                        }
                        break;
                    // Finished and cancelled orders have no actions. Any other status, such as
                    // CONTRACTED, matches no case and leaves the bar's visibility and labels as
                    // they were.
                    case FINISHED:
                    case CANCELED:
                        bottomMessage.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.GONE);
                        break;
                }
            }
        } else {
            // Non-pricing orders offer the creator only a cancel request. Unlike the pricing
            // branch, there is no separate note for a request that is already pending.
            if (isCreatedByMeOrMyCompany) {
                boolean canApplyCancelOrder = QuotationHelper.canApplyCancelOrderForCreator(item);
                if (canApplyCancelOrder) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    bottomMessage.setVisibility(View.GONE);
                    actionButtonLeft.setVisibility(View.GONE);
                    actionButtonMid.setVisibility(View.GONE);
                    actionButtonRight.setVisibility(View.VISIBLE);
                    actionButtonRight.setText("申请撤销");
                    actionButtonRight.setTag(UiActionHelper.OrderActionListener.TAG_KEY_ACTION, UiActionHelper.OrderActionListener.ACTION_APPLY_CANCEL);
                } else {
                    bottomMessage.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                }
            } else {
                // The counterpart gets refuse/confirm on the left and mid buttons only when the
                // helper reports the order as actionable for them. Otherwise the bar is hidden.
                boolean transable = QuotationHelper.isOrderCancellableForPartner(item);
                if (transable) {
                    CommonEnums.OrderCancelStatus cancelStatus = item.getOrderCancelStatus();
                    bottomLayout.setVisibility(View.VISIBLE);
                    bottomMessage.setVisibility(View.GONE);
                    actionButtonLeft.setVisibility(View.VISIBLE);
                    actionButtonMid.setVisibility(View.VISIBLE);
                    actionButtonRight.setVisibility(View.GONE);

                    actionButtonLeft.setText("拒绝");
                    actionButtonLeft.setTag(UiActionHelper.OrderActionListener.TAG_KEY_ACTION, UiActionHelper.OrderActionListener.ACTION_REFUSE);
                    actionButtonMid.setText("确认");
                    actionButtonMid.setTag(UiActionHelper.OrderActionListener.TAG_KEY_ACTION, UiActionHelper.OrderActionListener.ACTION_CONFIRM);
                } else {
                    bottomMessage.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Fills the content sections in order: header, then amount details (exact or pricing),
     * products, price, and misc fields. The evaluation type read once here picks the amount layout
     * and is passed on to the product and price steps.
     */
    protected void populateData(final OrderModel item) {
        final Context context = getViewPresenter().getContext();

        populateOrderHeader(item, context);

        final CommonEnums.OrderEvaluationType quotationEvaluationType = item.getEvaluationType();

        // Only the exact-price type uses the exact amount row. Every other type, including an
        // unrecognised or null type, gets the pricing section.
        if (quotationEvaluationType == CommonEnums.OrderEvaluationType.TYPE_EXACT_PRICE) {
            populateExactItems(item);
        } else {
            populatePricingItems(item);
        }

        populateOrderProducts(item, quotationEvaluationType);

        populateOrderPrice(item, quotationEvaluationType);

        populateMiscs(item);
    }

    protected void populateMiscs(final OrderModel item) {
        // Each of these enum fields is read through getName, so the order must carry a delivery,
        // billing date and payment type.
        setText(R.id.tv_quotation_delivery, item.getDeliveryType().getName());
        setText(R.id.tv_quotation_billing_date_type, item.getBillingDateType().getName());
        setText(R.id.tv_quotation_payment, item.getPaymentType().getName());
        setText(R.id.tv_order_creator, QuotationHelper.getOrderCreatorFullName(item));
    }

    protected void populateOrderPrice(final OrderModel item, CommonEnums.OrderEvaluationType quotationEvaluationType) {
        // The evaluation type's display name fills the pricing-type row.
        setText(R.id.tv_quotation_pricing_eval_type, quotationEvaluationType.getName());

        String priceWithTax = getOrderPriceWithTax(item);
        // An empty or null price shows a dash. Otherwise the price is shown per unit of the
        // order's amount unit.
        if (TextUtils.isEmpty(priceWithTax)) {
            setText(R.id.tv_order_price_with_tax, String.format("-"));
        } else {
            setText(R.id.tv_order_price_with_tax, QuotationHelper.getPricePerUnit(priceWithTax, item.getAmountUnit()));
        }
        // The total uses the total price supplied by the order when present. Otherwise it is
        // computed as price times amount traded, with a dash if that fails. For example, a price
        // of 3000 with 2 traded gives 6000. A non-numeric price shows the pending label instead of
        // a total.
        if (StringUtils.isNumber(priceWithTax)) {
            String totalPrice = item.getTotalPrice();
            if (totalPrice == null) {
                totalPrice = StringUtils.safeMultiply(priceWithTax, item.getAmountTraded(), "-");
            }
            setText(R.id.tv_order_total_amount_of_price, QuotationHelper.getPriceWithUnit(totalPrice));
        } else {
            setText(R.id.tv_order_total_amount_of_price, "待定");
        }
    }

    /**
     * Passes false as the helper's flag. The price row and the product section both use this
     * method, so they show the same value.
     */
    private String getOrderPriceWithTax(OrderModel item) {
        String priceWithTax = QuotationHelper.getOrderPriceWithTax(item, false);
        return priceWithTax;
    }

    protected void populateOrderProducts(final OrderModel item, CommonEnums.OrderEvaluationType quotationEvaluationType) {
        // The brand row is first filled with the category name, which remains when the order has
        // no attribute object. Otherwise the brand and specs attributes overwrite it.
        setText(R.id.tv_quotation_product_category, item.getProductCategoryName());
        setText(R.id.tv_quotation_product_brands, item.getProductCategoryName());
        SimpleCategoryAttribute attribute = item.getProductAttributes();
        if (attribute != null) {
            setText(R.id.tv_quotation_product_brands, attribute.getAttributeValueBrand());
            setText(R.id.tv_quotation_product_specs, attribute.getAttributeValueSpecs());
        }
        if (quotationEvaluationType == CommonEnums.OrderEvaluationType.TYPE_PRICING || quotationEvaluationType == CommonEnums.OrderEvaluationType.TYPE_PRICING_DELAYED) {
            // The pricing label is built through Html.fromHtml so that the &#8194; entities become
            // en spaces between the characters.
            setText(R.id.tv_quotation_price_desc_hint, Html.fromHtml("升&#8194;贴&#8194;水:"));
        } else {
            setText(R.id.tv_quotation_price_desc_hint, quotationEvaluationType.getPriceTypeDesc());
        }
        if (quotationEvaluationType == CommonEnums.OrderEvaluationType.TYPE_PRICING || quotationEvaluationType == CommonEnums.OrderEvaluationType.TYPE_PRICING_DELAYED) {
            // Pricing orders show the premium in the price field. Other types show the
            // tax-inclusive price from getOrderPriceWithTax.
            setText(R.id.et_quotation_price_or_premium, QuotationHelper.getPremium(item));
        } else {
            setText(R.id.et_quotation_price_or_premium, getOrderPriceWithTax(item));
        }
        setText(R.id.tv_quotation_note, item.getQuotationNote());

        // The link label names a quotation for QUOTATION orders. Any other quotation type is
        // labelled as a purchase request.
        if (item.getQuotationType() == CommonEnums.QuotationType.QUOTATION) {
            setText(R.id.tv_order_action_view_quotation, "查看报价");
        } else {
            setText(R.id.tv_order_action_view_quotation, "查看求购");
        }
    }

    protected void populateOrderHeader(final OrderModel item, Context context) {
        TextView tvStatus = (TextView) getView(R.id.tv_order_status);
        CommonEnums.OrderStatus status = item.getStatus();
        CommonEnums.OrderEvaluationType evaluationType = item.getEvaluationType();
        // The status colour is set only for the four listed statuses. Any other status keeps the
        // TextView's current colour, while its text still comes from the helper.
        if (status == CommonEnums.OrderStatus.WAITING_CONFIRM || status == CommonEnums.OrderStatus.CONFIRMED_AND_IN_ORDER) {
            tvStatus.setTextColor(ContextCompat.getColor(context, R.color.colorOrderActive));
        } else if (status == CommonEnums.OrderStatus.FINISHED) {
            tvStatus.setTextColor(ContextCompat.getColor(context, R.color.colorOrderFinished));
        } else if (status == CommonEnums.OrderStatus.CANCELED) {
            tvStatus.setTextColor(ContextCompat.getColor(context, R.color.colorOrderCancelled));
        }
        String statusString = QuotationHelper.getOrderStatusString(item);
        tvStatus.setText(statusString);

        CommonEnums.ExchangeDirection mExchangeDirection = QuotationHelper.getOrderExchangeDirection(item);
        int markColor;
        // Only a BUY direction gets the buyer colour and purchase mark. Any other direction,
        // including null, is shown as a sale in the seller colour.
        if (mExchangeDirection == CommonEnums.ExchangeDirection.BUY) {
            markColor = ContextCompat.getColor(context, R.color.buyerColorPrimaryLight);
            setText(R.id.tv_order_mark, "采购");
        } else {
            markColor = ContextCompat.getColor(context, R.color.sellerColorPrimary);
            setText(R.id.tv_order_mark, "销售");
        }
        mViewHolder.setBackgroundColor(R.id.tv_order_mark, markColor);

        setText(R.id.tv_order_exchange_company, QuotationHelper.getExchangePartnerCompanyName(item));
        setText(R.id.tv_order_no, String.format("订单编号: %s", item.getDisplayId()));
        // The creation time is shown to the second in year-month-day order.
        setText(R.id.tv_order_created_at, DateHelper.formatDate(item.getCreatedAt(), "yyyy-MM-dd HH:mm:ss"));
    }


    protected void populateExactItems(final OrderModel item) {
        // Exact-price orders hide the traded-status badge and the pricing section and show only
        // the single amount row. populatePricingItems does the opposite.
        mViewHolder.setVisible(R.id.tv_order_traded_status_for_pricing, false);
        getView(R.id.layout_order_pricing_related).setVisibility(View.GONE);
        getView(R.id.layout_quotation_amount_for_exact).setVisibility(View.VISIBLE);
        setText(R.id.tv_order_amount_for_exact_price, QuotationHelper.getOrderAmount(item, false));
    }

    protected void populatePricingItems(final OrderModel item) {
        Context context = getViewPresenter().getContext();

        CommonEnums.OrderStatus status = item.getStatus();

        getView(R.id.layout_order_pricing_related).setVisibility(View.VISIBLE);

        // The total and traded amounts are formatted by the helper with false as its flag,
        // matching the exact-price amount row.
        setText(R.id.tv_order_amount, QuotationHelper.getOrderAmount(item, false));
        setText(R.id.tv_order_amount_traded, QuotationHelper.getOrderAmountTraded(item, false));
        populateOrderTradedStatus(context, item);
        setText(R.id.tv_order_pivot_instrument, item.getPivotInstrumentName());
        setText(R.id.tv_order_pricing_price, QuotationHelper.getExactOrBasePrice(item));
        setText(R.id.tv_order_pricing_creator, QuotationHelper.getOrderCreatorFullName(item));

        // The exact-price amount row is hidden so only the pricing section shows.
        getView(R.id.layout_quotation_amount_for_exact).setVisibility(View.GONE);
    }

    /**
     * Shows or hides the traded-status badge on pricing orders and chooses its text and background
     * colour. Whenever no label can be produced, the method hides the badge and returns early,
     * leaving its colour untouched.
     */
    protected void populateOrderTradedStatus(Context context, final OrderModel item) {
        CommonEnums.OrderStatus status = item.getStatus();
        CommonEnums.PricingOrderFinishedStatus finishedStatus = item.getOrderFinishedStatus();

        String transactionStatusString;
        int bgColor = 0;
        // For finished orders, the helper supplies the label directly. A COMPLETE finished status
        // is coloured as complete, and every other finished status is coloured as partial.
        if (status == CommonEnums.OrderStatus.FINISHED) {
            transactionStatusString = QuotationHelper.getOnGoingFinishedPricingOrderStatus(item);
            if (transactionStatusString == null) {
                mViewHolder.setVisible(R.id.tv_order_traded_status_for_pricing, false);
                return;
            }
            switch (finishedStatus) {
                case COMPLETE:
                    bgColor = R.color.bgColorOrderTransactionComplete;
                    break;
                default:
                    bgColor = R.color.bgColorOrderTransactionPartial;
                    break;
            }
        } else if (status == CommonEnums.OrderStatus.CONFIRMED_AND_IN_ORDER || status == CommonEnums.OrderStatus.WAITING_CONFIRM || status == CommonEnums.OrderStatus.CONTRACTED) {
            // transaction status: 0 none, 1 partial, 2 complete
            final Integer transactionStatus;
            // A waiting order has not traded yet, so it is given code 0 without asking the helper.
            if (status == CommonEnums.OrderStatus.WAITING_CONFIRM) {
                transactionStatus = 0;
            } else {
                transactionStatus = QuotationHelper.getOnGoingPricingOrderTransactionStatus(item);
            }
            if (transactionStatus == null) {
                mViewHolder.setVisible(R.id.tv_order_traded_status_for_pricing, false);
                return;
            }
            // This overload of the helper turns the numeric code into the badge text.
            transactionStatusString = QuotationHelper.getOnGoingPricingOrderTransactionStatus(transactionStatus);
            // Codes outside 0 to 2 keep bgColor at 0, so the badge shows its text without a new
            // background.
            if (transactionStatus.intValue() == 0) {
                bgColor = R.color.bgColorOrderTransactionNone;
            } else if (transactionStatus.intValue() == 1) {
                bgColor = R.color.bgColorOrderTransactionPartial;
            } else if (transactionStatus.intValue() == 2) {
                bgColor = R.color.bgColorOrderTransactionComplete;
            }
        } else {
            // Cancelled orders and any status not handled above get no badge.
            mViewHolder.setVisible(R.id.tv_order_traded_status_for_pricing, false);
            return;
        }
        mViewHolder.setVisible(R.id.tv_order_traded_status_for_pricing, true);
        // One space is added on each side of the label as padding inside the coloured badge.
        setText(R.id.tv_order_traded_status_for_pricing, String.format(" %s ", transactionStatusString));
        // Colour resource ids are positive, so 0 here means no colour was chosen and the
        // background is left as it was.
        if (bgColor > 0) {
            mViewHolder.setBackgroundColor(R.id.tv_order_traded_status_for_pricing, ContextCompat.getColor(context, bgColor));
        }
    }


    /**
     * Implemented by the presenter side. Each method corresponds to one button action resolved in
     * onViewClick or handleAction.
     */
    public interface ViewCallback extends CommonViewDelegate.CommonViewDelegateCallback {

        /**
         * handleAction passes true only when the order is WAITING_CONFIRM at tap time.
         */
        void onApplyCancelOrderClick(boolean hasPermission);

        /**
         * True comes from the agree button and false from the refuse button.
         */
        void onRespondToCancelClick(boolean agree);

        void onConfirmOrderClick();

        void onIgnoreOrderClick();

        /**
         * Receives a quantity string: either the whole remaining amount after the finish-all
         * confirmation, or the volume entered in the partial dialog.
         */
        void onPartialFinishOrder(String amountToFinish);

        /**
         * False comes from the cancel-listing button and true from either finish-current button.
         */
        void onFinishOrderPricing(boolean hasPermission);

        void onViewQuotationDetailClick();
    }


    /**
     * The result emitted by the pricing volume dialog. A null vol means no quantity was entered,
     * and handleAction then skips the callback.
     */
    public static class PricingVolume {
        public String vol;

        public PricingVolume(String vol) {
            this.vol = vol;
        }
    }
}
