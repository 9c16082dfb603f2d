/*
 * Adds a list of AutoPricing entries to the delayed-pricing order contract.
 */
package com.gallanex.app.store.data.entity.order;

import com.gallanex.app.store.data.entity.pricing.AutoPricing;

import java.util.List;

public interface DelayedPricingOrderDetailInterface extends DelayedPricingOrderInterface {

    List<AutoPricing> pricingEntries();
}
