/*
 * Holds one points exchange order as a value that cannot change. It records the item taken, the
 * status and creation time, the points and count spent, delivery tracking, the recipient's contact
 * details and address, and a remark. The constructor requires a non-null id and accepts null for
 * the other seventeen fields. Each accessor returns its stored field, and @SerializedName binds it
 * to a JSON key. equals, hashCode and toString each cover all eighteen fields in declaration
 * order, so equal records hash alike.
 */
package com.gallanex.app.store.data.entity.points;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

abstract class $AutoValue_AutoPointsExchangeRecord extends AutoPointsExchangeRecord {
  private final String id;
  private final String displayId;
  /**
   * Holds an EntityEnums.PointsExchangeStatus value rather than the raw JSON text, and may be
   * null.
   */
  private final EntityEnums.PointsExchangeStatus status;
  private final Long createdAt;
  private final String bonusId;
  private final String bonusName;
  private final String bonusIconUrl;
  private final String deliveryLogisticsNumber;
  private final String deliveryLogisticsCompany;
  /**
   * consumedPoints is a Long here, while AutoPointsBonus.points is an Integer and the totals in
   * AutoPointsDetail are Strings. Values must be converted before they are compared across these
   * classes.
   */
  private final Long consumedPoints;
  private final Integer exchangeCount;
  private final String recipientName;
  private final String recipientPhone;
  /**
   * The address is split into four separately keyed, nullable parts: province, city, district and
   * the remaining text. No method here joins them.
   */
  private final String recipientAddressProvince;
  private final String recipientAddressCity;
  private final String recipientAddressDistrict;
  private final String recipientAddressTail;
  private final String recordRemark;

  $AutoValue_AutoPointsExchangeRecord(
      final String id,
      @Nullable final String displayId,
      @Nullable final EntityEnums.PointsExchangeStatus status,
      @Nullable final Long createdAt,
      @Nullable final String bonusId,
      @Nullable final String bonusName,
      @Nullable final String bonusIconUrl,
      @Nullable final String deliveryLogisticsNumber,
      @Nullable final String deliveryLogisticsCompany,
      @Nullable final Long consumedPoints,
      @Nullable final Integer exchangeCount,
      @Nullable final String recipientName,
      @Nullable final String recipientPhone,
      @Nullable final String recipientAddressProvince,
      @Nullable final String recipientAddressCity,
      @Nullable final String recipientAddressDistrict,
      @Nullable final String recipientAddressTail,
      @Nullable final String recordRemark) {
    // id is the only required field. A null fails here with NullPointerException before anything
    // is stored, which lets equals and hashCode use id with no null test.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    this.displayId = displayId;
    this.status = status;
    this.createdAt = createdAt;
    this.bonusId = bonusId;
    this.bonusName = bonusName;
    this.bonusIconUrl = bonusIconUrl;
    this.deliveryLogisticsNumber = deliveryLogisticsNumber;
    this.deliveryLogisticsCompany = deliveryLogisticsCompany;
    this.consumedPoints = consumedPoints;
    this.exchangeCount = exchangeCount;
    this.recipientName = recipientName;
    this.recipientPhone = recipientPhone;
    this.recipientAddressProvince = recipientAddressProvince;
    this.recipientAddressCity = recipientAddressCity;
    this.recipientAddressDistrict = recipientAddressDistrict;
    this.recipientAddressTail = recipientAddressTail;
    this.recordRemark = recordRemark;
  }

  /**
   * This id comes from the JSON key id, while the order code meant for display comes from
   * integralOrderCode into displayId.
   */
  @Override
  @SerializedName("id")
  public String id() {
    return id;
  }

  @Override
  @SerializedName("integralOrderCode")
  @Nullable
  public String displayId() {
    return displayId;
  }

  @Override
  @SerializedName("orderStatus")
  @Nullable
  public EntityEnums.PointsExchangeStatus status() {
    return status;
  }

  @Override
  @SerializedName("createDate")
  @Nullable
  public Long createdAt() {
    return createdAt;
  }

  /**
   * bonusId, bonusName and bonusIconUrl use the keys commodityCode, commodityName and
   * commodityPhoto. AutoPointsBonus.id, bonusName and bonusIcon use the same keys, so both classes
   * read the same item fields from JSON.
   */
  @Override
  @SerializedName("commodityCode")
  @Nullable
  public String bonusId() {
    return bonusId;
  }

