/*
 * Abstract AutoValue type describing one quotation as it appears in list results, read by Gson
 * through the adapter from typeAdapter. Most values arrive as strings, enums or flag entities
 * under the JSON key named on each property. Properties without @Nullable must be present when an
 * instance is built. The type also supplies the delayed-pricing values of
 * DelayedPricingQuotationInterface, and finalPrepayCostUnit is taken from the advance payment
 * field.
 */
package com.gallanex.app.store.data.entity.quotation;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.BooleanEntity;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.StringBooleanEntity;

import java.util.Date;
import java.util.List;

@AutoValue
public abstract class AutoMultipleProductsQuotation implements DelayedPricingQuotationInterface {

    /**
     * Each call builds a new adapter bound to the given Gson instance.
     */
    public static TypeAdapter<AutoMultipleProductsQuotation> typeAdapter(Gson gson) {
        return new AutoValue_AutoMultipleProductsQuotation.GsonTypeAdapter(gson);
    }

    @SerializedName("releaseCode")
    public abstract String quotationId();

    @SerializedName("categoryCode")
    public abstract String productCategoryId();

    @SerializedName("categoryName")
    public abstract @Nullable
    String productCategoryName();

    /**
     * The product id comes from the "attributeCode" key, which is separate from the category code
     * above.
     */
    @SerializedName("attributeCode")
    public abstract @Nullable
    String productId();

    @SerializedName("companyCode")
    public abstract String publisherCompanyCode();

    @SerializedName("companyName")
    public abstract @Nullable
    String publisherCompanyName();

    @SerializedName("shortName")
    public abstract @Nullable
    String publisherCompanyNameShort();

    @SerializedName("releaseUserCode")
    public abstract @Nullable
    String publisherCode();

    @SerializedName("userName")
    public abstract @Nullable
    String publisherName();

    @SerializedName("brand")
    public abstract @Nullable
    String productAttributeBrand();

    @SerializedName("spec")
    public abstract @Nullable
    String productAttributeSpecs();

    @SerializedName("material")
    public abstract @Nullable
    String productAttributeMaterial();

    @SerializedName("other")
    public abstract @Nullable
    String productAttributeCustom();

    // region numbers

    @SerializedName("basePrice")
    public abstract @Nullable
    String exactPrice();

    /**
     * Price, premium, stock and multiplier figures are kept as raw strings, so any numeric parsing
     * or formatting is left to callers.
     */
    @SerializedName("floatingPrice")
    public abstract @Nullable
    String premium();

    /**
     * Flag read from "showFloatingPrice", kept apart from the premium value it accompanies.
     */
    @SerializedName("showFloatingPrice")
    @Nullable
    public abstract
    StringBooleanEntity showPremium();


    @SerializedName("stockNum")
    public abstract @Nullable
    String amount();

    @SerializedName("totalStockNum")
    public abstract @Nullable
    String totalAmount();

    @SerializedName("purchaseMultiplier")
    public abstract @Nullable
    String purchaseMultiplier();

    @SerializedName("showPurchaseMultiplier")
    @Nullable
    public abstract
    StringBooleanEntity purchaseMultiplierVisibility();

    @SerializedName("numUnit")
    public abstract @Nullable
    String amountUnit();

    @SerializedName("sign")
    public abstract @Nullable
    EntityEnums.QuotationPostedBy postedBy();

    @SerializedName("priceMethod")
    public abstract @Nullable
    EntityEnums.QuotationFinalPricingPriceType finalPricingPriceType();

    // endregion

    // region statuses

    @SerializedName("priceType")
    public abstract EntityEnums.EvaluationType evaluationType();

    @SerializedName("deliveryType")
    public abstract EntityEnums.QuotationType quotationType();

    @SerializedName("deliveryPattern")
    public abstract String deliveryType();

    /**
     * Gson accepts either "settleAccountsType" or "settle_accounts_type"; if both appear, the one
     * read last wins.
     */
    @SerializedName(value = "settleAccountsType", alternate = "settle_accounts_type")
    public abstract String paymentType();

    @SerializedName("invoicedateType")
    public abstract String billingDateType();

    // endregion

    // region dates

    @SerializedName("createDate")
    public abstract long createdAt();

    /**
     * Dates are primitive longs, so they are never null; createdAt and deadline hold whatever
     * numbers the payload sends.
     */
    @SerializedName("endDate")
    public abstract long deadline();

    @SerializedName("pricingPeriod")
    @Override
    public abstract @Nullable
    EntityEnums.PricingDeadlineType pricingDeadlineType();

    // endregion


    @SerializedName(value = "wareHouse", alternate = "warehouse")
    public abstract @Nullable
    String warehouse();

    @SerializedName("releaseStatus")
    public abstract EntityEnums.QuotationStatus status();

    @SerializedName("remark")
    public abstract @Nullable
    String remark();

    // region pivot info

    @SerializedName("contractName")
    public abstract @Nullable
    String pivotInstrumentName();

    @SerializedName("contractCode")
    public abstract @Nullable
    String pivotInstrument();

    @Nullable
    public abstract String pivotMarket();

    @Nullable
    public abstract String pivotMarketName();

    // endregion

    // region pricing rule

    @SerializedName("showDelayPricing")
    @Nullable
    @Override
    public abstract
    StringBooleanEntity delayedPricingEnable();

    @SerializedName("advancePayment")
    @Override
    public abstract @Nullable
    String userFixedPrepayCostUnit();

    @SerializedName("delayPricingValidDate")
    @Override
    public abstract @Nullable
    String userFixedDeadlineDuration();

    @SerializedName("delayPricingEndDate")
    @Override
    public abstract @Nullable
    Date userFixedDeadlineDate();

    /**
     * Not abstract, so it is not a stored property: it always returns the advance payment value,
     * with no other fallback.
     */
    @Nullable
    @Override
    public String finalPrepayCostUnit() {
        return userFixedPrepayCostUnit();
    }

    @Override
    @Deprecated
    public abstract @Nullable
    EntityEnums.PricingPrepayType pricingPrepayType();
    // endregion

    @SerializedName("isPresentIntegral")
    @Nullable
    public abstract
    StringBooleanEntity hasPoints();

    /**
     * Unlike the neighbouring flags, this one is a BooleanEntity rather than a
     * StringBooleanEntity, so its JSON form is decoded as a different type.
     */
    @SerializedName("carefullyChosenSeller")
    @Nullable
    public abstract
    BooleanEntity isPremiumSeller();

    @SerializedName("showCompany")
    @Nullable
    public abstract
    StringBooleanEntity isForTargetCompany();

    /**
     * Required list of company codes from "showCompanyCode"; a null list fails construction, while
     * an empty list is accepted.
     */
    @SerializedName("showCompanyCode")
    public abstract List<String> targetCompanyIdList();


}
