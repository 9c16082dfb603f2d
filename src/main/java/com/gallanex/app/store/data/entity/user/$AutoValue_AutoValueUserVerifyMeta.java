/*
 * Holds the details of one verification step: two identifier strings, an expiry number and two URL
 * strings, tied to the keys accountId, flowId, failureTime, originalUrl and authUrl. The
 * constructor does no checks, so every String may be null. expiredAt is a primitive long, so it
 * always has a value.
 */
package com.gallanex.app.store.data.entity.user;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

abstract class $AutoValue_AutoValueUserVerifyMeta extends AutoValueUserVerifyMeta {
  private final String generatedId;

  private final String checkFlowId;

  /**
   * A primitive long, so equals compares it with == and it needs no null handling.
   */
  private final long expiredAt;

  private final String verifyUrlAlipay;

  private final String verifyUrlThird;

  /**
   * No argument is validated; null Strings are stored as they are.
   */
  $AutoValue_AutoValueUserVerifyMeta(
      @Nullable String generatedId,
      @Nullable String checkFlowId,
      long expiredAt,
      @Nullable String verifyUrlAlipay,
      @Nullable String verifyUrlThird) {
    this.generatedId = generatedId;
    this.checkFlowId = checkFlowId;
    this.expiredAt = expiredAt;
    this.verifyUrlAlipay = verifyUrlAlipay;
    this.verifyUrlThird = verifyUrlThird;
  }

  @SerializedName("accountId")
  @Nullable
  @Override
  public String generatedId() {
    return generatedId;
  }

  @SerializedName("flowId")
  @Nullable
  @Override
  public String checkFlowId() {
    return checkFlowId;
  }

  @SerializedName("failureTime")
  @Override
  public long expiredAt() {
    return expiredAt;
  }

  @SerializedName("originalUrl")
  @Nullable
  @Override
  public String verifyUrlAlipay() {
    return verifyUrlAlipay;
  }

  @SerializedName("authUrl")
  @Nullable
  @Override
  public String verifyUrlThird() {
    return verifyUrlThird;
  }

  @Override
  public String toString() {
    return "AutoValueUserVerifyMeta{"
        + "generatedId=" + generatedId + ", "
        + "checkFlowId=" + checkFlowId + ", "
        + "expiredAt=" + expiredAt + ", "
        + "verifyUrlAlipay=" + verifyUrlAlipay + ", "
        + "verifyUrlThird=" + verifyUrlThird
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoValueUserVerifyMeta) {
      AutoValueUserVerifyMeta that = (AutoValueUserVerifyMeta) o;
      return ((this.generatedId == null) ? (that.generatedId() == null) : this.generatedId.equals(that.generatedId()))
           && ((this.checkFlowId == null) ? (that.checkFlowId() == null) : this.checkFlowId.equals(that.checkFlowId()))
           && (this.expiredAt == that.expiredAt())
           && ((this.verifyUrlAlipay == null) ? (that.verifyUrlAlipay() == null) : this.verifyUrlAlipay.equals(that.verifyUrlAlipay()))
           && ((this.verifyUrlThird == null) ? (that.verifyUrlThird() == null) : this.verifyUrlThird.equals(that.verifyUrlThird()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= (this.generatedId == null) ? 0 : this.generatedId.hashCode();
    h *= 1000003;
    h ^= (this.checkFlowId == null) ? 0 : this.checkFlowId.hashCode();
    h *= 1000003;
    // Folds the long into an int by XORing its high and low 32 bits, the same fold Long.hashCode
    // uses. For expiredAt = 4294967297, the high half is 1 and the low half is 1, so the fold
    // gives 0.
    h ^= (int) ((this.expiredAt >>> 32) ^ this.expiredAt);
    h *= 1000003;
    h ^= (this.verifyUrlAlipay == null) ? 0 : this.verifyUrlAlipay.hashCode();
    h *= 1000003;
    h ^= (this.verifyUrlThird == null) ? 0 : this.verifyUrlThird.hashCode();
    return h;
  }

}
