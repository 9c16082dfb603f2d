/*
 * Holds one order record as a set of values that do not change after construction, each tied to a
 * JSON key by the @SerializedName on its accessor. The constructor rejects null for id, status,
 * evaluationType, the four creator and publisher codes, productCategoryId and quotationType, and
 * stores every other value as given, null included. Every accessor returns its field unchanged.
 * toString, equals and hashCode each walk all properties in declaration order, and equals and
 * hashCode treat a null field as matching only another null. Adding or removing a property means
 * changing the field list, constructor, accessor, toString, equals and hashCode together so the
 * three stay consistent.
 */
package com.gallanex.app.store.data.entity.order;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.BooleanEntity;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.StringBooleanEntity;
import com.gallanex.app.store.data.entity.pricing.AutoPricing;

import java.util.List;

/**
 * Supplies the fields and accessors for MultipleProductOrderDetail. Being abstract, it is never
 * instantiated directly. Being package-private, it can only be subclassed from inside this
 * package, and a concrete subclass must hand every value to the single constructor.
 */
abstract class $AutoValue_MultipleProductOrderDetail extends MultipleProductOrderDetail {

  /**
   * Bound to JSON key "orderCode". The constructor guarantees it is non-null, so equals and
   * hashCode call its methods without a null guard.
   */
  private final String id;

  /**
   * Bound to "attributeCode". It may be null.
   */
  private final String productId;

  /**
   * Bound to "purSalesContractId", not to "contractCode"; that key feeds pivotInstrument instead.
   */
  private final String contractId;

  /**
   * Bound to "releaseCode" and nullable. The "release" keys also feed the publisher fields below.
   */
  private final String quotationId;

  /**
   * Bound to "customCode". It is kept apart from id, which carries "orderCode".
   */
  private final String displayId;

  /**
   * Bound to "orderStatus" and required, so a record without it cannot be built.
   */
  private final EntityEnums.OrderStatus status;

  /**
   * Bound to "cancelStatus". It stays null when no value is supplied.
   */
  private final EntityEnums.OrderCancelStatus cancelStatusOrNull;

  /**
   * Bound to "closeStatus" and nullable, like the cancel status above.
   */
  private final EntityEnums.OrderCloseStatus closeStatusOrNull;

  /**
   * Bound to "closeRemark", free text.
   */
  private final String closeReason;

  /**
   * Bound to "showApplyCloseOrder". It is held as a StringBooleanEntity, not a Java boolean, so it
   * can also be null.
   */
  private final StringBooleanEntity mayCloseOrder;

  /**
   * Bound to "showExamineCloseOrder". It is nullable in the same way as mayCloseOrder.
   */
  private final StringBooleanEntity hasCloseOrderRequestToHandle;

  /**
   * Bound to "applyBasePrice". It is separate from exactOrPricingPrice, which reads "basePrice".
   */
  private final String applyingUpdatePrice;

  /**
   * Bound to "editPriceStatus" and nullable.
   */
  private final EntityEnums.OrderOrPricingPriceUpdateStatus orderOrPricingPriceUpdateStatusOrNull;

  /**
   * Boxed Integer bound to "priceEditMaximum". An absent value is null rather than 0.
   */
  private final Integer priceUpdateTimesMax;

  /**
   * Boxed Integer bound to "priceEditRemaining". Like the maximum, it may be null.
   */
  private final Integer priceUpdateTimesRemain;

  /**
   * Boxed Long bound to "delayPricingValidDate". It is null when no deadline is supplied.
   */
  private final Long delayedPricingDeadlineOrNull;

  /**
   * Bound to "advancePayment". Amounts are kept as text and are never parsed in this class.
   */
  private final String delayedPricingPrepayAmountOrNull;

  /**
   * Bound to "totalAdvancePayment", text and nullable.
   */
  private final String delayedPricingPrepayAmountTotalOrNull;

  /**
   * Bound to "remainQuantity", text and nullable.
   */
  private final String delayedPricingRemainPricingAmountOrNull;

  /**
   * Bound to "childList". The list reference is stored exactly as passed to the constructor.
   */
  private final List<AutoPricing> pricingEntries;

  /**
   * Bound to "dealStatus", a nullable text value.
   */
  private final String orderOrPricingStatusAbstractOrNull;

  /**
   * Bound to "settleAccountsType", with "settle_accounts_type" also accepted as the key when
   * reading.
   */
  private final String paymentType;

  /**
   * Bound to "deliveryPattern". The JSON key "deliveryType" belongs to quotationType, not to this
   * field.
   */
  private final String deliveryType;

  /**
   * Bound to "invoicedateType".
   */
  private final String billingDateType;

  /**
   * Bound to "priceType" and required.
   */
  private final EntityEnums.EvaluationType evaluationType;

  /**
   * Bound to the plain key "remark". The order's own remark has a separate key.
   */
  private final String quotationRemark;

  /**
   * Bound to "orderRemark".
   */
  private final String orderRemark;

  /**
   * Bound to "quantity". It is held as text, so formatting differences such as "5" and "5.0" count
   * as different values.
   */
  private final String orderAmount;

  /**
   * Bound to "dealQuantity", text and nullable.
   */
  private final String orderAmountTraded;

  /**
   * Bound to "numUnit".
   */
  private final String amountUnit;

  /**
   * Bound to "createCompanyCode" and required. The matching names below are optional.
   */
  private final String creatorCompanyCode;

  /**
   * Bound to "createCompanyName" and nullable.
   */
  private final String creatorCompanyName;

  /**
   * Bound to "createCompanyShortName" and nullable.
   */
  private final String creatorCompanyShortName;

  /**
   * Bound to "createUserCode" and required.
   */
  private final String creatorUserCode;

  /**
   * Bound to "createUserName" and nullable.
   */
  private final String creatorUserName;

  /**
   * Bound to "releaseCompanyCode" and required.
   */
  private final String publisherCompanyCode;

  /**
   * Bound to "releaseCompanyName" and nullable.
   */
  private final String publisherCompanyName;

