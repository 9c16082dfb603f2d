/*
 * Holds one multi-product order record as an immutable set of values: the constructor receives
 * every property, rejects null for the eight required object properties, and stores each value in
 * a final field that its accessor returns unchanged. Each accessor carries a Gson SerializedName
 * annotation that records the JSON key for that property, and two properties also name an
 * alternate key. The equals, hashCode and toString methods all walk the same properties in the
 * same order. Because equals reads the other side through its accessors, it can match any
 * MultipleProductOrder, not only this class.
 */
package com.gallanex.app.store.data.entity.order;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.StringBooleanEntity;

/**
 * Abstract, so it is never instantiated directly; a subclass supplies the instance, and callers
 * see it only as MultipleProductOrder through the overridden accessors.
 */
abstract class $AutoValue_MultipleProductOrder extends MultipleProductOrder {
  /**
   * Required: the constructor throws if it is null, so equals and hashCode call its methods
   * without a null check.
   */
  private final String id;

  private final String productId;

  private final String contractId;

  private final String quotationId;

  private final String displayId;

  /**
   * Nullable even though the name lacks the OrNull suffix, so readers of status() must handle
   * null.
   */
  private final EntityEnums.OrderStatus status;

  private final EntityEnums.OrderCancelStatus cancelStatusOrNull;

  private final EntityEnums.OrderCloseStatus closeStatusOrNull;

  private final String closeReason;

  private final String applyingUpdatePrice;

  private final EntityEnums.OrderOrPricingPriceUpdateStatus orderOrPricingPriceUpdateStatusOrNull;

  /**
   * Boxed Long rather than long so a missing deadline can be held as null; createdAt, by contrast,
   * is a primitive and always has a value.
   */
  private final Long delayedPricingDeadlineOrNull;

  private final String delayedPricingPrepayAmountOrNull;

  private final String delayedPricingPrepayAmountTotalOrNull;

  private final String delayedPricingRemainPricingAmountOrNull;

  /**
   * StringBooleanEntity rather than a boolean, and nullable, so three states are possible: a true
   * value, a false value, or absent.
   */
  private final StringBooleanEntity mayDelayedPricing;

  private final String delayedPricingAveragePrice;

  private final String delayedPricingRefund;

  private final String orderOrPricingStatusAbstractOrNull;

  private final String paymentType;

  private final String deliveryType;

  private final String billingDateType;

  /**
   * Required, like id; the constructor rejects null here.
   */
  private final EntityEnums.EvaluationType evaluationType;

  private final String quotationRemark;

  private final String orderRemark;

  /**
   * Amounts and prices are kept as text, so equals compares them character by character: "1.0" and
   * "1" are different values even if they mean the same quantity.
   */
  private final String orderAmount;

  private final String orderAmountTraded;

  private final String amountUnit;

  private final String creatorCompanyCode;

  private final String creatorCompanyName;

  private final String creatorCompanyShortName;

  private final String creatorUserCode;

  private final String creatorUserName;

  private final String publisherCompanyCode;

  private final String publisherCompanyName;

  private final String publisherUserCode;

  private final String publisherUserName;

  private final String exactOrPricingPrice;

  private final String priceWithTax;

  private final String totalPrice;

  private final String premium;

  private final StringBooleanEntity showPremium;

  private final String pivotInstrument;

  private final String pivotInstrumentName;

  private final String productCategoryName;

  private final String productCategoryId;

  /**
   * Required despite being read from the JSON key "deliveryType", which is not the key used by the
   * deliveryType field.
   */
  private final EntityEnums.QuotationType quotationType;

  /**
   * Primitive, so the constructor cannot be given null for it; it is compared with == in equals
   * and folded from 64 to 32 bits in hashCode.
   */
  private final long createdAt;

  private final String productAttributeBrand;

  private final String productAttributeSpecs;

  private final String productAttributeMaterial;

  private final String productAttributeCustom;

  private final String warehouse;

  private final StringBooleanEntity priceUpdated;

  private final EntityEnums.QuotationFinalPricingPriceType finalPricingPriceType;

  private final StringBooleanEntity hedged;

