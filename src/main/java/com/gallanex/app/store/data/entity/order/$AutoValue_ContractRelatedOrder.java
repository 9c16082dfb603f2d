/*
 * Stores one immutable order record of 56 properties, each in a final field that the constructor
 * sets once and an accessor returns unchanged. The constructor rejects null for id,
 * evaluationType, productCategoryId and quotationType; every other reference property may be null,
 * and createdAt is a primitive long. Each accessor carries a @SerializedName annotation that ties
 * the property to a JSON key, and some also list an alternate key. toString, equals and hashCode
 * each walk the same 56 properties in declaration order, so adding or removing a property means
 * updating the field list, the constructor, an accessor and all three of these methods together.
 */
package com.gallanex.app.store.data.entity.order;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.StringBooleanEntity;

/**
 * Declared abstract with a package-private constructor, so instances come only from subclasses in
 * this package. Those subclasses pass every value through the constructor; this class adds no
 * setters, so a built instance never changes which objects its fields point to.
 */
abstract class $AutoValue_ContractRelatedOrder extends ContractRelatedOrder {

  /**
   * Required. The constructor throws if it is null, so equals and hashCode call its methods
   * without a null check.
   */
  private final String id;

  private final String contractId;

  private final String displayId;

  /**
   * Nullable enum. equals and hashCode compare it with null-safe branches, so two records with a
   * null status can still be equal.
   */
  private final EntityEnums.OrderStatus status;

  private final String applyingUpdatePrice;

  /**
   * Despite its name, this field has no default; it holds whatever the constructor received, and
   * null is allowed.
   */
  private final EntityEnums.OrderOrPricingPriceUpdateStatus orderOrPricingPriceUpdateStatusOrNull;

  private final String paymentType;

  private final String deliveryType;

  private final String billingDateType;

  /**
   * Required, like id. It is one of four reference fields that equals compares with a direct
   * equals call rather than a null-safe branch.
   */
  private final EntityEnums.EvaluationType evaluationType;

  private final String quotationRemark;

  private final String orderRemark;

  /**
   * Quantities and prices in this class are kept as text, not numbers. Because equals uses
   * String.equals, "1.0" and "1.00" count as different values even if they mean the same amount.
   */
  private final String orderAmount;

  private final String orderAmountTraded;

  private final String amountUnit;

  private final String buyUserCompanyCode;

  private final String buyUserCompanyName;

  private final String buyUserCode;

  private final String buyUserName;

  private final String sellUserCompanyCode;

  private final String sellUserCompanyName;

  private final String sellUserCode;

  private final String sellUserName;

  private final String creatorCompanyNameInternal;

  private final String creatorCompanyShortName;

  private final String creatorUserNameInternal;

  /**
   * Nullable text price. It reaches this record unchanged from the constructor; no rounding or
   * parsing happens here.
   */
  private final String exactOrPricingPrice;

  private final String priceWithTax;

  private final String totalPrice;

  private final String premium;

  /**
   * Flag fields such as this one use StringBooleanEntity and are nullable. Comparison relies on
   * that type's own equals and hashCode.
   */
  private final StringBooleanEntity showPremium;

  private final String pivotInstrument;

  private final String pivotInstrumentName;

  private final String productCategoryName;

  private final String productCategoryId;

  private final EntityEnums.QuotationType quotationType;

  /**
   * A primitive long, so it can never be null and defaults to 0 if a caller passes 0. equals
   * compares it with == and hashCode folds its two 32-bit halves together.
   */
  private final long createdAt;

  private final String productAttributeBrand;

  private final String productAttributeSpecs;

  private final String productAttributeMaterial;

  private final String productAttributeCustom;

  private final String warehouse;

  private final String orderOrPricingStatusAbstractOrNull;

  /**
   * A boxed Long rather than a primitive long, so null can be stored here. Unlike createdAt, it is
   * compared through Long.equals and hashed through Long.hashCode.
   */
  private final Long delayedPricingDeadlineOrNull;

  private final String delayedPricingPrepayAmountOrNull;

  private final String delayedPricingPrepayAmountTotalOrNull;

  private final String delayedPricingRemainPricingAmountOrNull;

  /**
   * Nullable flag that is stored and compared like showPremium and the other StringBooleanEntity
   * fields.
   */
  private final StringBooleanEntity mayDelayedPricing;

  private final String delayedPricingAveragePrice;

  private final String delayedPricingRefund;

  private final StringBooleanEntity priceUpdated;

  private final EntityEnums.QuotationFinalPricingPriceType finalPricingPriceType;

  private final StringBooleanEntity hedged;

  private final String realAmountAvailable;

  private final String realAmountBound;

  /**
   * Last of the 56 properties. toString, equals and hashCode all end with this field, and their
   * order matches the order of declaration here.
   */
  private final String realStocksBoundString;

