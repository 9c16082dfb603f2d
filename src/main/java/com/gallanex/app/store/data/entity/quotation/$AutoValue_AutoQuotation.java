/*
 * Holds one quotation record: status and type enums, publisher and product details, price fields
 * kept as text, two long time values and an optional list of key/value product attributes. The
 * constructor enforces non-null for id, the five enum values, publisherCompanyCode,
 * productCategoryId and quotationType; all other references may be null. equals and hashCode cover
 * the same 27 values in the same order. They rely on those constructor checks to dereference the
 * required fields without a null test. Each accessor declares a JSON key that often differs from
 * its name, e.g. id with "releaseCode" and quotationType with "deliveryType".
 */
package com.gallanex.app.store.data.entity.quotation;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.StringBooleanEntity;

import java.util.List;

abstract class $AutoValue_AutoQuotation extends AutoQuotation {

  private final String id;

  private final EntityEnums.QuotationStatus status;

  private final EntityEnums.PaymentType paymentType;

  private final EntityEnums.DeliveryType deliveryType;

  private final EntityEnums.BillingDateType billingDateType;

  private final EntityEnums.EvaluationType evaluationType;

  /**
   * A primitive long, so it can never be null and is always part of equals and hashCode. An absent
   * value cannot be told apart from 0.
   */
  private final long deadline;

  private final String remark;

  /**
   * Kept as text rather than a number, so equals compares characters. "10" and "10.0" are
   * different amounts here.
   */
  private final String amount;

  private final String publisherCompanyName;

  private final String publisherCompanyNameShort;

  private final String publisherCompanyCode;

  private final String publisherName;

  private final String publisherCode;

  /**
   * Also stored as text. Equality is exact string equality, not numeric equality.
   */
  private final String exactPrice;

  private final String premium;

  /**
   * Nullable, unlike the enum-typed fields, and compared with its own equals method.
   */
  private final StringBooleanEntity showPremium;

  private final String pivotInstrument;

  private final String pivotInstrumentName;

  private final String productCategoryName;

  private final String productCategoryId;

  private final EntityEnums.QuotationType quotationType;

  /**
   * Like deadline, a primitive long that is hashed by folding its upper and lower 32 bits
   * together.
   */
  private final long createdAt;

  private final String instrumentPriceFlow;

  private final String instrumentAmountBase;

  private final String amountUnit;

  /**
   * The caller's list reference is stored as given. Changes made to it afterwards show up in
   * equals, hashCode and toString.
   */
  private final List<AutoQuotation.ProductAttributeKeyValueEntity> productAttributes;

  $AutoValue_AutoQuotation(
      String id,
      EntityEnums.QuotationStatus status,
      EntityEnums.PaymentType paymentType,
      EntityEnums.DeliveryType deliveryType,
      EntityEnums.BillingDateType billingDateType,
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
      @Nullable StringBooleanEntity showPremium,
      @Nullable String pivotInstrument,
      @Nullable String pivotInstrumentName,
      @Nullable String productCategoryName,
      String productCategoryId,
      EntityEnums.QuotationType quotationType,
      long createdAt,
      @Nullable String instrumentPriceFlow,
      @Nullable String instrumentAmountBase,
      @Nullable String amountUnit,
      @Nullable List<AutoQuotation.ProductAttributeKeyValueEntity> productAttributes) {
    // The required checks run in declaration order, so the first null among the required arguments
    // decides which "Null ..." message is thrown. Fields assigned before that point are discarded
    // along with the object.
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
    // Primitives need no check. Any long, including 0 or negative values, is accepted for deadline
    // and createdAt.
    this.deadline = deadline;
    this.remark = remark;
    this.amount = amount;
    this.publisherCompanyName = publisherCompanyName;
    this.publisherCompanyNameShort = publisherCompanyNameShort;
    // publisherCompanyCode is required although the publisher's name fields around it are
    // optional. Leaving out the code fails construction.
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
    // productCategoryId must be present, while productCategoryName beside it may be null.
    if (productCategoryId == null) {
      throw new NullPointerException("Null productCategoryId");
    }
    this.productCategoryId = productCategoryId;
    // quotationType is the last required value. It comes after the optional text fields, so a null
    // here fails only once those earlier fields have been assigned.
    if (quotationType == null) {
      throw new NullPointerException("Null quotationType");
    }
    this.quotationType = quotationType;
    this.createdAt = createdAt;
    this.instrumentPriceFlow = instrumentPriceFlow;
    this.instrumentAmountBase = instrumentAmountBase;
    this.amountUnit = amountUnit;
    this.productAttributes = productAttributes;
  }

