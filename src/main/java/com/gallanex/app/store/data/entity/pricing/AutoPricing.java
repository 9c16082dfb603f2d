/*
 * Declares the pricing record as abstract accessors, each tied to a JSON key by its annotation,
 * and leaves the storage to a concrete subclass. The class adds two things of its own:
 * pricingStatus, which hands this instance to PricingHelper to get an int status, and a static
 * factory that gives Gson a TypeAdapter for reading and writing the record.
 */
package com.gallanex.app.store.data.entity.pricing;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.StringBooleanEntity;

public abstract class AutoPricing implements PricingInterface {
    public AutoPricing() {
    }

    @SerializedName("orderDetailCode")
    public abstract String pricingId();

    @SerializedName("orderCode")
    @Nullable
    public abstract String orderId();

    @SerializedName("releaseCode")
    @Nullable
    public abstract String quotationOrBillId();

    /**
     * Left protected so that, apart from subclasses, only same-package helpers such as
     * PricingHelper can read the raw status fields; outside callers use pricingStatus instead.
     */
    @SerializedName("orderStatus")
    @Nullable
    protected abstract EntityEnums.OrderStatus status();

    @SerializedName("cancelStatus")
    @Nullable
    protected abstract EntityEnums.OrderCancelStatus cancelStatusOrNull();

    @SerializedName("applyBasePrice")
    @Nullable
    public abstract String applyingUpdatePrice();

    @SerializedName("editPriceStatus")
    @Nullable
    public abstract EntityEnums.OrderOrPricingPriceUpdateStatus orderOrPricingPriceUpdateStatusOrNull();

    @SerializedName("priceEditMaximum")
    @Nullable
    public abstract Integer priceUpdateTimesMax();

    @SerializedName("priceEditRemaining")
    @Nullable
    public abstract Integer priceUpdateTimesRemain();

    @SerializedName("dealStatus")
    @Nullable
    protected abstract String finishStatus();

    @SerializedName("quantity")
    @Nullable
    public abstract String pricingAmount();

    @SerializedName("dealQuantity")
    @Nullable
    public abstract String pricingAmountTraded();

    @SerializedName("createCompanyCode")
    public abstract String creatorCompanyCode();

    @SerializedName("createCompanyName")
    @Nullable
    public abstract String creatorCompanyName();

    @SerializedName("createCompanyShortName")
    @Nullable
    public abstract String creatorCompanyShortName();

    @SerializedName("createUserCode")
    public abstract String creatorUserCode();

    @SerializedName("createUserName")
    @Nullable
    public abstract String creatorUserName();

    @SerializedName("releaseCompanyCode")
    public abstract String publisherCompanyCode();

    @SerializedName("releaseCompanyShortName")
    @Nullable
    public abstract String publisherCompanyShortName();

    @SerializedName("releaseCompanyName")
    @Nullable
    public abstract String publisherCompanyName();

    @SerializedName("releaseUserCode")
    public abstract String publisherUserCode();

    @SerializedName("releaseUserName")
    @Nullable
    public abstract String publisherUserName();

    @SerializedName("basePrice")
    @Nullable
    public abstract String pricingPrice();

    @SerializedName("floatingPrice")
    @Nullable
    public abstract String premium();

    @SerializedName("contractCode")
    @Nullable
    public abstract String pivotInstrument();

    @SerializedName("contractName")
    @Nullable
    public abstract String pivotInstrumentName();

    @SerializedName("deliveryType")
    public abstract EntityEnums.QuotationType quotationType();

    /**
     * updatedAt maps to lastDealDate, while createdAt below carries no key annotation at all.
     */
    @SerializedName("lastDealDate")
    @Nullable
    public abstract Long updatedAt();

    @Nullable
    public abstract Long createdAt();

    @SerializedName("autoHedgeOrder")
    @Nullable
    public abstract StringBooleanEntity hedged();

    @SerializedName("editBasePrice")
    @Nullable
    public abstract StringBooleanEntity priceUpdated();

    @SerializedName("priceMethod")
    @Nullable
    public abstract EntityEnums.QuotationFinalPricingPriceType finalPricingPriceType();

    /**
     * Works out the status from this record's own accessors through PricingHelper, rather than
     * from a stored field, so the value follows whatever the record holds.
     */
    @Override
    public int pricingStatus() {
        return PricingHelper.parsePricingStatus(this);
    }

    /**
     * Static factory taking the Gson instance and returning the adapter built by
     * AutoValue_AutoPricing.GsonTypeAdapter; this is what lets Gson build AutoPricing objects
     * despite the class being abstract.
     */
    public static TypeAdapter<AutoPricing> typeAdapter(Gson gson) {
        return new AutoValue_AutoPricing.GsonTypeAdapter(gson);
    }
}