  @Override
  @SerializedName("commodityName")
  @Nullable
  public String bonusName() {
    return bonusName;
  }

  @Override
  @SerializedName("commodityPhoto")
  @Nullable
  public String bonusIconUrl() {
    return bonusIconUrl;
  }

  /**
   * Gson writes this field under logisticsNumber and also accepts logisticsCode when reading, so
   * either key fills deliveryLogisticsNumber.
   */
  @Override
  @SerializedName(alternate = "logisticsCode", value = "logisticsNumber")
  @Nullable
  public String deliveryLogisticsNumber() {
    return deliveryLogisticsNumber;
  }

  /**
   * Written under logisticsCompanyName, with logisticsCompany also accepted when reading.
   */
  @Override
  @SerializedName(alternate = "logisticsCompany", value = "logisticsCompanyName")
  @Nullable
  public String deliveryLogisticsCompany() {
    return deliveryLogisticsCompany;
  }

  @Override
  @SerializedName("spendingIntegral")
  @Nullable
  public Long consumedPoints() {
    return consumedPoints;
  }

  /**
   * exchangeCount, read from cashingNum, is an Integer, while consumedPoints is a Long. Nothing in
   * this class relates the two or checks that either is positive.
   */
  @Override
  @SerializedName("cashingNum")
  @Nullable
  public Integer exchangeCount() {
    return exchangeCount;
  }

  @Override
  @SerializedName("consigneeName")
  @Nullable
  public String recipientName() {
    return recipientName;
  }

  @Override
  @SerializedName("consigneePhone")
  @Nullable
  public String recipientPhone() {
    return recipientPhone;
  }

  @Override
  @SerializedName("province")
  @Nullable
  public String recipientAddressProvince() {
    return recipientAddressProvince;
  }

  @Override
  @SerializedName("city")
  @Nullable
  public String recipientAddressCity() {
    return recipientAddressCity;
  }

  @Override
  @SerializedName("area")
  @Nullable
  public String recipientAddressDistrict() {
    return recipientAddressDistrict;
  }

  @Override
  @SerializedName("address")
  @Nullable
  public String recipientAddressTail() {
    return recipientAddressTail;
  }

  @Override
  @SerializedName("remark")
  @Nullable
  public String recordRemark() {
    return recordRemark;
  }

  /**
   * Prints every field, including the recipient's name, phone and address parts, and writes null
   * fields as the text null.
   */
  @Override
  public String toString() {
    return "AutoPointsExchangeRecord{"
        + "id=" + id + ", "
        + "displayId=" + displayId + ", "
        + "status=" + status + ", "
        + "createdAt=" + createdAt + ", "
        + "bonusId=" + bonusId + ", "
        + "bonusName=" + bonusName + ", "
        + "bonusIconUrl=" + bonusIconUrl + ", "
        + "deliveryLogisticsNumber=" + deliveryLogisticsNumber + ", "
        + "deliveryLogisticsCompany=" + deliveryLogisticsCompany + ", "
        + "consumedPoints=" + consumedPoints + ", "
        + "exchangeCount=" + exchangeCount + ", "
        + "recipientName=" + recipientName + ", "
        + "recipientPhone=" + recipientPhone + ", "
        + "recipientAddressProvince=" + recipientAddressProvince + ", "
        + "recipientAddressCity=" + recipientAddressCity + ", "
        + "recipientAddressDistrict=" + recipientAddressDistrict + ", "
        + "recipientAddressTail=" + recipientAddressTail + ", "
        + "recordRemark=" + recordRemark
        + "}";
  }