  /**
   * The declared JSON key is "releaseCode", so the name in JSON and the accessor name differ.
   */
  @SerializedName(value = "releaseCode")
  @Override
  public String id() {
    return id;
  }

  @SerializedName(value = "releaseStatus")
  @Override
  public EntityEnums.QuotationStatus status() {
    return status;
  }

  /**
   * Declares "settleAccountsType" as the key and "settle_accounts_type" as an accepted alternate
   * name, so either spelling maps to paymentType.
   */
  @SerializedName(value = "settleAccountsType", alternate = {"settle_accounts_type"})
  @Override
  public EntityEnums.PaymentType paymentType() {
    return paymentType;
  }

  @SerializedName(value = "deliveryPattern")
  @Override
  public EntityEnums.DeliveryType deliveryType() {
    return deliveryType;
  }

  @SerializedName(value = "invoicedateType")
  @Override
  public EntityEnums.BillingDateType billingDateType() {
    return billingDateType;
  }

  @SerializedName(value = "priceType")
  @Override
  public EntityEnums.EvaluationType evaluationType() {
    return evaluationType;
  }

  @SerializedName(value = "endDate")
  @Override
  public long deadline() {
    return deadline;
  }

  @SerializedName(value = "remark")
  @Nullable
  @Override
  public String remark() {
    return remark;
  }

  @SerializedName(value = "stockNum")
  @Nullable
  @Override
  public String amount() {
    return amount;
  }

  @SerializedName(value = "companyName")
  @Nullable
  @Override
  public String publisherCompanyName() {
    return publisherCompanyName;
  }

  @SerializedName(value = "shortName")
  @Nullable
  @Override
  public String publisherCompanyNameShort() {
    return publisherCompanyNameShort;
  }

  @SerializedName(value = "companyCode")
  @Override
  public String publisherCompanyCode() {
    return publisherCompanyCode;
  }

  @SerializedName(value = "userName")
  @Nullable
  @Override
  public String publisherName() {
    return publisherName;
  }

  @SerializedName(value = "releaseUserCode")
  @Nullable
  @Override
  public String publisherCode() {
    return publisherCode;
  }

