/*
 * Holds one pricing record as an immutable value: the constructor stores 32 final fields,
 * rejecting null for the six required ones, and each accessor returns its field unchanged. The
 * accessors repeat the JSON key annotations of the abstract AutoPricing methods they implement, so
 * the key attached to each property is the same in both classes. equals, hashCode and toString all
 * walk the fields in one fixed order. Two instances holding equal values therefore compare equal
 * and hash alike, and the printed form shows every value, nulls included.
 */
package com.gallanex.app.store.data.entity.pricing;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.StringBooleanEntity;

/**
 * Abstract and package-private, so instances come only from subclasses in this package that call
 * the constructor below; the class fixes all of AutoPricing's abstract accessors and value
 * semantics, leaving only pricingStatus and the adapter factory to AutoPricing itself.
 */
abstract class $AutoValue_AutoPricing extends AutoPricing {
  /**
   * Each field matches one accessor and is final, so an instance never changes after construction;
   * fields for nullable properties simply stay null when the caller passes null, with no default
   * put in their place.
   */
  private final String pricingId;

  private final String orderId;

  private final String quotationOrBillId;

  private final EntityEnums.OrderStatus status;

  private final EntityEnums.OrderCancelStatus cancelStatusOrNull;

  private final String applyingUpdatePrice;

  private final EntityEnums.OrderOrPricingPriceUpdateStatus orderOrPricingPriceUpdateStatusOrNull;

  /**
   * Boxed Integer rather than int, so an absent count is null and not zero; equals compares these
   * by value through Integer.equals.
   */
  private final Integer priceUpdateTimesMax;

  private final Integer priceUpdateTimesRemain;

  private final String finishStatus;

  /**
   * Quantities and prices are kept as Strings, exactly as passed in; nothing in this class parses
   * them as numbers, so "10" and "10.0" are different values for equals and hashCode.
   */
  private final String pricingAmount;

  private final String pricingAmountTraded;

  private final String creatorCompanyCode;

  private final String creatorCompanyName;

  private final String creatorCompanyShortName;

  private final String creatorUserCode;

  private final String creatorUserName;

  private final String publisherCompanyCode;

  private final String publisherCompanyShortName;

  private final String publisherCompanyName;

  private final String publisherUserCode;

  private final String publisherUserName;

  private final String pricingPrice;

  private final String premium;

  private final String pivotInstrument;

  private final String pivotInstrumentName;

  private final EntityEnums.QuotationType quotationType;

  /**
   * The two timestamps are boxed Longs and may be null; no unit or time zone is applied here.
   */
  private final Long updatedAt;

  private final Long createdAt;

  private final StringBooleanEntity hedged;

  private final StringBooleanEntity priceUpdated;

  private final EntityEnums.QuotationFinalPricingPriceType finalPricingPriceType;