  /**
   * Bound to "releaseUserCode" and required.
   */
  private final String publisherUserCode;

  /**
   * Bound to "releaseUserName" and nullable.
   */
  private final String publisherUserName;

  /**
   * Bound to "buyUserPhone". Like every field, it appears in toString output.
   */
  private final String buyerUserPhone;

  /**
   * Bound to "sellUserPhone" and nullable.
   */
  private final String sellerUserPhone;

  /**
   * Bound to "basePrice", text and nullable.
   */
  private final String exactOrPricingPrice;

  /**
   * Bound to "sumPrice", not to "totalPrice"; that key has its own field below.
   */
  private final String priceWithTax;

  /**
   * Bound to "totalPrice".
   */
  private final String totalPrice;

  /**
   * Bound to "floatingPrice".
   */
  private final String premium;

  /**
   * Bound to "showFloatingPrice", a nullable StringBooleanEntity.
   */
  private final StringBooleanEntity showPremium;

  /**
   * Bound to "contractCode", not to the contractId field.
   */
  private final String pivotInstrument;

  /**
   * Bound to "contractName".
   */
  private final String pivotInstrumentName;

  /**
   * Bound to "categoryName" and optional, unlike the category code below.
   */
  private final String productCategoryName;

  /**
   * Bound to "categoryCode" and required.
   */
  private final String productCategoryId;

  /**
   * Bound to JSON key "deliveryType" and required. The deliveryType field itself reads
   * "deliveryPattern".
   */
  private final EntityEnums.QuotationType quotationType;

  /**
   * Bound to "createDate". As a primitive long it can never be null, and equals compares it with
   * ==.
   */
  private final long createdAt;

  /**
   * Bound to "brand". This and the next three fields are nullable product attributes.
   */
  private final String productAttributeBrand;

  /**
   * Bound to "spec".
   */
  private final String productAttributeSpecs;

  /**
   * Bound to "material".
   */
  private final String productAttributeMaterial;

  /**
   * Bound to "other".
   */
  private final String productAttributeCustom;

  /**
   * Bound to "wareHouse", with the lower-case "warehouse" also accepted when reading.
   */
  private final String warehouse;

  /**
   * Bound to "editProduct". This flag and the next three use BooleanEntity, while the other flags
   * in this class use StringBooleanEntity.
   */
  private final BooleanEntity canUpdatedProduct;

  /**
   * Bound to "editPrice".
   */
  private final BooleanEntity canUpdatedPrice;

  /**
   * Bound to "viewPrice".
   */
  private final BooleanEntity canViewQuotation;

  /**
   * Bound to "showServiceCharge".
   */
  private final BooleanEntity showServiceCharge;

  /**
   * Bound to "feeScale".
   */
  private final String serviceChargeUnit;

  /**
   * Bound to "serviceCharge".
   */
  private final String serviceCharge;

  /**
   * Bound to "subsidy".
   */
  private final String orderSubsidy;

  /**
   * Bound to "totalServiceCharge".
   */
  private final String finalServiceCharge;

  /**
   * Bound to "showGoDelayPricing", a nullable StringBooleanEntity.
   */
  private final StringBooleanEntity mayDelayedPricing;

  /**
   * Bound to "averagePrice".
   */
  private final String delayedPricingAveragePrice;

  /**
   * Bound to "refundPrice".
   */
  private final String delayedPricingRefund;

  /**
   * Bound to "editBasePrice".
   */
  private final StringBooleanEntity priceUpdated;

  /**
   * Bound to "priceMethod" and nullable.
   */
  private final EntityEnums.QuotationFinalPricingPriceType finalPricingPriceType;

  /**
   * Bound to "autoHedgeOrder".
   */
  private final StringBooleanEntity hedged;

  /**
   * Bound to "remainingStock", text and nullable.
   */
  private final String realAmountAvailable;

  /**
   * Bound to "usedStock", text and nullable.
   */
  private final String realAmountBound;

  /**
   * Bound to "physicalStockList". Like pricingEntries, the reference is stored as given.
   */
  private final List<AutoOrderRealStockDetailEntry> realStockListBound;

  /**
   * Bound to "allowExceed", text and nullable.
   */
  private final String realAllowedExceed;

