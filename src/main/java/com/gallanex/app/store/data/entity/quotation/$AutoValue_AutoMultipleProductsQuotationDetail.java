/*
 * Holds one quotation detail record as an immutable value. The constructor rejects null for a
 * fixed set of required properties, then stores all forty-two values in final fields, and every
 * accessor returns its field unchanged. Each accessor except pricingPrepayType carries a Gson
 * @SerializedName that names the JSON key for its property. equals, hashCode and toString walk the
 * same fields in the same order, and equals reads the other object only through its accessors.
 * Once an instance is built, nothing here changes it and no order of calls is needed.
 */
package com.gallanex.app.store.data.entity.quotation;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.company.AutoSimpleCompany;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.StringBooleanEntity;
import com.gallanex.app.store.data.entity.futures.AutoSimpleInstrument;

import java.util.Date;
import java.util.List;

/**
 * Abstract and package-private, so an instance exists only as a concrete subclass declared in this
 * package that passes every value to the constructor. All behaviour below depends only on the
 * stored fields.
 */
abstract class $AutoValue_AutoMultipleProductsQuotationDetail extends AutoMultipleProductsQuotationDetail {

  /**
   * This field and the other required fields (status, paymentType, deliveryType, billingDateType,
   * evaluationType, publisherCompanyCode, productCategoryId, quotationType) are never null after
   * construction. That is why equals and hashCode call methods on them without testing for null
   * first.
   */
  private final String id;

  private final EntityEnums.QuotationStatus status;

  private final String paymentType;

  private final String deliveryType;

  private final String billingDateType;

  private final EntityEnums.EvaluationType evaluationType;

  /**
   * A primitive long, so it always has a value. A missing deadline can only appear as whatever
   * number the caller passes, such as 0, never as null.
   */
  private final long deadline;

  private final String remark;

  private final String amount;

  private final String publisherCompanyName;

  private final String publisherCompanyNameShort;

  private final String publisherCompanyCode;

  private final String publisherName;

  private final String publisherCode;

  private final String exactPrice;

  private final String premium;

  private final StringBooleanEntity premiumVisibility;

  private final String pivotInstrument;

  private final String pivotInstrumentName;

  private final String productCategoryName;

  private final String productCategoryId;

  private final EntityEnums.QuotationType quotationType;

  private final long createdAt;

  private final String instrumentPriceFlow;

  private final String instrumentAmountBase;

  private final String amountUnit;

  /**
   * Keeps the caller's list reference as given, and nothing in this class copies it. If the caller
   * later changes the list through that reference, this object's equals, hashCode and toString
   * results change too. The same holds for pivotInstruments and targetCompanyList.
   */
  private final List<AutoMultipleProductsQuotationDetail.ProductEntity> productEntities;

  private final List<AutoSimpleInstrument> pivotInstruments;

  private final StringBooleanEntity isForTargetCompany;

  private final List<AutoSimpleCompany> targetCompanyList;

  private final StringBooleanEntity purchaseMultiplierVisibility;

  private final String purchaseMultiplier;

  private final StringBooleanEntity delayedPricingEnable;

  private final EntityEnums.PricingDeadlineType pricingDeadlineType;

  private final String userFixedDeadlineDuration;

  /**
   * Holds the Date reference exactly as passed in, like the lists. equals matches it through
   * Date.equals, which compares the two millisecond time values.
   */
  private final Date userFixedDeadlineDate;

  private final EntityEnums.PricingPrepayType pricingPrepayType;

  private final String userFixedPrepayCostUnit;

  private final EntityEnums.QuotationFinalPricingPriceType finalPricingPriceType;

  private final StringBooleanEntity hasPoints;

  private final QuotationPointsAffairsEntity pointsAffairs;

  /**
   * This is the last field, and equals, hashCode and toString each handle it last. A new field has
   * to be added in all three, and in the constructor, or equal-looking objects will disagree.
   */
  private final AutoMultipleProductsQuotationDetail.QuotationPivotMarketEntity pivotMarket;

