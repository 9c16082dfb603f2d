/*
 * Immutable transfer fee for one product category, nested in a warehouse freight entry, with a
 * required category name and id plus an optional fee string. The constructor enforces the two
 * required fields, which lets equals and hashCode use them without null guards.
 */
package com.gallanex.app.store.data.entity.contract;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

abstract class $AutoValue_AutoWarehouseFreightEntry_ProductPropertyTransferFee extends AutoWarehouseFreightEntry.ProductPropertyTransferFee {
  private final String categoryName;
  private final String categoryId;
  private final String fee;

  /**
   * Checks categoryName before categoryId, so when both are null the thrown message is "Null
   * categoryName". The fee may be null and is stored unchecked.
   */
  $AutoValue_AutoWarehouseFreightEntry_ProductPropertyTransferFee(
      String categoryName,
      String categoryId,
      @Nullable String fee) {
    if (categoryName == null) {
      throw new NullPointerException("Null categoryName");
    }
    this.categoryName = categoryName;
    if (categoryId == null) {
      throw new NullPointerException("Null categoryId");
    }
    this.categoryId = categoryId;
    this.fee = fee;
  }

  @SerializedName("categoryName")
  @Override
  public String categoryName() {
    return categoryName;
  }

  @SerializedName("categoryCode")
  @Override
  public String categoryId() {
    return categoryId;
  }

  @SerializedName("transferFee")
  @Nullable
  @Override
  public String fee() {
    return fee;
  }

  @Override
  public String toString() {
    return "ProductPropertyTransferFee{"
        + "categoryName=" + categoryName + ", "
        + "categoryId=" + categoryId + ", "
        + "fee=" + fee
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoWarehouseFreightEntry.ProductPropertyTransferFee) {
      AutoWarehouseFreightEntry.ProductPropertyTransferFee that = (AutoWarehouseFreightEntry.ProductPropertyTransferFee) o;
      // categoryName and categoryId are dereferenced directly on this side because the constructor
      // never lets them be null; only fee needs the null-aware form.
      return this.categoryName.equals(that.categoryName())
           && this.categoryId.equals(that.categoryId())
           && ((this.fee == null) ? (that.fee() == null) : this.fee.equals(that.fee()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Mixes the name, then the id, then the fee into h by multiplying by 1000003 and XORing each
    // hash; a null fee contributes 0.
    int h = 1;
    h *= 1000003;
    h ^= this.categoryName.hashCode();
    h *= 1000003;
    h ^= this.categoryId.hashCode();
    h *= 1000003;
    h ^= (fee == null) ? 0 : this.fee.hashCode();
    return h;
  }
}
