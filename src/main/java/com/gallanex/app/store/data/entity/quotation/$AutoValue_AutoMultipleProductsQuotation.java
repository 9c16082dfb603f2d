/*
 * Holds one quotation record as an immutable value: the constructor checks that ten reference
 * properties are non-null, stores all forty-seven values in final fields, and each accessor
 * returns its field unchanged. A Gson SerializedName on most accessors pairs the property with a
 * JSON key, and several property names differ from their wire names. equals, hashCode and toString
 * each walk the same forty-seven properties in declaration order, and nullable ones match only
 * when both sides are null or equal. The class is abstract and package-private, so instances come
 * only from a subclass in this package that calls the constructor.
 */
package com.gallanex.app.store.data.entity.quotation;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.BooleanEntity;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.StringBooleanEntity;

import java.util.Date;
import java.util.List;

/**
 * Implements every accessor of AutoMultipleProductsQuotation over private final fields. Adding or
 * removing a property means touching the field list, the constructor, the accessor, toString,
 * equals and hashCode together, or the value contract drifts between them.
 */
abstract class $AutoValue_AutoMultipleProductsQuotation extends AutoMultipleProductsQuotation {

  /**
   * Required: the constructor rejects null here. The same holds for status, paymentType,
   * deliveryType, billingDateType, evaluationType, publisherCompanyCode, productCategoryId,
   * quotationType and targetCompanyIdList, and equals and hashCode call methods on these ten
   * fields without a null guard.
   */
  private final String quotationId;
  private final EntityEnums.QuotationStatus status;
  private final String paymentType;
  private final String deliveryType;
  private final String billingDateType;
  private final EntityEnums.EvaluationType evaluationType;
  /**
   * Primitive, so it cannot be null and needs no check; hashCode folds its two 32-bit halves
   * together.
   */
  private final long deadline;
  private final String remark;
  private final String amount;
  private final String totalAmount;
  private final String publisherCompanyName;
  private final String publisherCompanyNameShort;
  private final String publisherCompanyCode;
  private final String publisherName;
  private final String publisherCode;
  private final String exactPrice;
  private final String premium;
  private final StringBooleanEntity showPremium;
  private final String pivotInstrument;
  private final String pivotInstrumentName;
  private final String productCategoryName;
  private final String productCategoryId;
  private final String productId;
  /**
   * Filled from the JSON key deliveryType, while the deliveryType field above comes from
   * deliveryPattern; keep the two apart when changing mappings.
   */
  private final EntityEnums.QuotationType quotationType;
  private final long createdAt;
  private final String amountUnit;
  private final String productAttributeBrand;
  private final String productAttributeSpecs;
  private final String productAttributeMaterial;
  private final String productAttributeCustom;
  private final StringBooleanEntity isForTargetCompany;
  /**
   * Required, but an empty list is accepted; only null is rejected.
   */
  private final List<String> targetCompanyIdList;
  private final StringBooleanEntity purchaseMultiplierVisibility;
  private final String purchaseMultiplier;
  private final String warehouse;
  private final EntityEnums.QuotationPostedBy postedBy;
  private final StringBooleanEntity delayedPricingEnable;
  private final EntityEnums.PricingDeadlineType pricingDeadlineType;
  private final String userFixedDeadlineDuration;
  private final Date userFixedDeadlineDate;
  /**
   * Its accessor carries no SerializedName, as with pivotMarket and pivotMarketName below, so
   * these three have no JSON key declared in this class.
   */
  private final EntityEnums.PricingPrepayType pricingPrepayType;
  private final String userFixedPrepayCostUnit;
  private final String pivotMarket;
  private final String pivotMarketName;
  private final StringBooleanEntity hasPoints;
  private final EntityEnums.QuotationFinalPricingPriceType finalPricingPriceType;
  private final BooleanEntity isPremiumSeller;