  /**
   * Takes every property positionally, in field declaration order. Because most parameters are
   * String, swapping two of them still compiles and silently stores values in the wrong fields, so
   * callers must match this order exactly.
   */
  $AutoValue_MultipleProductOrderDetail(
      String id,
      @Nullable String productId,
      @Nullable String contractId,
      @Nullable String quotationId,
      @Nullable String displayId,
      EntityEnums.OrderStatus status,
      @Nullable EntityEnums.OrderCancelStatus cancelStatusOrNull,
      @Nullable EntityEnums.OrderCloseStatus closeStatusOrNull,
      @Nullable String closeReason,
      @Nullable StringBooleanEntity mayCloseOrder,
      @Nullable StringBooleanEntity hasCloseOrderRequestToHandle,
      @Nullable String applyingUpdatePrice,
      @Nullable EntityEnums.OrderOrPricingPriceUpdateStatus orderOrPricingPriceUpdateStatusOrNull,
      @Nullable Integer priceUpdateTimesMax,
      @Nullable Integer priceUpdateTimesRemain,
      @Nullable Long delayedPricingDeadlineOrNull,
      @Nullable String delayedPricingPrepayAmountOrNull,
      @Nullable String delayedPricingPrepayAmountTotalOrNull,
      @Nullable String delayedPricingRemainPricingAmountOrNull,
      @Nullable List<AutoPricing> pricingEntries,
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
      @Nullable String buyerUserPhone,
      @Nullable String sellerUserPhone,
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
      @Nullable BooleanEntity canUpdatedProduct,
      @Nullable BooleanEntity canUpdatedPrice,
      @Nullable BooleanEntity canViewQuotation,
      @Nullable BooleanEntity showServiceCharge,
      @Nullable String serviceChargeUnit,
      @Nullable String serviceCharge,
      @Nullable String orderSubsidy,
      @Nullable String finalServiceCharge,
      @Nullable StringBooleanEntity mayDelayedPricing,
      @Nullable String delayedPricingAveragePrice,
      @Nullable String delayedPricingRefund,
      @Nullable StringBooleanEntity priceUpdated,
      @Nullable EntityEnums.QuotationFinalPricingPriceType finalPricingPriceType,
      @Nullable StringBooleanEntity hedged,
      @Nullable String realAmountAvailable,
      @Nullable String realAmountBound,
      @Nullable List<AutoOrderRealStockDetailEntry> realStockListBound,
      @Nullable String realAllowedExceed) {
    // The nine null checks each throw NullPointerException with "Null " plus the parameter name. A
    // payload missing one of these fails here instead of later, where equals or hashCode would
    // dereference the field.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    this.productId = productId;
    this.contractId = contractId;
    this.quotationId = quotationId;
    this.displayId = displayId;
    // Same rule for status. id is already assigned at this point, but the object never escapes
    // because the constructor throws.
    if (status == null) {
      throw new NullPointerException("Null status");
    }
    this.status = status;
    this.cancelStatusOrNull = cancelStatusOrNull;
    this.closeStatusOrNull = closeStatusOrNull;
    this.closeReason = closeReason;
    this.mayCloseOrder = mayCloseOrder;
    this.hasCloseOrderRequestToHandle = hasCloseOrderRequestToHandle;
    this.applyingUpdatePrice = applyingUpdatePrice;
    this.orderOrPricingPriceUpdateStatusOrNull = orderOrPricingPriceUpdateStatusOrNull;
    this.priceUpdateTimesMax = priceUpdateTimesMax;
    this.priceUpdateTimesRemain = priceUpdateTimesRemain;
    this.delayedPricingDeadlineOrNull = delayedPricingDeadlineOrNull;
    this.delayedPricingPrepayAmountOrNull = delayedPricingPrepayAmountOrNull;
    this.delayedPricingPrepayAmountTotalOrNull = delayedPricingPrepayAmountTotalOrNull;
    this.delayedPricingRemainPricingAmountOrNull = delayedPricingRemainPricingAmountOrNull;
    this.pricingEntries = pricingEntries;
    this.orderOrPricingStatusAbstractOrNull = orderOrPricingStatusAbstractOrNull;
    this.paymentType = paymentType;
    this.deliveryType = deliveryType;
    this.billingDateType = billingDateType;
    // evaluationType is required; everything between status and here is accepted as null.
    if (evaluationType == null) {
      throw new NullPointerException("Null evaluationType");
    }
    this.evaluationType = evaluationType;
    this.quotationRemark = quotationRemark;
    this.orderRemark = orderRemark;
    this.orderAmount = orderAmount;
    this.orderAmountTraded = orderAmountTraded;
    this.amountUnit = amountUnit;
    // The creator company code is required, while its names stay optional.
    if (creatorCompanyCode == null) {
      throw new NullPointerException("Null creatorCompanyCode");
    }
    this.creatorCompanyCode = creatorCompanyCode;
    this.creatorCompanyName = creatorCompanyName;
    this.creatorCompanyShortName = creatorCompanyShortName;
    // creatorUserCode is required, while creatorUserName may be null.
    if (creatorUserCode == null) {
      throw new NullPointerException("Null creatorUserCode");
    }
    this.creatorUserCode = creatorUserCode;
    this.creatorUserName = creatorUserName;
    // The publisher codes repeat the creator rule: codes are required and names are optional.
    if (publisherCompanyCode == null) {
      throw new NullPointerException("Null publisherCompanyCode");
    }
    this.publisherCompanyCode = publisherCompanyCode;
    this.publisherCompanyName = publisherCompanyName;
    // publisherUserCode is the last required code in the creator and publisher group.
    if (publisherUserCode == null) {
      throw new NullPointerException("Null publisherUserCode");
    }
    this.publisherUserCode = publisherUserCode;
    this.publisherUserName = publisherUserName;
    this.buyerUserPhone = buyerUserPhone;
    this.sellerUserPhone = sellerUserPhone;
    this.exactOrPricingPrice = exactOrPricingPrice;
    this.priceWithTax = priceWithTax;
    this.totalPrice = totalPrice;
    this.premium = premium;
    this.showPremium = showPremium;
    this.pivotInstrument = pivotInstrument;
    this.pivotInstrumentName = pivotInstrumentName;
    this.productCategoryName = productCategoryName;
    // productCategoryId is required even though productCategoryName is not.
    if (productCategoryId == null) {
      throw new NullPointerException("Null productCategoryId");
    }
    this.productCategoryId = productCategoryId;
    // quotationType is the last null check. The remaining reference parameters are stored
    // unchecked.
    if (quotationType == null) {
      throw new NullPointerException("Null quotationType");
    }
    this.quotationType = quotationType;
    // No check is needed here because a long cannot be null.
    this.createdAt = createdAt;
    this.productAttributeBrand = productAttributeBrand;
    this.productAttributeSpecs = productAttributeSpecs;
    this.productAttributeMaterial = productAttributeMaterial;
    this.productAttributeCustom = productAttributeCustom;
    this.warehouse = warehouse;
    this.canUpdatedProduct = canUpdatedProduct;
    this.canUpdatedPrice = canUpdatedPrice;
    this.canViewQuotation = canViewQuotation;
    this.showServiceCharge = showServiceCharge;
    this.serviceChargeUnit = serviceChargeUnit;
    this.serviceCharge = serviceCharge;
    this.orderSubsidy = orderSubsidy;
    this.finalServiceCharge = finalServiceCharge;
    this.mayDelayedPricing = mayDelayedPricing;
    this.delayedPricingAveragePrice = delayedPricingAveragePrice;
    this.delayedPricingRefund = delayedPricingRefund;
    this.priceUpdated = priceUpdated;
    this.finalPricingPriceType = finalPricingPriceType;
    this.hedged = hedged;
    this.realAmountAvailable = realAmountAvailable;
    this.realAmountBound = realAmountBound;
    this.realStockListBound = realStockListBound;
    this.realAllowedExceed = realAllowedExceed;
  }