  /**
   * Takes all 56 values in the same order as the fields. Because many parameters share the type
   * String, swapping two adjacent arguments compiles without error and silently stores values in
   * the wrong properties, so callers must keep this order exactly.
   */
  $AutoValue_ContractRelatedOrder(
      String id,
      @Nullable String contractId,
      @Nullable String displayId,
      @Nullable EntityEnums.OrderStatus status,
      @Nullable String applyingUpdatePrice,
      @Nullable EntityEnums.OrderOrPricingPriceUpdateStatus orderOrPricingPriceUpdateStatusOrNull,
      @Nullable String paymentType,
      @Nullable String deliveryType,
      @Nullable String billingDateType,
      EntityEnums.EvaluationType evaluationType,
      @Nullable String quotationRemark,
      @Nullable String orderRemark,
      @Nullable String orderAmount,
      @Nullable String orderAmountTraded,
      @Nullable String amountUnit,
      @Nullable String buyUserCompanyCode,
      @Nullable String buyUserCompanyName,
      @Nullable String buyUserCode,
      @Nullable String buyUserName,
      @Nullable String sellUserCompanyCode,
      @Nullable String sellUserCompanyName,
      @Nullable String sellUserCode,
      @Nullable String sellUserName,
      @Nullable String creatorCompanyNameInternal,
      @Nullable String creatorCompanyShortName,
      @Nullable String creatorUserNameInternal,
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
      @Nullable String orderOrPricingStatusAbstractOrNull,
      @Nullable Long delayedPricingDeadlineOrNull,
      @Nullable String delayedPricingPrepayAmountOrNull,
      @Nullable String delayedPricingPrepayAmountTotalOrNull,
      @Nullable String delayedPricingRemainPricingAmountOrNull,
      @Nullable StringBooleanEntity mayDelayedPricing,
      @Nullable String delayedPricingAveragePrice,
      @Nullable String delayedPricingRefund,
      @Nullable StringBooleanEntity priceUpdated,
      @Nullable EntityEnums.QuotationFinalPricingPriceType finalPricingPriceType,
      @Nullable StringBooleanEntity hedged,
      @Nullable String realAmountAvailable,
      @Nullable String realAmountBound,
      @Nullable String realStocksBoundString) {
    // First of four null checks. Each one throws NullPointerException with the message "Null "
    // followed by the parameter name, for example "Null id". The exception escapes the
    // constructor, so no half-built instance becomes visible even though some earlier fields were
    // already assigned.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    this.contractId = contractId;
    this.displayId = displayId;
    this.status = status;
    this.applyingUpdatePrice = applyingUpdatePrice;
    this.orderOrPricingPriceUpdateStatusOrNull = orderOrPricingPriceUpdateStatusOrNull;
    this.paymentType = paymentType;
    this.deliveryType = deliveryType;
    this.billingDateType = billingDateType;
    // Runs after nine fields are already assigned. That is harmless because an exception thrown
    // here means the object is never returned to the caller.
    if (evaluationType == null) {
      throw new NullPointerException("Null evaluationType");
    }
    this.evaluationType = evaluationType;
    this.quotationRemark = quotationRemark;
    this.orderRemark = orderRemark;
    this.orderAmount = orderAmount;
    this.orderAmountTraded = orderAmountTraded;
    this.amountUnit = amountUnit;
    this.buyUserCompanyCode = buyUserCompanyCode;
    this.buyUserCompanyName = buyUserCompanyName;
    this.buyUserCode = buyUserCode;
    this.buyUserName = buyUserName;
    this.sellUserCompanyCode = sellUserCompanyCode;
    this.sellUserCompanyName = sellUserCompanyName;
    this.sellUserCode = sellUserCode;
    this.sellUserName = sellUserName;
    this.creatorCompanyNameInternal = creatorCompanyNameInternal;
    this.creatorCompanyShortName = creatorCompanyShortName;
    this.creatorUserNameInternal = creatorUserNameInternal;
    this.exactOrPricingPrice = exactOrPricingPrice;
    this.priceWithTax = priceWithTax;
    this.totalPrice = totalPrice;
    this.premium = premium;
    this.showPremium = showPremium;
    this.pivotInstrument = pivotInstrument;
    this.pivotInstrumentName = pivotInstrumentName;
    this.productCategoryName = productCategoryName;
    // productCategoryId is required, while productCategoryName just before it is nullable. A
    // record can therefore have a category id but no category name.
    if (productCategoryId == null) {
      throw new NullPointerException("Null productCategoryId");
    }
    this.productCategoryId = productCategoryId;
    // The fourth and last required reference. After this check, every remaining parameter except
    // createdAt is accepted as null.
    if (quotationType == null) {
      throw new NullPointerException("Null quotationType");
    }
    this.quotationType = quotationType;
    // Primitive, so no null check is needed here.
    this.createdAt = createdAt;
    this.productAttributeBrand = productAttributeBrand;
    this.productAttributeSpecs = productAttributeSpecs;
    this.productAttributeMaterial = productAttributeMaterial;
    this.productAttributeCustom = productAttributeCustom;
    this.warehouse = warehouse;
    this.orderOrPricingStatusAbstractOrNull = orderOrPricingStatusAbstractOrNull;
    // The boxed value is stored as given. Null stays null, and it is never unboxed to 0.
    this.delayedPricingDeadlineOrNull = delayedPricingDeadlineOrNull;
    this.delayedPricingPrepayAmountOrNull = delayedPricingPrepayAmountOrNull;
    this.delayedPricingPrepayAmountTotalOrNull = delayedPricingPrepayAmountTotalOrNull;
    this.delayedPricingRemainPricingAmountOrNull = delayedPricingRemainPricingAmountOrNull;
    this.mayDelayedPricing = mayDelayedPricing;
    this.delayedPricingAveragePrice = delayedPricingAveragePrice;
    this.delayedPricingRefund = delayedPricingRefund;
    this.priceUpdated = priceUpdated;
    this.finalPricingPriceType = finalPricingPriceType;
    this.hedged = hedged;
    this.realAmountAvailable = realAmountAvailable;
    this.realAmountBound = realAmountBound;
    this.realStocksBoundString = realStocksBoundString;
  }

