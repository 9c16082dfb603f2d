/*
 * Holds the outcome of a verification as an immutable object: a nullable status and a primitive
 * expiry time. Both come from JSON keys through Gson annotations, and both take part in equality
 * and hashing.
 */
package com.gallanex.app.store.data.entity.user;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

abstract class $AutoValue_AutoValueContractVerifyResult extends AutoValueContractVerifyResult {
  private final VerifyResultStatus status;

  private final long expiredAt;

  $AutoValue_AutoValueContractVerifyResult(
      @Nullable VerifyResultStatus status,
      long expiredAt) {
    this.status = status;
    this.expiredAt = expiredAt;
  }

  @SerializedName(value = "status")
  @Nullable
  @Override
  public VerifyResultStatus status() {
    return status;
  }

  /**
   * Uses the same "failureTime" key as the verify-meta type, so both can carry the same expiry.
   */
  @SerializedName(value = "failureTime")
  @Override
  public long expiredAt() {
    return expiredAt;
  }

  @Override
  public String toString() {
    return "AutoValueContractVerifyResult{"
        + "status=" + status + ", "
        + "expiredAt=" + expiredAt
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoValueContractVerifyResult) {
      AutoValueContractVerifyResult that = (AutoValueContractVerifyResult) o;
      // The status is compared null-safely and the expiry with ==, so equality needs both to
      // match.
      return ((this.status == null) ? (that.status() == null) : this.status.equals(that.status()))
           && (this.expiredAt == that.expiredAt());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= (status == null) ? 0 : this.status.hashCode();
    h *= 1000003;
    h ^= (int) ((this.expiredAt >>> 32) ^ this.expiredAt);
    return h;
  }

}