  /**
   * Parameters follow field order exactly. Many neighbours share the type String, so a caller that
   * swaps two of them still compiles and silently stores values under the wrong properties.
   * Parameters marked Nullable are stored as given; the other reference parameters are checked
   * before assignment.
   */
  $AutoValue_AutoMultipleProductsQuotation(
      String quotationId,
      EntityEnums.QuotationStatus status,
      String paymentType,
      String deliveryType,
      String billingDateType,
      EntityEnums.EvaluationType evaluationType,
      long deadline,
      @Nullable String remark,
      @Nullable String amount,
      @Nullable String totalAmount,
      @Nullable String publisherCompanyName,
      @Nullable String publisherCompanyNameShort,
      String publisherCompanyCode,
      @Nullable String publisherName,
      @Nullable String publisherCode,
      @Nullable String exactPrice,
      @Nullable String premium,
      @Nullable StringBooleanEntity showPremium,
      @Nullable String pivotInstrument,
      @Nullable String pivotInstrumentName,
      @Nullable String productCategoryName,
      String productCategoryId,
      @Nullable String productId,
      EntityEnums.QuotationType quotationType,
      long createdAt,
      @Nullable String amountUnit,
      @Nullable String productAttributeBrand,
      @Nullable String productAttributeSpecs,
      @Nullable String productAttributeMaterial,
      @Nullable String productAttributeCustom,
      @Nullable StringBooleanEntity isForTargetCompany,
      List<String> targetCompanyIdList,
      @Nullable StringBooleanEntity purchaseMultiplierVisibility,
      @Nullable String purchaseMultiplier,
      @Nullable String warehouse,
      @Nullable EntityEnums.QuotationPostedBy postedBy,
      @Nullable StringBooleanEntity delayedPricingEnable,
      @Nullable EntityEnums.PricingDeadlineType pricingDeadlineType,
      @Nullable String userFixedDeadlineDuration,
      @Nullable Date userFixedDeadlineDate,
      @Nullable EntityEnums.PricingPrepayType pricingPrepayType,
      @Nullable String userFixedPrepayCostUnit,
      @Nullable String pivotMarket,
      @Nullable String pivotMarketName,
      @Nullable StringBooleanEntity hasPoints,
      @Nullable EntityEnums.QuotationFinalPricingPriceType finalPricingPriceType,
      @Nullable BooleanEntity isPremiumSeller) {
    // Checks run in parameter order, so if quotationId and status are both null the exception
    // names quotationId. The message is "Null " followed by the property name, which identifies
    // the missing value in a stack trace.
    if (quotationId == null) {
      throw new NullPointerException("Null quotationId");
    }
    this.quotationId = quotationId;
    if (status == null) {
      throw new NullPointerException("Null status");
    }
    this.status = status;
    if (paymentType == null) {
      throw new NullPointerException("Null paymentType");
    }
    this.paymentType = paymentType;
    if (deliveryType == null) {
      throw new NullPointerException("Null deliveryType");
    }
    this.deliveryType = deliveryType;
    if (billingDateType == null) {
      throw new NullPointerException("Null billingDateType");
    }
    this.billingDateType = billingDateType;
    if (evaluationType == null) {
      throw new NullPointerException("Null evaluationType");
    }
    this.evaluationType = evaluationType;
    // Any long is stored, including 0 or a negative value; no range check applies.
    this.deadline = deadline;
    // From here optional values are stored without checks; a null here means absent, and equals
    // and hashCode treat it explicitly.
    this.remark = remark;
    this.amount = amount;
    this.totalAmount = totalAmount;
    this.publisherCompanyName = publisherCompanyName;
    this.publisherCompanyNameShort = publisherCompanyNameShort;
    // Required even though the publisher fields around it are optional.
    if (publisherCompanyCode == null) {
      throw new NullPointerException("Null publisherCompanyCode");
    }
    this.publisherCompanyCode = publisherCompanyCode;
    this.publisherName = publisherName;
    this.publisherCode = publisherCode;
    this.exactPrice = exactPrice;
    this.premium = premium;
    this.showPremium = showPremium;
    this.pivotInstrument = pivotInstrument;
    this.pivotInstrumentName = pivotInstrumentName;
    this.productCategoryName = productCategoryName;
    // Required, while the category name beside it may be null.
    if (productCategoryId == null) {
      throw new NullPointerException("Null productCategoryId");
    }
    this.productCategoryId = productCategoryId;
    this.productId = productId;
    // Required; a record without this enum value cannot be built.
    if (quotationType == null) {
      throw new NullPointerException("Null quotationType");
    }
    this.quotationType = quotationType;
    this.createdAt = createdAt;
    this.amountUnit = amountUnit;
    this.productAttributeBrand = productAttributeBrand;
    this.productAttributeSpecs = productAttributeSpecs;
    this.productAttributeMaterial = productAttributeMaterial;
    this.productAttributeCustom = productAttributeCustom;
    this.isForTargetCompany = isForTargetCompany;
    // Only null is rejected. The list is kept as given, and equals, hashCode and toString read its
    // contents at the moment they run.
    if (targetCompanyIdList == null) {
      throw new NullPointerException("Null targetCompanyIdList");
    }
    this.targetCompanyIdList = targetCompanyIdList;
    this.purchaseMultiplierVisibility = purchaseMultiplierVisibility;
    this.purchaseMultiplier = purchaseMultiplier;
    this.warehouse = warehouse;
    this.postedBy = postedBy;
    this.delayedPricingEnable = delayedPricingEnable;
    this.pricingDeadlineType = pricingDeadlineType;
    this.userFixedDeadlineDuration = userFixedDeadlineDuration;
    this.userFixedDeadlineDate = userFixedDeadlineDate;
    this.pricingPrepayType = pricingPrepayType;
    this.userFixedPrepayCostUnit = userFixedPrepayCostUnit;
    this.pivotMarket = pivotMarket;
    this.pivotMarketName = pivotMarketName;
    this.hasPoints = hasPoints;
    this.finalPricingPriceType = finalPricingPriceType;
    this.isPremiumSeller = isPremiumSeller;
  }