  /**
   * The parameter order is the positional contract for subclasses: note that
   * publisherCompanyShortName comes before publisherCompanyName, while creatorCompanyName comes
   * before creatorCompanyShortName, so passing the publisher names in creator order silently swaps
   * them.
   */
  $AutoValue_AutoPricing(
      String pricingId,
      @Nullable String orderId,
      @Nullable String quotationOrBillId,
      @Nullable EntityEnums.OrderStatus status,
      @Nullable EntityEnums.OrderCancelStatus cancelStatusOrNull,
      @Nullable String applyingUpdatePrice,
      @Nullable EntityEnums.OrderOrPricingPriceUpdateStatus orderOrPricingPriceUpdateStatusOrNull,
      @Nullable Integer priceUpdateTimesMax,
      @Nullable Integer priceUpdateTimesRemain,
      @Nullable String finishStatus,
      @Nullable String pricingAmount,
      @Nullable String pricingAmountTraded,
      String creatorCompanyCode,
      @Nullable String creatorCompanyName,
      @Nullable String creatorCompanyShortName,
      String creatorUserCode,
      @Nullable String creatorUserName,
      String publisherCompanyCode,
      @Nullable String publisherCompanyShortName,
      @Nullable String publisherCompanyName,
      String publisherUserCode,
      @Nullable String publisherUserName,
      @Nullable String pricingPrice,
      @Nullable String premium,
      @Nullable String pivotInstrument,
      @Nullable String pivotInstrumentName,
      EntityEnums.QuotationType quotationType,
      @Nullable Long updatedAt,
      @Nullable Long createdAt,
      @Nullable StringBooleanEntity hedged,
      @Nullable StringBooleanEntity priceUpdated,
      @Nullable EntityEnums.QuotationFinalPricingPriceType finalPricingPriceType) {
    // First of six null checks, for pricingId, creatorCompanyCode, creatorUserCode,
    // publisherCompanyCode, publisherUserCode and quotationType. Each throws a
    // NullPointerException whose message names the field, and since the constructor then aborts,
    // no half-built instance is ever returned.
    if (pricingId == null) {
      throw new NullPointerException("Null pricingId");
    }
    this.pricingId = pricingId;
    this.orderId = orderId;
    this.quotationOrBillId = quotationOrBillId;
    this.status = status;
    this.cancelStatusOrNull = cancelStatusOrNull;
    this.applyingUpdatePrice = applyingUpdatePrice;
    this.orderOrPricingPriceUpdateStatusOrNull = orderOrPricingPriceUpdateStatusOrNull;
    this.priceUpdateTimesMax = priceUpdateTimesMax;
    this.priceUpdateTimesRemain = priceUpdateTimesRemain;
    this.finishStatus = finishStatus;
    this.pricingAmount = pricingAmount;
    this.pricingAmountTraded = pricingAmountTraded;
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
    this.publisherCompanyShortName = publisherCompanyShortName;
    this.publisherCompanyName = publisherCompanyName;
    if (publisherUserCode == null) {
      throw new NullPointerException("Null publisherUserCode");
    }
    this.publisherUserCode = publisherUserCode;
    this.publisherUserName = publisherUserName;
    this.pricingPrice = pricingPrice;
    this.premium = premium;
    this.pivotInstrument = pivotInstrument;
    this.pivotInstrumentName = pivotInstrumentName;
    // quotationType is the only required property that is not a String; after this check, equals
    // and hashCode call methods on it directly without a null test.
    if (quotationType == null) {
      throw new NullPointerException("Null quotationType");
    }
    this.quotationType = quotationType;
    this.updatedAt = updatedAt;
    this.createdAt = createdAt;
    this.hedged = hedged;
    this.priceUpdated = priceUpdated;
    this.finalPricingPriceType = finalPricingPriceType;
  }

  /**
   * The key names differ from the accessor names throughout (orderDetailCode for pricingId here),
   * so when matching a property to its JSON key, follow the annotation value, not the method name.
   */
  @SerializedName("orderDetailCode")
  @Override
  public String pricingId() {
    return pricingId;
  }

  @SerializedName("orderCode")
  @Nullable
  @Override
  public String orderId() {
    return orderId;
  }

  @SerializedName("releaseCode")
  @Nullable
  @Override
  public String quotationOrBillId() {
    return quotationOrBillId;
  }

  /**
   * Protected rather than public, like cancelStatusOrNull and finishStatus; protected in Java also
   * grants package access, so classes in this package can still read it while callers elsewhere
   * cannot.
   */
  @SerializedName("orderStatus")
  @Nullable
  @Override
  protected EntityEnums.OrderStatus status() {
    return status;
  }

  @SerializedName("cancelStatus")
  @Nullable
  @Override
  protected EntityEnums.OrderCancelStatus cancelStatusOrNull() {
    return cancelStatusOrNull;
  }

  @SerializedName("applyBasePrice")
  @Nullable
  @Override
  public String applyingUpdatePrice() {
    return applyingUpdatePrice;
  }

  @SerializedName("editPriceStatus")
  @Nullable
  @Override
  public EntityEnums.OrderOrPricingPriceUpdateStatus orderOrPricingPriceUpdateStatusOrNull() {
    return orderOrPricingPriceUpdateStatusOrNull;
  }

  @SerializedName("priceEditMaximum")
  @Nullable
  @Override
  public Integer priceUpdateTimesMax() {
    return priceUpdateTimesMax;
  }

