/*
 * Extends the multi-product order with delayed-pricing data so that it can be handled as a
 * DelayedPricingOrderInterface: a flag, a rule and an affairs object. Each is a plain field with a
 * setter here and an overriding getter. Nothing links the flag to the other two, so the rule and
 * the affairs object can be null whether or not the flag is set.
 */
package com.gallanex.app.store.domain.model.order;

import com.gallanex.app.store.domain.model.pricing.DelayedPricingOrderInterface;
import com.gallanex.app.store.domain.model.pricing.DelayedPricingOrderModel;

public class ContractOrderModel extends MultipleProductsOrderModel implements DelayedPricingOrderInterface{
    /**
     * Defaults to false until setDelayedPricing is called.
     */
    private boolean isDelayedPricing;
    private DelayedPricingOrderModel.DelayedPricingRule delayedPricingRule;
    private DelayedPricingOrderModel.DelayedPricingAffairs delayedPricingAffairs;

    public void setDelayedPricing(boolean delayedPricing) {
        isDelayedPricing = delayedPricing;
    }

    @Override
    public boolean isDelayedPricing() {
        return isDelayedPricing;
    }

    @Override
    public DelayedPricingOrderModel.DelayedPricingRule getDelayedPricingRule() {
        return delayedPricingRule;
    }

    public void setDelayedPricingRule(DelayedPricingOrderModel.DelayedPricingRule delayedPricingRule) {
        this.delayedPricingRule = delayedPricingRule;
    }

    @Override
    public DelayedPricingOrderModel.DelayedPricingAffairs getDelayedPricingAffairs() {
        return delayedPricingAffairs;
    }

    public void setDelayedPricingAffairs(DelayedPricingOrderModel.DelayedPricingAffairs delayedPricingAffairs) {
        this.delayedPricingAffairs = delayedPricingAffairs;
    }
}