  $AutoValue_AutoMultipleProductsQuotationDetail(
      String id,
      EntityEnums.QuotationStatus status,
      String paymentType,
      String deliveryType,
      String billingDateType,
      EntityEnums.EvaluationType evaluationType,
      long deadline,
      @Nullable String remark,
      @Nullable String amount,
      @Nullable String publisherCompanyName,
      @Nullable String publisherCompanyNameShort,
      String publisherCompanyCode,
      @Nullable String publisherName,
      @Nullable String publisherCode,
      @Nullable String exactPrice,
      @Nullable String premium,
      @Nullable StringBooleanEntity premiumVisibility,
      @Nullable String pivotInstrument,
      @Nullable String pivotInstrumentName,
      @Nullable String productCategoryName,
      String productCategoryId,
      EntityEnums.QuotationType quotationType,
      long createdAt,
      @Nullable String instrumentPriceFlow,
      @Nullable String instrumentAmountBase,
      @Nullable String amountUnit,
      @Nullable List<AutoMultipleProductsQuotationDetail.ProductEntity> productEntities,
      @Nullable List<AutoSimpleInstrument> pivotInstruments,
      @Nullable StringBooleanEntity isForTargetCompany,
      @Nullable List<AutoSimpleCompany> targetCompanyList,
      @Nullable StringBooleanEntity purchaseMultiplierVisibility,
      @Nullable String purchaseMultiplier,
      @Nullable StringBooleanEntity delayedPricingEnable,
      @Nullable EntityEnums.PricingDeadlineType pricingDeadlineType,
      @Nullable String userFixedDeadlineDuration,
      @Nullable Date userFixedDeadlineDate,
      @Nullable EntityEnums.PricingPrepayType pricingPrepayType,
      @Nullable String userFixedPrepayCostUnit,
      @Nullable EntityEnums.QuotationFinalPricingPriceType finalPricingPriceType,
      @Nullable StringBooleanEntity hasPoints,
      @Nullable QuotationPointsAffairsEntity pointsAffairs,
      @Nullable AutoMultipleProductsQuotationDetail.QuotationPivotMarketEntity pivotMarket) {
    // The checks run in parameter order and stop at the first failure. If both id and status are
    // null, the exception reads "Null id" and status is never examined. No instance is produced
    // when any check throws.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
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
    // No check is needed here because a primitive long cannot be null. Zero and negative values
    // pass through unchanged.
    this.deadline = deadline;
    // Optional values are stored without any test, null included. The accessor then returns null,
    // and equals, hashCode and toString each treat null as a value of its own.
    this.remark = remark;
    this.amount = amount;
    this.publisherCompanyName = publisherCompanyName;
    this.publisherCompanyNameShort = publisherCompanyNameShort;
    // This code is required even though the company name and short name stored just before it may
    // be null.
    if (publisherCompanyCode == null) {
      throw new NullPointerException("Null publisherCompanyCode");
    }
    this.publisherCompanyCode = publisherCompanyCode;
    this.publisherName = publisherName;
    this.publisherCode = publisherCode;
    this.exactPrice = exactPrice;
    this.premium = premium;
    this.premiumVisibility = premiumVisibility;
    this.pivotInstrument = pivotInstrument;
    this.pivotInstrumentName = pivotInstrumentName;
    this.productCategoryName = productCategoryName;
    // productCategoryId must be non-null, while productCategoryName just above it is optional.
    if (productCategoryId == null) {
      throw new NullPointerException("Null productCategoryId");
    }
    this.productCategoryId = productCategoryId;
    if (quotationType == null) {
      throw new NullPointerException("Null quotationType");
    }
    this.quotationType = quotationType;
    // createdAt, like deadline, is taken as a raw long with no range check.
    this.createdAt = createdAt;
    this.instrumentPriceFlow = instrumentPriceFlow;
    this.instrumentAmountBase = instrumentAmountBase;
    this.amountUnit = amountUnit;
    // An empty list and a null list stay distinct. They are not equal in equals, and in hashCode
    // the empty list contributes its List.hashCode of 1 while null contributes 0.
    this.productEntities = productEntities;
    this.pivotInstruments = pivotInstruments;
    this.isForTargetCompany = isForTargetCompany;
    this.targetCompanyList = targetCompanyList;
    this.purchaseMultiplierVisibility = purchaseMultiplierVisibility;
    this.purchaseMultiplier = purchaseMultiplier;
    this.delayedPricingEnable = delayedPricingEnable;
    this.pricingDeadlineType = pricingDeadlineType;
    this.userFixedDeadlineDuration = userFixedDeadlineDuration;
    this.userFixedDeadlineDate = userFixedDeadlineDate;
    this.pricingPrepayType = pricingPrepayType;
    this.userFixedPrepayCostUnit = userFixedPrepayCostUnit;
    this.finalPricingPriceType = finalPricingPriceType;
    this.hasPoints = hasPoints;
    this.pointsAffairs = pointsAffairs;
    this.pivotMarket = pivotMarket;
  }

