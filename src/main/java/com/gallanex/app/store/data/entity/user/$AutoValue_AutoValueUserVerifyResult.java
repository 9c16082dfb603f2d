/*
 * Wraps a single nullable VerifyResultStatus tied to the key status; equality and hashing depend
 * on that value alone.
 */
package com.gallanex.app.store.data.entity.user;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

abstract class $AutoValue_AutoValueUserVerifyResult extends AutoValueUserVerifyResult {
  private final AutoValueUserVerifyResult.VerifyResultStatus status;

  $AutoValue_AutoValueUserVerifyResult(
      @Nullable AutoValueUserVerifyResult.VerifyResultStatus status) {
    this.status = status;
  }

  @SerializedName("status")
  @Nullable
  @Override
  public AutoValueUserVerifyResult.VerifyResultStatus status() {
    return status;
  }

  @Override
  public String toString() {
    return "AutoValueUserVerifyResult{"
        + "status=" + status
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoValueUserVerifyResult) {
      AutoValueUserVerifyResult that = (AutoValueUserVerifyResult) o;
      // Two instances are equal when both statuses are null or the statuses are equal.
      return ((this.status == null) ? (that.status() == null) : this.status.equals(that.status()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // With a null status, h = 1 * 1000003 ^ 0 = 1000003, so every instance with no status hashes
    // to 1000003.
    h ^= (this.status == null) ? 0 : this.status.hashCode();
    return h;
  }

}
