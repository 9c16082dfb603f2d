/*
 * Declares read-only accessors for a pricing record: identifiers, status, price-edit counters,
 * amounts, creator and publisher details, instrument, quotation type and timestamps. @Nullable
 * marks the values callers must expect to be absent; unannotated accessors carry no such mark.
 */
package com.gallanex.app.store.data.entity.pricing;

import android.support.annotation.Nullable;

import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.StringBooleanEntity;

public interface PricingInterface {
    String pricingId();

    @Nullable
    String orderId();

    @Nullable
    String quotationOrBillId();

    /**
     * Returns a primitive int code instead of an enum, so unlike the other accessors it can never
     * be null.
     */
    int pricingStatus();

    @Nullable
    String applyingUpdatePrice();

    @Nullable
    EntityEnums.OrderOrPricingPriceUpdateStatus orderOrPricingPriceUpdateStatusOrNull();

    Integer priceUpdateTimesMax();

    Integer priceUpdateTimesRemain();

    @Nullable
    String pricingAmount();

    @Nullable
    String pricingAmountTraded();

    String creatorCompanyCode();

    @Nullable
    String creatorCompanyName();

    @Nullable
    String creatorCompanyShortName();

    String creatorUserCode();

    @Nullable
    String creatorUserName();

    String publisherCompanyCode();

    @Nullable
    String publisherCompanyShortName();

    @Nullable
    String publisherCompanyName();

    String publisherUserCode();

    @Nullable
    String publisherUserName();

    @Nullable
    String pricingPrice();

    @Nullable
    String premium();

    @Nullable
    String pivotInstrument();

    @Nullable
    String pivotInstrumentName();

    EntityEnums.QuotationType quotationType();

    @Nullable
    Long updatedAt();

    @Nullable
    Long createdAt();

    /**
     * 是否自动对冲
     */
    @Nullable
    StringBooleanEntity hedged();
    
    @Nullable
    StringBooleanEntity priceUpdated();

    @Nullable
    EntityEnums.QuotationFinalPricingPriceType finalPricingPriceType();
}
