/*
 * Immutable value holder for a response with a status code, an optional message and an optional
 * typed payload; the concrete subclass and its Gson adapter build it, and equals, hashCode and
 * toString cover all three values.
 */
package com.gallanex.app.store.data.entity.base;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

abstract class $AutoValue_AutoValueHttpResult<T> extends AutoValueHttpResult<T> {
  private final String statusCode;

  private final String msg;

  private final T data;

  $AutoValue_AutoValueHttpResult(
      String statusCode,
      @Nullable String msg,
      @Nullable T data) {
    // A null status code is rejected here, so a parsed response with no errorCode key fails with
    // NullPointerException instead of producing an instance.
    if (statusCode == null) {
      throw new NullPointerException("Null statusCode");
    }
    this.statusCode = statusCode;
    this.msg = msg;
    this.data = data;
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

  @SerializedName("returnObject")
  @Nullable
  @Override
  public T data() {
    return data;
  }


  @Override
  public String toString() {
    return "AutoValueHttpResult{"
        + "statusCode=" + statusCode
        + ", msg=" + msg
        + ", data=" + data
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any AutoValueHttpResult and reads the other side through its accessors; msg and data
    // count as equal when both are null.
    if (o instanceof AutoValueHttpResult) {
      AutoValueHttpResult<?> that = (AutoValueHttpResult<?>) o;
      return (this.statusCode.equals(that.statusCode()))
           && ((this.msg == null) ? (that.msg() == null) : this.msg.equals(that.msg()))
           && ((this.data == null) ? (that.data() == null) : this.data.equals(that.data()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field folds in as h = (h * 1000003) ^ fieldHash, and a null field adds 0; the type
    // argument plays no part.
    int h = 1;
    h *= 1000003;
    h ^= this.statusCode.hashCode();
    h *= 1000003;
    h ^= (msg == null) ? 0 : this.msg.hashCode();
    h *= 1000003;
    h ^= (data == null) ? 0 : this.data.hashCode();
    return h;
  }

}
