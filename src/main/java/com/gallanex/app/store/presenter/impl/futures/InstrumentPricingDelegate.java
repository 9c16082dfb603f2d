/*
 * Concrete delegate that fixes AbsInstrumentPricingDelegate's callback type to its own
 * ViewCallback and adds nothing else.
 */
package com.gallanex.app.store.presenter.impl.futures;

public class InstrumentPricingDelegate extends AbsInstrumentPricingDelegate<AbsInstrumentPricingDelegate.ViewCallback> {
}
