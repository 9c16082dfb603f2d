/*
 * Supplies the row and filter setup for a list of delayed-pricing orders. It turns on the
 * view-more layout and the top filter, hides the bottom filter, and builds the status filter
 * options for the TYPE_PRICING_DELAYED evaluation type. Each row gets a holder that reuses the
 * base order holder's binding and overrides three steps: the traded-amount field shows the amount
 * still to be priced, a status badge takes its text and colour from the order's pricing status and
 * deadline, and a deadline field shows a formatted date. The badge and deadline steps read the
 * pricing rule and affairs only when the item implements DelayedPricingOrderInterface.
 */
package com.gallanex.app.store.presenter.impl.order;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.utils.DateHelper;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.order.OrderModel;
import com.gallanex.app.store.domain.model.pricing.DelayedPricingOrderInterface;
import com.gallanex.app.store.domain.model.pricing.DelayedPricingOrderModel;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.presenter.ui.base.holder.ItemHolders;

import java.util.List;

public class DelayedPricingOrderListDelegate extends UserOrderListDelegate {

    @Override
    protected boolean shouldContainViewMoreLayout() {
        return true;
    }
    @Override
    protected boolean shouldShowTopFilterView() {
        return true;
    }

    @Override
    protected boolean shouldShowBottomFilterView() {
        return false;
    }

    @NonNull
    @Override
    protected List<CommonEnums.OrderStatusWrapper> createOrderStatusList() {
        return CommonEnums.createOrderStatusList(CommonEnums.OrderEvaluationType.TYPE_PRICING_DELAYED);
    }

    @Override
    protected void setupBottomLayout() {
        super.setupBottomLayout();
    }