  /**
   * The JSON key for this property is "orderCode", not "id". Code that reads or writes the raw
   * JSON must use the annotation's key rather than the accessor name.
   */
  @SerializedName(value="orderCode")
  @Override
  public String id() {
    return id;
  }

  @SerializedName(value="purSalesContractId")
  @Nullable
  @Override
  public String contractId() {
    return contractId;
  }

  /**
   * Gson's alternate attribute lists a second key that is accepted when reading. Here either
   * "customCode" or "customerOrderCode" fills displayId, while the primary key "customCode" is the
   * one used when writing.
   */
  @SerializedName(value="customCode", alternate="customerOrderCode")
  @Nullable
  @Override
  public String displayId() {
    return displayId;
  }

  @SerializedName(value="orderStatus")
  @Nullable
  @Override
  public EntityEnums.OrderStatus status() {
    return status;
  }

  @SerializedName(value="applyBasePrice")
  @Nullable
  @Override
  public String applyingUpdatePrice() {
    return applyingUpdatePrice;
  }

  @SerializedName(value="editPriceStatus")
  @Nullable
  @Override
  public EntityEnums.OrderOrPricingPriceUpdateStatus orderOrPricingPriceUpdateStatusOrNull() {
    return orderOrPricingPriceUpdateStatusOrNull;
  }

  /**
   * Accepts both the camel-case key and its underscore form, so input that uses either spelling
   * fills paymentType.
   */
  @SerializedName(value="settleAccountsType", alternate="settle_accounts_type")
  @Nullable
  @Override
  public String paymentType() {
    return paymentType;
  }

  /**
   * This property reads from the key "deliveryPattern". The JSON key named "deliveryType" is bound
   * to quotationType further down, not to this accessor.
   */
  @SerializedName(value="deliveryPattern")
  @Nullable
  @Override
  public String deliveryType() {
    return deliveryType;
  }

  @SerializedName(value="invoicedateType")
  @Nullable
  @Override
  public String billingDateType() {
    return billingDateType;
  }

  /**
   * Non-null accessor. Because the constructor rejects a null value, this method never returns
   * null.
   */
  @SerializedName(value="priceType")
  @Override
  public EntityEnums.EvaluationType evaluationType() {
    return evaluationType;
  }

  @SerializedName(value="remark")
  @Nullable
  @Override
  public String quotationRemark() {
    return quotationRemark;
  }

  @SerializedName(value="orderRemark")
  @Nullable
  @Override
  public String orderRemark() {
    return orderRemark;
  }

  @SerializedName(value="quantity")
  @Nullable
  @Override
  public String orderAmount() {
    return orderAmount;
  }

  @SerializedName(value="dealQuantity")
  @Nullable
  @Override
  public String orderAmountTraded() {
    return orderAmountTraded;
  }

  @SerializedName(value="numUnit")
  @Nullable
  @Override
  public String amountUnit() {
    return amountUnit;
  }

  @SerializedName(value="buyUserCompanyCode")
  @Nullable
  @Override
  public String buyUserCompanyCode() {
    return buyUserCompanyCode;
  }

  @SerializedName(value="buyUserCompanyName")
  @Nullable
  @Override
  public String buyUserCompanyName() {
    return buyUserCompanyName;
  }