  /**
   * Returns the stored field with no defaulting or computation; every accessor below follows the
   * same pattern.
   */
  @SerializedName(value = "orderCode")
  @Override
  public String id() {
    return id;
  }

  @SerializedName(value = "attributeCode")
  @Nullable
  @Override
  public String productId() {
    return productId;
  }

  @SerializedName(value = "purSalesContractId")
  @Nullable
  @Override
  public String contractId() {
    return contractId;
  }

  @SerializedName(value = "releaseCode")
  @Nullable
  @Override
  public String quotationId() {
    return quotationId;
  }

  @SerializedName(value = "customCode")
  @Nullable
  @Override
  public String displayId() {
    return displayId;
  }

  @SerializedName(value = "orderStatus")
  @Override
  public EntityEnums.OrderStatus status() {
    return status;
  }

  @SerializedName(value = "cancelStatus")
  @Nullable
  @Override
  public EntityEnums.OrderCancelStatus cancelStatusOrNull() {
    return cancelStatusOrNull;
  }

  @SerializedName(value = "closeStatus")
  @Nullable
  @Override
  public EntityEnums.OrderCloseStatus closeStatusOrNull() {
    return closeStatusOrNull;
  }

  @SerializedName(value = "closeRemark")
  @Nullable
  @Override
  public String closeReason() {
    return closeReason;
  }

  @SerializedName(value = "showApplyCloseOrder")
  @Nullable
  @Override
  public StringBooleanEntity mayCloseOrder() {
    return mayCloseOrder;
  }

  @SerializedName(value = "showExamineCloseOrder")
  @Nullable
  @Override
  public StringBooleanEntity hasCloseOrderRequestToHandle() {
    return hasCloseOrderRequestToHandle;
  }

  @SerializedName(value = "applyBasePrice")
  @Nullable
  @Override
  public String applyingUpdatePrice() {
    return applyingUpdatePrice;
  }

  @SerializedName(value = "editPriceStatus")
  @Nullable
  @Override
  public EntityEnums.OrderOrPricingPriceUpdateStatus orderOrPricingPriceUpdateStatusOrNull() {
    return orderOrPricingPriceUpdateStatusOrNull;
  }

  @SerializedName(value = "priceEditMaximum")
  @Nullable
  @Override
  public Integer priceUpdateTimesMax() {
    // The result is a boxed Integer that may be null. Assigning it to an int at a call site
    // unboxes it and throws NullPointerException when absent.
    return priceUpdateTimesMax;
  }

  @SerializedName(value = "priceEditRemaining")
  @Nullable
  @Override
  public Integer priceUpdateTimesRemain() {
    return priceUpdateTimesRemain;
  }

  @SerializedName(value = "delayPricingValidDate")
  @Nullable
  @Override
  public Long delayedPricingDeadlineOrNull() {
    // Returns a boxed Long that may be null, so unboxing it to a long needs a null test first.
    return delayedPricingDeadlineOrNull;
  }

  @SerializedName(value = "advancePayment")
  @Nullable
  @Override
  public String delayedPricingPrepayAmountOrNull() {
    return delayedPricingPrepayAmountOrNull;
  }

  @SerializedName(value = "totalAdvancePayment")
  @Nullable
  @Override
  public String delayedPricingPrepayAmountTotalOrNull() {
    return delayedPricingPrepayAmountTotalOrNull;
  }

  @SerializedName(value = "remainQuantity")
  @Nullable
  @Override
  public String delayedPricingRemainPricingAmountOrNull() {
    return delayedPricingRemainPricingAmountOrNull;
  }

  @SerializedName(value = "childList")
  @Nullable
  @Override
  public List<AutoPricing> pricingEntries() {
    // Hands out the same list instance that was stored, so changes made through it also change
    // what equals, hashCode and toString see.
    return pricingEntries;
  }

  @SerializedName(value = "dealStatus")
  @Nullable
  @Override
  public String orderOrPricingStatusAbstractOrNull() {
    return orderOrPricingStatusAbstractOrNull;
  }

  /**
   * The value key is the name used for this property, and the alternate name is also recognised
   * when reading.
   */
  @SerializedName(alternate = "settle_accounts_type", value = "settleAccountsType")
  @Nullable
  @Override
  public String paymentType() {
    return paymentType;
  }

  @SerializedName(value = "deliveryPattern")
  @Nullable
  @Override
  public String deliveryType() {
    return deliveryType;
  }

  @SerializedName(value = "invoicedateType")
  @Nullable
  @Override
  public String billingDateType() {
    return billingDateType;
  }

  @SerializedName(value = "priceType")
  @Override
  public EntityEnums.EvaluationType evaluationType() {
    return evaluationType;
  }

  @SerializedName(value = "remark")
  @Nullable
  @Override
  public String quotationRemark() {
    return quotationRemark;
  }

  @SerializedName(value = "orderRemark")
  @Nullable
  @Override
  public String orderRemark() {
    return orderRemark;
  }

  @SerializedName(value = "quantity")
  @Nullable
  @Override
  public String orderAmount() {
    return orderAmount;
  }

  @SerializedName(value = "dealQuantity")
  @Nullable
  @Override
  public String orderAmountTraded() {
    return orderAmountTraded;
  }

  @SerializedName(value = "numUnit")
  @Nullable
  @Override
  public String amountUnit() {
    return amountUnit;
  }

  @SerializedName(value = "createCompanyCode")
  @Override
  public String creatorCompanyCode() {
    return creatorCompanyCode;
  }

  @SerializedName(value = "createCompanyName")
  @Nullable
  @Override
  public String creatorCompanyName() {
    return creatorCompanyName;
  }