  /**
   * Copies each argument into its field in parameter order and checks each required argument just
   * before assigning it. The first null required argument decides the message: with both id and
   * quotationType null, the exception reads "Null id". Nullable arguments are stored as given
   * without any conversion.
   */
  $AutoValue_MultipleProductOrder(
      String id,
      @Nullable String productId,
      @Nullable String contractId,
      @Nullable String quotationId,
      @Nullable String displayId,
      @Nullable EntityEnums.OrderStatus status,
      @Nullable EntityEnums.OrderCancelStatus cancelStatusOrNull,
      @Nullable EntityEnums.OrderCloseStatus closeStatusOrNull,
      @Nullable String closeReason,
      @Nullable String applyingUpdatePrice,
      @Nullable EntityEnums.OrderOrPricingPriceUpdateStatus orderOrPricingPriceUpdateStatusOrNull,
      @Nullable Long delayedPricingDeadlineOrNull,
      @Nullable String delayedPricingPrepayAmountOrNull,
      @Nullable String delayedPricingPrepayAmountTotalOrNull,
      @Nullable String delayedPricingRemainPricingAmountOrNull,
      @Nullable StringBooleanEntity mayDelayedPricing,
      @Nullable String delayedPricingAveragePrice,
      @Nullable String delayedPricingRefund,
      @Nullable String orderOrPricingStatusAbstractOrNull,
      @Nullable String paymentType,
      @Nullable String deliveryType,
      @Nullable String billingDateType,
      EntityEnums.EvaluationType evaluationType,
      @Nullable String quotationRemark,
      @Nullable String orderRemark,
      @Nullable String orderAmount,
      @Nullable String orderAmountTraded,
      @Nullable String amountUnit,
      String creatorCompanyCode,
      @Nullable String creatorCompanyName,
      @Nullable String creatorCompanyShortName,
      String creatorUserCode,
      @Nullable String creatorUserName,
      String publisherCompanyCode,
      @Nullable String publisherCompanyName,
      String publisherUserCode,
      @Nullable String publisherUserName,
      @Nullable String exactOrPricingPrice,
      @Nullable String priceWithTax,
      @Nullable String totalPrice,
      @Nullable String premium,
      @Nullable StringBooleanEntity showPremium,
      @Nullable String pivotInstrument,
      @Nullable String pivotInstrumentName,
      @Nullable String productCategoryName,
      String productCategoryId,
      EntityEnums.QuotationType quotationType,
      long createdAt,
      @Nullable String productAttributeBrand,
      @Nullable String productAttributeSpecs,
      @Nullable String productAttributeMaterial,
      @Nullable String productAttributeCustom,
      @Nullable String warehouse,
      @Nullable StringBooleanEntity priceUpdated,
      @Nullable EntityEnums.QuotationFinalPricingPriceType finalPricingPriceType,
      @Nullable StringBooleanEntity hedged) {
    // id is checked first, so a missing id is reported before any other missing required value.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    this.productId = productId;
    this.contractId = contractId;
    this.quotationId = quotationId;
    this.displayId = displayId;
    this.status = status;
    this.cancelStatusOrNull = cancelStatusOrNull;
    this.closeStatusOrNull = closeStatusOrNull;
    this.closeReason = closeReason;
    this.applyingUpdatePrice = applyingUpdatePrice;
    this.orderOrPricingPriceUpdateStatusOrNull = orderOrPricingPriceUpdateStatusOrNull;
    this.delayedPricingDeadlineOrNull = delayedPricingDeadlineOrNull;
    this.delayedPricingPrepayAmountOrNull = delayedPricingPrepayAmountOrNull;
    this.delayedPricingPrepayAmountTotalOrNull = delayedPricingPrepayAmountTotalOrNull;
    this.delayedPricingRemainPricingAmountOrNull = delayedPricingRemainPricingAmountOrNull;
    this.mayDelayedPricing = mayDelayedPricing;
    this.delayedPricingAveragePrice = delayedPricingAveragePrice;
    this.delayedPricingRefund = delayedPricingRefund;
    this.orderOrPricingStatusAbstractOrNull = orderOrPricingStatusAbstractOrNull;
    this.paymentType = paymentType;
    this.deliveryType = deliveryType;
    this.billingDateType = billingDateType;
    // Checked between billingDateType and quotationRemark because that is its place in the
    // parameter order; the checks follow the order of the arguments, not a priority.
    if (evaluationType == null) {
      throw new NullPointerException("Null evaluationType");
    }
    this.evaluationType = evaluationType;
    this.quotationRemark = quotationRemark;
    this.orderRemark = orderRemark;
    this.orderAmount = orderAmount;
    this.orderAmountTraded = orderAmountTraded;
    this.amountUnit = amountUnit;
    // The four creator and publisher code checks make company and user codes mandatory while their
    // names and short names stay optional.
    if (creatorCompanyCode == null) {
      throw new NullPointerException("Null creatorCompanyCode");
    }
    this.creatorCompanyCode = creatorCompanyCode;
    this.creatorCompanyName = creatorCompanyName;
    this.creatorCompanyShortName = creatorCompanyShortName;
    if (creatorUserCode == null) {
      throw new NullPointerException("Null creatorUserCode");
    }
    this.creatorUserCode = creatorUserCode;
    this.creatorUserName = creatorUserName;
    if (publisherCompanyCode == null) {
      throw new NullPointerException("Null publisherCompanyCode");
    }
    this.publisherCompanyCode = publisherCompanyCode;
    this.publisherCompanyName = publisherCompanyName;
    if (publisherUserCode == null) {
      throw new NullPointerException("Null publisherUserCode");
    }
    this.publisherUserCode = publisherUserCode;
    this.publisherUserName = publisherUserName;
    this.exactOrPricingPrice = exactOrPricingPrice;
    this.priceWithTax = priceWithTax;
    this.totalPrice = totalPrice;
    this.premium = premium;
    this.showPremium = showPremium;
    this.pivotInstrument = pivotInstrument;
    this.pivotInstrumentName = pivotInstrumentName;
    this.productCategoryName = productCategoryName;
    // productCategoryId is required but productCategoryName is not, so code that shows the
    // category must handle a missing name.
    if (productCategoryId == null) {
      throw new NullPointerException("Null productCategoryId");
    }
    this.productCategoryId = productCategoryId;
    // Last required check; createdAt needs none because a long cannot be null.
    if (quotationType == null) {
      throw new NullPointerException("Null quotationType");
    }
    this.quotationType = quotationType;
    this.createdAt = createdAt;
    this.productAttributeBrand = productAttributeBrand;
    this.productAttributeSpecs = productAttributeSpecs;
    this.productAttributeMaterial = productAttributeMaterial;
    this.productAttributeCustom = productAttributeCustom;
    this.warehouse = warehouse;
    this.priceUpdated = priceUpdated;
    this.finalPricingPriceType = finalPricingPriceType;
    this.hedged = hedged;
  }

