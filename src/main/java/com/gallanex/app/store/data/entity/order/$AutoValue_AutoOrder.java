/*
 * Holds one order as an immutable value whose properties each carry the JSON key they pair with,
 * several of which differ from the Java names. The constructor rejects null for twelve required
 * references and stores everything else as given. Instances are read through accessor overrides of
 * AutoOrder; equality, hashing and the text form each cover every stored property in one fixed
 * order. Amounts and prices are kept as strings, so no number parsing or rounding happens here.
 * Adding a property means updating the constructor, its accessor, toString, equals and hashCode
 * together.
 */
package com.gallanex.app.store.data.entity.order;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.StringBooleanEntity;
import com.gallanex.app.store.data.entity.quotation.AutoQuotation;

import java.util.List;

/**
 * Abstract and package-private, so it is reachable only through AutoOrder or a subclass in this
 * package; all state sits in final fields set once by the constructor.
 */
abstract class $AutoValue_AutoOrder extends AutoOrder {

  /**
   * Required: the constructor throws before storing null here, so equals and hashCode may call
   * methods on it without a null guard.
   */
  private final String id;

  private final String quotationId;

  private final String displayId;

  /**
   * Required order status; compared with equals rather than null-checked in equals and hashCode
   * because the constructor guarantees it.
   */
  private final EntityEnums.OrderStatus status;

  /**
   * Nullable by design, as the name says; equals treats two nulls as equal and hashCode folds null
   * in as 0.
   */
  private final EntityEnums.OrderCancelStatus cancelStatusOrNull;

  private final EntityEnums.OrderFinishedStatus finishedStatusOrNull;

  private final EntityEnums.PaymentType paymentType;

  private final EntityEnums.DeliveryType deliveryType;

  private final EntityEnums.BillingDateType billingDateType;

  private final EntityEnums.EvaluationType evaluationType;

  private final String remark;

  /**
   * Quantity kept as raw text, so a value such as "10" and "10.0" are different here and make two
   * orders unequal.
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

  /**
   * Nullable wrapper rather than a Java boolean, so an absent flag stays distinct from a false
   * one.
   */
  private final StringBooleanEntity showPremium;

  private final String pivotInstrument;

  private final String pivotInstrumentName;

  private final String productCategoryName;

  private final String productCategoryId;

  private final EntityEnums.QuotationType quotationType;

  /**
   * Primitive long, so it can never be null and needs no check; a missing value would simply
   * arrive as whatever the caller passes, such as 0.
   */
  private final long createdAt;

  /**
   * Nullable list; null and an empty list are not equal under equals and hash differently (0
   * versus the empty list's hash).
   */
  private final List<AutoQuotation.ProductAttributeKeyValueEntity> productAttributes;

  /**
   * Checks each required argument in parameter order and throws NullPointerException with the
   * message "Null " plus the parameter name for the first one missing, so the caller learns only
   * about the earliest null. On a throw the half-built object is never returned, which keeps the
   * invariant that the twelve required fields are non-null for any instance that exists.
   */
  $AutoValue_AutoOrder(
      String id,
      @Nullable String quotationId,
      @Nullable String displayId,
      EntityEnums.OrderStatus status,
      @Nullable EntityEnums.OrderCancelStatus cancelStatusOrNull,
      @Nullable EntityEnums.OrderFinishedStatus finishedStatusOrNull,
      EntityEnums.PaymentType paymentType,
      EntityEnums.DeliveryType deliveryType,
      EntityEnums.BillingDateType billingDateType,
      EntityEnums.EvaluationType evaluationType,
      @Nullable String remark,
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
      @Nullable List<AutoQuotation.ProductAttributeKeyValueEntity> productAttributes) {
    // For example, passing null for id and status reports "Null id" only, since this check runs
    // first.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    this.quotationId = quotationId;
    this.displayId = displayId;
    if (status == null) {
      throw new NullPointerException("Null status");
    }
    this.status = status;
    this.cancelStatusOrNull = cancelStatusOrNull;
    this.finishedStatusOrNull = finishedStatusOrNull;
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
    this.remark = remark;
    this.orderAmount = orderAmount;
    this.orderAmountTraded = orderAmountTraded;
    this.amountUnit = amountUnit;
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
    if (productCategoryId == null) {
      throw new NullPointerException("Null productCategoryId");
    }
    this.productCategoryId = productCategoryId;
    // Last of the null checks; after it only the primitive createdAt and the nullable list remain.
    if (quotationType == null) {
      throw new NullPointerException("Null quotationType");
    }
    this.quotationType = quotationType;
    // No range check: any long, including negative values, is accepted as is.
    this.createdAt = createdAt;
    // Stores the caller's list reference directly with no copy, so later changes to that list show
    // through productAttributes(), equals and hashCode.
    this.productAttributes = productAttributes;
  }

