/*
 * Hands out the default pricing checker, a fresh DefaultOrderCheckerPolicy per call.
 */
package com.gallanex.app.store.presenter.impl.futures;

public class PricingOrderCheckerFactory {

    public static PricingOrderChecker getDefaultChecker() {
        return PricingOrderChecker.DefaultOrderCheckerPolicy.newtInstance();
    }
}