  /**
   * The property named id is read from the JSON key "orderCode", and displayId is read from
   * "customCode"; the two are separate values.
   */
  @SerializedName("orderCode")
  @Override
  public String id() {
    return id;
  }

  @SerializedName("attributeCode")
  @Nullable
  @Override
  public String productId() {
    return productId;
  }

  @SerializedName("purSalesContractId")
  @Nullable
  @Override
  public String contractId() {
    return contractId;
  }

  /**
   * The quotation link uses the key "releaseCode", matching the release* keys used for the
   * publisher company and user.
   */
  @SerializedName("releaseCode")
  @Nullable
  @Override
  public String quotationId() {
    return quotationId;
  }

  @SerializedName("customCode")
  @Nullable
  @Override
  public String displayId() {
    return displayId;
  }

  @SerializedName("orderStatus")
  @Nullable
  @Override
  public EntityEnums.OrderStatus status() {
    return status;
  }

  @SerializedName("cancelStatus")
  @Nullable
  @Override
  public EntityEnums.OrderCancelStatus cancelStatusOrNull() {
    return cancelStatusOrNull;
  }

  @SerializedName("closeStatus")
  @Nullable
  @Override
  public EntityEnums.OrderCloseStatus closeStatusOrNull() {
    return closeStatusOrNull;
  }

  @SerializedName("closeRemark")
  @Nullable
  @Override
  public String closeReason() {
    return closeReason;
  }

  @SerializedName("applyBasePrice")
  @Nullable
  @Override
  public String applyingUpdatePrice() {
    return applyingUpdatePrice;
  }

  /**
   * Nullable enum read from "editPriceStatus"; separate from priceUpdated, which comes from
   * "editBasePrice".
   */
  @SerializedName("editPriceStatus")
  @Nullable
  @Override
  public EntityEnums.OrderOrPricingPriceUpdateStatus orderOrPricingPriceUpdateStatusOrNull() {
    return orderOrPricingPriceUpdateStatusOrNull;
  }

  /**
   * Read from "delayPricingValidDate" as a number; null means the key was absent or null in the
   * input.
   */
  @SerializedName("delayPricingValidDate")
  @Nullable
  @Override
  public Long delayedPricingDeadlineOrNull() {
    return delayedPricingDeadlineOrNull;
  }

  /**
   * The prepay values below are kept as strings, so no rounding or parsing happens here; callers
   * convert them when they need to do arithmetic.
   */
  @SerializedName("advancePayment")
  @Nullable
  @Override
  public String delayedPricingPrepayAmountOrNull() {
    return delayedPricingPrepayAmountOrNull;
  }

  @SerializedName("totalAdvancePayment")
  @Nullable
  @Override
  public String delayedPricingPrepayAmountTotalOrNull() {
    return delayedPricingPrepayAmountTotalOrNull;
  }

  @SerializedName("remainQuantity")
  @Nullable
  @Override
  public String delayedPricingRemainPricingAmountOrNull() {
    return delayedPricingRemainPricingAmountOrNull;
  }

  /**
   * Read from "showGoDelayPricing"; null is a distinct state from a false StringBooleanEntity.
   */
  @SerializedName("showGoDelayPricing")
  @Nullable
  @Override
  public StringBooleanEntity mayDelayedPricing() {
    return mayDelayedPricing;
  }

  @SerializedName("averagePrice")
  @Nullable
  @Override
  public String delayedPricingAveragePrice() {
    return delayedPricingAveragePrice;
  }

  @SerializedName("refundPrice")
  @Nullable
  @Override
  public String delayedPricingRefund() {
    return delayedPricingRefund;
  }

  @SerializedName("dealStatus")
  @Nullable
  @Override
  public String orderOrPricingStatusAbstractOrNull() {
    return orderOrPricingStatusAbstractOrNull;
  }

  /**
   * Under Gson's SerializedName rules, reading accepts either "settleAccountsType" or
   * "settle_accounts_type", and writing uses "settleAccountsType".
   */
  @SerializedName(value="settleAccountsType", alternate={"settle_accounts_type"})
  @Nullable
  @Override
  public String paymentType() {
    return paymentType;
  }

  /**
   * Read from "deliveryPattern"; the key "deliveryType" belongs to quotationType below, so
   * renaming either key changes which property gets the value.
   */
  @SerializedName("deliveryPattern")
  @Nullable
  @Override
  public String deliveryType() {
    return deliveryType;
  }

