/*
 * Immutable value with a required user id and two optional account strings, compared and hashed
 * field by field. Only user_id is checked for null at construction. The wechat and qq values may
 * be null and are null-guarded in equals and hashCode.
 */
package com.gallanex.app.store.data.entity.user;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

final class AutoValue_AutoValueUserProfile_ThirdAccountModel extends AutoValueUserProfile.ThirdAccountModel {

  private final String user_id;

  private final String wechat;

  private final String qq;

  AutoValue_AutoValueUserProfile_ThirdAccountModel(
      String user_id,
      @Nullable String wechat,
      @Nullable String qq) {
    // Enforces the non-null user_id that equals and hashCode call methods on without any check.
    if (user_id == null) {
      throw new NullPointerException("Null user_id");
    }
    this.user_id = user_id;
    this.wechat = wechat;
    this.qq = qq;
  }

  @NonNull
  @Override
  public String user_id() {
    return user_id;
  }

  @Nullable
  @Override
  public String wechat() {
    return wechat;
  }

  @Nullable
  @Override
  public String qq() {
    return qq;
  }

  @Override
  public String toString() {
    return "ThirdAccountModel{"
        + "user_id=" + user_id
        + ", wechat=" + wechat
        + ", qq=" + qq
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoValueUserProfile.ThirdAccountModel) {
      AutoValueUserProfile.ThirdAccountModel that = (AutoValueUserProfile.ThirdAccountModel) o;
      // Two nulls in the same optional field count as equal, but a null against a value does not.
      return (this.user_id.equals(that.user_id()))
           && (this.wechat == null ? that.wechat() == null : this.wechat.equals(that.wechat()))
           && (this.qq == null ? that.qq() == null : this.qq.equals(that.qq()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    // With both optionals null the result is ((1*1000003 ^ id.hashCode()) * 1000003 ^ 0) * 1000003
    // ^ 0, and int overflow wraps silently.
    h *= 1000003;
    h ^= this.user_id.hashCode();
    h *= 1000003;
    h ^= (wechat == null) ? 0 : this.wechat.hashCode();
    h *= 1000003;
    h ^= (qq == null) ? 0 : this.qq.hashCode();
    return h;
  }

}