  @SerializedName(value="buyUserCode")
  @Nullable
  @Override
  public String buyUserCode() {
    return buyUserCode;
  }

  @SerializedName(value="buyUserName")
  @Nullable
  @Override
  public String buyUserName() {
    return buyUserName;
  }

  @SerializedName(value="sellUserCompanyCode")
  @Nullable
  @Override
  public String sellUserCompanyCode() {
    return sellUserCompanyCode;
  }

  @SerializedName(value="sellUserCompanyName")
  @Nullable
  @Override
  public String sellUserCompanyName() {
    return sellUserCompanyName;
  }

  @SerializedName(value="sellUserCode")
  @Nullable
  @Override
  public String sellUserCode() {
    return sellUserCode;
  }

  @SerializedName(value="sellUserName")
  @Nullable
  @Override
  public String sellUserName() {
    return sellUserName;
  }

  /**
   * Takes its value from "createCompanyName" or, as an alternate, from "createUserCompanyName".
   */
  @SerializedName(value="createCompanyName", alternate="createUserCompanyName")
  @Nullable
  @Override
  public String creatorCompanyNameInternal() {
    return creatorCompanyNameInternal;
  }

  /**
   * Same pairing as the company name above: the primary key is "createCompanyShortName" and the
   * alternate is "createUserCompanyShortName".
   */
  @SerializedName(value="createCompanyShortName", alternate="createUserCompanyShortName")
  @Nullable
  @Override
  public String creatorCompanyShortName() {
    return creatorCompanyShortName;
  }

  @SerializedName(value="createUserName")
  @Nullable
  @Override
  public String creatorUserNameInternal() {
    return creatorUserNameInternal;
  }

  @SerializedName(value="basePrice")
  @Nullable
  @Override
  public String exactOrPricingPrice() {
    return exactOrPricingPrice;
  }

  /**
   * Reads from "sumPrice" or the alternate "taxesPrice". When writing, the value goes out under
   * "sumPrice".
   */
  @SerializedName(value="sumPrice", alternate="taxesPrice")
  @Nullable
  @Override
  public String priceWithTax() {
    return priceWithTax;
  }

  @SerializedName(value="totalPrice")
  @Nullable
  @Override
  public String totalPrice() {
    return totalPrice;
  }

  @SerializedName(value="floatingPrice")
  @Nullable
  @Override
  public String premium() {
    return premium;
  }

  @SerializedName(value="showFloatingPrice")
  @Nullable
  @Override
  public StringBooleanEntity showPremium() {
    return showPremium;
  }

  /**
   * The JSON key here is "contractCode", while contractId above uses "purSalesContractId". The two
   * properties come from separate keys.
   */
  @SerializedName(value="contractCode")
  @Nullable
  @Override
  public String pivotInstrument() {
    return pivotInstrument;
  }

  @SerializedName(value="contractName")
  @Nullable
  @Override
  public String pivotInstrumentName() {
    return pivotInstrumentName;
  }

  @SerializedName(value="categoryName")
  @Nullable
  @Override
  public String productCategoryName() {
    return productCategoryName;
  }

  /**
   * Non-null accessor for the category code, guaranteed by the constructor check.
   */
  @SerializedName(value="categoryCode")
  @Override
  public String productCategoryId() {
    return productCategoryId;
  }

  /**
   * Bound to the JSON key "deliveryType" and typed as EntityEnums.QuotationType. This key must not
   * be confused with the deliveryType() accessor, which uses "deliveryPattern".
   */
  @SerializedName(value="deliveryType")
  @Override
  public EntityEnums.QuotationType quotationType() {
    return quotationType;
  }

  /**
   * Returns the primitive, so a record built with 0 reports 0 here and cannot distinguish "unset"
   * from zero.
   */
  @SerializedName(value="createDate")
  @Override
  public long createdAt() {
    return createdAt;
  }

  @SerializedName(value="brand")
  @Nullable
  @Override
  public String productAttributeBrand() {
    return productAttributeBrand;
  }

  @SerializedName(value="spec")
  @Nullable
  @Override
  public String productAttributeSpecs() {
    return productAttributeSpecs;
  }

  @SerializedName(value="material")
  @Nullable
  @Override
  public String productAttributeMaterial() {
    return productAttributeMaterial;
  }

  @SerializedName(value="other")
  @Nullable
  @Override
  public String productAttributeCustom() {
    return productAttributeCustom;
  }

  /**
   * Accepts both "wareHouse" and "warehouse" when reading, and writes under "wareHouse".
   */
  @SerializedName(value="wareHouse", alternate="warehouse")
  @Nullable
  @Override
  public String warehouse() {
    return warehouse;
  }