  @SerializedName(value = "createCompanyShortName")
  @Nullable
  @Override
  public String creatorCompanyShortName() {
    return creatorCompanyShortName;
  }

  @SerializedName(value = "createUserCode")
  @Override
  public String creatorUserCode() {
    return creatorUserCode;
  }

  @SerializedName(value = "createUserName")
  @Nullable
  @Override
  public String creatorUserName() {
    return creatorUserName;
  }

  @SerializedName(value = "releaseCompanyCode")
  @Override
  public String publisherCompanyCode() {
    return publisherCompanyCode;
  }

  @SerializedName(value = "releaseCompanyName")
  @Nullable
  @Override
  public String publisherCompanyName() {
    return publisherCompanyName;
  }

  @SerializedName(value = "releaseUserCode")
  @Override
  public String publisherUserCode() {
    return publisherUserCode;
  }

  @SerializedName(value = "releaseUserName")
  @Nullable
  @Override
  public String publisherUserName() {
    return publisherUserName;
  }

  @SerializedName(value = "buyUserPhone")
  @Nullable
  @Override
  public String buyerUserPhone() {
    return buyerUserPhone;
  }

  @SerializedName(value = "sellUserPhone")
  @Nullable
  @Override
  public String sellerUserPhone() {
    return sellerUserPhone;
  }

  @SerializedName(value = "basePrice")
  @Nullable
  @Override
  public String exactOrPricingPrice() {
    return exactOrPricingPrice;
  }

  @SerializedName(value = "sumPrice")
  @Nullable
  @Override
  public String priceWithTax() {
    return priceWithTax;
  }

  @SerializedName(value = "totalPrice")
  @Nullable
  @Override
  public String totalPrice() {
    return totalPrice;
  }

  @SerializedName(value = "floatingPrice")
  @Nullable
  @Override
  public String premium() {
    return premium;
  }

  @SerializedName(value = "showFloatingPrice")
  @Nullable
  @Override
  public StringBooleanEntity showPremium() {
    return showPremium;
  }

  @SerializedName(value = "contractCode")
  @Nullable
  @Override
  public String pivotInstrument() {
    return pivotInstrument;
  }

  @SerializedName(value = "contractName")
  @Nullable
  @Override
  public String pivotInstrumentName() {
    return pivotInstrumentName;
  }

  @SerializedName(value = "categoryName")
  @Nullable
  @Override
  public String productCategoryName() {
    return productCategoryName;
  }

  @SerializedName(value = "categoryCode")
  @Override
  public String productCategoryId() {
    return productCategoryId;
  }

  /**
   * Uses JSON key "deliveryType" even though a separate accessor is named deliveryType.
   */
  @SerializedName(value = "deliveryType")
  @Override
  public EntityEnums.QuotationType quotationType() {
    return quotationType;
  }

  @SerializedName(value = "createDate")
  @Override
  public long createdAt() {
    // Returns the primitive directly; there is no null case.
    return createdAt;
  }

  @SerializedName(value = "brand")
  @Nullable
  @Override
  public String productAttributeBrand() {
    return productAttributeBrand;
  }

  @SerializedName(value = "spec")
  @Nullable
  @Override
  public String productAttributeSpecs() {
    return productAttributeSpecs;
  }

  @SerializedName(value = "material")
  @Nullable
  @Override
  public String productAttributeMaterial() {
    return productAttributeMaterial;
  }

  @SerializedName(value = "other")
  @Nullable
  @Override
  public String productAttributeCustom() {
    return productAttributeCustom;
  }

  /**
   * Accepts either spelling of the warehouse key when reading.
   */
  @SerializedName(alternate = "warehouse", value = "wareHouse")
  @Nullable
  @Override
  public String warehouse() {
    return warehouse;
  }

  @SerializedName(value = "editProduct")
  @Nullable
  @Override
  public BooleanEntity canUpdatedProduct() {
    return canUpdatedProduct;
  }

  @SerializedName(value = "editPrice")
  @Nullable
  @Override
  public BooleanEntity canUpdatedPrice() {
    return canUpdatedPrice;
  }

  @SerializedName(value = "viewPrice")
  @Nullable
  @Override
  public BooleanEntity canViewQuotation() {
    return canViewQuotation;
  }

  @SerializedName(value = "showServiceCharge")
  @Nullable
  @Override
  public BooleanEntity showServiceCharge() {
    return showServiceCharge;
  }

  @SerializedName(value = "feeScale")
  @Nullable
  @Override
  public String serviceChargeUnit() {
    return serviceChargeUnit;
  }

  @SerializedName(value = "serviceCharge")
  @Nullable
  @Override
  public String serviceCharge() {
    return serviceCharge;
  }

  @SerializedName(value = "subsidy")
  @Nullable
  @Override
  public String orderSubsidy() {
    return orderSubsidy;
  }

  @SerializedName(value = "totalServiceCharge")
  @Nullable
  @Override
  public String finalServiceCharge() {
    return finalServiceCharge;
  }

  @SerializedName(value = "showGoDelayPricing")
  @Nullable
  @Override
  public StringBooleanEntity mayDelayedPricing() {
    return mayDelayedPricing;
  }

  @SerializedName(value = "averagePrice")
  @Nullable
  @Override
  public String delayedPricingAveragePrice() {
    return delayedPricingAveragePrice;
  }

  @SerializedName(value = "refundPrice")
  @Nullable
  @Override
  public String delayedPricingRefund() {
    return delayedPricingRefund;
  }

  @SerializedName(value = "editBasePrice")
  @Nullable
  @Override
  public StringBooleanEntity priceUpdated() {
    return priceUpdated;
  }

  @SerializedName(value = "priceMethod")
  @Nullable
  @Override
  public EntityEnums.QuotationFinalPricingPriceType finalPricingPriceType() {
    return finalPricingPriceType;
  }

  @SerializedName(value = "autoHedgeOrder")
  @Nullable
  @Override
  public StringBooleanEntity hedged() {
    return hedged;
  }

