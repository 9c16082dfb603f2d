/*
 * Holds one tracked user, nested under AutoTargetTrackedCompany, as a value: a required user code
 * and an optional name and phone from the JSON keys userCode, userName and userPhone, with equals
 * and hashCode over all three.
 */
package com.gallanex.app.store.data.entity.bz;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

abstract class $AutoValue_AutoTargetTrackedCompany_TrackedUser extends AutoTargetTrackedCompany.TrackedUser {

  private final String id;
  private final String name;
  private final String phone;

  $AutoValue_AutoTargetTrackedCompany_TrackedUser(
      String id,
      @Nullable String name,
      @Nullable String phone) {
    // A null id is refused here, which is why equals and hashCode below call methods on id
    // directly.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    this.name = name;
    this.phone = phone;
  }

  @SerializedName("userCode")
  @Override
  public String id() {
    return id;
  }

  @SerializedName("userName")
  @Nullable
  @Override
  public String name() {
    return name;
  }

  @SerializedName("userPhone")
  @Nullable
  @Override
  public String phone() {
    return phone;
  }

  @Override
  public String toString() {
    return "TrackedUser{"
        + "id=" + id + ", "
        + "name=" + name + ", "
        + "phone=" + phone
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any TrackedUser implementation and compares through its accessors; name and phone
    // match when both are null or when they are equal.
    if (o instanceof AutoTargetTrackedCompany.TrackedUser) {
      AutoTargetTrackedCompany.TrackedUser that = (AutoTargetTrackedCompany.TrackedUser) o;
      return (this.id.equals(that.id()))
           && ((this.name == null) ? (that.name() == null) : this.name.equals(that.name()))
           && ((this.phone == null) ? (that.phone() == null) : this.phone.equals(that.phone()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Multiply by 1000003 and XOR in each field's hash, using 0 for a null name or phone.
    int h = 1;
    h *= 1000003;
    h ^= this.id.hashCode();
    h *= 1000003;
    h ^= (name == null) ? 0 : this.name.hashCode();
    h *= 1000003;
    h ^= (phone == null) ? 0 : this.phone.hashCode();
    return h;
  }

}
