/*
 * Holds the details of a verification link as an immutable object: a business id, the full and
 * short URLs and an expiry time. Gson annotations map these to the JSON keys "bizId", "url",
 * "shortUrl" and "failureTime". Nothing is validated: the three strings may be null, and the
 * expiry is a primitive that always has a value.
 */
package com.gallanex.app.store.data.entity.user;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

abstract class $AutoValue_AutoValueContractVerifyMeta extends AutoValueContractVerifyMeta {
  private final String generatedId;

  private final String verifyUrl;

  private final String shortUrl;

  /**
   * Primitive long, so there is no null state; equality compares it with ==, and hashing folds its
   * two 32-bit halves together.
   */
  private final long expiredAt;

  $AutoValue_AutoValueContractVerifyMeta(
      @Nullable String generatedId,
      @Nullable String verifyUrl,
      @Nullable String shortUrl,
      long expiredAt) {
    this.generatedId = generatedId;
    this.verifyUrl = verifyUrl;
    this.shortUrl = shortUrl;
    this.expiredAt = expiredAt;
  }

  @SerializedName(value = "bizId")
  @Nullable
  @Override
  public String generatedId() {
    return generatedId;
  }

  @SerializedName(value = "url")
  @Nullable
  @Override
  public String verifyUrl() {
    return verifyUrl;
  }

  @SerializedName(value = "shortUrl")
  @Nullable
  @Override
  public String shortUrl() {
    return shortUrl;
  }

  /**
   * The expiry is read from the JSON key "failureTime", the same key used by the verify-result
   * type.
   */
  @SerializedName(value = "failureTime")
  @Override
  public long expiredAt() {
    return expiredAt;
  }

  @Override
  public String toString() {
    return "AutoValueContractVerifyMeta{"
        + "generatedId=" + generatedId + ", "
        + "verifyUrl=" + verifyUrl + ", "
        + "shortUrl=" + shortUrl + ", "
        + "expiredAt=" + expiredAt
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoValueContractVerifyMeta) {
      AutoValueContractVerifyMeta that = (AutoValueContractVerifyMeta) o;
      // The three strings are compared null-safely, so two objects with all strings null and equal
      // expiry are equal.
      return ((this.generatedId == null) ? (that.generatedId() == null) : this.generatedId.equals(that.generatedId()))
           && ((this.verifyUrl == null) ? (that.verifyUrl() == null) : this.verifyUrl.equals(that.verifyUrl()))
           && ((this.shortUrl == null) ? (that.shortUrl() == null) : this.shortUrl.equals(that.shortUrl()))
           && (this.expiredAt == that.expiredAt());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= (generatedId == null) ? 0 : this.generatedId.hashCode();
    h *= 1000003;
    h ^= (verifyUrl == null) ? 0 : this.verifyUrl.hashCode();
    h *= 1000003;
    h ^= (shortUrl == null) ? 0 : this.shortUrl.hashCode();
    h *= 1000003;
    // XORs the high and low 32 bits of expiredAt; for example, expiredAt = 1L << 32 contributes 1,
    // the same as expiredAt = 1, so such pairs collide while equals still separates them.
    h ^= (int) ((this.expiredAt >>> 32) ^ this.expiredAt);
    return h;
  }

}