  @SerializedName(value="dealStatus")
  @Nullable
  @Override
  public String orderOrPricingStatusAbstractOrNull() {
    return orderOrPricingStatusAbstractOrNull;
  }

  /**
   * May return null. Callers that unbox the result into a primitive long get a
   * NullPointerException when it is null.
   */
  @SerializedName(value="delayPricingValidDate")
  @Nullable
  @Override
  public Long delayedPricingDeadlineOrNull() {
    return delayedPricingDeadlineOrNull;
  }

  @SerializedName(value="advancePayment")
  @Nullable
  @Override
  public String delayedPricingPrepayAmountOrNull() {
    return delayedPricingPrepayAmountOrNull;
  }

  @SerializedName(value="totalAdvancePayment")
  @Nullable
  @Override
  public String delayedPricingPrepayAmountTotalOrNull() {
    return delayedPricingPrepayAmountTotalOrNull;
  }

  @SerializedName(value="remainQuantity")
  @Nullable
  @Override
  public String delayedPricingRemainPricingAmountOrNull() {
    return delayedPricingRemainPricingAmountOrNull;
  }

  @SerializedName(value="showGoDelayPricing")
  @Nullable
  @Override
  public StringBooleanEntity mayDelayedPricing() {
    return mayDelayedPricing;
  }

  @SerializedName(value="averagePrice")
  @Nullable
  @Override
  public String delayedPricingAveragePrice() {
    return delayedPricingAveragePrice;
  }

  @SerializedName(value="refundPrice")
  @Nullable
  @Override
  public String delayedPricingRefund() {
    return delayedPricingRefund;
  }

  @SerializedName(value="editBasePrice")
  @Nullable
  @Override
  public StringBooleanEntity priceUpdated() {
    return priceUpdated;
  }

  @SerializedName(value="priceMethod")
  @Nullable
  @Override
  public EntityEnums.QuotationFinalPricingPriceType finalPricingPriceType() {
    return finalPricingPriceType;
  }

  @SerializedName(value="autoHedgeOrder")
  @Nullable
  @Override
  public StringBooleanEntity hedged() {
    return hedged;
  }

  @SerializedName(value="remainingStock")
  @Nullable
  @Override
  public String realAmountAvailable() {
    return realAmountAvailable;
  }

  @SerializedName(value="usedStock")
  @Nullable
  @Override
  public String realAmountBound() {
    return realAmountBound;
  }

  /**
   * Last accessor. Like the others, it returns the stored reference directly, without copying or
   * formatting it.
   */
  @SerializedName(value="physicalStockNumbers")
  @Nullable
  @Override
  public String realStocksBoundString() {
    return realStocksBoundString;
  }

  /**
   * Builds "ContractRelatedOrder{" followed by name=value pairs separated by ", " and a closing
   * "}". String concatenation prints null fields as the text "null", and createdAt as its decimal
   * value.
   */
  @Override
  public String toString() {
    return "ContractRelatedOrder{"
        + "id=" + id + ", "
        + "contractId=" + contractId + ", "
        + "displayId=" + displayId + ", "
        + "status=" + status + ", "
        + "applyingUpdatePrice=" + applyingUpdatePrice + ", "
        + "orderOrPricingPriceUpdateStatusOrNull=" + orderOrPricingPriceUpdateStatusOrNull + ", "
        + "paymentType=" + paymentType + ", "
        + "deliveryType=" + deliveryType + ", "
        + "billingDateType=" + billingDateType + ", "
        + "evaluationType=" + evaluationType + ", "
        + "quotationRemark=" + quotationRemark + ", "
        + "orderRemark=" + orderRemark + ", "
        + "orderAmount=" + orderAmount + ", "
        + "orderAmountTraded=" + orderAmountTraded + ", "
        + "amountUnit=" + amountUnit + ", "
        + "buyUserCompanyCode=" + buyUserCompanyCode + ", "
        + "buyUserCompanyName=" + buyUserCompanyName + ", "
        + "buyUserCode=" + buyUserCode + ", "
        + "buyUserName=" + buyUserName + ", "
        + "sellUserCompanyCode=" + sellUserCompanyCode + ", "
        + "sellUserCompanyName=" + sellUserCompanyName + ", "
        + "sellUserCode=" + sellUserCode + ", "
        + "sellUserName=" + sellUserName + ", "
        + "creatorCompanyNameInternal=" + creatorCompanyNameInternal + ", "
        + "creatorCompanyShortName=" + creatorCompanyShortName + ", "
        + "creatorUserNameInternal=" + creatorUserNameInternal + ", "
        + "exactOrPricingPrice=" + exactOrPricingPrice + ", "
        + "priceWithTax=" + priceWithTax + ", "
        + "totalPrice=" + totalPrice + ", "
        + "premium=" + premium + ", "
        + "showPremium=" + showPremium + ", "
        + "pivotInstrument=" + pivotInstrument + ", "
        + "pivotInstrumentName=" + pivotInstrumentName + ", "
        + "productCategoryName=" + productCategoryName + ", "
        + "productCategoryId=" + productCategoryId + ", "
        + "quotationType=" + quotationType + ", "
        + "createdAt=" + createdAt + ", "
        + "productAttributeBrand=" + productAttributeBrand + ", "
        + "productAttributeSpecs=" + productAttributeSpecs + ", "
        + "productAttributeMaterial=" + productAttributeMaterial + ", "
        + "productAttributeCustom=" + productAttributeCustom + ", "
        + "warehouse=" + warehouse + ", "
        + "orderOrPricingStatusAbstractOrNull=" + orderOrPricingStatusAbstractOrNull + ", "
        + "delayedPricingDeadlineOrNull=" + delayedPricingDeadlineOrNull + ", "
        + "delayedPricingPrepayAmountOrNull=" + delayedPricingPrepayAmountOrNull + ", "
        + "delayedPricingPrepayAmountTotalOrNull=" + delayedPricingPrepayAmountTotalOrNull + ", "
        + "delayedPricingRemainPricingAmountOrNull=" + delayedPricingRemainPricingAmountOrNull + ", "
        + "mayDelayedPricing=" + mayDelayedPricing + ", "
        + "delayedPricingAveragePrice=" + delayedPricingAveragePrice + ", "
        + "delayedPricingRefund=" + delayedPricingRefund + ", "
        + "priceUpdated=" + priceUpdated + ", "
        + "finalPricingPriceType=" + finalPricingPriceType + ", "
        + "hedged=" + hedged + ", "
        + "realAmountAvailable=" + realAmountAvailable + ", "
        + "realAmountBound=" + realAmountBound + ", "
        + "realStocksBoundString=" + realStocksBoundString
        + "}";
  }

