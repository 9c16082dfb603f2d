/*
 * Immutable freight record for one warehouse, holding a short warehouse name, a freight value kept
 * as a string, and an optional list of per-category transfer fees. The list holds
 * ProductPropertyTransferFee values, and List.equals compares them in order. Two entries with the
 * same fees in a different order are therefore not equal.
 */
package com.gallanex.app.store.data.entity.contract;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

abstract class $AutoValue_AutoWarehouseFreightEntry extends AutoWarehouseFreightEntry {
  private final String warehouse;
  private final String freight;
  /**
   * Stored as the same reference passed to the constructor, not copied, so later changes to that
   * list show up in equals, hashCode and toString.
   */
  private final List<ProductPropertyTransferFee> productPropertyTransferFeeList;

  $AutoValue_AutoWarehouseFreightEntry(
      @Nullable String warehouse,
      @Nullable String freight,
      @Nullable List<ProductPropertyTransferFee> productPropertyTransferFeeList) {
    this.warehouse = warehouse;
    this.freight = freight;
    this.productPropertyTransferFeeList = productPropertyTransferFeeList;
  }

  /**
   * Accepts either "wareHouseShortName" or "warehouseShortName" on input, and Gson writes
   * "wareHouseShortName".
   */
  @SerializedName(value = "wareHouseShortName", alternate = "warehouseShortName")
  @Nullable
  @Override
  public String warehouse() {
    return warehouse;
  }

  @SerializedName("freight")
  @Nullable
  @Override
  public String freight() {
    return freight;
  }

  /**
   * A null list and an empty list are different states here, because equals below matches null
   * only with null.
   */
  @SerializedName("category")
  @Nullable
  @Override
  public List<ProductPropertyTransferFee> productPropertyTransferFeeList() {
    return productPropertyTransferFeeList;
  }

  @Override
  public String toString() {
    return "AutoWarehouseFreightEntry{"
        + "warehouse=" + warehouse + ", "
        + "freight=" + freight + ", "
        + "productPropertyTransferFeeList=" + productPropertyTransferFeeList
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoWarehouseFreightEntry) {
      AutoWarehouseFreightEntry that = (AutoWarehouseFreightEntry) o;
      return ((this.warehouse == null) ? (that.warehouse() == null) : this.warehouse.equals(that.warehouse()))
           && ((this.freight == null) ? (that.freight() == null) : this.freight.equals(that.freight()))
           && ((this.productPropertyTransferFeeList == null) ? (that.productPropertyTransferFeeList() == null) : this.productPropertyTransferFeeList.equals(that.productPropertyTransferFeeList()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= (warehouse == null) ? 0 : this.warehouse.hashCode();
    h *= 1000003;
    h ^= (freight == null) ? 0 : this.freight.hashCode();
    h *= 1000003;
    h ^= (productPropertyTransferFeeList == null) ? 0 : this.productPropertyTransferFeeList.hashCode();
    return h;
  }
}