  /**
   * The annotation value names the JSON key for this property, here releaseCode for quotationId.
   */
  @SerializedName("releaseCode")
  @Override
  public String quotationId() {
    return quotationId;
  }

  /**
   * JSON key releaseStatus; never null once constructed.
   */
  @SerializedName("releaseStatus")
  @Override
  public EntityEnums.QuotationStatus status() {
    return status;
  }

  /**
   * value is the camel-case key and alternate the snake_case one; in Gson's SerializedName, value
   * is the name used when writing and alternate is only an extra name accepted when reading.
   */
  @SerializedName(alternate = "settle_accounts_type", value = "settleAccountsType")
  @Override
  public String paymentType() {
    return paymentType;
  }

  /**
   * The JSON key deliveryPattern feeds this property, not the key deliveryType.
   */
  @SerializedName("deliveryPattern")
  @Override
  public String deliveryType() {
    return deliveryType;
  }

  @SerializedName("invoicedateType")
  @Override
  public String billingDateType() {
    return billingDateType;
  }

  @SerializedName("priceType")
  @Override
  public EntityEnums.EvaluationType evaluationType() {
    return evaluationType;
  }

  /**
   * Returns the long stored from endDate as is; this class applies no unit or time-zone
   * conversion.
   */
  @SerializedName("endDate")
  @Override
  public long deadline() {
    return deadline;
  }

  @SerializedName("remark")
  @Nullable
  @Override
  public String remark() {
    return remark;
  }

  /**
   * Kept as text from stockNum; nothing here parses it, so an empty or non-numeric string passes
   * through unchanged.
   */
  @SerializedName("stockNum")
  @Nullable
  @Override
  public String amount() {
    return amount;
  }

  @SerializedName("totalStockNum")
  @Nullable
  @Override
  public String totalAmount() {
    return totalAmount;
  }

  @SerializedName("companyName")
  @Nullable
  @Override
  public String publisherCompanyName() {
    return publisherCompanyName;
  }

  @SerializedName("shortName")
  @Nullable
  @Override
  public String publisherCompanyNameShort() {
    return publisherCompanyNameShort;
  }

