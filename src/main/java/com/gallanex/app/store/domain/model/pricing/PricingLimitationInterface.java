/*
 * Id and product view shared by the deposit and limitation models.
 */
package com.gallanex.app.store.domain.model.pricing;

public interface PricingLimitationInterface {

    String getId();

    String getProductId();

    String getProductName();
}
