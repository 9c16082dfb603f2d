/*
 * Single-method listener that receives a pricing item update event.
 */
package com.gallanex.app.store.presenter.impl.pricing;

import com.gallanex.app.store.data.event.EventHolder;

public interface OrderPricingUpdateEventObserver {
	void onPricingOrderUpdated(EventHolder.PricingItemUpdateEvent e);
}