  @SerializedName(value = "basePrice")
  @Nullable
  @Override
  public String exactPrice() {
    return exactPrice;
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

  @SerializedName(value = "deliveryType")
  @Override
  public EntityEnums.QuotationType quotationType() {
    return quotationType;
  }

  @SerializedName(value = "createDate")
  @Override
  public long createdAt() {
    return createdAt;
  }

  @SerializedName(value = "minChange")
  @Nullable
  @Override
  public String instrumentPriceFlow() {
    return instrumentPriceFlow;
  }

  @SerializedName(value = "tradingUnit")
  @Nullable
  @Override
  public String instrumentAmountBase() {
    return instrumentAmountBase;
  }

  @SerializedName(value = "numUnit")
  @Nullable
  @Override
  public String amountUnit() {
    return amountUnit;
  }

  @SerializedName(value = "attributes")
  @Nullable
  @Override
  public List<AutoQuotation.ProductAttributeKeyValueEntity> productAttributes() {
    return productAttributes;
  }

  @Override
  public String toString() {
    // Prints every field in declaration order. A null field prints as "null", and the attribute
    // list prints through its own toString.
    return "AutoQuotation{"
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
        + "showPremium=" + showPremium + ", "
        + "pivotInstrument=" + pivotInstrument + ", "
        + "pivotInstrumentName=" + pivotInstrumentName + ", "
        + "productCategoryName=" + productCategoryName + ", "
        + "productCategoryId=" + productCategoryId + ", "
        + "quotationType=" + quotationType + ", "
        + "createdAt=" + createdAt + ", "
        + "instrumentPriceFlow=" + instrumentPriceFlow + ", "
        + "instrumentAmountBase=" + instrumentAmountBase + ", "
        + "amountUnit=" + amountUnit + ", "
        + "productAttributes=" + productAttributes
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any AutoQuotation can be compared, and the other side is read only through its accessors.
    if (o instanceof AutoQuotation) {
      AutoQuotation that = (AutoQuotation) o;
      // Required fields call equals directly, since the constructor guarantees they are non-null.
      // The longs use ==, and the optional fields treat two nulls as equal. The && chain stops at
      // the first mismatch, with id checked first.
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
           && ((this.showPremium == null) ? (that.showPremium() == null) : this.showPremium.equals(that.showPremium()))
           && ((this.pivotInstrument == null) ? (that.pivotInstrument() == null) : this.pivotInstrument.equals(that.pivotInstrument()))
           && ((this.pivotInstrumentName == null) ? (that.pivotInstrumentName() == null) : this.pivotInstrumentName.equals(that.pivotInstrumentName()))
           && ((this.productCategoryName == null) ? (that.productCategoryName() == null) : this.productCategoryName.equals(that.productCategoryName()))
           && (this.productCategoryId.equals(that.productCategoryId()))
           && (this.quotationType.equals(that.quotationType()))
           && (this.createdAt == that.createdAt())
           && ((this.instrumentPriceFlow == null) ? (that.instrumentPriceFlow() == null) : this.instrumentPriceFlow.equals(that.instrumentPriceFlow()))
           && ((this.instrumentAmountBase == null) ? (that.instrumentAmountBase() == null) : this.instrumentAmountBase.equals(that.instrumentAmountBase()))
           && ((this.amountUnit == null) ? (that.amountUnit() == null) : this.amountUnit.equals(that.amountUnit()))
           && ((this.productAttributes == null) ? (that.productAttributes() == null) : this.productAttributes.equals(that.productAttributes()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1. For each of the 27 fields in the same order as equals, it multiplies by 1000003
    // (int overflow simply wraps) and XORs in the field's hash, with a null adding 0.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.id.hashCode();
    h$ *= 1000003;
    h$ ^= this.status.hashCode();
    h$ *= 1000003;
    h$ ^= this.paymentType.hashCode();
    h$ *= 1000003;
    h$ ^= this.deliveryType.hashCode();
    h$ *= 1000003;
    h$ ^= this.billingDateType.hashCode();
    h$ *= 1000003;
    h$ ^= this.evaluationType.hashCode();
    h$ *= 1000003;
    // Folds the long into an int by XORing its high and low 32 bits. For deadline = 1L << 32, this
    // gives 1 ^ (1L << 32), which truncates to 1.
    h$ ^= (int) ((this.deadline >>> 32) ^ this.deadline);
    h$ *= 1000003;
    h$ ^= (remark == null) ? 0 : this.remark.hashCode();
    h$ *= 1000003;
    h$ ^= (amount == null) ? 0 : this.amount.hashCode();
    h$ *= 1000003;
    h$ ^= (publisherCompanyName == null) ? 0 : this.publisherCompanyName.hashCode();
    h$ *= 1000003;
    h$ ^= (publisherCompanyNameShort == null) ? 0 : this.publisherCompanyNameShort.hashCode();
    h$ *= 1000003;
    h$ ^= this.publisherCompanyCode.hashCode();
    h$ *= 1000003;
    h$ ^= (publisherName == null) ? 0 : this.publisherName.hashCode();
    h$ *= 1000003;
    h$ ^= (publisherCode == null) ? 0 : this.publisherCode.hashCode();
    h$ *= 1000003;
    h$ ^= (exactPrice == null) ? 0 : this.exactPrice.hashCode();
    h$ *= 1000003;
    h$ ^= (premium == null) ? 0 : this.premium.hashCode();
    h$ *= 1000003;
    h$ ^= (showPremium == null) ? 0 : this.showPremium.hashCode();
    h$ *= 1000003;
    h$ ^= (pivotInstrument == null) ? 0 : this.pivotInstrument.hashCode();
    h$ *= 1000003;
    h$ ^= (pivotInstrumentName == null) ? 0 : this.pivotInstrumentName.hashCode();
    h$ *= 1000003;
    h$ ^= (productCategoryName == null) ? 0 : this.productCategoryName.hashCode();
    h$ *= 1000003;
    h$ ^= this.productCategoryId.hashCode();
    h$ *= 1000003;
    h$ ^= this.quotationType.hashCode();
    h$ *= 1000003;
    // createdAt is folded the same way as deadline, so two values whose halves XOR to the same int
    // hash alike.
    h$ ^= (int) ((this.createdAt >>> 32) ^ this.createdAt);
    h$ *= 1000003;
    h$ ^= (instrumentPriceFlow == null) ? 0 : this.instrumentPriceFlow.hashCode();
    h$ *= 1000003;
    h$ ^= (instrumentAmountBase == null) ? 0 : this.instrumentAmountBase.hashCode();
    h$ *= 1000003;
    h$ ^= (amountUnit == null) ? 0 : this.amountUnit.hashCode();
    h$ *= 1000003;
    // The list's own hashCode is used, so the element order and each element's hashCode affect the
    // result.
    h$ ^= (productAttributes == null) ? 0 : this.productAttributes.hashCode();
    return h$;
  }

}
