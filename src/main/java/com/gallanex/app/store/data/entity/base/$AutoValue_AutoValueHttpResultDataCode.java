/*
 * Immutable value holder for a single nullable payload of type JsonHelper.StringObject, with
 * equals, hashCode and toString based on that payload alone.
 */
package com.gallanex.app.store.data.entity.base;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.utils.JsonHelper;

abstract class $AutoValue_AutoValueHttpResultDataCode extends AutoValueHttpResultDataCode {
  private final JsonHelper.StringObject data;

  $AutoValue_AutoValueHttpResultDataCode(
      @Nullable JsonHelper.StringObject data) {
    // There is no null check, so an absent or null returnObject yields an instance whose data() is
    // null.
    this.data = data;
  }

  @SerializedName("returnObject")
  @Nullable
  @Override
  public JsonHelper.StringObject data() {
    return data;
  }


  @Override
  public String toString() {
    return "AutoValueHttpResultDataCode{"
        + "data=" + data
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoValueHttpResultDataCode) {
      AutoValueHttpResultDataCode that = (AutoValueHttpResultDataCode) o;
      return ((this.data == null) ? (that.data() == null) : this.data.equals(that.data()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // With a null payload the hash is 1 * 1000003 ^ 0 = 1000003, so all empty instances share that
    // hash and are equal to each other.
    int h = 1;
    h *= 1000003;
    h ^= (data == null) ? 0 : this.data.hashCode();
    return h;
  }

}