  /**
   * The annotation names "releaseCode" as the JSON key for the id property. The key string and the
   * method name are independent, so either can change without the other.
   */
  @SerializedName(value="releaseCode")
  @Override
  public String id() {
    return id;
  }

  @SerializedName(value="releaseStatus")
  @Override
  public EntityEnums.QuotationStatus status() {
    return status;
  }

  /**
   * "settleAccountsType" is the main key. The alternate list lets Gson also accept
   * "settle_accounts_type" for the same property when reading, while writing uses only the main
   * key.
   */
  @SerializedName(value="settleAccountsType", alternate={"settle_accounts_type"})
  @Override
  public String paymentType() {
    return paymentType;
  }

  @SerializedName(value="deliveryPattern")
  @Override
  public String deliveryType() {
    return deliveryType;
  }

  @SerializedName(value="invoicedateType")
  @Override
  public String billingDateType() {
    return billingDateType;
  }

  @SerializedName(value="priceType")
  @Override
  public EntityEnums.EvaluationType evaluationType() {
    return evaluationType;
  }

  /**
   * Keyed "endDate" and carried as a plain long. Whatever number the JSON holds is returned as
   * stored.
   */
  @SerializedName(value="endDate")
  @Override
  public long deadline() {
    return deadline;
  }

  @SerializedName(value="remark")
  @Nullable
  @Override
  public String remark() {
    return remark;
  }

  @Deprecated
  @SerializedName(value="stockNum")
  @Nullable
  @Override
  public String amount() {
    return amount;
  }

  @SerializedName(value="companyName")
  @Nullable
  @Override
  public String publisherCompanyName() {
    return publisherCompanyName;
  }

  @SerializedName(value="shortName")
  @Nullable
  @Override
  public String publisherCompanyNameShort() {
    return publisherCompanyNameShort;
  }

  @SerializedName(value="companyCode")
  @Override
  public String publisherCompanyCode() {
    return publisherCompanyCode;
  }

  @SerializedName(value="userName")
  @Nullable
  @Override
  public String publisherName() {
    return publisherName;
  }

  @SerializedName(value="releaseUserCode")
  @Nullable
  @Override
  public String publisherCode() {
    return publisherCode;
  }

  @Deprecated
  @SerializedName(value="basePrice")
  @Nullable
  @Override
  public String exactPrice() {
    return exactPrice;
  }

  @Deprecated
  @SerializedName(value="floatingPrice")
  @Nullable
  @Override
  public String premium() {
    return premium;
  }

  @SerializedName(value="showFloatingPrice")
  @Nullable
  @Override
  public StringBooleanEntity premiumVisibility() {
    return premiumVisibility;
  }

  @Deprecated
  @SerializedName(value="contractCode")
  @Nullable
  @Override
  public String pivotInstrument() {
    return pivotInstrument;
  }

  @Deprecated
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
   * "categoryCode" feeds the required productCategoryId. When reading this key, keep in mind that
   * the constructor throws if the value is null.
   */
  @SerializedName(value="categoryCode")
  @Override
  public String productCategoryId() {
    return productCategoryId;
  }

  /**
   * The JSON key "deliveryType" belongs to quotationType, not to the deliveryType property, which
   * uses "deliveryPattern".
   */
  @SerializedName(value="deliveryType")
  @Override
  public EntityEnums.QuotationType quotationType() {
    return quotationType;
  }

  @SerializedName(value="createDate")
  @Override
  public long createdAt() {
    return createdAt;
  }

  @SerializedName(value="minChange")
  @Nullable
  @Override
  public String instrumentPriceFlow() {
    return instrumentPriceFlow;
  }

