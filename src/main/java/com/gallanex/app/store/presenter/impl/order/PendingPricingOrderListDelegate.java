/*
 * Sets up an order list of delayed-pricing orders still awaiting pricing, with no view-more layout
 * and no top or bottom filter views. The list builds a single holder type, OrderItemPricingHolder,
 * which overrides steps of the base order holder. It fills in the remaining amount, the pivot
 * instrument and one field that shows either the price or the premium, and it adds a pricing
 * deadline to the common fields. It leaves order status, pricing status and creator empty, and
 * reports every item with the delayed-pricing evaluation type.
 */
package com.gallanex.app.store.presenter.impl.order;

import android.content.Context;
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

/**
 * 待定价订单列表
 */
public class PendingPricingOrderListDelegate extends UserOrderListDelegate {


    /**
     * Returning false from these three switches hides the view-more layout and both filter views
     * for this list.
     */
    @Override
    protected boolean shouldContainViewMoreLayout() {
        return false;
    }

    @Override
    protected boolean shouldShowTopFilterView() {
        return false;
    }

    @Override
    protected boolean shouldShowBottomFilterView() {
        return false;
    }

    @Override
    protected void setupBottomLayout() {
        super.setupBottomLayout();
    }

    @Override
    protected AbsItemViewHolder<OrderModel> onCreateItemHolder(ViewGroup container, int viewType,
            RecyclerViewArrayAdapter.OnItemEventListener<OrderModel> listener) {
        // Every view type gets the same holder, built with no event ids; the raw casts pass the
        // OrderModel listener to a holder typed for DelayedPricingOrderModel, so bound items are
        // expected to be DelayedPricingOrderModel at runtime.
        AbsItemViewHolder holder = new OrderItemPricingHolder(container,
                null,
                (RecyclerViewArrayAdapter.OnItemEventListener) listener);
        return holder;
    }

    protected class OrderItemPricingHolder extends ItemHolders.BaseOrderItemHolder<DelayedPricingOrderModel> {

        public OrderItemPricingHolder(ViewGroup container, int[] eventIds, RecyclerViewArrayAdapter.OnItemEventListener<DelayedPricingOrderModel> responsor) {
            super(container, eventIds, R.layout.layout_item_order_pending_pricing, responsor);

            // This is set to false here, so unless it is changed later, populatePricingOrderFields
            // shows the premium instead of the price.
            sShowFinalPriceForPricingItem = false;
        }

        @Override
        protected void onBindView(DelayedPricingOrderModel item) {
            super.onBindView(item);
        }

        @Override
        protected void populatePricingOrderFields(Context context, DelayedPricingOrderModel item) {
            setText(R.id.tv_order_remain_pricing,
                    QuotationHelper.getDelayedPricingOrderAmountRemain((DelayedPricingOrderInterface) item, false));
            setText(R.id.tv_order_pivot_instrument, item.getPivotInstrumentName());

            // This works as a three-way Boolean: null writes the exact-or-pricing price without
            // touching the hint, true labels that price as price, and false puts the premium into
            // the same field under the premium label.
            if (sShowFinalPriceForPricingItem == null) {
                setText(R.id.tv_order_price_or_base_price, item.getExactOrPricingPrice());
            } else if (sShowFinalPriceForPricingItem) {
                setTextSafely(R.id.tv_order_price_or_base_price_hint, "价格: ", false);
                setText(R.id.tv_order_price_or_base_price, item.getExactOrPricingPrice());
            } else {
                setTextSafely(R.id.tv_order_price_or_base_price_hint, "升贴水: ", false);
                setText(R.id.tv_order_price_or_base_price, item.getPremium());
            }

            populatePricingStatus(context, item);
        }

        /**
         * These three overrides are left empty, so this holder writes nothing for order status,
         * pricing status or creator in place of the base holder's output.
         */
        @Override
        protected void populateOrderStatus(Context context, DelayedPricingOrderModel item) {
        }

        @Override
        protected void populatePricingStatus(Context context, DelayedPricingOrderModel item) {
        }

        @Override
        protected void populateOrderCreator(Context context, DelayedPricingOrderModel item) {
        }

        @Override
        protected void populateOrderFieldsCommon(Context context, DelayedPricingOrderModel item) {
            super.populateOrderFieldsCommon(context, item);

            // 最晚定价时限 (XX日前)
            DelayedPricingOrderModel.DelayedPricingRule rule = item.getDelayedPricingRule();
            // The rule or its final deadline may be absent, and either case shows a dash;
            // otherwise the date is formatted yyyy-MM-dd and followed by the before-date suffix.
            if (rule != null && rule.finalDeadlineForDelayedPricing != null) {
                setText(R.id.tv_order_pricing_deadline, String.format("%s日前",
                        DateHelper.formatDate(rule.finalDeadlineForDelayedPricing, "yyyy-MM-dd")));
            } else {
                setText(R.id.tv_order_pricing_deadline, "-");
            }
        }

        @Override
        protected CommonEnums.OrderEvaluationType getEvaluationType(DelayedPricingOrderModel item) {
            // Returns the same fixed type for every item, whatever the item holds.
            return CommonEnums.OrderEvaluationType.TYPE_PRICING_DELAYED;
        }
    }
}