  @SerializedName(value = "remainingStock")
  @Nullable
  @Override
  public String realAmountAvailable() {
    return realAmountAvailable;
  }

  @SerializedName(value = "usedStock")
  @Nullable
  @Override
  public String realAmountBound() {
    return realAmountBound;
  }

  @SerializedName(value = "physicalStockList")
  @Nullable
  @Override
  public List<AutoOrderRealStockDetailEntry> realStockListBound() {
    return realStockListBound;
  }

  @SerializedName(value = "allowExceed")
  @Nullable
  @Override
  public String realAllowedExceed() {
    return realAllowedExceed;
  }

  /**
   * Lists every property as name=value in declaration order, separated by ", ". The output uses
   * the abstract type's name, not this class's name.
   */
  @Override
  public String toString() {
    // String concatenation prints null fields as "null" and lists through their own toString. For
    // example, an order with id "A1" and no productId begins "MultipleProductOrderDetail{id=A1,
    // productId=null, ".
    return "MultipleProductOrderDetail{"
        + "id=" + id + ", "
        + "productId=" + productId + ", "
        + "contractId=" + contractId + ", "
        + "quotationId=" + quotationId + ", "
        + "displayId=" + displayId + ", "
        + "status=" + status + ", "
        + "cancelStatusOrNull=" + cancelStatusOrNull + ", "
        + "closeStatusOrNull=" + closeStatusOrNull + ", "
        + "closeReason=" + closeReason + ", "
        + "mayCloseOrder=" + mayCloseOrder + ", "
        + "hasCloseOrderRequestToHandle=" + hasCloseOrderRequestToHandle + ", "
        + "applyingUpdatePrice=" + applyingUpdatePrice + ", "
        + "orderOrPricingPriceUpdateStatusOrNull=" + orderOrPricingPriceUpdateStatusOrNull + ", "
        + "priceUpdateTimesMax=" + priceUpdateTimesMax + ", "
        + "priceUpdateTimesRemain=" + priceUpdateTimesRemain + ", "
        + "delayedPricingDeadlineOrNull=" + delayedPricingDeadlineOrNull + ", "
        + "delayedPricingPrepayAmountOrNull=" + delayedPricingPrepayAmountOrNull + ", "
        + "delayedPricingPrepayAmountTotalOrNull=" + delayedPricingPrepayAmountTotalOrNull + ", "
        + "delayedPricingRemainPricingAmountOrNull=" + delayedPricingRemainPricingAmountOrNull + ", "
        + "pricingEntries=" + pricingEntries + ", "
        + "orderOrPricingStatusAbstractOrNull=" + orderOrPricingStatusAbstractOrNull + ", "
        + "paymentType=" + paymentType + ", "
        + "deliveryType=" + deliveryType + ", "
        + "billingDateType=" + billingDateType + ", "
        + "evaluationType=" + evaluationType + ", "
        + "quotationRemark=" + quotationRemark + ", "
        + "orderRemark=" + orderRemark + ", "
        + "orderAmount=" + orderAmount + ", "
        + "orderAmountTraded=" + orderAmountTraded + ", "
        + "amountUnit=" + amountUnit + ", "
        + "creatorCompanyCode=" + creatorCompanyCode + ", "
        + "creatorCompanyName=" + creatorCompanyName + ", "
        + "creatorCompanyShortName=" + creatorCompanyShortName + ", "
        + "creatorUserCode=" + creatorUserCode + ", "
        + "creatorUserName=" + creatorUserName + ", "
        + "publisherCompanyCode=" + publisherCompanyCode + ", "
        + "publisherCompanyName=" + publisherCompanyName + ", "
        + "publisherUserCode=" + publisherUserCode + ", "
        + "publisherUserName=" + publisherUserName + ", "
        + "buyerUserPhone=" + buyerUserPhone + ", "
        + "sellerUserPhone=" + sellerUserPhone + ", "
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
        + "canUpdatedProduct=" + canUpdatedProduct + ", "
        + "canUpdatedPrice=" + canUpdatedPrice + ", "
        + "canViewQuotation=" + canViewQuotation + ", "
        + "showServiceCharge=" + showServiceCharge + ", "
        + "serviceChargeUnit=" + serviceChargeUnit + ", "
        + "serviceCharge=" + serviceCharge + ", "
        + "orderSubsidy=" + orderSubsidy + ", "
        + "finalServiceCharge=" + finalServiceCharge + ", "
        + "mayDelayedPricing=" + mayDelayedPricing + ", "
        + "delayedPricingAveragePrice=" + delayedPricingAveragePrice + ", "
        + "delayedPricingRefund=" + delayedPricingRefund + ", "
        + "priceUpdated=" + priceUpdated + ", "
        + "finalPricingPriceType=" + finalPricingPriceType + ", "
        + "hedged=" + hedged + ", "
        + "realAmountAvailable=" + realAmountAvailable + ", "
        + "realAmountBound=" + realAmountBound + ", "
        + "realStockListBound=" + realStockListBound + ", "
        + "realAllowedExceed=" + realAllowedExceed
        + "}";
  }