  /**
   * The Java name id pairs with the key "orderCode"; search by that key when tracing this value.
   */
  @SerializedName("orderCode")
  @Override
  public String id() {
    return id;
  }

  /**
   * Pairs with "releaseCode" and may be null.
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
  @Override
  public EntityEnums.OrderStatus status() {
    return status;
  }

  /**
   * The key "ext1" carries the cancel status and "ext2" below the finished status; both are
   * nullable enums.
   */
  @SerializedName("ext1")
  @Nullable
  @Override
  public EntityEnums.OrderCancelStatus cancelStatusOrNull() {
    return cancelStatusOrNull;
  }

  @SerializedName("ext2")
  @Nullable
  @Override
  public EntityEnums.OrderFinishedStatus finishedStatusOrNull() {
    return finishedStatusOrNull;
  }

  /**
   * Pairs with "settleAccountsType" and also accepts "settle_accounts_type" as an alternate key,
   * so either spelling names this property.
   */
  @SerializedName(value = "settleAccountsType", alternate = {"settle_accounts_type"})
  @Override
  public EntityEnums.PaymentType paymentType() {
    return paymentType;
  }

  /**
   * The deliveryType property pairs with "deliveryPattern", while the key "deliveryType" belongs
   * to quotationType further down; keep the two apart when editing.
   */
  @SerializedName("deliveryPattern")
  @Override
  public EntityEnums.DeliveryType deliveryType() {
    return deliveryType;
  }

  @SerializedName("invoicedateType")
  @Override
  public EntityEnums.BillingDateType billingDateType() {
    return billingDateType;
  }

  @SerializedName("priceType")
  @Override
  public EntityEnums.EvaluationType evaluationType() {
    return evaluationType;
  }

  @SerializedName("remark")
  @Nullable
  @Override
  public String remark() {
    return remark;
  }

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
   * The creator properties pair with keys prefixed "buy" or "byCompany", the publisher ones with
   * "release".
   */
  @SerializedName("buyCompanyCode")
  @Override
  public String creatorCompanyCode() {
    return creatorCompanyCode;
  }

  @SerializedName("buyCompanyName")
  @Nullable
  @Override
  public String creatorCompanyName() {
    return creatorCompanyName;
  }

  @SerializedName("shortName")
  @Nullable
  @Override
  public String creatorCompanyShortName() {
    return creatorCompanyShortName;
  }

  @SerializedName("byCompanyUsercode")
  @Override
  public String creatorUserCode() {
    return creatorUserCode;
  }

  @SerializedName("byCompanyUserName")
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
   * Price fields below are nullable strings and take part in equality as exact text.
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

  /**
   * Pairs with "showFloatingPrice", matching premium's key "floatingPrice".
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

  @SerializedName("categoryCode")
  @Override
  public String productCategoryId() {
    return productCategoryId;
  }

  /**
   * The key "deliveryType" maps to quotationType here, not to the deliveryType accessor above.
   */
  @SerializedName("deliveryType")
  @Override
  public EntityEnums.QuotationType quotationType() {
    return quotationType;
  }

  /**
   * Pairs with "createDate" and returns the primitive as stored.
   */
  @SerializedName("createDate")
  @Override
  public long createdAt() {
    return createdAt;
  }

  @SerializedName("attributes")
  @Nullable
  @Override
  public List<AutoQuotation.ProductAttributeKeyValueEntity> productAttributes() {
    return productAttributes;
  }

