/*
 * Immutable value type for one quotation as it arrives in JSON. AutoValue generates the
 * implementation, and its Gson extension generates the adapter returned by typeAdapter, which maps
 * each @SerializedName key to an accessor. Nested ProductAttributeKeyValueEntity entries carry the
 * product's attribute code and value pairs. AutoQuotationsWrapper holds a list of these
 * quotations.
 */
package com.gallanex.app.store.data.entity.quotation;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.StringBooleanEntity;

import java.util.List;

@AutoValue
public abstract class AutoQuotation {

    public static TypeAdapter<AutoQuotation> typeAdapter(Gson gson) {
        return new AutoValue_AutoQuotation.GsonTypeAdapter(gson);
    }
    // quotation info
    // basic
    @SerializedName("releaseCode") public abstract String id();
    /**
     * Both timestamps are primitive longs, so they can never be null, and this class does not fix
     * their unit.
     */
    @SerializedName("createDate") public abstract long createdAt();
    @SerializedName("endDate") public abstract long deadline();

    // publisher
    @Nullable @SerializedName("releaseUserCode") public abstract String publisherCode();
    @Nullable @SerializedName("userName") public abstract String publisherName();

    /**
     * Unlike the publisher user fields above, the company code is required, so a null value fails
     * construction.
     */
    @SerializedName("companyCode") public abstract String publisherCompanyCode();
    @Nullable @SerializedName("shortName") public abstract String publisherCompanyNameShort();
    @Nullable @SerializedName("companyName") public abstract String publisherCompanyName();

    @SerializedName("categoryCode") public abstract String productCategoryId();
    @Nullable @SerializedName("categoryName") public abstract String productCategoryName();

    // quotation info
    @SerializedName("deliveryType") public abstract EntityEnums.QuotationType quotationType();
    @SerializedName("priceType") public abstract EntityEnums.EvaluationType evaluationType();
    /**
     * Prices, quantities and instrument values are kept as raw strings, and nothing here parses or
     * checks them as numbers.
     */
    @Nullable @SerializedName("floatingPrice") public abstract String premium();
    @Nullable @SerializedName("basePrice") public abstract String exactPrice();
    @Nullable @SerializedName("stockNum") public abstract String amount();
    @Nullable @SerializedName("numUnit") public abstract String amountUnit();
    @Nullable @SerializedName("tradingUnit") public abstract String instrumentAmountBase();
    @Nullable @SerializedName("minChange") public abstract String instrumentPriceFlow();
    @SerializedName("deliveryPattern") public abstract EntityEnums.DeliveryType deliveryType();
    @SerializedName("invoicedateType") public abstract EntityEnums.BillingDateType billingDateType();
    /**
     * Reading accepts either key for the payment type, while writing always uses
     * settleAccountsType.
     */
    @SerializedName(value = "settleAccountsType", alternate = "settle_accounts_type") public abstract EntityEnums.PaymentType paymentType();
    // contract info
    @Nullable @SerializedName("contractCode") public abstract String pivotInstrument();
    @Nullable @SerializedName("contractName") public abstract String pivotInstrumentName();

    // flags
    @Nullable @SerializedName("showFloatingPrice") public abstract StringBooleanEntity showPremium();

    // status
    @SerializedName("releaseStatus") public abstract EntityEnums.QuotationStatus status();

    // remarks
    @Nullable @SerializedName("remark") public abstract String remark();

    @Nullable @SerializedName("attributes") public abstract List<ProductAttributeKeyValueEntity> productAttributes();

    @AutoValue
    public abstract static class ProductAttributeKeyValueEntity {
        public static TypeAdapter<ProductAttributeKeyValueEntity> typeAdapter(Gson gson) {
            return new AutoValue_AutoQuotation_ProductAttributeKeyValueEntity.GsonTypeAdapter(gson);
        }
        @Nullable @SerializedName("attributeCode") public abstract String attrKey();

        @Nullable @SerializedName("attributeValue") public abstract String attrValue();
    }
}
