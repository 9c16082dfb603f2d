/*
 * Holds one employee record as an immutable value: user code, raw id and audit status are
 * required, the creation time is a primitive long, and the remaining fields, including the boxed
 * expiry time, may be null. AutoEmployee declares the abstract accessors, and this class keeps the
 * values in final fields and returns them, each accessor tagged with the JSON key Gson uses for
 * it. equals and hashCode cover all eleven fields in the same order, so equal employees always
 * hash alike.
 */
package com.gallanex.app.store.data.entity.company;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.UserAvailableExchangeRole;

abstract class $AutoValue_AutoEmployee extends AutoEmployee {

  private final String userId;
  private final String rawId;
  private final String name;
  private final String phone;
  private final EntityEnums.CompanyOrEmployeeAuditStatus status;
  private final EntityEnums.EmployPricingStatus pricingEnable;
  private final UserAvailableExchangeRole userBusinessDirection;
  private final EntityEnums.UserPosition userPosition;
  /**
   * A primitive with no null state, so the constructor takes it without a check and equals
   * compares it with ==.
   */
  private final long createdAt;
  /**
   * Boxed so that an absent expiry can be told apart from a time of 0.
   */
  private final Long expireAt;
  private final String userPricingPeriod;

  $AutoValue_AutoEmployee(
      String userId,
      String rawId,
      @Nullable String name,
      @Nullable String phone,
      EntityEnums.CompanyOrEmployeeAuditStatus status,
      @Nullable EntityEnums.EmployPricingStatus pricingEnable,
      @Nullable UserAvailableExchangeRole userBusinessDirection,
      @Nullable EntityEnums.UserPosition userPosition,
      long createdAt,
      @Nullable Long expireAt,
      @Nullable String userPricingPeriod) {
    // userId, rawId and status are checked in that order, and the first null among them throws a
    // NullPointerException naming that field; name, phone and the other nullable values are stored
    // as given.
    if (userId == null) {
      throw new NullPointerException("Null userId");
    }
    this.userId = userId;
    if (rawId == null) {
      throw new NullPointerException("Null rawId");
    }
    this.rawId = rawId;
    this.name = name;
    this.phone = phone;
    if (status == null) {
      throw new NullPointerException("Null status");
    }
    this.status = status;
    this.pricingEnable = pricingEnable;
    this.userBusinessDirection = userBusinessDirection;
    this.userPosition = userPosition;
    this.createdAt = createdAt;
    this.expireAt = expireAt;
    this.userPricingPeriod = userPricingPeriod;
  }

  @SerializedName("userCode")
  @Override
  public String userId() {
    return userId;
  }

  /**
   * The JSON key "id" maps to rawId, while userId comes from "userCode", so the two are separate
   * values.
   */
  @SerializedName("id")
  @Override
  public String rawId() {
    return rawId;
  }

  @SerializedName("userName")
  @Override
  @Nullable
  public String name() {
    return name;
  }

  @SerializedName("userPhone")
  @Override
  @Nullable
  public String phone() {
    return phone;
  }

  @SerializedName("userCompanyStatus")
  @Override
  public EntityEnums.CompanyOrEmployeeAuditStatus status() {
    return status;
  }

  @SerializedName("allowPricing")
  @Override
  @Nullable
  public EntityEnums.EmployPricingStatus pricingEnable() {
    return pricingEnable;
  }

  @SerializedName("businessDirection")
  @Override
  @Nullable
  public UserAvailableExchangeRole userBusinessDirection() {
    return userBusinessDirection;
  }

  @SerializedName("roleCode")
  @Override
  @Nullable
  public EntityEnums.UserPosition userPosition() {
    return userPosition;
  }

  @SerializedName("createDate")
  @Override
  public long createdAt() {
    return createdAt;
  }

  @SerializedName("indate")
  @Override
  @Nullable
  public Long expireAt() {
    return expireAt;
  }

  @SerializedName("indateType")
  @Override
  @Nullable
  public String userPricingPeriod() {
    return userPricingPeriod;
  }

  @Override
  public String toString() {
    return "AutoEmployee{"
        + "userId=" + userId + ", "
        + "rawId=" + rawId + ", "
        + "name=" + name + ", "
        + "phone=" + phone + ", "
        + "status=" + status + ", "
        + "pricingEnable=" + pricingEnable + ", "
        + "userBusinessDirection=" + userBusinessDirection + ", "
        + "userPosition=" + userPosition + ", "
        + "createdAt=" + createdAt + ", "
        + "expireAt=" + expireAt + ", "
        + "userPricingPeriod=" + userPricingPeriod
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Another AutoEmployee is compared through its accessors. Required fields and createdAt are
    // compared directly, and nullable fields match when both sides are null.
    if (o instanceof AutoEmployee) {
      AutoEmployee that = (AutoEmployee) o;
      return (this.userId.equals(that.userId()))
           && (this.rawId.equals(that.rawId()))
           && ((this.name == null) ? (that.name() == null) : this.name.equals(that.name()))
           && ((this.phone == null) ? (that.phone() == null) : this.phone.equals(that.phone()))
           && (this.status.equals(that.status()))
           && ((this.pricingEnable == null) ? (that.pricingEnable() == null) : this.pricingEnable.equals(that.pricingEnable()))
           && ((this.userBusinessDirection == null) ? (that.userBusinessDirection() == null) : this.userBusinessDirection.equals(that.userBusinessDirection()))
           && ((this.userPosition == null) ? (that.userPosition() == null) : this.userPosition.equals(that.userPosition()))
           && (this.createdAt == that.createdAt())
           && ((this.expireAt == null) ? (that.expireAt() == null) : this.expireAt.equals(that.expireAt()))
           && ((this.userPricingPeriod == null) ? (that.userPricingPeriod() == null) : this.userPricingPeriod.equals(that.userPricingPeriod()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Uses the same multiply-by-1000003 and XOR folding over the fields in equals order, with a
    // null nullable field contributing 0.
    int h = 1;
    h *= 1000003;
    h ^= this.userId.hashCode();
    h *= 1000003;
    h ^= this.rawId.hashCode();
    h *= 1000003;
    h ^= (name == null) ? 0 : this.name.hashCode();
    h *= 1000003;
    h ^= (phone == null) ? 0 : this.phone.hashCode();
    h *= 1000003;
    h ^= this.status.hashCode();
    h *= 1000003;
    h ^= (pricingEnable == null) ? 0 : this.pricingEnable.hashCode();
    h *= 1000003;
    h ^= (userBusinessDirection == null) ? 0 : this.userBusinessDirection.hashCode();
    h *= 1000003;
    h ^= (userPosition == null) ? 0 : this.userPosition.hashCode();
    h *= 1000003;
    // The long is folded by XOR-ing its upper 32 bits onto its lower bits, and the compound ^=
    // keeps only the low 32 bits of the result. For example, createdAt 0x100000002 gives 0x1 ^
    // 0x100000002 = 0x100000003, which adds 3 to the fold.
    h ^= (this.createdAt >>> 32) ^ this.createdAt;
    h *= 1000003;
    h ^= (expireAt == null) ? 0 : this.expireAt.hashCode();
    h *= 1000003;
    h ^= (userPricingPeriod == null) ? 0 : this.userPricingPeriod.hashCode();
    return h;
  }

}
