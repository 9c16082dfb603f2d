/*
 * Holds three optional values as one immutable object: when a user record was created or updated,
 * an ID-card value and a user name. Gson annotations on the accessors give the JSON key for each
 * value. Equality and hashing compare all three fields by value, and two nulls count as equal, so
 * instances can serve as map keys or set members.
 */
package com.gallanex.app.store.data.entity.user;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

abstract class $AutoValue_AutoValueCaEntity_AutoUserInf extends AutoValueCaEntity.AutoUserInf {
  private final Long createdOrUpdatedAt;

  private final String userIdCard;

  private final String userName;

  $AutoValue_AutoValueCaEntity_AutoUserInf(
      @Nullable Long createdOrUpdatedAt,
      @Nullable String userIdCard,
      @Nullable String userName) {
    this.createdOrUpdatedAt = createdOrUpdatedAt;
    this.userIdCard = userIdCard;
    this.userName = userName;
  }

  @SerializedName(value = "personalDate")
  @Nullable
  @Override
  public Long createdOrUpdatedAt() {
    return createdOrUpdatedAt;
  }

  /**
   * The annotation names "idCard" as the JSON key and lists "userIdentity" as an alternate name
   * that is also accepted when reading.
   */
  @SerializedName(value = "idCard", alternate = {"userIdentity"})
  @Nullable
  @Override
  public String userIdCard() {
    return userIdCard;
  }

  @SerializedName(value = "userName")
  @Nullable
  @Override
  public String userName() {
    return userName;
  }

  @Override
  public String toString() {
    return "AutoUserInf{"
        + "createdOrUpdatedAt=" + createdOrUpdatedAt + ", "
        + "userIdCard=" + userIdCard + ", "
        + "userName=" + userName
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any AutoUserInf implementation is accepted, and its fields are read through its accessors,
    // so equality does not depend on the concrete subclass.
    if (o instanceof AutoValueCaEntity.AutoUserInf) {
      AutoValueCaEntity.AutoUserInf that = (AutoValueCaEntity.AutoUserInf) o;
      return ((this.createdOrUpdatedAt == null) ? (that.createdOrUpdatedAt() == null) : this.createdOrUpdatedAt.equals(that.createdOrUpdatedAt()))
           && ((this.userIdCard == null) ? (that.userIdCard() == null) : this.userIdCard.equals(that.userIdCard()))
           && ((this.userName == null) ? (that.userName() == null) : this.userName.equals(that.userName()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 1000003 and then XORs in one field, so field order changes the
    // result; a null field adds 0, which keeps the hash consistent with equals treating two nulls
    // as equal.
    int h = 1;
    h *= 1000003;
    h ^= (createdOrUpdatedAt == null) ? 0 : this.createdOrUpdatedAt.hashCode();
    h *= 1000003;
    h ^= (userIdCard == null) ? 0 : this.userIdCard.hashCode();
    h *= 1000003;
    h ^= (userName == null) ? 0 : this.userName.hashCode();
    return h;
  }

}
