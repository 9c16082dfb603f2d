/*
 * Holds a nullable Long time value read from JSON amountDate and a primitive int read from
 * paymentsNum. equals, hashCode and toString are built over both values.
 */
package com.gallanex.app.store.data.entity.user;

import android.support.annotation.Nullable;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.google.gson.annotations.SerializedName;

abstract class $AutoValue_AutoValueCaEntity_AutoCompanyLastVerifyInf extends AutoValueCaEntity.AutoCompanyLastVerifyInf {
  private final Long createdOrUpdatedAt;
  /**
   * A primitive int, so it can never be null; equals compares it with == rather than equals.
   */
  private final int remainVerifyTimes;

  $AutoValue_AutoValueCaEntity_AutoCompanyLastVerifyInf(
      @Nullable Long createdOrUpdatedAt,
      int remainVerifyTimes) {
    this.createdOrUpdatedAt = createdOrUpdatedAt;
    this.remainVerifyTimes = remainVerifyTimes;
  }

  @SerializedName(value = "amountDate")
  @Nullable
  @Override
  public Long createdOrUpdatedAt() {
    return createdOrUpdatedAt;
  }

  @SerializedName(value = "paymentsNum")
  @Override
  public int remainVerifyTimes() {
    return remainVerifyTimes;
  }

  @Override
  public String toString() {
    return "AutoCompanyLastVerifyInf{"
        + "createdOrUpdatedAt=" + createdOrUpdatedAt
        + ", remainVerifyTimes=" + remainVerifyTimes
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoValueCaEntity.AutoCompanyLastVerifyInf) {
      AutoValueCaEntity.AutoCompanyLastVerifyInf that = (AutoValueCaEntity.AutoCompanyLastVerifyInf) o;
      return ((this.createdOrUpdatedAt == null) ? (that.createdOrUpdatedAt() == null) : this.createdOrUpdatedAt.equals(that.createdOrUpdatedAt()))
           && (this.remainVerifyTimes == that.remainVerifyTimes());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= (this.createdOrUpdatedAt == null) ? 0 : this.createdOrUpdatedAt.hashCode();
    h *= 1000003;
    // The int goes into the hash as itself, with no hashCode call; a value of 3 gives h ^ 3.
    h ^= this.remainVerifyTimes;
    return h;
  }
}