  @SerializedName("invoicedateType")
  @Nullable
  @Override
  public String billingDateType() {
    return billingDateType;
  }

  /**
   * Non-null, backed by the constructor check; read from the JSON key "priceType".
   */
  @SerializedName("priceType")
  @Override
  public EntityEnums.EvaluationType evaluationType() {
    return evaluationType;
  }

  @SerializedName("remark")
  @Nullable
  @Override
  public String quotationRemark() {
    return quotationRemark;
  }

  @SerializedName("orderRemark")
  @Nullable
  @Override
  public String orderRemark() {
    return orderRemark;
  }

  /**
   * The ordered amount comes from "quantity" and the traded part from "dealQuantity"; both are
   * unparsed strings, with their unit held separately in amountUnit.
   */
  @SerializedName("quantity")
  @Nullable
  @Override
  public String orderAmount() {
    return orderAmount;
  }

  @SerializedName("dealQuantity")
  @Nullable
  @Override
  public String orderAmountTraded() {
    return orderAmountTraded;
  }

  @SerializedName("numUnit")
  @Nullable
  @Override
  public String amountUnit() {
    return amountUnit;
  }

  /**
   * Non-null; the four creator and publisher code accessors are the only ones in that group
   * without Nullable.
   */
  @SerializedName("createCompanyCode")
  @Override
  public String creatorCompanyCode() {
    return creatorCompanyCode;
  }

  @SerializedName("createCompanyName")
  @Nullable
  @Override
  public String creatorCompanyName() {
    return creatorCompanyName;
  }

  @SerializedName("createCompanyShortName")
  @Nullable
  @Override
  public String creatorCompanyShortName() {
    return creatorCompanyShortName;
  }

  @SerializedName("createUserCode")
  @Override
  public String creatorUserCode() {
    return creatorUserCode;
  }

  @SerializedName("createUserName")
  @Nullable
  @Override
  public String creatorUserName() {
    return creatorUserName;
  }

  @SerializedName("releaseCompanyCode")
  @Override
  public String publisherCompanyCode() {
    return publisherCompanyCode;
  }

  @SerializedName("releaseCompanyName")
  @Nullable
  @Override
  public String publisherCompanyName() {
    return publisherCompanyName;
  }

  @SerializedName("releaseUserCode")
  @Override
  public String publisherUserCode() {
    return publisherUserCode;
  }

  @SerializedName("releaseUserName")
  @Nullable
  @Override
  public String publisherUserName() {
    return publisherUserName;
  }

  /**
   * Read from "basePrice"; applyingUpdatePrice comes from "applyBasePrice", so the current and the
   * requested price are separate properties.
   */
  @SerializedName("basePrice")
  @Nullable
  @Override
  public String exactOrPricingPrice() {
    return exactOrPricingPrice;
  }

  @SerializedName("sumPrice")
  @Nullable
  @Override
  public String priceWithTax() {
    return priceWithTax;
  }

  /**
   * Read from "totalPrice", a different key from priceWithTax, which uses "sumPrice".
   */
  @SerializedName("totalPrice")
  @Nullable
  @Override
  public String totalPrice() {
    return totalPrice;
  }

  @SerializedName("floatingPrice")
  @Nullable
  @Override
  public String premium() {
    return premium;
  }

  @SerializedName("showFloatingPrice")
  @Nullable
  @Override
  public StringBooleanEntity showPremium() {
    return showPremium;
  }

  /**
   * Read from "contractCode", which is distinct from contractId, read from "purSalesContractId".
   */
  @SerializedName("contractCode")
  @Nullable
  @Override
  public String pivotInstrument() {
    return pivotInstrument;
  }

  @SerializedName("contractName")
  @Nullable
  @Override
  public String pivotInstrumentName() {
    return pivotInstrumentName;
  }

  @SerializedName("categoryName")
  @Nullable
  @Override
  public String productCategoryName() {
    return productCategoryName;
  }

  /**
   * Non-null code read from "categoryCode", paired with the optional display name from
   * "categoryName".
   */
  @SerializedName("categoryCode")
  @Override
  public String productCategoryId() {
    return productCategoryId;
  }

  /**
   * Non-null; uses the JSON key "deliveryType" even though the Java deliveryType property is read
   * from "deliveryPattern".
   */
  @SerializedName("deliveryType")
  @Override
  public EntityEnums.QuotationType quotationType() {
    return quotationType;
  }

  /**
   * Read from "createDate"; as a primitive it is always present on the object once constructed.
   */
  @SerializedName("createDate")
  @Override
  public long createdAt() {
    return createdAt;
  }

  /**
   * The four product attribute accessors read the keys "brand", "spec", "material" and "other",
   * and each may be null.
   */
  @SerializedName("brand")
  @Nullable
  @Override
  public String productAttributeBrand() {
    return productAttributeBrand;
  }

  @SerializedName("spec")
  @Nullable
  @Override
  public String productAttributeSpecs() {
    return productAttributeSpecs;
  }

  @SerializedName("material")
  @Nullable
  @Override
  public String productAttributeMaterial() {
    return productAttributeMaterial;
  }

