/*
 * Shared read view over list and detail delayed-pricing orders: the flag, the rule and the affairs
 * record. Both order models implement it.
 */
package com.gallanex.app.store.domain.model.pricing;

import java.io.Serializable;

public interface DelayedPricingOrderInterface extends Serializable{

    boolean isDelayedPricing();

    DelayedPricingOrderModel.DelayedPricingRule getDelayedPricingRule();

    DelayedPricingOrderModel.DelayedPricingAffairs getDelayedPricingAffairs();

}
