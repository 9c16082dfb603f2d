/*
 * Empty subclass of InstrumentPricingDelegate that adds no fields or behavior.
 */
package com.gallanex.app.store.presenter.impl.futures;

public class DelayedPricingDelegate extends InstrumentPricingDelegate {

}