  /**
   * Equal when the other object is any ContractRelatedOrder whose 56 accessor values match these
   * fields, compared in declaration order with short-circuit stops at the first mismatch. The
   * other side is read through its accessors, so a different subclass with the same values also
   * counts as equal.
   */
  @Override
  public boolean equals(Object o) {
    // Fast path: the same reference is trivially equal, so the field-by-field walk is skipped.
    if (o == this) {
      return true;
    }
    // instanceof is false for null, so equals(null) falls through to return false without
    // throwing.
    if (o instanceof ContractRelatedOrder) {
      ContractRelatedOrder that = (ContractRelatedOrder) o;
      // The four required fields and createdAt are compared directly, while every nullable field
      // uses the pattern "both null, or this value equals that value". For example, contractId
      // null on both sides passes, but null against "C1" fails. If another subclass returned null
      // for a required accessor, this.id.equals(null) would still just return false.
      return (this.id.equals(that.id()))
           && ((this.contractId == null) ? (that.contractId() == null) : this.contractId.equals(that.contractId()))
           && ((this.displayId == null) ? (that.displayId() == null) : this.displayId.equals(that.displayId()))
           && ((this.status == null) ? (that.status() == null) : this.status.equals(that.status()))
           && ((this.applyingUpdatePrice == null) ? (that.applyingUpdatePrice() == null) : this.applyingUpdatePrice.equals(that.applyingUpdatePrice()))
           && ((this.orderOrPricingPriceUpdateStatusOrNull == null) ? (that.orderOrPricingPriceUpdateStatusOrNull() == null) : this.orderOrPricingPriceUpdateStatusOrNull.equals(that.orderOrPricingPriceUpdateStatusOrNull()))
           && ((this.paymentType == null) ? (that.paymentType() == null) : this.paymentType.equals(that.paymentType()))
           && ((this.deliveryType == null) ? (that.deliveryType() == null) : this.deliveryType.equals(that.deliveryType()))
           && ((this.billingDateType == null) ? (that.billingDateType() == null) : this.billingDateType.equals(that.billingDateType()))
           && (this.evaluationType.equals(that.evaluationType()))
           && ((this.quotationRemark == null) ? (that.quotationRemark() == null) : this.quotationRemark.equals(that.quotationRemark()))
           && ((this.orderRemark == null) ? (that.orderRemark() == null) : this.orderRemark.equals(that.orderRemark()))
           && ((this.orderAmount == null) ? (that.orderAmount() == null) : this.orderAmount.equals(that.orderAmount()))
           && ((this.orderAmountTraded == null) ? (that.orderAmountTraded() == null) : this.orderAmountTraded.equals(that.orderAmountTraded()))
           && ((this.amountUnit == null) ? (that.amountUnit() == null) : this.amountUnit.equals(that.amountUnit()))
           && ((this.buyUserCompanyCode == null) ? (that.buyUserCompanyCode() == null) : this.buyUserCompanyCode.equals(that.buyUserCompanyCode()))
           && ((this.buyUserCompanyName == null) ? (that.buyUserCompanyName() == null) : this.buyUserCompanyName.equals(that.buyUserCompanyName()))
           && ((this.buyUserCode == null) ? (that.buyUserCode() == null) : this.buyUserCode.equals(that.buyUserCode()))
           && ((this.buyUserName == null) ? (that.buyUserName() == null) : this.buyUserName.equals(that.buyUserName()))
           && ((this.sellUserCompanyCode == null) ? (that.sellUserCompanyCode() == null) : this.sellUserCompanyCode.equals(that.sellUserCompanyCode()))
           && ((this.sellUserCompanyName == null) ? (that.sellUserCompanyName() == null) : this.sellUserCompanyName.equals(that.sellUserCompanyName()))
           && ((this.sellUserCode == null) ? (that.sellUserCode() == null) : this.sellUserCode.equals(that.sellUserCode()))
           && ((this.sellUserName == null) ? (that.sellUserName() == null) : this.sellUserName.equals(that.sellUserName()))
           && ((this.creatorCompanyNameInternal == null) ? (that.creatorCompanyNameInternal() == null) : this.creatorCompanyNameInternal.equals(that.creatorCompanyNameInternal()))
           && ((this.creatorCompanyShortName == null) ? (that.creatorCompanyShortName() == null) : this.creatorCompanyShortName.equals(that.creatorCompanyShortName()))
           && ((this.creatorUserNameInternal == null) ? (that.creatorUserNameInternal() == null) : this.creatorUserNameInternal.equals(that.creatorUserNameInternal()))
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
           && ((this.orderOrPricingStatusAbstractOrNull == null) ? (that.orderOrPricingStatusAbstractOrNull() == null) : this.orderOrPricingStatusAbstractOrNull.equals(that.orderOrPricingStatusAbstractOrNull()))
           && ((this.delayedPricingDeadlineOrNull == null) ? (that.delayedPricingDeadlineOrNull() == null) : this.delayedPricingDeadlineOrNull.equals(that.delayedPricingDeadlineOrNull()))
           && ((this.delayedPricingPrepayAmountOrNull == null) ? (that.delayedPricingPrepayAmountOrNull() == null) : this.delayedPricingPrepayAmountOrNull.equals(that.delayedPricingPrepayAmountOrNull()))
           && ((this.delayedPricingPrepayAmountTotalOrNull == null) ? (that.delayedPricingPrepayAmountTotalOrNull() == null) : this.delayedPricingPrepayAmountTotalOrNull.equals(that.delayedPricingPrepayAmountTotalOrNull()))
           && ((this.delayedPricingRemainPricingAmountOrNull == null) ? (that.delayedPricingRemainPricingAmountOrNull() == null) : this.delayedPricingRemainPricingAmountOrNull.equals(that.delayedPricingRemainPricingAmountOrNull()))
           && ((this.mayDelayedPricing == null) ? (that.mayDelayedPricing() == null) : this.mayDelayedPricing.equals(that.mayDelayedPricing()))
           && ((this.delayedPricingAveragePrice == null) ? (that.delayedPricingAveragePrice() == null) : this.delayedPricingAveragePrice.equals(that.delayedPricingAveragePrice()))
           && ((this.delayedPricingRefund == null) ? (that.delayedPricingRefund() == null) : this.delayedPricingRefund.equals(that.delayedPricingRefund()))
           && ((this.priceUpdated == null) ? (that.priceUpdated() == null) : this.priceUpdated.equals(that.priceUpdated()))
           && ((this.finalPricingPriceType == null) ? (that.finalPricingPriceType() == null) : this.finalPricingPriceType.equals(that.finalPricingPriceType()))
           && ((this.hedged == null) ? (that.hedged() == null) : this.hedged.equals(that.hedged()))
           && ((this.realAmountAvailable == null) ? (that.realAmountAvailable() == null) : this.realAmountAvailable.equals(that.realAmountAvailable()))
           && ((this.realAmountBound == null) ? (that.realAmountBound() == null) : this.realAmountBound.equals(that.realAmountBound()))
           && ((this.realStocksBoundString == null) ? (that.realStocksBoundString() == null) : this.realStocksBoundString.equals(that.realStocksBoundString()));
    }
    // Reached only when the other object is not a ContractRelatedOrder.
    return false;
  }