  @Override
  public boolean equals(final Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any AutoPointsExchangeRecord and reads it through its accessors. id is compared
    // directly because the constructor forbids null, and each other field matches null only to
    // null. For example, two records that differ only in recordRemark, one null and one "", are
    // not equal.
    if (o instanceof AutoPointsExchangeRecord) {
      final AutoPointsExchangeRecord that = (AutoPointsExchangeRecord) o;
      return (this.id.equals(that.id()))
          && (this.displayId == null ? that.displayId() == null : this.displayId.equals(that.displayId()))
          && (this.status == null ? that.status() == null : this.status.equals(that.status()))
          && (this.createdAt == null ? that.createdAt() == null : this.createdAt.equals(that.createdAt()))
          && (this.bonusId == null ? that.bonusId() == null : this.bonusId.equals(that.bonusId()))
          && (this.bonusName == null ? that.bonusName() == null : this.bonusName.equals(that.bonusName()))
          && (this.bonusIconUrl == null ? that.bonusIconUrl() == null : this.bonusIconUrl.equals(that.bonusIconUrl()))
          && (this.deliveryLogisticsNumber == null ? that.deliveryLogisticsNumber() == null : this.deliveryLogisticsNumber.equals(that.deliveryLogisticsNumber()))
          && (this.deliveryLogisticsCompany == null ? that.deliveryLogisticsCompany() == null : this.deliveryLogisticsCompany.equals(that.deliveryLogisticsCompany()))
          && (this.consumedPoints == null ? that.consumedPoints() == null : this.consumedPoints.equals(that.consumedPoints()))
          && (this.exchangeCount == null ? that.exchangeCount() == null : this.exchangeCount.equals(that.exchangeCount()))
          && (this.recipientName == null ? that.recipientName() == null : this.recipientName.equals(that.recipientName()))
          && (this.recipientPhone == null ? that.recipientPhone() == null : this.recipientPhone.equals(that.recipientPhone()))
          && (this.recipientAddressProvince == null ? that.recipientAddressProvince() == null : this.recipientAddressProvince.equals(that.recipientAddressProvince()))
          && (this.recipientAddressCity == null ? that.recipientAddressCity() == null : this.recipientAddressCity.equals(that.recipientAddressCity()))
          && (this.recipientAddressDistrict == null ? that.recipientAddressDistrict() == null : this.recipientAddressDistrict.equals(that.recipientAddressDistrict()))
          && (this.recipientAddressTail == null ? that.recipientAddressTail() == null : this.recipientAddressTail.equals(that.recipientAddressTail()))
          && (this.recordRemark == null ? that.recordRemark() == null : this.recordRemark.equals(that.recordRemark()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Folds all eighteen fields in declaration order: h becomes h * 1000003, then is XORed with
    // the field's hash, with null adding 0, and int overflow wraps. Reordering the steps changes
    // every hash value, but equal records still hash alike as long as the same fields are used
    // here and in equals.
    int h = 1;
    h *= 1000003;
    h ^= this.id.hashCode();
    h *= 1000003;
    h ^= (this.displayId == null) ? 0 : this.displayId.hashCode();
    h *= 1000003;
    h ^= (this.status == null) ? 0 : this.status.hashCode();
    h *= 1000003;
    h ^= (this.createdAt == null) ? 0 : this.createdAt.hashCode();
    h *= 1000003;
    h ^= (this.bonusId == null) ? 0 : this.bonusId.hashCode();
    h *= 1000003;
    h ^= (this.bonusName == null) ? 0 : this.bonusName.hashCode();
    h *= 1000003;
    h ^= (this.bonusIconUrl == null) ? 0 : this.bonusIconUrl.hashCode();
    h *= 1000003;
    h ^= (this.deliveryLogisticsNumber == null) ? 0 : this.deliveryLogisticsNumber.hashCode();
    h *= 1000003;
    h ^= (this.deliveryLogisticsCompany == null) ? 0 : this.deliveryLogisticsCompany.hashCode();
    h *= 1000003;
    h ^= (this.consumedPoints == null) ? 0 : this.consumedPoints.hashCode();
    h *= 1000003;
    h ^= (this.exchangeCount == null) ? 0 : this.exchangeCount.hashCode();
    h *= 1000003;
    h ^= (this.recipientName == null) ? 0 : this.recipientName.hashCode();
    h *= 1000003;
    h ^= (this.recipientPhone == null) ? 0 : this.recipientPhone.hashCode();
    h *= 1000003;
    h ^= (this.recipientAddressProvince == null) ? 0 : this.recipientAddressProvince.hashCode();
    h *= 1000003;
    h ^= (this.recipientAddressCity == null) ? 0 : this.recipientAddressCity.hashCode();
    h *= 1000003;
    h ^= (this.recipientAddressDistrict == null) ? 0 : this.recipientAddressDistrict.hashCode();
    h *= 1000003;
    h ^= (this.recipientAddressTail == null) ? 0 : this.recipientAddressTail.hashCode();
    h *= 1000003;
    h ^= (this.recordRemark == null) ? 0 : this.recordRemark.hashCode();
    return h;
  }
}