  @SerializedName("other")
  @Nullable
  @Override
  public String productAttributeCustom() {
    return productAttributeCustom;
  }

  /**
   * Reading accepts "wareHouse" or "warehouse", and writing uses "wareHouse".
   */
  @SerializedName(value="wareHouse", alternate={"warehouse"})
  @Nullable
  @Override
  public String warehouse() {
    return warehouse;
  }

  @SerializedName("editBasePrice")
  @Nullable
  @Override
  public StringBooleanEntity priceUpdated() {
    return priceUpdated;
  }

  @SerializedName("priceMethod")
  @Nullable
  @Override
  public EntityEnums.QuotationFinalPricingPriceType finalPricingPriceType() {
    return finalPricingPriceType;
  }

  /**
   * Read from "autoHedgeOrder"; like the other StringBooleanEntity properties, it may be null.
   */
  @SerializedName("autoHedgeOrder")
  @Nullable
  @Override
  public StringBooleanEntity hedged() {
    return hedged;
  }

  /**
   * Lists every property in declaration order. Null values appear as "null" through string
   * concatenation, so the text shows absent values rather than skipping them.
   */
  @Override
  public String toString() {
    return "MultipleProductOrder{"
        + "id=" + id
        + ", productId=" + productId
        + ", contractId=" + contractId
        + ", quotationId=" + quotationId
        + ", displayId=" + displayId
        + ", status=" + status
        + ", cancelStatusOrNull=" + cancelStatusOrNull
        + ", closeStatusOrNull=" + closeStatusOrNull
        + ", closeReason=" + closeReason
        + ", applyingUpdatePrice=" + applyingUpdatePrice
        + ", orderOrPricingPriceUpdateStatusOrNull=" + orderOrPricingPriceUpdateStatusOrNull
        + ", delayedPricingDeadlineOrNull=" + delayedPricingDeadlineOrNull
        + ", delayedPricingPrepayAmountOrNull=" + delayedPricingPrepayAmountOrNull
        + ", delayedPricingPrepayAmountTotalOrNull=" + delayedPricingPrepayAmountTotalOrNull
        + ", delayedPricingRemainPricingAmountOrNull=" + delayedPricingRemainPricingAmountOrNull
        + ", mayDelayedPricing=" + mayDelayedPricing
        + ", delayedPricingAveragePrice=" + delayedPricingAveragePrice
        + ", delayedPricingRefund=" + delayedPricingRefund
        + ", orderOrPricingStatusAbstractOrNull=" + orderOrPricingStatusAbstractOrNull
        + ", paymentType=" + paymentType
        + ", deliveryType=" + deliveryType
        + ", billingDateType=" + billingDateType
        + ", evaluationType=" + evaluationType
        + ", quotationRemark=" + quotationRemark
        + ", orderRemark=" + orderRemark
        + ", orderAmount=" + orderAmount
        + ", orderAmountTraded=" + orderAmountTraded
        + ", amountUnit=" + amountUnit
        + ", creatorCompanyCode=" + creatorCompanyCode
        + ", creatorCompanyName=" + creatorCompanyName
        + ", creatorCompanyShortName=" + creatorCompanyShortName
        + ", creatorUserCode=" + creatorUserCode
        + ", creatorUserName=" + creatorUserName
        + ", publisherCompanyCode=" + publisherCompanyCode
        + ", publisherCompanyName=" + publisherCompanyName
        + ", publisherUserCode=" + publisherUserCode
        + ", publisherUserName=" + publisherUserName
        + ", exactOrPricingPrice=" + exactOrPricingPrice
        + ", priceWithTax=" + priceWithTax
        + ", totalPrice=" + totalPrice
        + ", premium=" + premium
        + ", showPremium=" + showPremium
        + ", pivotInstrument=" + pivotInstrument
        + ", pivotInstrumentName=" + pivotInstrumentName
        + ", productCategoryName=" + productCategoryName
        + ", productCategoryId=" + productCategoryId
        + ", quotationType=" + quotationType
        + ", createdAt=" + createdAt
        + ", productAttributeBrand=" + productAttributeBrand
        + ", productAttributeSpecs=" + productAttributeSpecs
        + ", productAttributeMaterial=" + productAttributeMaterial
        + ", productAttributeCustom=" + productAttributeCustom
        + ", warehouse=" + warehouse
        + ", priceUpdated=" + priceUpdated
        + ", finalPricingPriceType=" + finalPricingPriceType
        + ", hedged=" + hedged
        + "}";
  }