  /**
   * Lists every property in declaration order as name=value; nulls print as "null" and the list
   * prints through its own toString.
   */
  @Override
  public String toString() {
    return "AutoOrder{"
        + "id=" + id + ", "
        + "quotationId=" + quotationId + ", "
        + "displayId=" + displayId + ", "
        + "status=" + status + ", "
        + "cancelStatusOrNull=" + cancelStatusOrNull + ", "
        + "finishedStatusOrNull=" + finishedStatusOrNull + ", "
        + "paymentType=" + paymentType + ", "
        + "deliveryType=" + deliveryType + ", "
        + "billingDateType=" + billingDateType + ", "
        + "evaluationType=" + evaluationType + ", "
        + "remark=" + remark + ", "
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
        + "productAttributes=" + productAttributes
        + "}";
  }

  /**
   * Accepts any AutoOrder, not only this class, and reads the other side through its accessors so
   * other AutoOrder implementations compare by value too.
   */
  @Override
  public boolean equals(Object o) {
    // Same reference short-cut; skips the field-by-field walk.
    if (o == this) {
      return true;
    }
    if (o instanceof AutoOrder) {
      AutoOrder that = (AutoOrder) o;
      // Required fields compare with equals directly, since the constructor rules out null on this
      // side; if the other object returns null for one, String or enum equals yields false rather
      // than throwing. Nullable fields use the null-guarded form, where two nulls match. createdAt
      // compares with == as a primitive. Evaluation stops at the first mismatch.
      return (this.id.equals(that.id()))
           && ((this.quotationId == null) ? (that.quotationId() == null) : this.quotationId.equals(that.quotationId()))
           && ((this.displayId == null) ? (that.displayId() == null) : this.displayId.equals(that.displayId()))
           && (this.status.equals(that.status()))
           && ((this.cancelStatusOrNull == null) ? (that.cancelStatusOrNull() == null) : this.cancelStatusOrNull.equals(that.cancelStatusOrNull()))
           && ((this.finishedStatusOrNull == null) ? (that.finishedStatusOrNull() == null) : this.finishedStatusOrNull.equals(that.finishedStatusOrNull()))
           && (this.paymentType.equals(that.paymentType()))
           && (this.deliveryType.equals(that.deliveryType()))
           && (this.billingDateType.equals(that.billingDateType()))
           && (this.evaluationType.equals(that.evaluationType()))
           && ((this.remark == null) ? (that.remark() == null) : this.remark.equals(that.remark()))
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
           && ((this.productAttributes == null) ? (that.productAttributes() == null) : this.productAttributes.equals(that.productAttributes()));
    }
    // Any object that is not an AutoOrder, including null, is unequal.
    return false;
  }

  /**
   * Mixes the same properties that equals compares, in the same order, so equal orders always give
   * equal hashes.
   */
  @Override
  public int hashCode() {
    // Each step multiplies by 1000003 and then XORs in the next property's hash, letting position
    // affect the result; int overflow just wraps.
    int h = 1;
    h *= 1000003;
    h ^= this.id.hashCode();
    h *= 1000003;
    // Nullable fields contribute 0 when absent, so null and a value whose hash is 0 fold in the
    // same way; equals still tells them apart.
    h ^= (quotationId == null) ? 0 : this.quotationId.hashCode();
    h *= 1000003;
    h ^= (displayId == null) ? 0 : this.displayId.hashCode();
    h *= 1000003;
    h ^= this.status.hashCode();
    h *= 1000003;
    h ^= (cancelStatusOrNull == null) ? 0 : this.cancelStatusOrNull.hashCode();
    h *= 1000003;
    h ^= (finishedStatusOrNull == null) ? 0 : this.finishedStatusOrNull.hashCode();
    h *= 1000003;
    h ^= this.paymentType.hashCode();
    h *= 1000003;
    h ^= this.deliveryType.hashCode();
    h *= 1000003;
    h ^= this.billingDateType.hashCode();
    h *= 1000003;
    h ^= this.evaluationType.hashCode();
    h *= 1000003;
    h ^= (remark == null) ? 0 : this.remark.hashCode();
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
    // Folds the 64-bit value into 32 bits: for createdAt 0x100000002, shifting right by 32 gives
    // 1, XOR gives 0x100000003, and the compound assignment keeps the low 32 bits, 3.
    h ^= (this.createdAt >>> 32) ^ this.createdAt;
    h *= 1000003;
    // Uses the list's own hashCode, so the result changes if the shared list is changed after
    // construction.
    h ^= (productAttributes == null) ? 0 : this.productAttributes.hashCode();
    // Not cached; the whole chain is recomputed on each call.
    return h;
  }

}