  /**
   * Required property: no Nullable marker, and never null after construction.
   */
  @SerializedName("companyCode")
  @Override
  public String publisherCompanyCode() {
    return publisherCompanyCode;
  }

  @SerializedName("userName")
  @Nullable
  @Override
  public String publisherName() {
    return publisherName;
  }

  @SerializedName("releaseUserCode")
  @Nullable
  @Override
  public String publisherCode() {
    return publisherCode;
  }

  /**
   * Price values stay Strings from basePrice, and the premium below from floatingPrice, so any
   * arithmetic must parse them first.
   */
  @SerializedName("basePrice")
  @Nullable
  @Override
  public String exactPrice() {
    return exactPrice;
  }

  @SerializedName("floatingPrice")
  @Nullable
  @Override
  public String premium() {
    return premium;
  }

  /**
   * Uses StringBooleanEntity; null means the JSON carried no showFloatingPrice value.
   */
  @SerializedName("showFloatingPrice")
  @Nullable
  @Override
  public StringBooleanEntity showPremium() {
    return showPremium;
  }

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
   * Required: the category code must be present even when categoryName is null.
   */
  @SerializedName("categoryCode")
  @Override
  public String productCategoryId() {
    return productCategoryId;
  }

  @SerializedName("attributeCode")
  @Nullable
  @Override
  public String productId() {
    return productId;
  }

  /**
   * JSON key deliveryType maps to quotationType, not to deliveryType().
   */
  @SerializedName("deliveryType")
  @Override
  public EntityEnums.QuotationType quotationType() {
    return quotationType;
  }

  /**
   * Returned unchanged from createDate; like deadline it is a primitive and defaults only through
   * what the caller passes.
   */
  @SerializedName("createDate")
  @Override
  public long createdAt() {
    return createdAt;
  }

  @SerializedName("numUnit")
  @Nullable
  @Override
  public String amountUnit() {
    return amountUnit;
  }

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

  @SerializedName("showCompany")
  @Nullable
  @Override
  public StringBooleanEntity isForTargetCompany() {
    return isForTargetCompany;
  }

  /**
   * Never null after construction; an empty list is a valid value.
   */
  @SerializedName("showCompanyCode")
  @Override
  public List<String> targetCompanyIdList() {
    return targetCompanyIdList;
  }

  @SerializedName("showPurchaseMultiplier")
  @Nullable
  @Override
  public StringBooleanEntity purchaseMultiplierVisibility() {
    return purchaseMultiplierVisibility;
  }

  @SerializedName("purchaseMultiplier")
  @Nullable
  @Override
  public String purchaseMultiplier() {
    return purchaseMultiplier;
  }

  /**
   * Written as wareHouse; the lower-case warehouse key is an alternate accepted only when reading.
   */
  @SerializedName(alternate = "warehouse", value = "wareHouse")
  @Nullable
  @Override
  public String warehouse() {
    return warehouse;
  }

  /**
   * JSON key sign maps to the poster enum; null when absent.
   */
  @SerializedName("sign")
  @Nullable
  @Override
  public EntityEnums.QuotationPostedBy postedBy() {
    return postedBy;
  }

  @SerializedName("showDelayPricing")
  @Nullable
  @Override
  public StringBooleanEntity delayedPricingEnable() {
    return delayedPricingEnable;
  }

  @SerializedName("pricingPeriod")
  @Nullable
  @Override
  public EntityEnums.PricingDeadlineType pricingDeadlineType() {
    return pricingDeadlineType;
  }

  @SerializedName("delayPricingValidDate")
  @Nullable
  @Override
  public String userFixedDeadlineDuration() {
    return userFixedDeadlineDuration;
  }

  /**
   * A Date from delayPricingEndDate; equals compares it with Date.equals, which matches on the
   * same millisecond instant.
   */
  @SerializedName("delayPricingEndDate")
  @Nullable
  @Override
  public Date userFixedDeadlineDate() {
    return userFixedDeadlineDate;
  }

  /**
   * Deprecated and without a SerializedName; it still takes part in toString, equals and hashCode
   * like every other property.
   */
  @Deprecated
  @Nullable
  @Override
  public EntityEnums.PricingPrepayType pricingPrepayType() {
    return pricingPrepayType;
  }