  /**
   * Compares every property and agrees with hashCode, which mixes the same fields, so equal
   * objects produce equal hashes.
   */
  @Override
  public boolean equals(Object o) {
    // Identity shortcut: an object always equals itself without walking the fields.
    if (o == this) {
      return true;
    }
    // Accepts any MultipleProductOrderDetail, not only this class, and reads the other side
    // through its accessors. A null argument fails instanceof and falls through to false.
    if (o instanceof MultipleProductOrderDetail) {
      MultipleProductOrderDetail that = (MultipleProductOrderDetail) o;
      // The && chain stops at the first mismatch. Required fields are compared directly, while
      // each nullable field counts as equal only when both sides are null or equals returns true.
      // Strings must match exactly: orderAmount "5" and "5.0" make two records unequal. Lists
      // match only with the same elements in the same order, and createdAt is compared numerically
      // with ==.
      return (this.id.equals(that.id()))
          && ((this.productId == null) ? (that.productId() == null) : this.productId.equals(that.productId()))
          && ((this.contractId == null) ? (that.contractId() == null) : this.contractId.equals(that.contractId()))
          && ((this.quotationId == null) ? (that.quotationId() == null) : this.quotationId.equals(that.quotationId()))
          && ((this.displayId == null) ? (that.displayId() == null) : this.displayId.equals(that.displayId()))
          && (this.status.equals(that.status()))
          && ((this.cancelStatusOrNull == null) ? (that.cancelStatusOrNull() == null) : this.cancelStatusOrNull.equals(that.cancelStatusOrNull()))
          && ((this.closeStatusOrNull == null) ? (that.closeStatusOrNull() == null) : this.closeStatusOrNull.equals(that.closeStatusOrNull()))
          && ((this.closeReason == null) ? (that.closeReason() == null) : this.closeReason.equals(that.closeReason()))
          && ((this.mayCloseOrder == null) ? (that.mayCloseOrder() == null) : this.mayCloseOrder.equals(that.mayCloseOrder()))
          && ((this.hasCloseOrderRequestToHandle == null) ? (that.hasCloseOrderRequestToHandle() == null) : this.hasCloseOrderRequestToHandle.equals(that.hasCloseOrderRequestToHandle()))
          && ((this.applyingUpdatePrice == null) ? (that.applyingUpdatePrice() == null) : this.applyingUpdatePrice.equals(that.applyingUpdatePrice()))
          && ((this.orderOrPricingPriceUpdateStatusOrNull == null) ? (that.orderOrPricingPriceUpdateStatusOrNull() == null) : this.orderOrPricingPriceUpdateStatusOrNull.equals(that.orderOrPricingPriceUpdateStatusOrNull()))
          && ((this.priceUpdateTimesMax == null) ? (that.priceUpdateTimesMax() == null) : this.priceUpdateTimesMax.equals(that.priceUpdateTimesMax()))
          && ((this.priceUpdateTimesRemain == null) ? (that.priceUpdateTimesRemain() == null) : this.priceUpdateTimesRemain.equals(that.priceUpdateTimesRemain()))
          && ((this.delayedPricingDeadlineOrNull == null) ? (that.delayedPricingDeadlineOrNull() == null) : this.delayedPricingDeadlineOrNull.equals(that.delayedPricingDeadlineOrNull()))
          && ((this.delayedPricingPrepayAmountOrNull == null) ? (that.delayedPricingPrepayAmountOrNull() == null) : this.delayedPricingPrepayAmountOrNull.equals(that.delayedPricingPrepayAmountOrNull()))
          && ((this.delayedPricingPrepayAmountTotalOrNull == null) ? (that.delayedPricingPrepayAmountTotalOrNull() == null) : this.delayedPricingPrepayAmountTotalOrNull.equals(that.delayedPricingPrepayAmountTotalOrNull()))
          && ((this.delayedPricingRemainPricingAmountOrNull == null) ? (that.delayedPricingRemainPricingAmountOrNull() == null) : this.delayedPricingRemainPricingAmountOrNull.equals(that.delayedPricingRemainPricingAmountOrNull()))
          && ((this.pricingEntries == null) ? (that.pricingEntries() == null) : this.pricingEntries.equals(that.pricingEntries()))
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
          && ((this.buyerUserPhone == null) ? (that.buyerUserPhone() == null) : this.buyerUserPhone.equals(that.buyerUserPhone()))
          && ((this.sellerUserPhone == null) ? (that.sellerUserPhone() == null) : this.sellerUserPhone.equals(that.sellerUserPhone()))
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
          && ((this.canUpdatedProduct == null) ? (that.canUpdatedProduct() == null) : this.canUpdatedProduct.equals(that.canUpdatedProduct()))
          && ((this.canUpdatedPrice == null) ? (that.canUpdatedPrice() == null) : this.canUpdatedPrice.equals(that.canUpdatedPrice()))
          && ((this.canViewQuotation == null) ? (that.canViewQuotation() == null) : this.canViewQuotation.equals(that.canViewQuotation()))
          && ((this.showServiceCharge == null) ? (that.showServiceCharge() == null) : this.showServiceCharge.equals(that.showServiceCharge()))
          && ((this.serviceChargeUnit == null) ? (that.serviceChargeUnit() == null) : this.serviceChargeUnit.equals(that.serviceChargeUnit()))
          && ((this.serviceCharge == null) ? (that.serviceCharge() == null) : this.serviceCharge.equals(that.serviceCharge()))
          && ((this.orderSubsidy == null) ? (that.orderSubsidy() == null) : this.orderSubsidy.equals(that.orderSubsidy()))
          && ((this.finalServiceCharge == null) ? (that.finalServiceCharge() == null) : this.finalServiceCharge.equals(that.finalServiceCharge()))
          && ((this.mayDelayedPricing == null) ? (that.mayDelayedPricing() == null) : this.mayDelayedPricing.equals(that.mayDelayedPricing()))
          && ((this.delayedPricingAveragePrice == null) ? (that.delayedPricingAveragePrice() == null) : this.delayedPricingAveragePrice.equals(that.delayedPricingAveragePrice()))
          && ((this.delayedPricingRefund == null) ? (that.delayedPricingRefund() == null) : this.delayedPricingRefund.equals(that.delayedPricingRefund()))
          && ((this.priceUpdated == null) ? (that.priceUpdated() == null) : this.priceUpdated.equals(that.priceUpdated()))
          && ((this.finalPricingPriceType == null) ? (that.finalPricingPriceType() == null) : this.finalPricingPriceType.equals(that.finalPricingPriceType()))
          && ((this.hedged == null) ? (that.hedged() == null) : this.hedged.equals(that.hedged()))
          && ((this.realAmountAvailable == null) ? (that.realAmountAvailable() == null) : this.realAmountAvailable.equals(that.realAmountAvailable()))
          && ((this.realAmountBound == null) ? (that.realAmountBound() == null) : this.realAmountBound.equals(that.realAmountBound()))
          && ((this.realStockListBound == null) ? (that.realStockListBound() == null) : this.realStockListBound.equals(that.realStockListBound()))
          && ((this.realAllowedExceed == null) ? (that.realAllowedExceed() == null) : this.realAllowedExceed.equals(that.realAllowedExceed()));
    }
    // Reached only when o is not a MultipleProductOrderDetail.
    return false;
  }