  /**
   * Mixes all 56 properties in the same order equals checks them, so equal records always produce
   * equal hashes. Int overflow wraps around silently and is part of the mixing.
   */
  @Override
  public int hashCode() {
    // The seed of 1 makes the first multiply produce 1000003 instead of 0, so the first field's
    // bits are not lost.
    int h = 1;
    // Before each field, the running hash is multiplied by 1000003 so that earlier fields shift
    // their influence. Swapping the values of two fields therefore usually changes the result.
    h *= 1000003;
    // XORs in the id hash. For example, if id is "A" (String hash 65), h becomes 1000003 ^ 65 =
    // 999938 after this step.
    h ^= id.hashCode();
    h *= 1000003;
    // A null nullable field contributes 0. With 0, the XOR leaves h as it was after the multiply,
    // so null and a value whose hash is 0 mix in the same way.
    h ^= (contractId == null) ? 0 : this.contractId.hashCode();
    h *= 1000003;
    h ^= (displayId == null) ? 0 : this.displayId.hashCode();
    h *= 1000003;
    h ^= (status == null) ? 0 : this.status.hashCode();
    h *= 1000003;
    h ^= (applyingUpdatePrice == null) ? 0 : this.applyingUpdatePrice.hashCode();
    h *= 1000003;
    h ^= (orderOrPricingPriceUpdateStatusOrNull == null) ? 0 : this.orderOrPricingPriceUpdateStatusOrNull.hashCode();
    h *= 1000003;
    h ^= (paymentType == null) ? 0 : this.paymentType.hashCode();
    h *= 1000003;
    h ^= (deliveryType == null) ? 0 : this.deliveryType.hashCode();
    h *= 1000003;
    h ^= (billingDateType == null) ? 0 : this.billingDateType.hashCode();
    h *= 1000003;
    // Required field, hashed without a null branch because the constructor guarantees it is set.
    h ^= evaluationType.hashCode();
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
    h ^= (buyUserCompanyCode == null) ? 0 : this.buyUserCompanyCode.hashCode();
    h *= 1000003;
    h ^= (buyUserCompanyName == null) ? 0 : this.buyUserCompanyName.hashCode();
    h *= 1000003;
    h ^= (buyUserCode == null) ? 0 : this.buyUserCode.hashCode();
    h *= 1000003;
    h ^= (buyUserName == null) ? 0 : this.buyUserName.hashCode();
    h *= 1000003;
    h ^= (sellUserCompanyCode == null) ? 0 : this.sellUserCompanyCode.hashCode();
    h *= 1000003;
    h ^= (sellUserCompanyName == null) ? 0 : this.sellUserCompanyName.hashCode();
    h *= 1000003;
    h ^= (sellUserCode == null) ? 0 : this.sellUserCode.hashCode();
    h *= 1000003;
    h ^= (sellUserName == null) ? 0 : this.sellUserName.hashCode();
    h *= 1000003;
    h ^= (creatorCompanyNameInternal == null) ? 0 : this.creatorCompanyNameInternal.hashCode();
    h *= 1000003;
    h ^= (creatorCompanyShortName == null) ? 0 : this.creatorCompanyShortName.hashCode();
    h *= 1000003;
    h ^= (creatorUserNameInternal == null) ? 0 : this.creatorUserNameInternal.hashCode();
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
    h ^= productCategoryId.hashCode();
    h *= 1000003;
    // Enum hash codes come from Object identity. The value is stable within one run but may differ
    // between runs, so these hashes should not be stored or compared across processes.
    h ^= quotationType.hashCode();
    h *= 1000003;
    // Folds the long into h: the high 32 bits are XORed onto the low 32, and the compound ^= keeps
    // only the low int. For example, createdAt = 0x1_0000_0002 gives 1 ^ 0x1_0000_0002 =
    // 0x1_0000_0003, which contributes 3.
    h ^= (createdAt >>> 32) ^ createdAt;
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
    h ^= (orderOrPricingStatusAbstractOrNull == null) ? 0 : this.orderOrPricingStatusAbstractOrNull.hashCode();
    h *= 1000003;
    // The boxed Long hashes the same way as the fold used for createdAt, but a null here
    // contributes 0 instead.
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
    h ^= (priceUpdated == null) ? 0 : this.priceUpdated.hashCode();
    h *= 1000003;
    h ^= (finalPricingPriceType == null) ? 0 : this.finalPricingPriceType.hashCode();
    h *= 1000003;
    h ^= (hedged == null) ? 0 : this.hedged.hashCode();
    h *= 1000003;
    h ^= (realAmountAvailable == null) ? 0 : this.realAmountAvailable.hashCode();
    h *= 1000003;
    h ^= (realAmountBound == null) ? 0 : this.realAmountBound.hashCode();
    h *= 1000003;
    h ^= (realStocksBoundString == null) ? 0 : this.realStocksBoundString.hashCode();
    // The final h after the last field is mixed in. It is recomputed on every call rather than
    // cached.
    return h;
  }

}