  @SerializedName("advancePayment")
  @Nullable
  @Override
  public String userFixedPrepayCostUnit() {
    return userFixedPrepayCostUnit;
  }

  /**
   * No SerializedName here or on pivotMarketName; both are returned exactly as the constructor
   * received them.
   */
  @Nullable
  @Override
  public String pivotMarket() {
    return pivotMarket;
  }

  @Nullable
  @Override
  public String pivotMarketName() {
    return pivotMarketName;
  }

  @SerializedName("isPresentIntegral")
  @Nullable
  @Override
  public StringBooleanEntity hasPoints() {
    return hasPoints;
  }

  @SerializedName("priceMethod")
  @Nullable
  @Override
  public EntityEnums.QuotationFinalPricingPriceType finalPricingPriceType() {
    return finalPricingPriceType;
  }

  /**
   * Uses BooleanEntity, unlike the StringBooleanEntity flags elsewhere in this class.
   */
  @SerializedName("carefullyChosenSeller")
  @Nullable
  @Override
  public BooleanEntity isPremiumSeller() {
    return isPremiumSeller;
  }

  /**
   * Includes every property, the deprecated one too.
   */
  @Override
  public String toString() {
    // Prints each property as name=value in declaration order. Null optionals print as null and
    // the list uses its own toString, for example targetCompanyIdList=[A, B].
    return "AutoMultipleProductsQuotation{"
        + "quotationId=" + quotationId + ", "
        + "status=" + status + ", "
        + "paymentType=" + paymentType + ", "
        + "deliveryType=" + deliveryType + ", "
        + "billingDateType=" + billingDateType + ", "
        + "evaluationType=" + evaluationType + ", "
        + "deadline=" + deadline + ", "
        + "remark=" + remark + ", "
        + "amount=" + amount + ", "
        + "totalAmount=" + totalAmount + ", "
        + "publisherCompanyName=" + publisherCompanyName + ", "
        + "publisherCompanyNameShort=" + publisherCompanyNameShort + ", "
        + "publisherCompanyCode=" + publisherCompanyCode + ", "
        + "publisherName=" + publisherName + ", "
        + "publisherCode=" + publisherCode + ", "
        + "exactPrice=" + exactPrice + ", "
        + "premium=" + premium + ", "
        + "showPremium=" + showPremium + ", "
        + "pivotInstrument=" + pivotInstrument + ", "
        + "pivotInstrumentName=" + pivotInstrumentName + ", "
        + "productCategoryName=" + productCategoryName + ", "
        + "productCategoryId=" + productCategoryId + ", "
        + "productId=" + productId + ", "
        + "quotationType=" + quotationType + ", "
        + "createdAt=" + createdAt + ", "
        + "amountUnit=" + amountUnit + ", "
        + "productAttributeBrand=" + productAttributeBrand + ", "
        + "productAttributeSpecs=" + productAttributeSpecs + ", "
        + "productAttributeMaterial=" + productAttributeMaterial + ", "
        + "productAttributeCustom=" + productAttributeCustom + ", "
        + "isForTargetCompany=" + isForTargetCompany + ", "
        + "targetCompanyIdList=" + targetCompanyIdList + ", "
        + "purchaseMultiplierVisibility=" + purchaseMultiplierVisibility + ", "
        + "purchaseMultiplier=" + purchaseMultiplier + ", "
        + "warehouse=" + warehouse + ", "
        + "postedBy=" + postedBy + ", "
        + "delayedPricingEnable=" + delayedPricingEnable + ", "
        + "pricingDeadlineType=" + pricingDeadlineType + ", "
        + "userFixedDeadlineDuration=" + userFixedDeadlineDuration + ", "
        + "userFixedDeadlineDate=" + userFixedDeadlineDate + ", "
        + "pricingPrepayType=" + pricingPrepayType + ", "
        + "userFixedPrepayCostUnit=" + userFixedPrepayCostUnit + ", "
        + "pivotMarket=" + pivotMarket + ", "
        + "pivotMarketName=" + pivotMarketName + ", "
        + "hasPoints=" + hasPoints + ", "
        + "finalPricingPriceType=" + finalPricingPriceType + ", "
        + "isPremiumSeller=" + isPremiumSeller
        + "}";
  }

