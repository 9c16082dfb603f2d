/*
 * Immutable holder for one nullable Boolean read from the JSON key "isEditFreightCharge", with
 * equals and hashCode based on its value.
 */
package com.gallanex.app.store.data.entity.contract;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

abstract class $AutoValue_AutoWarehouseFreightPriv extends AutoWarehouseFreightPriv {
  /**
   * The boxed Boolean has three states: true, false, or null when the constructor received null.
   * Callers must handle null before unboxing.
   */
  private final Boolean hasFreightUpdatePrivilege;

  $AutoValue_AutoWarehouseFreightPriv(
      @Nullable Boolean hasFreightUpdatePrivilege) {
    this.hasFreightUpdatePrivilege = hasFreightUpdatePrivilege;
  }

  @SerializedName("isEditFreightCharge")
  @Nullable
  @Override
  public Boolean hasFreightUpdatePrivilege() {
    return hasFreightUpdatePrivilege;
  }

  @Override
  public String toString() {
    return "AutoWarehouseFreightPriv{"
        + "hasFreightUpdatePrivilege=" + hasFreightUpdatePrivilege
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoWarehouseFreightPriv) {
      AutoWarehouseFreightPriv that = (AutoWarehouseFreightPriv) o;
      return ((this.hasFreightUpdatePrivilege == null) ? (that.hasFreightUpdatePrivilege() == null) : this.hasFreightUpdatePrivilege.equals(that.hasFreightUpdatePrivilege()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Worked values: null gives 1000003. Boolean.TRUE (hash 1231) gives 1000003 ^ 1231 = 1001100.
    // Boolean.FALSE (hash 1237) gives 1000003 ^ 1237 = 1001110.
    int h = 1;
    h *= 1000003;
    h ^= (hasFreightUpdatePrivilege == null) ? 0 : this.hasFreightUpdatePrivilege.hashCode();
    return h;
  }
}