  /**
   * Returns true only if every property matches. Required properties are compared directly with
   * equals, nullable ones are compared so that two nulls match and a null never matches a value,
   * and createdAt is compared with ==.
   */
  @Override
  public boolean equals(Object o) {
    // The identity shortcut skips the property comparisons when an object is compared with itself.
    if (o == this) {
      return true;
    }
    // The instanceof test also handles a null argument, which is not an instance of anything, so
    // it falls through and returns false.
    if (o instanceof MultipleProductOrder) {
      MultipleProductOrder that = (MultipleProductOrder) o;
      // The other object is read through its accessors rather than its fields, so any
      // MultipleProductOrder implementation can be compared; the && chain stops at the first
      // mismatch.
      return (this.id.equals(that.id()))
           && ((this.productId == null) ? (that.productId() == null) : this.productId.equals(that.productId()))
           && ((this.contractId == null) ? (that.contractId() == null) : this.contractId.equals(that.contractId()))
           && ((this.quotationId == null) ? (that.quotationId() == null) : this.quotationId.equals(that.quotationId()))
           && ((this.displayId == null) ? (that.displayId() == null) : this.displayId.equals(that.displayId()))
           && ((this.status == null) ? (that.status() == null) : this.status.equals(that.status()))
           && ((this.cancelStatusOrNull == null) ? (that.cancelStatusOrNull() == null) : this.cancelStatusOrNull.equals(that.cancelStatusOrNull()))
           && ((this.closeStatusOrNull == null) ? (that.closeStatusOrNull() == null) : this.closeStatusOrNull.equals(that.closeStatusOrNull()))
           && ((this.closeReason == null) ? (that.closeReason() == null) : this.closeReason.equals(that.closeReason()))
           && ((this.applyingUpdatePrice == null) ? (that.applyingUpdatePrice() == null) : this.applyingUpdatePrice.equals(that.applyingUpdatePrice()))
           && ((this.orderOrPricingPriceUpdateStatusOrNull == null) ? (that.orderOrPricingPriceUpdateStatusOrNull() == null) : this.orderOrPricingPriceUpdateStatusOrNull.equals(that.orderOrPricingPriceUpdateStatusOrNull()))
           && ((this.delayedPricingDeadlineOrNull == null) ? (that.delayedPricingDeadlineOrNull() == null) : this.delayedPricingDeadlineOrNull.equals(that.delayedPricingDeadlineOrNull()))
           && ((this.delayedPricingPrepayAmountOrNull == null) ? (that.delayedPricingPrepayAmountOrNull() == null) : this.delayedPricingPrepayAmountOrNull.equals(that.delayedPricingPrepayAmountOrNull()))
           && ((this.delayedPricingPrepayAmountTotalOrNull == null) ? (that.delayedPricingPrepayAmountTotalOrNull() == null) : this.delayedPricingPrepayAmountTotalOrNull.equals(that.delayedPricingPrepayAmountTotalOrNull()))
           && ((this.delayedPricingRemainPricingAmountOrNull == null) ? (that.delayedPricingRemainPricingAmountOrNull() == null) : this.delayedPricingRemainPricingAmountOrNull.equals(that.delayedPricingRemainPricingAmountOrNull()))
           && ((this.mayDelayedPricing == null) ? (that.mayDelayedPricing() == null) : this.mayDelayedPricing.equals(that.mayDelayedPricing()))
           && ((this.delayedPricingAveragePrice == null) ? (that.delayedPricingAveragePrice() == null) : this.delayedPricingAveragePrice.equals(that.delayedPricingAveragePrice()))
           && ((this.delayedPricingRefund == null) ? (that.delayedPricingRefund() == null) : this.delayedPricingRefund.equals(that.delayedPricingRefund()))
           && ((this.orderOrPricingStatusAbstractOrNull == null) ? (that.orderOrPricingStatusAbstractOrNull() == null) : this.orderOrPricingStatusAbstractOrNull.equals(that.orderOrPricingStatusAbstractOrNull()))
           && ((this.paymentType == null) ? (that.paymentType() == null) : this.paymentType.equals(that.paymentType()))
           && ((this.deliveryType == null) ? (that.deliveryType() == null) : this.deliveryType.equals(that.deliveryType()))
           && ((this.billingDateType == null) ? (that.billingDateType() == null) : this.billingDateType.equals(that.billingDateType()))
           && (this.evaluationType.equals(that.evaluationType()))
           && ((this.quotationRemark == null) ? (that.quotationRemark() == null) : this.quotationRemark.equals(that.quotationRemark()))
           && ((this.orderRemark == null) ? (that.orderRemark() == null) : this.orderRemark.equals(that.orderRemark()))
           && ((this.orderAmount == null) ? (that.orderAmount() == null) : this.orderAmount.equals(that.orderAmount()))
           && ((this.orderAmountTraded == null) ? (that.orderAmountTraded() == null) : this.orderAmountTraded.equals(that.orderAmountTraded()))
           && ((this.amountUnit == null) ? (that.amountUnit() == null) : this.amountUnit.equals(that.amountUnit()))
           && (this.creatorCompanyCode.equals(that.creatorCompanyCode()))
           && ((this.creatorCompanyName == null) ? (that.creatorCompanyName() == null) : this.creatorCompanyName.equals(that.creatorCompanyName()))
           && ((this.creatorCompanyShortName == null) ? (that.creatorCompanyShortName() == null) : this.creatorCompanyShortName.equals(that.creatorCompanyShortName()))
           && (this.creatorUserCode.equals(that.creatorUserCode()))
           && ((this.creatorUserName == null) ? (that.creatorUserName() == null) : this.creatorUserName.equals(that.creatorUserName()))
           && (this.publisherCompanyCode.equals(that.publisherCompanyCode()))
           && ((this.publisherCompanyName == null) ? (that.publisherCompanyName() == null) : this.publisherCompanyName.equals(that.publisherCompanyName()))
           && (this.publisherUserCode.equals(that.publisherUserCode()))
           && ((this.publisherUserName == null) ? (that.publisherUserName() == null) : this.publisherUserName.equals(that.publisherUserName()))
           && ((this.exactOrPricingPrice == null) ? (that.exactOrPricingPrice() == null) : this.exactOrPricingPrice.equals(that.exactOrPricingPrice()))
           && ((this.priceWithTax == null) ? (that.priceWithTax() == null) : this.priceWithTax.equals(that.priceWithTax()))
           && ((this.totalPrice == null) ? (that.totalPrice() == null) : this.totalPrice.equals(that.totalPrice()))
           && ((this.premium == null) ? (that.premium() == null) : this.premium.equals(that.premium()))
           && ((this.showPremium == null) ? (that.showPremium() == null) : this.showPremium.equals(that.showPremium()))
           && ((this.pivotInstrument == null) ? (that.pivotInstrument() == null) : this.pivotInstrument.equals(that.pivotInstrument()))
           && ((this.pivotInstrumentName == null) ? (that.pivotInstrumentName() == null) : this.pivotInstrumentName.equals(that.pivotInstrumentName()))
           && ((this.productCategoryName == null) ? (that.productCategoryName() == null) : this.productCategoryName.equals(that.productCategoryName()))
           && (this.productCategoryId.equals(that.productCategoryId()))
           && (this.quotationType.equals(that.quotationType()))
           && (this.createdAt == that.createdAt())
           && ((this.productAttributeBrand == null) ? (that.productAttributeBrand() == null) : this.productAttributeBrand.equals(that.productAttributeBrand()))
           && ((this.productAttributeSpecs == null) ? (that.productAttributeSpecs() == null) : this.productAttributeSpecs.equals(that.productAttributeSpecs()))
           && ((this.productAttributeMaterial == null) ? (that.productAttributeMaterial() == null) : this.productAttributeMaterial.equals(that.productAttributeMaterial()))
           && ((this.productAttributeCustom == null) ? (that.productAttributeCustom() == null) : this.productAttributeCustom.equals(that.productAttributeCustom()))
           && ((this.warehouse == null) ? (that.warehouse() == null) : this.warehouse.equals(that.warehouse()))
           && ((this.priceUpdated == null) ? (that.priceUpdated() == null) : this.priceUpdated.equals(that.priceUpdated()))
           && ((this.finalPricingPriceType == null) ? (that.finalPricingPriceType() == null) : this.finalPricingPriceType.equals(that.finalPricingPriceType()))
           && ((this.hedged == null) ? (that.hedged() == null) : this.hedged.equals(that.hedged()));
    }
    // Reached for null or for objects that are not a MultipleProductOrder.
    return false;
  }

