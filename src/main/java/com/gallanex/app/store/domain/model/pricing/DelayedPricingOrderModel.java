/*
 * Multi-product order model extended with delayed-pricing data: a flag plus two nested
 * serializable records. The rule record holds prepay and deadline terms, and the affairs record
 * holds progress and status. Both records are public-field structs with no logic.
 * DelayedPricingOrderDetailModel reuses them, subclassing DelayedPricingAffairs to add its pricing
 * list.
 */
package com.gallanex.app.store.domain.model.pricing;

import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.common.KeyModel;
import com.gallanex.app.store.domain.model.order.MultipleProductsOrderModel;

import java.io.Serializable;

public class DelayedPricingOrderModel extends MultipleProductsOrderModel implements KeyModel,
        DelayedPricingOrderInterface {

    /**
     * The field keeps the "is" prefix while its accessors drop it, so the bean property is named
     * delayedPricing.
     */
    private boolean isDelayedPricing;
    private DelayedPricingRule delayedPricingRule;
    private DelayedPricingAffairs delayedPricingAffairs;

    @Override
    public boolean isDelayedPricing() {
        return isDelayedPricing;
    }

    public void setDelayedPricing(boolean delayedPricing) {
        isDelayedPricing = delayedPricing;
    }

    @Override
    public DelayedPricingRule getDelayedPricingRule() {
        return delayedPricingRule;
    }

    public void setDelayedPricingRule(DelayedPricingRule delayedPricingRule) {
        this.delayedPricingRule = delayedPricingRule;
    }

    @Override
    public DelayedPricingAffairs getDelayedPricingAffairs() {
        return delayedPricingAffairs;
    }

    public void setDelayedPricingAffairs(DelayedPricingAffairs delayedPricingAffairs) {
        this.delayedPricingAffairs = delayedPricingAffairs;
    }

    public static class DelayedPricingAffairs implements Serializable {
        /**
         * The price, refund and remaining amount are Strings, not numbers, so any arithmetic on
         * them needs parsing first.
         */
        public String delayedPricingAveragePrice;//延迟点价均价
        public String delayedPricingRefund;      //延迟点价退款金额
        public String remainDelayedPricingAmount;//剩余点价吨数
        /**
         * A boxed Boolean, so it has null as a third state besides true and false. Unboxing it
         * while null throws NullPointerException.
         */
        public Boolean mayDelayedPricing;             //true:可以点价,false:不可点价
        public CommonEnums.DelayedPricingStatusAbstract delayedPricingOrderStatusAbstract;//可以点价,不可点价,已经完成点价
    }

    public static class DelayedPricingRule implements Serializable {
        public String prepayDesc;
        public String finalPrepayAmount;//延迟点价最终预付费金额
        public String finalPrepayAmountTotal;//总预付费金额
        /**
         * A boxed Long, so it can be null as well as hold a value. Reading it into a long while it
         * is null throws NullPointerException.
         */
        public Long finalDeadlineForDelayedPricing;//延迟点价最终点价截止日期
        public String finalDeadlineDescForDelayedPricing;//延迟点价最终点价截止日期描述
    }
}