  /**
   * Value equality over all forty-seven properties; it must stay in step with hashCode so equal
   * objects hash alike.
   */
  @Override
  public boolean equals(Object o) {
    // Identity shortcut skips the field-by-field comparison when both references are the same
    // object.
    if (o == this) {
      return true;
    }
    // A null o fails instanceof and returns false. Any AutoMultipleProductsQuotation is accepted,
    // and the other side is read through its accessors, so a different implementation with the
    // same values compares equal.
    if (o instanceof AutoMultipleProductsQuotation) {
      AutoMultipleProductsQuotation that = (AutoMultipleProductsQuotation) o;
      // Required fields call equals directly because the constructor made them non-null on this
      // side; if the other side's accessor returns null, equals gives false. The two long fields
      // compare with ==, and each nullable field matches only when both are null or both are
      // non-null and equal. The list compares element by element in order, so [A, B] and [B, A]
      // differ.
      return this.quotationId.equals(that.quotationId())
          && this.status.equals(that.status())
          && this.paymentType.equals(that.paymentType())
          && this.deliveryType.equals(that.deliveryType())
          && this.billingDateType.equals(that.billingDateType())
          && this.evaluationType.equals(that.evaluationType())
          && this.deadline == that.deadline()
          && (this.remark == null ? that.remark() == null : this.remark.equals(that.remark()))
          && (this.amount == null ? that.amount() == null : this.amount.equals(that.amount()))
          && (this.totalAmount == null ? that.totalAmount() == null : this.totalAmount.equals(that.totalAmount()))
          && (this.publisherCompanyName == null ? that.publisherCompanyName() == null : this.publisherCompanyName.equals(that.publisherCompanyName()))
          && (this.publisherCompanyNameShort == null ? that.publisherCompanyNameShort() == null : this.publisherCompanyNameShort.equals(that.publisherCompanyNameShort()))
          && this.publisherCompanyCode.equals(that.publisherCompanyCode())
          && (this.publisherName == null ? that.publisherName() == null : this.publisherName.equals(that.publisherName()))
          && (this.publisherCode == null ? that.publisherCode() == null : this.publisherCode.equals(that.publisherCode()))
          && (this.exactPrice == null ? that.exactPrice() == null : this.exactPrice.equals(that.exactPrice()))
          && (this.premium == null ? that.premium() == null : this.premium.equals(that.premium()))
          && (this.showPremium == null ? that.showPremium() == null : this.showPremium.equals(that.showPremium()))
          && (this.pivotInstrument == null ? that.pivotInstrument() == null : this.pivotInstrument.equals(that.pivotInstrument()))
          && (this.pivotInstrumentName == null ? that.pivotInstrumentName() == null : this.pivotInstrumentName.equals(that.pivotInstrumentName()))
          && (this.productCategoryName == null ? that.productCategoryName() == null : this.productCategoryName.equals(that.productCategoryName()))
          && this.productCategoryId.equals(that.productCategoryId())
          && (this.productId == null ? that.productId() == null : this.productId.equals(that.productId()))
          && this.quotationType.equals(that.quotationType())
          && this.createdAt == that.createdAt()
          && (this.amountUnit == null ? that.amountUnit() == null : this.amountUnit.equals(that.amountUnit()))
          && (this.productAttributeBrand == null ? that.productAttributeBrand() == null : this.productAttributeBrand.equals(that.productAttributeBrand()))
          && (this.productAttributeSpecs == null ? that.productAttributeSpecs() == null : this.productAttributeSpecs.equals(that.productAttributeSpecs()))
          && (this.productAttributeMaterial == null ? that.productAttributeMaterial() == null : this.productAttributeMaterial.equals(that.productAttributeMaterial()))
          && (this.productAttributeCustom == null ? that.productAttributeCustom() == null : this.productAttributeCustom.equals(that.productAttributeCustom()))
          && (this.isForTargetCompany == null ? that.isForTargetCompany() == null : this.isForTargetCompany.equals(that.isForTargetCompany()))
          && this.targetCompanyIdList.equals(that.targetCompanyIdList())
          && (this.purchaseMultiplierVisibility == null ? that.purchaseMultiplierVisibility() == null : this.purchaseMultiplierVisibility.equals(that.purchaseMultiplierVisibility()))
          && (this.purchaseMultiplier == null ? that.purchaseMultiplier() == null : this.purchaseMultiplier.equals(that.purchaseMultiplier()))
          && (this.warehouse == null ? that.warehouse() == null : this.warehouse.equals(that.warehouse()))
          && (this.postedBy == null ? that.postedBy() == null : this.postedBy.equals(that.postedBy()))
          && (this.delayedPricingEnable == null ? that.delayedPricingEnable() == null : this.delayedPricingEnable.equals(that.delayedPricingEnable()))
          && (this.pricingDeadlineType == null ? that.pricingDeadlineType() == null : this.pricingDeadlineType.equals(that.pricingDeadlineType()))
          && (this.userFixedDeadlineDuration == null ? that.userFixedDeadlineDuration() == null : this.userFixedDeadlineDuration.equals(that.userFixedDeadlineDuration()))
          && (this.userFixedDeadlineDate == null ? that.userFixedDeadlineDate() == null : this.userFixedDeadlineDate.equals(that.userFixedDeadlineDate()))
          && (this.pricingPrepayType == null ? that.pricingPrepayType() == null : this.pricingPrepayType.equals(that.pricingPrepayType()))
          && (this.userFixedPrepayCostUnit == null ? that.userFixedPrepayCostUnit() == null : this.userFixedPrepayCostUnit.equals(that.userFixedPrepayCostUnit()))
          && (this.pivotMarket == null ? that.pivotMarket() == null : this.pivotMarket.equals(that.pivotMarket()))
          && (this.pivotMarketName == null ? that.pivotMarketName() == null : this.pivotMarketName.equals(that.pivotMarketName()))
          && (this.hasPoints == null ? that.hasPoints() == null : this.hasPoints.equals(that.hasPoints()))
          && (this.finalPricingPriceType == null ? that.finalPricingPriceType() == null : this.finalPricingPriceType.equals(that.finalPricingPriceType()))
          && (this.isPremiumSeller == null ? that.isPremiumSeller() == null : this.isPremiumSeller.equals(that.isPremiumSeller()));
    }
    // Reached for null or for an object that is not an AutoMultipleProductsQuotation.
    return false;
  }

