/*
 * Detail form of a multi-product order that carries delayed-pricing data: a flag, the pricing
 * rule, a deposit detail, and the affairs detail with its list of pricing records. All members are
 * plain accessors. The rule and affairs types are the nested records of DelayedPricingOrderModel,
 * which keeps list and detail orders in the same shape.
 */
package com.gallanex.app.store.domain.model.pricing;

import com.gallanex.app.store.domain.model.order.MultipleProductsOrderDetailModel;

import java.util.List;

public class DelayedPricingOrderDetailModel extends MultipleProductsOrderDetailModel
        implements DelayedPricingOrderDetailInterface {

    /**
     * The field keeps the "is" prefix while its accessors drop it. The bean property name
     * (delayedPricing) therefore differs from the field name.
     */
    private boolean isDelayedPricing;
    private DelayedPricingOrderModel.DelayedPricingRule delayedPricingRule;
    private OrderDepositDetailModel depositDetailModel;
    private DelayedPricingAffairsDetail delayedPricingAffairs;

    public OrderDepositDetailModel getDepositDetailModel() {
        return depositDetailModel;
    }

    public void setDepositDetailModel(OrderDepositDetailModel depositDetailModel) {
        this.depositDetailModel = depositDetailModel;
    }

    /**
     * The covariant return type satisfies both interfaces. A caller holding only
     * DelayedPricingOrderInterface still receives this detail object as the base affairs type.
     */
    @Override
    public DelayedPricingAffairsDetail getDelayedPricingAffairs() {
        return delayedPricingAffairs;
    }

    public void setDelayedPricingAffairs(DelayedPricingAffairsDetail delayedPricingAffairs) {
        this.delayedPricingAffairs = delayedPricingAffairs;
    }

    @Override
    public boolean isDelayedPricing() {
        return isDelayedPricing;
    }

    public void setDelayedPricing(boolean delayedPricing) {
        isDelayedPricing = delayedPricing;
    }

    @Override
    public DelayedPricingOrderModel.DelayedPricingRule getDelayedPricingRule() {
        return delayedPricingRule;
    }

    public void setDelayedPricingRule(DelayedPricingOrderModel.DelayedPricingRule delayedPricingRule) {
        this.delayedPricingRule = delayedPricingRule;
    }

    /**
     * Subclass of the order model's affairs record that adds the pricing list. Like its parent, it
     * uses public fields with no accessors.
     */
    public static class DelayedPricingAffairsDetail extends DelayedPricingOrderModel.DelayedPricingAffairs {

        /**
         * Nothing here creates this list, so it stays null until assigned.
         */
        public List<PricingModel> pricingList;//点价列表

    }

}
