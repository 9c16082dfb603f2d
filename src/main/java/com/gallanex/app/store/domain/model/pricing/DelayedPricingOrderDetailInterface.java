/*
 * Narrows DelayedPricingOrderInterface so that the affairs getter returns the detail subtype,
 * which adds the pricing list.
 */
package com.gallanex.app.store.domain.model.pricing;

public interface DelayedPricingOrderDetailInterface extends DelayedPricingOrderInterface {

    DelayedPricingOrderDetailModel.DelayedPricingAffairsDetail getDelayedPricingAffairs();

}
