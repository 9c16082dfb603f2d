/*
 * Immutable value holder for a response's status code and optional message, with value-based
 * equals, hashCode and toString over both fields.
 */
package com.gallanex.app.store.data.entity.base;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

abstract class $AutoValue_AutoValueHttpResultCode extends AutoValueHttpResultCode {
  private final String statusCode;

  private final String msg;

  $AutoValue_AutoValueHttpResultCode(
      String statusCode,
      @Nullable String msg) {
    // statusCode is required, and the Gson adapter passes null here when errorCode is absent, so
    // reading such a body fails with NullPointerException.
    if (statusCode == null) {
      throw new NullPointerException("Null statusCode");
    }
    this.statusCode = statusCode;
    this.msg = msg;
  }

  @SerializedName("errorCode")
  @Override
  public String statusCode() {
    return statusCode;
  }

  @SerializedName("errorMsg")
  @Nullable
  @Override
  public String msg() {
    return msg;
  }

  @Override
  public String toString() {
    return "AutoValueHttpResultCode{"
        + "statusCode=" + statusCode
        + ", msg=" + msg
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares status code and message only, so instances of different AutoValueHttpResultCode
    // subclasses that hold the same values are equal.
    if (o instanceof AutoValueHttpResultCode) {
      AutoValueHttpResultCode that = (AutoValueHttpResultCode) o;
      return (this.statusCode.equals(that.statusCode()))
           && ((this.msg == null) ? (that.msg() == null) : this.msg.equals(that.msg()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and, for each field, multiplies by 1000003 and then XORs in that field's hash; a
    // null msg XORs in 0.
    int h = 1;
    h *= 1000003;
    h ^= this.statusCode.hashCode();
    h *= 1000003;
    h ^= (msg == null) ? 0 : this.msg.hashCode();
    return h;
  }

}
