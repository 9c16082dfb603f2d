/*
 * Holds one tracked company as a value: a required company code plus an optional name, pinyin and
 * list of tracked users, from the JSON keys companyCode, companyName, fpy and userList. The
 * constructor rejects a null id, so equals and hashCode can use it without null checks, while the
 * other three fields are compared null-safely.
 */
package com.gallanex.app.store.data.entity.bz;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

abstract class $AutoValue_AutoTargetTrackedCompany extends AutoTargetTrackedCompany {

  private final String id;
  private final String name;
  private final String pinyin;
  private final List<AutoTargetTrackedCompany.TrackedUser> userList;

  $AutoValue_AutoTargetTrackedCompany(
      String id,
      @Nullable String name,
      @Nullable String pinyin,
      @Nullable List<AutoTargetTrackedCompany.TrackedUser> userList) {
    // Failing here makes a missing companyCode show up at construction, not later as a
    // NullPointerException in equals or hashCode.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    this.name = name;
    this.pinyin = pinyin;
    this.userList = userList;
  }

  @SerializedName("companyCode")
  @Override
  public String id() {
    return id;
  }

  @SerializedName("companyName")
  @Nullable
  @Override
  public String name() {
    return name;
  }

  @SerializedName("fpy")
  @Nullable
  @Override
  public String pinyin() {
    return pinyin;
  }

  @SerializedName("userList")
  @Nullable
  @Override
  public List<AutoTargetTrackedCompany.TrackedUser> userList() {
    return userList;
  }

  @Override
  public String toString() {
    return "AutoTargetTrackedCompany{"
        + "id=" + id + ", "
        + "name=" + name + ", "
        + "pinyin=" + pinyin + ", "
        + "userList=" + userList
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoTargetTrackedCompany) {
      AutoTargetTrackedCompany that = (AutoTargetTrackedCompany) o;
      // User lists compare with List.equals, so the same users in a different order make the two
      // companies unequal.
      return (this.id.equals(that.id()))
           && ((this.name == null) ? (that.name() == null) : this.name.equals(that.name()))
           && ((this.pinyin == null) ? (that.pinyin() == null) : this.pinyin.equals(that.pinyin()))
           && ((this.userList == null) ? (that.userList() == null) : this.userList.equals(that.userList()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Fields fold in declaration order, each by multiplying by 1000003 and then XORing; a null
    // name, pinyin or list contributes 0.
    int h = 1;
    h *= 1000003;
    h ^= this.id.hashCode();
    h *= 1000003;
    h ^= (name == null) ? 0 : this.name.hashCode();
    h *= 1000003;
    h ^= (pinyin == null) ? 0 : this.pinyin.hashCode();
    h *= 1000003;
    h ^= (userList == null) ? 0 : this.userList.hashCode();
    return h;
  }

}