  @SerializedName(value="tradingUnit")
  @Nullable
  @Override
  public String instrumentAmountBase() {
    return instrumentAmountBase;
  }

  @SerializedName(value="numUnit")
  @Nullable
  @Override
  public String amountUnit() {
    return amountUnit;
  }

  /**
   * "attributeData" maps to a list of the nested ProductEntity type. The accessor returns the
   * stored reference itself, so callers see the same list this object compares and hashes.
   */
  @SerializedName(value="attributeData")
  @Nullable
  @Override
  public List<AutoMultipleProductsQuotationDetail.ProductEntity> productEntities() {
    return productEntities;
  }

  @SerializedName(value="contractValues")
  @Nullable
  @Override
  public List<AutoSimpleInstrument> pivotInstruments() {
    return pivotInstruments;
  }

  @SerializedName(value="showCompany")
  @Nullable
  @Override
  public StringBooleanEntity isForTargetCompany() {
    return isForTargetCompany;
  }

  @SerializedName(value="showCompanyValues")
  @Nullable
  @Override
  public List<AutoSimpleCompany> targetCompanyList() {
    return targetCompanyList;
  }

  @SerializedName(value="showPurchaseMultiplier")
  @Nullable
  @Override
  public StringBooleanEntity purchaseMultiplierVisibility() {
    return purchaseMultiplierVisibility;
  }

  @SerializedName(value="purchaseMultiplier")
  @Nullable
  @Override
  public String purchaseMultiplier() {
    return purchaseMultiplier;
  }

  @SerializedName(value="showDelayPricing")
  @Nullable
  @Override
  public StringBooleanEntity delayedPricingEnable() {
    return delayedPricingEnable;
  }

  @SerializedName(value="pricingPeriod")
  @Nullable
  @Override
  public EntityEnums.PricingDeadlineType pricingDeadlineType() {
    return pricingDeadlineType;
  }

  /**
   * This String property uses "delayPricingValidDate", while the Date-typed userFixedDeadlineDate
   * below uses "delayPricingEndDate".
   */
  @SerializedName(value="delayPricingValidDate")
  @Nullable
  @Override
  public String userFixedDeadlineDuration() {
    return userFixedDeadlineDuration;
  }

  @SerializedName(value="delayPricingEndDate")
  @Nullable
  @Override
  public Date userFixedDeadlineDate() {
    return userFixedDeadlineDate;
  }

  @Deprecated
  @Nullable
  @Override
  public EntityEnums.PricingPrepayType pricingPrepayType() {
    return pricingPrepayType;
  }

  @SerializedName(value="advancePayment")
  @Nullable
  @Override
  public String userFixedPrepayCostUnit() {
    return userFixedPrepayCostUnit;
  }

  @SerializedName(value="priceMethod")
  @Nullable
  @Override
  public EntityEnums.QuotationFinalPricingPriceType finalPricingPriceType() {
    return finalPricingPriceType;
  }

  @SerializedName(value="isPresentIntegral")
  @Nullable
  @Override
  public StringBooleanEntity hasPoints() {
    return hasPoints;
  }

  @SerializedName(value="integral")
  @Nullable
  @Override
  public QuotationPointsAffairsEntity pointsAffairs() {
    return pointsAffairs;
  }

  /**
   * The last accessor. Its value is the nested QuotationPivotMarketEntity, keyed
   * "selectSpotMarket", and it may be null.
   */
  @SerializedName(value="selectSpotMarket")
  @Nullable
  @Override
  public AutoMultipleProductsQuotationDetail.QuotationPivotMarketEntity pivotMarket() {
    return pivotMarket;
  }

