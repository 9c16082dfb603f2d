/*
 * Groups two sets of int codes for delayed pricing: one for how the pricing deadline is set, one
 * for how the prepay amount is set.
 */
package com.gallanex.app.store.domain.model.pricing;

public class DelayedPricingHolder {

    public class PricingDeadlineType {
        /**
         * The values are powers of two (1, 2, 4), so a combination such as 1 | 4 = 5 stays
         * distinct from every single code. As compile-time constants, they are read without an
         * instance of the inner class.
         */
        public static final int ACCORDING_INSTRUMENT = 1;
        public static final int USER_CUSTOM_FIXED_DATE = 2;
        public static final int USER_CUSTOM_DURATION = 4;
    }

    public class PricingPrePayAmount {
        public static final int FUTURE_SETTLE_PRICE_1_1 = 1;
        public static final int SPOT_PRICE_1_1 = 2;
        public static final int USER_CUSTOM_PRICE = 4;
    }
}
