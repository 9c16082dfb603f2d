/*
 * Holds one quota record as an immutable value with six properties: a code, a used amount, an
 * available amount and a contract code as strings, plus an optional status and an optional
 * direction. The constructor checks the four strings for null before storing anything, while the
 * last two may be absent. equals and hashCode cover all six properties and treat two null optional
 * values as equal. toString prints the properties in declaration order. The SerializedName keys on
 * the accessors give each property's JSON name.
 */
package com.gallanex.app.store.data.entity.quota;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.StringBooleanEntity;

abstract class $AutoValue_AutoQuota extends AutoQuota {

  private final String id;

  private final String totalUsedAmount;

  private final String availableAmount;

  private final String instrument;

  private final StringBooleanEntity status;

  private final EntityEnums.QuotaDirection quotaDirection;

  $AutoValue_AutoQuota(
      String id,
      String totalUsedAmount,
      String availableAmount,
      String instrument,
      @Nullable StringBooleanEntity status,
      @Nullable EntityEnums.QuotaDirection quotaDirection) {
    // The required strings are checked one by one, so the NullPointerException names the first
    // missing one and no instance is created.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (totalUsedAmount == null) {
      throw new NullPointerException("Null totalUsedAmount");
    }
    this.totalUsedAmount = totalUsedAmount;
    if (availableAmount == null) {
      throw new NullPointerException("Null availableAmount");
    }
    this.availableAmount = availableAmount;
    if (instrument == null) {
      throw new NullPointerException("Null instrument");
    }
    this.instrument = instrument;
    // Optional values are kept as passed, null included.
    this.status = status;
    this.quotaDirection = quotaDirection;
  }

  @SerializedName(value = "quotaCode")
  @Override
  public String id() {
    return id;
  }

  @SerializedName(value = "quotaNum")
  @Override
  public String totalUsedAmount() {
    return totalUsedAmount;
  }

  @SerializedName(value = "availableQuotaNum")
  @Override
  public String availableAmount() {
    return availableAmount;
  }

  @SerializedName(value = "contractCode")
  @Override
  public String instrument() {
    return instrument;
  }

  @SerializedName(value = "quotaStatus")
  @Nullable
  @Override
  public StringBooleanEntity status() {
    return status;
  }

  @SerializedName(value = "deliverytypeCode")
  @Nullable
  @Override
  public EntityEnums.QuotaDirection quotaDirection() {
    return quotaDirection;
  }

  @Override
  public String toString() {
    return "AutoQuota{"
        + "id=" + id + ", "
        + "totalUsedAmount=" + totalUsedAmount + ", "
        + "availableAmount=" + availableAmount + ", "
        + "instrument=" + instrument + ", "
        + "status=" + status + ", "
        + "quotaDirection=" + quotaDirection
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any AutoQuota can be equal, not only this class, because the other side is read through its
    // accessors; each optional field matches only if both values are null or both are equal.
    if (o instanceof AutoQuota) {
      AutoQuota that = (AutoQuota) o;
      return (this.id.equals(that.id()))
           && (this.totalUsedAmount.equals(that.totalUsedAmount()))
           && (this.availableAmount.equals(that.availableAmount()))
           && (this.instrument.equals(that.instrument()))
           && (this.status == null ? that.status() == null : this.status.equals(that.status()))
           && (this.quotaDirection == null ? that.quotaDirection() == null : this.quotaDirection.equals(that.quotaDirection()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1, then for each field multiplies by 1000003 and XORs in the field's hash, with
    // null counting as 0; the first step gives 1000003 ^ id.hashCode(). Int overflow simply wraps.
    int h = 1;
    h *= 1000003;
    h ^= id.hashCode();
    h *= 1000003;
    h ^= totalUsedAmount.hashCode();
    h *= 1000003;
    h ^= availableAmount.hashCode();
    h *= 1000003;
    h ^= instrument.hashCode();
    h *= 1000003;
    h ^= (status == null) ? 0 : this.status.hashCode();
    h *= 1000003;
    h ^= (quotaDirection == null) ? 0 : this.quotaDirection.hashCode();
    return h;
  }

}
