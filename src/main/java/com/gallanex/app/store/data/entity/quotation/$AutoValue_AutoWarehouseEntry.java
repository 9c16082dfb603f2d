/*
 * Immutable value pairing a warehouse name with a region code, both nullable, read by Gson from
 * the "wareHouse" and "areaCode" keys.
 */
package com.gallanex.app.store.data.entity.quotation;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

abstract class $AutoValue_AutoWarehouseEntry extends AutoWarehouseEntry {

  private final String warehouse;

  private final String regionCode;

  $AutoValue_AutoWarehouseEntry(
      @Nullable String warehouse,
      @Nullable String regionCode) {
    this.warehouse = warehouse;
    this.regionCode = regionCode;
  }

  @SerializedName("wareHouse")
  @Nullable
  @Override
  public String warehouse() {
    return warehouse;
  }

  @SerializedName("areaCode")
  @Nullable
  @Override
  public String regionCode() {
    return regionCode;
  }

  @Override
  public String toString() {
    return "AutoWarehouseEntry{"
        + "warehouse=" + warehouse + ", "
        + "regionCode=" + regionCode
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoWarehouseEntry) {
      AutoWarehouseEntry that = (AutoWarehouseEntry) o;
      // Fields are compared null-safely: two null warehouses count as equal, and a null on only
      // one side makes the objects unequal; regionCode follows the same rule.
      return (this.warehouse == null ? that.warehouse() == null : this.warehouse.equals(that.warehouse()))
          && (this.regionCode == null ? that.regionCode() == null : this.regionCode.equals(that.regionCode()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // A null field adds 0 to the hash, so an entry with both fields null hashes to 1000003 times
    // 1000003, wrapped to int.
    h ^= (warehouse == null) ? 0 : this.warehouse.hashCode();
    h *= 1000003;
    h ^= (regionCode == null) ? 0 : this.regionCode.hashCode();
    return h;
  }

}