  @Override
  public String toString() {
    // Concatenates every field in declaration order. Null fields print as "null", longs print in
    // decimal, and lists use their own toString, so the text grows with list contents. For
    // example, id "Q1" starts the output as "AutoMultipleProductsQuotationDetail{id=Q1,
    // status=...".
    return "AutoMultipleProductsQuotationDetail{"
        + "id=" + id + ", "
        + "status=" + status + ", "
        + "paymentType=" + paymentType + ", "
        + "deliveryType=" + deliveryType + ", "
        + "billingDateType=" + billingDateType + ", "
        + "evaluationType=" + evaluationType + ", "
        + "deadline=" + deadline + ", "
        + "remark=" + remark + ", "
        + "amount=" + amount + ", "
        + "publisherCompanyName=" + publisherCompanyName + ", "
        + "publisherCompanyNameShort=" + publisherCompanyNameShort + ", "
        + "publisherCompanyCode=" + publisherCompanyCode + ", "
        + "publisherName=" + publisherName + ", "
        + "publisherCode=" + publisherCode + ", "
        + "exactPrice=" + exactPrice + ", "
        + "premium=" + premium + ", "
        + "premiumVisibility=" + premiumVisibility + ", "
        + "pivotInstrument=" + pivotInstrument + ", "
        + "pivotInstrumentName=" + pivotInstrumentName + ", "
        + "productCategoryName=" + productCategoryName + ", "
        + "productCategoryId=" + productCategoryId + ", "
        + "quotationType=" + quotationType + ", "
        + "createdAt=" + createdAt + ", "
        + "instrumentPriceFlow=" + instrumentPriceFlow + ", "
        + "instrumentAmountBase=" + instrumentAmountBase + ", "
        + "amountUnit=" + amountUnit + ", "
        + "productEntities=" + productEntities + ", "
        + "pivotInstruments=" + pivotInstruments + ", "
        + "isForTargetCompany=" + isForTargetCompany + ", "
        + "targetCompanyList=" + targetCompanyList + ", "
        + "purchaseMultiplierVisibility=" + purchaseMultiplierVisibility + ", "
        + "purchaseMultiplier=" + purchaseMultiplier + ", "
        + "delayedPricingEnable=" + delayedPricingEnable + ", "
        + "pricingDeadlineType=" + pricingDeadlineType + ", "
        + "userFixedDeadlineDuration=" + userFixedDeadlineDuration + ", "
        + "userFixedDeadlineDate=" + userFixedDeadlineDate + ", "
        + "pricingPrepayType=" + pricingPrepayType + ", "
        + "userFixedPrepayCostUnit=" + userFixedPrepayCostUnit + ", "
        + "finalPricingPriceType=" + finalPricingPriceType + ", "
        + "hasPoints=" + hasPoints + ", "
        + "pointsAffairs=" + pointsAffairs + ", "
        + "pivotMarket=" + pivotMarket
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    // Same-reference shortcut, which returns true without reading any field.
    if (o == this) {
      return true;
    }
    // Accepts any AutoMultipleProductsQuotationDetail, not only this class, and reads the other
    // side through its accessors. An instance of another subclass holding the same values
    // therefore compares equal. A null argument fails instanceof and falls through to false.
    if (o instanceof AutoMultipleProductsQuotationDetail) {
      AutoMultipleProductsQuotationDetail that = (AutoMultipleProductsQuotationDetail) o;
      // Required fields are compared with equals directly because the constructor rules out null
      // for them, and the two longs use ==. Each optional field counts as equal when both sides
      // are null, or when this side is non-null and equals the other. The && chain stops at the
      // first mismatch in field order.
      return (this.id.equals(that.id()))
          && (this.status.equals(that.status()))
          && (this.paymentType.equals(that.paymentType()))
          && (this.deliveryType.equals(that.deliveryType()))
          && (this.billingDateType.equals(that.billingDateType()))
          && (this.evaluationType.equals(that.evaluationType()))
          && (this.deadline == that.deadline())
          && ((this.remark == null) ? (that.remark() == null) : this.remark.equals(that.remark()))
          && ((this.amount == null) ? (that.amount() == null) : this.amount.equals(that.amount()))
          && ((this.publisherCompanyName == null) ? (that.publisherCompanyName() == null) : this.publisherCompanyName.equals(that.publisherCompanyName()))
          && ((this.publisherCompanyNameShort == null) ? (that.publisherCompanyNameShort() == null) : this.publisherCompanyNameShort.equals(that.publisherCompanyNameShort()))
          && (this.publisherCompanyCode.equals(that.publisherCompanyCode()))
          && ((this.publisherName == null) ? (that.publisherName() == null) : this.publisherName.equals(that.publisherName()))
          && ((this.publisherCode == null) ? (that.publisherCode() == null) : this.publisherCode.equals(that.publisherCode()))
          && ((this.exactPrice == null) ? (that.exactPrice() == null) : this.exactPrice.equals(that.exactPrice()))
          && ((this.premium == null) ? (that.premium() == null) : this.premium.equals(that.premium()))
          && ((this.premiumVisibility == null) ? (that.premiumVisibility() == null) : this.premiumVisibility.equals(that.premiumVisibility()))
          && ((this.pivotInstrument == null) ? (that.pivotInstrument() == null) : this.pivotInstrument.equals(that.pivotInstrument()))
          && ((this.pivotInstrumentName == null) ? (that.pivotInstrumentName() == null) : this.pivotInstrumentName.equals(that.pivotInstrumentName()))
          && ((this.productCategoryName == null) ? (that.productCategoryName() == null) : this.productCategoryName.equals(that.productCategoryName()))
          && (this.productCategoryId.equals(that.productCategoryId()))
          && (this.quotationType.equals(that.quotationType()))
          && (this.createdAt == that.createdAt())
          && ((this.instrumentPriceFlow == null) ? (that.instrumentPriceFlow() == null) : this.instrumentPriceFlow.equals(that.instrumentPriceFlow()))
          && ((this.instrumentAmountBase == null) ? (that.instrumentAmountBase() == null) : this.instrumentAmountBase.equals(that.instrumentAmountBase()))
          && ((this.amountUnit == null) ? (that.amountUnit() == null) : this.amountUnit.equals(that.amountUnit()))
          && ((this.productEntities == null) ? (that.productEntities() == null) : this.productEntities.equals(that.productEntities()))
          && ((this.pivotInstruments == null) ? (that.pivotInstruments() == null) : this.pivotInstruments.equals(that.pivotInstruments()))
          && ((this.isForTargetCompany == null) ? (that.isForTargetCompany() == null) : this.isForTargetCompany.equals(that.isForTargetCompany()))
          && ((this.targetCompanyList == null) ? (that.targetCompanyList() == null) : this.targetCompanyList.equals(that.targetCompanyList()))
          && ((this.purchaseMultiplierVisibility == null) ? (that.purchaseMultiplierVisibility() == null) : this.purchaseMultiplierVisibility.equals(that.purchaseMultiplierVisibility()))
          && ((this.purchaseMultiplier == null) ? (that.purchaseMultiplier() == null) : this.purchaseMultiplier.equals(that.purchaseMultiplier()))
          && ((this.delayedPricingEnable == null) ? (that.delayedPricingEnable() == null) : this.delayedPricingEnable.equals(that.delayedPricingEnable()))
          && ((this.pricingDeadlineType == null) ? (that.pricingDeadlineType() == null) : this.pricingDeadlineType.equals(that.pricingDeadlineType()))
          && ((this.userFixedDeadlineDuration == null) ? (that.userFixedDeadlineDuration() == null) : this.userFixedDeadlineDuration.equals(that.userFixedDeadlineDuration()))
          && ((this.userFixedDeadlineDate == null) ? (that.userFixedDeadlineDate() == null) : this.userFixedDeadlineDate.equals(that.userFixedDeadlineDate()))
          && ((this.pricingPrepayType == null) ? (that.pricingPrepayType() == null) : this.pricingPrepayType.equals(that.pricingPrepayType()))
          && ((this.userFixedPrepayCostUnit == null) ? (that.userFixedPrepayCostUnit() == null) : this.userFixedPrepayCostUnit.equals(that.userFixedPrepayCostUnit()))
          && ((this.finalPricingPriceType == null) ? (that.finalPricingPriceType() == null) : this.finalPricingPriceType.equals(that.finalPricingPriceType()))
          && ((this.hasPoints == null) ? (that.hasPoints() == null) : this.hasPoints.equals(that.hasPoints()))
          && ((this.pointsAffairs == null) ? (that.pointsAffairs() == null) : this.pointsAffairs.equals(that.pointsAffairs()))
          && ((this.pivotMarket == null) ? (that.pivotMarket() == null) : this.pivotMarket.equals(that.pivotMarket()));
    }
    // Reached for null and for any object that is not an AutoMultipleProductsQuotationDetail.
    return false;
  }

