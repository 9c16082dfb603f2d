/*
 * Declares the delayed-pricing view of an order that MultipleProductOrder implements: a flag, a
 * status, and nullable amounts, refund, average price and deadline. The values are kept as raw
 * strings or a Long, so callers must null-check each one.
 */
package com.gallanex.app.store.data.entity.order;

import android.support.annotation.Nullable;

import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.StringBooleanEntity;

public interface DelayedPricingOrderInterface {

    /**
     * The shown implementation derives this from the evaluation type, not from a JSON field.
     */
    boolean isDelayedPricing();
    @Nullable
    EntityEnums.DelayedPricingOrderStatusAbstract delayedPricingStatusAbstractOrNull();

    @Nullable
    String delayedPricingRemainPricingAmountOrNull();// 可操盘数量
    @Nullable
    String delayedPricingPrepayAmountOrNull(); // 每次补充保证金
    @Nullable
    String delayedPricingPrepayAmountTotalOrNull(); // 补充保证金合计
    @Nullable
    String delayedPricingRefund(); // 已退保证金/返还款
    @Nullable
    String delayedPricingAveragePrice(); // 均价
    @Nullable
    Long delayedPricingDeadlineOrNull(); // 延期点价截止时间

    @Nullable
    StringBooleanEntity mayDelayedPricing(); // 是否显示申请延期点价按钮



}