  /**
   * Builds the hash by repeatedly multiplying by 1000003 and then XOR-ing in the next field's
   * hash, so a field's position affects the result. Two records holding the same value in
   * different fields usually hash differently.
   */
  @Override
  public int hashCode() {
    // Worked start: h = 1 becomes 1000003. If id is "A" (String hash 65), XOR gives 999938, which
    // is then multiplied again before productId is mixed in.
    int h = 1;
    h *= 1000003;
    h ^= this.id.hashCode();
    h *= 1000003;
    // A null nullable field contributes 0, while a non-null one contributes its own hashCode. This
    // matches equals, which treats two nulls as equal.
    h ^= (productId == null) ? 0 : this.productId.hashCode();
    h *= 1000003;
    h ^= (contractId == null) ? 0 : this.contractId.hashCode();
    h *= 1000003;
    h ^= (quotationId == null) ? 0 : this.quotationId.hashCode();
    h *= 1000003;
    h ^= (displayId == null) ? 0 : this.displayId.hashCode();
    h *= 1000003;
    h ^= this.status.hashCode();
    h *= 1000003;
    h ^= (cancelStatusOrNull == null) ? 0 : this.cancelStatusOrNull.hashCode();
    h *= 1000003;
    h ^= (closeStatusOrNull == null) ? 0 : this.closeStatusOrNull.hashCode();
    h *= 1000003;
    h ^= (closeReason == null) ? 0 : this.closeReason.hashCode();
    h *= 1000003;
    h ^= (mayCloseOrder == null) ? 0 : this.mayCloseOrder.hashCode();
    h *= 1000003;
    h ^= (hasCloseOrderRequestToHandle == null) ? 0 : this.hasCloseOrderRequestToHandle.hashCode();
    h *= 1000003;
    h ^= (applyingUpdatePrice == null) ? 0 : this.applyingUpdatePrice.hashCode();
    h *= 1000003;
    h ^= (orderOrPricingPriceUpdateStatusOrNull == null) ? 0 : this.orderOrPricingPriceUpdateStatusOrNull.hashCode();
    h *= 1000003;
    h ^= (priceUpdateTimesMax == null) ? 0 : this.priceUpdateTimesMax.hashCode();
    h *= 1000003;
    h ^= (priceUpdateTimesRemain == null) ? 0 : this.priceUpdateTimesRemain.hashCode();
    h *= 1000003;
    h ^= (delayedPricingDeadlineOrNull == null) ? 0 : this.delayedPricingDeadlineOrNull.hashCode();
    h *= 1000003;
    h ^= (delayedPricingPrepayAmountOrNull == null) ? 0 : this.delayedPricingPrepayAmountOrNull.hashCode();
    h *= 1000003;
    h ^= (delayedPricingPrepayAmountTotalOrNull == null) ? 0 : this.delayedPricingPrepayAmountTotalOrNull.hashCode();
    h *= 1000003;
    h ^= (delayedPricingRemainPricingAmountOrNull == null) ? 0 : this.delayedPricingRemainPricingAmountOrNull.hashCode();
    h *= 1000003;
    // The list hash depends on its current elements and their order, so it changes if the list is
    // modified after it is stored.
    h ^= (pricingEntries == null) ? 0 : this.pricingEntries.hashCode();
    h *= 1000003;
    h ^= (orderOrPricingStatusAbstractOrNull == null) ? 0 : this.orderOrPricingStatusAbstractOrNull.hashCode();
    h *= 1000003;
    h ^= (paymentType == null) ? 0 : this.paymentType.hashCode();
    h *= 1000003;
    h ^= (deliveryType == null) ? 0 : this.deliveryType.hashCode();
    h *= 1000003;
    h ^= (billingDateType == null) ? 0 : this.billingDateType.hashCode();
    h *= 1000003;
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
    h ^= (buyerUserPhone == null) ? 0 : this.buyerUserPhone.hashCode();
    h *= 1000003;
    h ^= (sellerUserPhone == null) ? 0 : this.sellerUserPhone.hashCode();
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
    // Folds the 64-bit createdAt into 32 bits by XOR-ing its high half into its low half. For
    // example, 4294967298 has high half 1 and low half 2, and 1 XOR 2 gives 3.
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
    h ^= (canUpdatedProduct == null) ? 0 : this.canUpdatedProduct.hashCode();
    h *= 1000003;
    h ^= (canUpdatedPrice == null) ? 0 : this.canUpdatedPrice.hashCode();
    h *= 1000003;
    h ^= (canViewQuotation == null) ? 0 : this.canViewQuotation.hashCode();
    h *= 1000003;
    h ^= (showServiceCharge == null) ? 0 : this.showServiceCharge.hashCode();
    h *= 1000003;
    h ^= (serviceChargeUnit == null) ? 0 : this.serviceChargeUnit.hashCode();
    h *= 1000003;
    h ^= (serviceCharge == null) ? 0 : this.serviceCharge.hashCode();
    h *= 1000003;
    h ^= (orderSubsidy == null) ? 0 : this.orderSubsidy.hashCode();
    h *= 1000003;
    h ^= (finalServiceCharge == null) ? 0 : this.finalServiceCharge.hashCode();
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
    h ^= (realStockListBound == null) ? 0 : this.realStockListBound.hashCode();
    h *= 1000003;
    h ^= (realAllowedExceed == null) ? 0 : this.realAllowedExceed.hashCode();
    // Int multiplication overflows and wraps silently, which is expected here. The final h can be
    // any int, including a negative one.
    return h;
  }

}
