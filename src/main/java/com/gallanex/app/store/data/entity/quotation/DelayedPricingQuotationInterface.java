/*
 * Read-only accessors a quotation exposes for deferred pricing: an enable flag plus deadline,
 * duration and prepayment settings.
 */
package com.gallanex.app.store.data.entity.quotation;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.StringBooleanEntity;

import java.util.Date;

public interface DelayedPricingQuotationInterface {

    /**
     * Only this accessor is non-null, so callers can test the flag directly; all six other
     * settings may be absent.
     */
    @NonNull
    StringBooleanEntity delayedPricingEnable();

    /**
     * 截价日期类型
     */
    @Nullable
    EntityEnums.PricingDeadlineType pricingDeadlineType();

    /**
     * 用户指定截价日期
     */
    @Nullable
    Date userFixedDeadlineDate();

    /**
     * 延期点价时长
     */
    @Nullable
    String userFixedDeadlineDuration();

    /**
     * 点价预付方式
     */
    @Nullable
    @Deprecated
    EntityEnums.PricingPrepayType pricingPrepayType();

    /**
     * 用户定价预付款
     */
    @Nullable
    String userFixedPrepayCostUnit();

    /**
     * 预付款
     */
    @Nullable
    String finalPrepayCostUnit();
}