    /**
     * Every view type gets the same holder. Passes null for clickableIds. The raw cast lets this
     * OrderModel listener reach a constructor typed for DelayedPricingOrderModel listeners.
     */
    @Override
    protected AbsItemViewHolder<OrderModel> onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener<OrderModel> l) {
        OrderItemPricingHolder pricingHolder = new OrderItemPricingHolder(parent, null, (RecyclerViewArrayAdapter.OnItemEventListener) l);
        return pricingHolder;
    }

    /**
     * Adds only a constructor whose listener is typed for DelayedPricingOrderModel, and casts it
     * back to the raw type for the OrderModel base. All binding logic lives in
     * BaseDelayedPricingHolder.
     */
    public static class OrderItemPricingHolder extends BaseDelayedPricingHolder {
        public OrderItemPricingHolder(ViewGroup parent, int[] clickableIds, RecyclerViewArrayAdapter.OnItemEventListener<DelayedPricingOrderModel> responsor) {
            super(parent, clickableIds, (RecyclerViewArrayAdapter.OnItemEventListener) responsor);
        }
    }


    public static class BaseDelayedPricingHolder extends ItemHolders.BaseOrderItemHolder<OrderModel> {
        public BaseDelayedPricingHolder(ViewGroup parent, int[] clickableIds, RecyclerViewArrayAdapter.OnItemEventListener<OrderModel> responsor) {
            // Inflates the delayed-pricing row layout, then clears the inherited
            // sShowFinalPriceForPricingItem flag each time a holder is built.
            super(parent, clickableIds, R.layout.layout_item_order_delayed_pricing, responsor);
            sShowFinalPriceForPricingItem = false;
        }

        @Override
        protected void onBindView(OrderModel item) {
            super.onBindView(item);
        }

        @Override
        protected void populatePricingOrderFields(Context context, OrderModel item) {
            super.populatePricingOrderFields(context, item);
            setTextSafely(R.id.tv_order_amount_traded_hint, "待点价: ", false);
            // The cast here is unchecked, so every item bound by this holder must implement
            // DelayedPricingOrderInterface. The hint and value both go into the traded-amount
            // views, replacing what the base class put there.
            setText(R.id.tv_order_amount_traded ,
                    QuotationHelper.getDelayedPricingOrderAmountRemain((DelayedPricingOrderInterface)item, false));
        }

        @Override
        protected void populateOrderStatus(Context context, OrderModel item) {
            super.populateOrderStatus(context, item);
        }

        @Override
        protected void populatePricingStatus(Context context, OrderModel item) {
            // getEvaluationType is overridden below to always return TYPE_PRICING_DELAYED, so the
            // exact-price branch is reached only if a subclass overrides it again.
            CommonEnums.OrderEvaluationType evaluationType = getEvaluationType(item);
            if(evaluationType == CommonEnums.OrderEvaluationType.TYPE_EXACT_PRICE) {
                // 定价订单，不显示点价状态
                setVisible(R.id.tv_order_traded_status_for_pricing, false);
            } else {
                CommonEnums.OrderStatus status = item.getStatus();
                // Orders with no status, or that are canceled or waiting for confirmation, get no
                // pricing badge, whatever their pricing progress.
                if(status == null || status == CommonEnums.OrderStatus.CANCELED || status == CommonEnums.OrderStatus.WAITING_CONFIRM) {
                    setVisible(R.id.tv_order_traded_status_for_pricing, false);
                } else {
                    DelayedPricingOrderModel.DelayedPricingRule delayedPricingRule = null;
                    DelayedPricingOrderModel.DelayedPricingAffairs delayedPricingAffairs = null;
                    if (item instanceof DelayedPricingOrderInterface) {
                        delayedPricingRule = ((DelayedPricingOrderInterface) item).getDelayedPricingRule();
                        delayedPricingAffairs = ((DelayedPricingOrderInterface) item).getDelayedPricingAffairs();
                    }

                    // 1. 未点完_（未）到期，（ 2.已点完，
                    // 3.未点完_（未）到期 ）4.点价期限_已到期
                    Long deadline = (delayedPricingRule != null && delayedPricingRule.finalDeadlineForDelayedPricing != null)
                            ? delayedPricingRule.finalDeadlineForDelayedPricing.longValue() : -1L;

                    final Context ctx = context;
                    // deadline falls back to -1 when the rule or its final deadline is missing.
                    // isPricingOrderExpired then decides whether the in-pricing and pending cases
                    // use their expired wording.
                    boolean  pricingOrderExpired = QuotationHelper.isPricingOrderExpired(deadline.longValue());
                    String statusText = null;
                    int  bgColorResId = 0;
                    boolean showPricingStatus = true;
                    CommonEnums.DelayedPricingStatusAbstract orderPricingStatus = delayedPricingAffairs != null ? delayedPricingAffairs.delayedPricingOrderStatusAbstract : null;
                    // A finished status ignores expiry. In-pricing and pending each choose between
                    // two labels by expiry but keep one colour. For example,
                    // STATUS_PRICING_PENDING with an expired deadline gives the pending-expired
                    // label on the pending colour. Any other status, or null affairs or status,
                    // hides the badge.
                    if(orderPricingStatus != null) {
                        switch (orderPricingStatus) {
                            case STATUS_PRICING_FINISHED:
                                // 2.已点完
                                statusText = "已点完";
                                bgColorResId =  R.color.bgColorOrderPricingStatusFinished;
                                break;
                            case STATUS_IN_PRICING:
                                if(!pricingOrderExpired) {
                                    statusText = "未点完";
                                } else {
                                    statusText = "未点完，已到期";
                                }
                                bgColorResId =  R.color.bgColorOrderPricingStatusInPricing;
                                break;
                            case STATUS_PRICING_PENDING:
                                if(!pricingOrderExpired) {
                                    statusText = "待点价";
                                } else {
                                    statusText = "待点价，已到期";
                                }
                                bgColorResId = R.color.bgColorOrderPricingStatusPending;
                                break;
                            default:
                                showPricingStatus = false;
                        }
                    } else {
                        showPricingStatus = false;
                    }

                    // bgColorResId is set whenever showPricingStatus stays true, so
                    // ContextCompat.getColor is only reached with a real colour resource, never
                    // the initial 0.
                    if(!showPricingStatus) {
                        setVisible(R.id.tv_order_traded_status_for_pricing, false);
                    } else {
                        setVisible(R.id.tv_order_traded_status_for_pricing, true);
                        // Pads the label with one space on each side.
                        setText(R.id.tv_order_traded_status_for_pricing, String.format(" %s ", statusText));
                        setBackgroundColor(R.id.tv_order_traded_status_for_pricing, ContextCompat.getColor(ctx,bgColorResId));
                    }
                }
            }
        }

        @Override
        protected void populateOrderCreator(Context context, OrderModel item) {
            super.populateOrderCreator(context, item);
        }

        @Override
        protected void populateOrderFieldsCommon(Context context, OrderModel item) {
            super.populateOrderFieldsCommon(context, item);

            DelayedPricingOrderModel.DelayedPricingRule delayedPricingRule = null;
            if(item instanceof  DelayedPricingOrderInterface) {
                delayedPricingRule = ((DelayedPricingOrderInterface) item).getDelayedPricingRule();
            }
            // With no rule or no final deadline the field shows "--". Otherwise the millisecond
            // timestamp is formatted as yyyy-MM-dd, followed by the suffix from the format string.
            if(delayedPricingRule == null || delayedPricingRule.finalDeadlineForDelayedPricing == null) {
                setText(R.id.tv_order_pricing_deadline, "--");
            } else {
                setText(R.id.tv_order_pricing_deadline, String.format("%s日前",
                        DateHelper.formatDate(delayedPricingRule.finalDeadlineForDelayedPricing.longValue(), "yyyy-MM-dd")));
            }
        }

        @Override
        protected CommonEnums.OrderEvaluationType getEvaluationType(OrderModel item) {
            // Ignores the item and always reports delayed pricing. This is why
            // populatePricingStatus never takes its exact-price branch here.
            return CommonEnums.OrderEvaluationType.TYPE_PRICING_DELAYED;
        }
    }
}