  /**
   * Must combine exactly the properties equals compares, so that equal objects produce equal
   * hashes; a property added to one method has to be added to the other. Int arithmetic wraps on
   * overflow, which is expected here.
   */
  @Override
  public int hashCode() {
    // Starts at 1 and, before each property, multiplies by 1000003 and then XORs in that
    // property's hash, so the result depends on the order of the values as well as on the values
    // themselves.
    int h = 1;
    h *= 1000003;
    // Example: id "A" has hash 65, so h becomes 1000003 XOR 65 = 999938 after the first step.
    h ^= this.id.hashCode();
    h *= 1000003;
    // A null property contributes 0, matching equals, where two nulls are treated as equal.
    h ^= (productId == null) ? 0 : this.productId.hashCode();
    h *= 1000003;
    h ^= (contractId == null) ? 0 : this.contractId.hashCode();
    h *= 1000003;
    h ^= (quotationId == null) ? 0 : this.quotationId.hashCode();
    h *= 1000003;
    h ^= (displayId == null) ? 0 : this.displayId.hashCode();
    h *= 1000003;
    h ^= (status == null) ? 0 : this.status.hashCode();
    h *= 1000003;
    h ^= (cancelStatusOrNull == null) ? 0 : this.cancelStatusOrNull.hashCode();
    h *= 1000003;
    h ^= (closeStatusOrNull == null) ? 0 : this.closeStatusOrNull.hashCode();
    h *= 1000003;
    h ^= (closeReason == null) ? 0 : this.closeReason.hashCode();
    h *= 1000003;
    h ^= (applyingUpdatePrice == null) ? 0 : this.applyingUpdatePrice.hashCode();
    h *= 1000003;
    h ^= (orderOrPricingPriceUpdateStatusOrNull == null) ? 0 : this.orderOrPricingPriceUpdateStatusOrNull.hashCode();
    h *= 1000003;
    h ^= (delayedPricingDeadlineOrNull == null) ? 0 : this.delayedPricingDeadlineOrNull.hashCode();
    h *= 1000003;
    h ^= (delayedPricingPrepayAmountOrNull == null) ? 0 : this.delayedPricingPrepayAmountOrNull.hashCode();
    h *= 1000003;
    h ^= (delayedPricingPrepayAmountTotalOrNull == null) ? 0 : this.delayedPricingPrepayAmountTotalOrNull.hashCode();
    h *= 1000003;
    h ^= (delayedPricingRemainPricingAmountOrNull == null) ? 0 : this.delayedPricingRemainPricingAmountOrNull.hashCode();
    h *= 1000003;
    h ^= (mayDelayedPricing == null) ? 0 : this.mayDelayedPricing.hashCode();
    h *= 1000003;
    h ^= (delayedPricingAveragePrice == null) ? 0 : this.delayedPricingAveragePrice.hashCode();
    h *= 1000003;
    h ^= (delayedPricingRefund == null) ? 0 : this.delayedPricingRefund.hashCode();
    h *= 1000003;
    h ^= (orderOrPricingStatusAbstractOrNull == null) ? 0 : this.orderOrPricingStatusAbstractOrNull.hashCode();
    h *= 1000003;
    h ^= (paymentType == null) ? 0 : this.paymentType.hashCode();
    h *= 1000003;
    h ^= (deliveryType == null) ? 0 : this.deliveryType.hashCode();
    h *= 1000003;
    h ^= (billingDateType == null) ? 0 : this.billingDateType.hashCode();
    h *= 1000003;
    // No null guard, because the constructor has already rejected a null evaluationType; the other
    // required properties rely on the same check.
    h ^= this.evaluationType.hashCode();
    h *= 1000003;
    h ^= (quotationRemark == null) ? 0 : this.quotationRemark.hashCode();
    h *= 1000003;
    h ^= (orderRemark == null) ? 0 : this.orderRemark.hashCode();
    h *= 1000003;
    h ^= (orderAmount == null) ? 0 : this.orderAmount.hashCode();
    h *= 1000003;
    h ^= (orderAmountTraded == null) ? 0 : this.orderAmountTraded.hashCode();
    h *= 1000003;
    h ^= (amountUnit == null) ? 0 : this.amountUnit.hashCode();
    h *= 1000003;
    h ^= this.creatorCompanyCode.hashCode();
    h *= 1000003;
    h ^= (creatorCompanyName == null) ? 0 : this.creatorCompanyName.hashCode();
    h *= 1000003;
    h ^= (creatorCompanyShortName == null) ? 0 : this.creatorCompanyShortName.hashCode();
    h *= 1000003;
    h ^= this.creatorUserCode.hashCode();
    h *= 1000003;
    h ^= (creatorUserName == null) ? 0 : this.creatorUserName.hashCode();
    h *= 1000003;
    h ^= this.publisherCompanyCode.hashCode();
    h *= 1000003;
    h ^= (publisherCompanyName == null) ? 0 : this.publisherCompanyName.hashCode();
    h *= 1000003;
    h ^= this.publisherUserCode.hashCode();
    h *= 1000003;
    h ^= (publisherUserName == null) ? 0 : this.publisherUserName.hashCode();
    h *= 1000003;
    h ^= (exactOrPricingPrice == null) ? 0 : this.exactOrPricingPrice.hashCode();
    h *= 1000003;
    h ^= (priceWithTax == null) ? 0 : this.priceWithTax.hashCode();
    h *= 1000003;
    h ^= (totalPrice == null) ? 0 : this.totalPrice.hashCode();
    h *= 1000003;
    h ^= (premium == null) ? 0 : this.premium.hashCode();
    h *= 1000003;
    h ^= (showPremium == null) ? 0 : this.showPremium.hashCode();
    h *= 1000003;
    h ^= (pivotInstrument == null) ? 0 : this.pivotInstrument.hashCode();
    h *= 1000003;
    h ^= (pivotInstrumentName == null) ? 0 : this.pivotInstrumentName.hashCode();
    h *= 1000003;
    h ^= (productCategoryName == null) ? 0 : this.productCategoryName.hashCode();
    h *= 1000003;
    h ^= this.productCategoryId.hashCode();
    h *= 1000003;
    h ^= this.quotationType.hashCode();
    h *= 1000003;
    // Folds the 64-bit value into 32 bits by XORing its high half into its low half. Example:
    // createdAt = 4294967301 (2^32 + 5) gives 1 XOR 5 = 4.
    h ^= (int) ((this.createdAt >>> 32) ^ this.createdAt);
    h *= 1000003;
    h ^= (productAttributeBrand == null) ? 0 : this.productAttributeBrand.hashCode();
    h *= 1000003;
    h ^= (productAttributeSpecs == null) ? 0 : this.productAttributeSpecs.hashCode();
    h *= 1000003;
    h ^= (productAttributeMaterial == null) ? 0 : this.productAttributeMaterial.hashCode();
    h *= 1000003;
    h ^= (productAttributeCustom == null) ? 0 : this.productAttributeCustom.hashCode();
    h *= 1000003;
    h ^= (warehouse == null) ? 0 : this.warehouse.hashCode();
    h *= 1000003;
    h ^= (priceUpdated == null) ? 0 : this.priceUpdated.hashCode();
    h *= 1000003;
    h ^= (finalPricingPriceType == null) ? 0 : this.finalPricingPriceType.hashCode();
    h *= 1000003;
    h ^= (hedged == null) ? 0 : this.hedged.hashCode();
    // Returns the value left after the last property, hedged, has been mixed in.
    return h;
  }

}
