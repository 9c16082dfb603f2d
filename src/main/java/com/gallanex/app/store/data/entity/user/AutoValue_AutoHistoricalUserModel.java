/*
 * Immutable value implementation of AutoHistoricalUserModel holding a username, nickname, mobile,
 * avatar, update time and extra text. Its constructor rejects a null username or update time and
 * accepts null for the rest. equals, hashCode and toString each cover all six fields.
 */
package com.gallanex.app.store.data.entity.user;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Date;

final class AutoValue_AutoHistoricalUserModel extends AutoHistoricalUserModel {

  private final String username;
  private final String nickname;
  private final String mobile;
  private final String avatar;
  private final Date updated_at;
  private final String extra;

  AutoValue_AutoHistoricalUserModel(
      String username,
      @Nullable String nickname,
      @Nullable String mobile,
      @Nullable String avatar,
      Date updated_at,
      @Nullable String extra) {
    // Checks run in field order, so when both required values are null the error names username.
    if (username == null) {
      throw new NullPointerException("Null username");
    }
    this.username = username;
    this.nickname = nickname;
    this.mobile = mobile;
    this.avatar = avatar;
    if (updated_at == null) {
      throw new NullPointerException("Null updated_at");
    }
    this.updated_at = updated_at;
    this.extra = extra;
  }

  @NonNull
  @Override
  public String username() {
    return username;
  }

  @Nullable
  @Override
  public String nickname() {
    return nickname;
  }

  @Nullable
  @Override
  public String mobile() {
    return mobile;
  }

  @Nullable
  @Override
  public String avatar() {
    return avatar;
  }

  @NonNull
  @Override
  public Date updated_at() {
    return updated_at;
  }

  @Nullable
  @Override
  public String extra() {
    return extra;
  }

  @Override
  public String toString() {
    return "AutoHistoricalUserModel{"
        + "username=" + username + ", "
        + "nickname=" + nickname + ", "
        + "mobile=" + mobile + ", "
        + "avatar=" + avatar + ", "
        + "updated_at=" + updated_at + ", "
        + "extra=" + extra
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any AutoHistoricalUserModel and compares through its accessors, so an instance of
    // another implementation with equal values also matches; nullable fields match when both are
    // null.
    if (o instanceof AutoHistoricalUserModel) {
      AutoHistoricalUserModel that = (AutoHistoricalUserModel) o;
      return (this.username.equals(that.username()))
           && ((this.nickname == null) ? (that.nickname() == null) : this.nickname.equals(that.nickname()))
           && ((this.mobile == null) ? (that.mobile() == null) : this.mobile.equals(that.mobile()))
           && ((this.avatar == null) ? (that.avatar() == null) : this.avatar.equals(that.avatar()))
           && (this.updated_at.equals(that.updated_at()))
           && ((this.extra == null) ? (that.extra() == null) : this.extra.equals(that.extra()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts from 1, and for each field multiplies by the same constant and then XORs in the
    // field's hash, with null adding 0. Int overflow wraps, and values that are equal under equals
    // get equal hashes.
    int h = 1;
    h *= 1000003;
    h ^= this.username.hashCode();
    h *= 1000003;
    h ^= (this.nickname == null) ? 0 : this.nickname.hashCode();
    h *= 1000003;
    h ^= (this.mobile == null) ? 0 : this.mobile.hashCode();
    h *= 1000003;
    h ^= (this.avatar == null) ? 0 : this.avatar.hashCode();
    h *= 1000003;
    h ^= this.updated_at.hashCode();
    h *= 1000003;
    h ^= (this.extra == null) ? 0 : this.extra.hashCode();
    return h;
  }

}