  @Override
  public int hashCode() {
    // Folds every field into one int. Each step multiplies the running value by 1000003 and then
    // XORs in the next field's hash, so both the values and the field order shape the result.
    // Example of the first step: h starts at 1, becomes 1000003, then is XORed with id.hashCode().
    // Two equal instances of this class hash the same because the same fields are used as in
    // equals.
    int h = 1;
    h *= 1000003;
    // Multiplying can overflow an int, and Java wraps it silently, so large intermediate values
    // are expected and no exception occurs.
    h ^= this.id.hashCode();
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
    // A long is folded to 32 bits by XORing its high half (>>> 32) into it, and the compound ^=
    // then keeps only the low 32 bits. Example: a deadline of 0x100000002 has high part 1 and low
    // part 2, so 3 is mixed into h.
    h ^= (this.deadline >>> 32) ^ this.deadline;
    h *= 1000003;
    // A null optional field mixes in 0 after the multiply, so null and a value whose hash is 0
    // look the same at this step. equals still tells them apart.
    h ^= (remark == null) ? 0 : this.remark.hashCode();
    h *= 1000003;
    h ^= (amount == null) ? 0 : this.amount.hashCode();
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
    h ^= (premiumVisibility == null) ? 0 : this.premiumVisibility.hashCode();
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
    // createdAt is folded to 32 bits the same way as deadline.
    h ^= (this.createdAt >>> 32) ^ this.createdAt;
    h *= 1000003;
    h ^= (instrumentPriceFlow == null) ? 0 : this.instrumentPriceFlow.hashCode();
    h *= 1000003;
    h ^= (instrumentAmountBase == null) ? 0 : this.instrumentAmountBase.hashCode();
    h *= 1000003;
    h ^= (amountUnit == null) ? 0 : this.amountUnit.hashCode();
    h *= 1000003;
    // List.hashCode depends on each element's hashCode and on their order, so the same entities in
    // a different order give a different result.
    h ^= (productEntities == null) ? 0 : this.productEntities.hashCode();
    h *= 1000003;
    h ^= (pivotInstruments == null) ? 0 : this.pivotInstruments.hashCode();
    h *= 1000003;
    h ^= (isForTargetCompany == null) ? 0 : this.isForTargetCompany.hashCode();
    h *= 1000003;
    h ^= (targetCompanyList == null) ? 0 : this.targetCompanyList.hashCode();
    h *= 1000003;
    h ^= (purchaseMultiplierVisibility == null) ? 0 : this.purchaseMultiplierVisibility.hashCode();
    h *= 1000003;
    h ^= (purchaseMultiplier == null) ? 0 : this.purchaseMultiplier.hashCode();
    h *= 1000003;
    h ^= (delayedPricingEnable == null) ? 0 : this.delayedPricingEnable.hashCode();
    h *= 1000003;
    h ^= (pricingDeadlineType == null) ? 0 : this.pricingDeadlineType.hashCode();
    h *= 1000003;
    h ^= (userFixedDeadlineDuration == null) ? 0 : this.userFixedDeadlineDuration.hashCode();
    h *= 1000003;
    h ^= (userFixedDeadlineDate == null) ? 0 : this.userFixedDeadlineDate.hashCode();
    h *= 1000003;
    h ^= (pricingPrepayType == null) ? 0 : this.pricingPrepayType.hashCode();
    h *= 1000003;
    h ^= (userFixedPrepayCostUnit == null) ? 0 : this.userFixedPrepayCostUnit.hashCode();
    h *= 1000003;
    h ^= (finalPricingPriceType == null) ? 0 : this.finalPricingPriceType.hashCode();
    h *= 1000003;
    h ^= (hasPoints == null) ? 0 : this.hasPoints.hashCode();
    h *= 1000003;
    h ^= (pointsAffairs == null) ? 0 : this.pointsAffairs.hashCode();
    h *= 1000003;
    // The last field mixed in, matching the last comparison in equals.
    h ^= (pivotMarket == null) ? 0 : this.pivotMarket.hashCode();
    // The result may be negative because the arithmetic wraps.
    return h;
  }

}