  /**
   * Combines the same properties in the same order as equals, so equal objects always produce
   * equal hashes.
   */
  @Override
  public int hashCode() {
    // Starts from 1 and, before each property, multiplies by 1000003 and then XORs in that
    // property's hash. Field order changes the result, and int overflow wraps silently as part of
    // the mixing. With a first hash of 0, h stays 1000003 after the first XOR.
    int h = 1;
    h *= 1000003;
    h ^= this.quotationId.hashCode();
    h *= 1000003;
    h ^= this.status.hashCode();
    h *= 1000003;
    h ^= this.paymentType.hashCode();
    h *= 1000003;
    h ^= this.deliveryType.hashCode();
    h *= 1000003;
    h ^= this.billingDateType.hashCode();
    h *= 1000003;
    h ^= this.evaluationType.hashCode();
    h *= 1000003;
    // Folds the long into an int: for deadline 0x100000005, shifting right by 32 gives 1, XOR
    // gives 0x100000004, and the compound ^= keeps the low 32 bits, so 4 is mixed in.
    h ^= (this.deadline >>> 32) ^ this.deadline;
    h *= 1000003;
    // A null optional contributes 0, the same as a value whose hash is 0; equals still tells those
    // two cases apart.
    h ^= (remark == null) ? 0 : this.remark.hashCode();
    h *= 1000003;
    h ^= (amount == null) ? 0 : this.amount.hashCode();
    h *= 1000003;
    h ^= (totalAmount == null) ? 0 : this.totalAmount.hashCode();
    h *= 1000003;
    h ^= (publisherCompanyName == null) ? 0 : this.publisherCompanyName.hashCode();
    h *= 1000003;
    h ^= (publisherCompanyNameShort == null) ? 0 : this.publisherCompanyNameShort.hashCode();
    h *= 1000003;
    h ^= this.publisherCompanyCode.hashCode();
    h *= 1000003;
    h ^= (publisherName == null) ? 0 : this.publisherName.hashCode();
    h *= 1000003;
    h ^= (publisherCode == null) ? 0 : this.publisherCode.hashCode();
    h *= 1000003;
    h ^= (exactPrice == null) ? 0 : this.exactPrice.hashCode();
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
    h ^= (productId == null) ? 0 : this.productId.hashCode();
    h *= 1000003;
    h ^= this.quotationType.hashCode();
    h *= 1000003;
    // Same folding as deadline, applied to createdAt.
    h ^= (this.createdAt >>> 32) ^ this.createdAt;
    h *= 1000003;
    h ^= (amountUnit == null) ? 0 : this.amountUnit.hashCode();
    h *= 1000003;
    h ^= (productAttributeBrand == null) ? 0 : this.productAttributeBrand.hashCode();
    h *= 1000003;
    h ^= (productAttributeSpecs == null) ? 0 : this.productAttributeSpecs.hashCode();
    h *= 1000003;
    h ^= (productAttributeMaterial == null) ? 0 : this.productAttributeMaterial.hashCode();
    h *= 1000003;
    h ^= (productAttributeCustom == null) ? 0 : this.productAttributeCustom.hashCode();
    h *= 1000003;
    h ^= (isForTargetCompany == null) ? 0 : this.isForTargetCompany.hashCode();
    h *= 1000003;
    // List hash depends on element order and contents, matching the ordered list comparison in
    // equals.
    h ^= this.targetCompanyIdList.hashCode();
    h *= 1000003;
    h ^= (purchaseMultiplierVisibility == null) ? 0 : this.purchaseMultiplierVisibility.hashCode();
    h *= 1000003;
    h ^= (purchaseMultiplier == null) ? 0 : this.purchaseMultiplier.hashCode();
    h *= 1000003;
    h ^= (warehouse == null) ? 0 : this.warehouse.hashCode();
    h *= 1000003;
    h ^= (postedBy == null) ? 0 : this.postedBy.hashCode();
    h *= 1000003;
    h ^= (delayedPricingEnable == null) ? 0 : this.delayedPricingEnable.hashCode();
    h *= 1000003;
    h ^= (pricingDeadlineType == null) ? 0 : this.pricingDeadlineType.hashCode();
    h *= 1000003;
    h ^= (userFixedDeadlineDuration == null) ? 0 : this.userFixedDeadlineDuration.hashCode();
    h *= 1000003;
    // Date hashing follows its instant, consistent with Date.equals above.
    h ^= (userFixedDeadlineDate == null) ? 0 : this.userFixedDeadlineDate.hashCode();
    h *= 1000003;
    h ^= (pricingPrepayType == null) ? 0 : this.pricingPrepayType.hashCode();
    h *= 1000003;
    h ^= (userFixedPrepayCostUnit == null) ? 0 : this.userFixedPrepayCostUnit.hashCode();
    h *= 1000003;
    h ^= (pivotMarket == null) ? 0 : this.pivotMarket.hashCode();
    h *= 1000003;
    h ^= (pivotMarketName == null) ? 0 : this.pivotMarketName.hashCode();
    h *= 1000003;
    h ^= (hasPoints == null) ? 0 : this.hasPoints.hashCode();
    h *= 1000003;
    h ^= (finalPricingPriceType == null) ? 0 : this.finalPricingPriceType.hashCode();
    h *= 1000003;
    h ^= (isPremiumSeller == null) ? 0 : this.isPremiumSeller.hashCode();
    // Returned after the last property; any property added later must join this chain as well as
    // equals.
    return h;
  }

}