  @SerializedName("priceEditRemaining")
  @Nullable
  @Override
  public Integer priceUpdateTimesRemain() {
    return priceUpdateTimesRemain;
  }

  @SerializedName("dealStatus")
  @Nullable
  @Override
  protected String finishStatus() {
    return finishStatus;
  }

  @SerializedName("quantity")
  @Nullable
  @Override
  public String pricingAmount() {
    return pricingAmount;
  }

  @SerializedName("dealQuantity")
  @Nullable
  @Override
  public String pricingAmountTraded() {
    return pricingAmountTraded;
  }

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

  @SerializedName("releaseCompanyShortName")
  @Nullable
  @Override
  public String publisherCompanyShortName() {
    return publisherCompanyShortName;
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

  @SerializedName("basePrice")
  @Nullable
  @Override
  public String pricingPrice() {
    return pricingPrice;
  }

  @SerializedName("floatingPrice")
  @Nullable
  @Override
  public String premium() {
    return premium;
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

  @SerializedName("deliveryType")
  @Override
  public EntityEnums.QuotationType quotationType() {
    return quotationType;
  }

  /**
   * updatedAt is bound to the key lastDealDate, not to a key named after updates.
   */
  @SerializedName("lastDealDate")
  @Nullable
  @Override
  public Long updatedAt() {
    return updatedAt;
  }

  /**
   * createdAt is the only accessor with no SerializedName annotation, here and in AutoPricing.
   */
  @Nullable
  @Override
  public Long createdAt() {
    return createdAt;
  }

  @SerializedName("autoHedgeOrder")
  @Nullable
  @Override
  public StringBooleanEntity hedged() {
    return hedged;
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
   * Lists all 32 properties in declaration order as name=value pairs; a null field is printed as
   * the text null, so the output never throws.
   */
  @Override
  public String toString() {
    return "AutoPricing{"
        + "pricingId=" + pricingId + ", "
        + "orderId=" + orderId + ", "
        + "quotationOrBillId=" + quotationOrBillId + ", "
        + "status=" + status + ", "
        + "cancelStatusOrNull=" + cancelStatusOrNull + ", "
        + "applyingUpdatePrice=" + applyingUpdatePrice + ", "
        + "orderOrPricingPriceUpdateStatusOrNull=" + orderOrPricingPriceUpdateStatusOrNull + ", "
        + "priceUpdateTimesMax=" + priceUpdateTimesMax + ", "
        + "priceUpdateTimesRemain=" + priceUpdateTimesRemain + ", "
        + "finishStatus=" + finishStatus + ", "
        + "pricingAmount=" + pricingAmount + ", "
        + "pricingAmountTraded=" + pricingAmountTraded + ", "
        + "creatorCompanyCode=" + creatorCompanyCode + ", "
        + "creatorCompanyName=" + creatorCompanyName + ", "
        + "creatorCompanyShortName=" + creatorCompanyShortName + ", "
        + "creatorUserCode=" + creatorUserCode + ", "
        + "creatorUserName=" + creatorUserName + ", "
        + "publisherCompanyCode=" + publisherCompanyCode + ", "
        + "publisherCompanyShortName=" + publisherCompanyShortName + ", "
        + "publisherCompanyName=" + publisherCompanyName + ", "
        + "publisherUserCode=" + publisherUserCode + ", "
        + "publisherUserName=" + publisherUserName + ", "
        + "pricingPrice=" + pricingPrice + ", "
        + "premium=" + premium + ", "
        + "pivotInstrument=" + pivotInstrument + ", "
        + "pivotInstrumentName=" + pivotInstrumentName + ", "
        + "quotationType=" + quotationType + ", "
        + "updatedAt=" + updatedAt + ", "
        + "createdAt=" + createdAt + ", "
        + "hedged=" + hedged + ", "
        + "priceUpdated=" + priceUpdated + ", "
        + "finalPricingPriceType=" + finalPricingPriceType
        + "}";
  }

  /**
   * Field order here matches the constructor, and && stops at the first mismatch, so the cheap
   * identity check above and the required pricingId comparison run first.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any AutoPricing, not only this class, and reads the other side through its
    // accessors, protected ones included, so a different subclass holding the same values compares
    // equal.
    if (o instanceof AutoPricing) {
      AutoPricing that = (AutoPricing) o;
      // The required fields are compared directly because the constructor guarantees they are
      // non-null on this side; if the other object returns null for one, String.equals(null)
      // yields false. Nullable fields count as equal when both are null, or when this side's
      // equals accepts the other value.
      return (this.pricingId.equals(that.pricingId()))
           && ((this.orderId == null) ? (that.orderId() == null) : this.orderId.equals(that.orderId()))
           && ((this.quotationOrBillId == null) ? (that.quotationOrBillId() == null) : this.quotationOrBillId.equals(that.quotationOrBillId()))
           && ((this.status == null) ? (that.status() == null) : this.status.equals(that.status()))
           && ((this.cancelStatusOrNull == null) ? (that.cancelStatusOrNull() == null) : this.cancelStatusOrNull.equals(that.cancelStatusOrNull()))
           && ((this.applyingUpdatePrice == null) ? (that.applyingUpdatePrice() == null) : this.applyingUpdatePrice.equals(that.applyingUpdatePrice()))
           && ((this.orderOrPricingPriceUpdateStatusOrNull == null) ? (that.orderOrPricingPriceUpdateStatusOrNull() == null) : this.orderOrPricingPriceUpdateStatusOrNull.equals(that.orderOrPricingPriceUpdateStatusOrNull()))
           && ((this.priceUpdateTimesMax == null) ? (that.priceUpdateTimesMax() == null) : this.priceUpdateTimesMax.equals(that.priceUpdateTimesMax()))
           && ((this.priceUpdateTimesRemain == null) ? (that.priceUpdateTimesRemain() == null) : this.priceUpdateTimesRemain.equals(that.priceUpdateTimesRemain()))
           && ((this.finishStatus == null) ? (that.finishStatus() == null) : this.finishStatus.equals(that.finishStatus()))
           && ((this.pricingAmount == null) ? (that.pricingAmount() == null) : this.pricingAmount.equals(that.pricingAmount()))
           && ((this.pricingAmountTraded == null) ? (that.pricingAmountTraded() == null) : this.pricingAmountTraded.equals(that.pricingAmountTraded()))
           && (this.creatorCompanyCode.equals(that.creatorCompanyCode()))
           && ((this.creatorCompanyName == null) ? (that.creatorCompanyName() == null) : this.creatorCompanyName.equals(that.creatorCompanyName()))
           && ((this.creatorCompanyShortName == null) ? (that.creatorCompanyShortName() == null) : this.creatorCompanyShortName.equals(that.creatorCompanyShortName()))
           && (this.creatorUserCode.equals(that.creatorUserCode()))
           && ((this.creatorUserName == null) ? (that.creatorUserName() == null) : this.creatorUserName.equals(that.creatorUserName()))
           && (this.publisherCompanyCode.equals(that.publisherCompanyCode()))
           && ((this.publisherCompanyShortName == null) ? (that.publisherCompanyShortName() == null) : this.publisherCompanyShortName.equals(that.publisherCompanyShortName()))
           && ((this.publisherCompanyName == null) ? (that.publisherCompanyName() == null) : this.publisherCompanyName.equals(that.publisherCompanyName()))
           && (this.publisherUserCode.equals(that.publisherUserCode()))
           && ((this.publisherUserName == null) ? (that.publisherUserName() == null) : this.publisherUserName.equals(that.publisherUserName()))
           && ((this.pricingPrice == null) ? (that.pricingPrice() == null) : this.pricingPrice.equals(that.pricingPrice()))
           && ((this.premium == null) ? (that.premium() == null) : this.premium.equals(that.premium()))
           && ((this.pivotInstrument == null) ? (that.pivotInstrument() == null) : this.pivotInstrument.equals(that.pivotInstrument()))
           && ((this.pivotInstrumentName == null) ? (that.pivotInstrumentName() == null) : this.pivotInstrumentName.equals(that.pivotInstrumentName()))
           && (this.quotationType.equals(that.quotationType()))
           && ((this.updatedAt == null) ? (that.updatedAt() == null) : this.updatedAt.equals(that.updatedAt()))
           && ((this.createdAt == null) ? (that.createdAt() == null) : this.createdAt.equals(that.createdAt()))
           && ((this.hedged == null) ? (that.hedged() == null) : this.hedged.equals(that.hedged()))
           && ((this.priceUpdated == null) ? (that.priceUpdated() == null) : this.priceUpdated.equals(that.priceUpdated()))
           && ((this.finalPricingPriceType == null) ? (that.finalPricingPriceType() == null) : this.finalPricingPriceType.equals(that.finalPricingPriceType()));
    }
    return false;
  }

  /**
   * Folds every field in the same order equals uses: h is multiplied by 1000003, then XORed with
   * the field's hash, with 0 standing in for null. Starting from 1, the first step gives 1 *
   * 1000003 = 1000003, which is then XORed with pricingId.hashCode(). Later multiplications
   * overflow and wrap within int, which Java defines, so the result is still deterministic.
   * Objects equal under equals thus get equal hashes, and a null nullable field only shifts h
   * without adding any bits.
   */
  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= this.pricingId.hashCode();
    h *= 1000003;
    h ^= (orderId == null) ? 0 : this.orderId.hashCode();
    h *= 1000003;
    h ^= (quotationOrBillId == null) ? 0 : this.quotationOrBillId.hashCode();
    h *= 1000003;
    h ^= (status == null) ? 0 : this.status.hashCode();
    h *= 1000003;
    h ^= (cancelStatusOrNull == null) ? 0 : this.cancelStatusOrNull.hashCode();
    h *= 1000003;
    h ^= (applyingUpdatePrice == null) ? 0 : this.applyingUpdatePrice.hashCode();
    h *= 1000003;
    h ^= (orderOrPricingPriceUpdateStatusOrNull == null) ? 0 : this.orderOrPricingPriceUpdateStatusOrNull.hashCode();
    h *= 1000003;
    h ^= (priceUpdateTimesMax == null) ? 0 : this.priceUpdateTimesMax.hashCode();
    h *= 1000003;
    h ^= (priceUpdateTimesRemain == null) ? 0 : this.priceUpdateTimesRemain.hashCode();
    h *= 1000003;
    h ^= (finishStatus == null) ? 0 : this.finishStatus.hashCode();
    h *= 1000003;
    h ^= (pricingAmount == null) ? 0 : this.pricingAmount.hashCode();
    h *= 1000003;
    h ^= (pricingAmountTraded == null) ? 0 : this.pricingAmountTraded.hashCode();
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
    h ^= (publisherCompanyShortName == null) ? 0 : this.publisherCompanyShortName.hashCode();
    h *= 1000003;
    h ^= (publisherCompanyName == null) ? 0 : this.publisherCompanyName.hashCode();
    h *= 1000003;
    h ^= this.publisherUserCode.hashCode();
    h *= 1000003;
    h ^= (publisherUserName == null) ? 0 : this.publisherUserName.hashCode();
    h *= 1000003;
    h ^= (pricingPrice == null) ? 0 : this.pricingPrice.hashCode();
    h *= 1000003;
    h ^= (premium == null) ? 0 : this.premium.hashCode();
    h *= 1000003;
    h ^= (pivotInstrument == null) ? 0 : this.pivotInstrument.hashCode();
    h *= 1000003;
    h ^= (pivotInstrumentName == null) ? 0 : this.pivotInstrumentName.hashCode();
    h *= 1000003;
    h ^= this.quotationType.hashCode();
    h *= 1000003;
    h ^= (updatedAt == null) ? 0 : this.updatedAt.hashCode();
    h *= 1000003;
    h ^= (createdAt == null) ? 0 : this.createdAt.hashCode();
    h *= 1000003;
    h ^= (hedged == null) ? 0 : this.hedged.hashCode();
    h *= 1000003;
    h ^= (priceUpdated == null) ? 0 : this.priceUpdated.hashCode();
    h *= 1000003;
    h ^= (finalPricingPriceType == null) ? 0 : this.finalPricingPriceType.hashCode();
    return h;
  }

}
