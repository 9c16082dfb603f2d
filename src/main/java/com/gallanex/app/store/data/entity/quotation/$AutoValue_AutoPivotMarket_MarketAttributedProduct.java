/*
 * Holds one product entry of a market, a name and a pivot id, both optional and fixed at
 * construction. equals and hashCode treat the two fields null-safely. A null in either field is a
 * legal value that matches only another null.
 */
package com.gallanex.app.store.data.entity.quotation;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

abstract class $AutoValue_AutoPivotMarket_MarketAttributedProduct extends AutoPivotMarket.MarketAttributedProduct {

  private final String name;

  private final String pivotId;

  $AutoValue_AutoPivotMarket_MarketAttributedProduct(
      @Nullable String name,
      @Nullable String pivotId) {
    this.name = name;
    this.pivotId = pivotId;
  }

  @SerializedName(value = "name")
  @Nullable
  @Override
  public String name() {
    return name;
  }

  /**
   * The declared JSON key is "id", even though the accessor is pivotId.
   */
  @SerializedName(value = "id")
  @Nullable
  @Override
  public String pivotId() {
    return pivotId;
  }

  @Override
  public String toString() {
    return "MarketAttributedProduct{"
        + "name=" + name + ", "
        + "pivotId=" + pivotId
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoPivotMarket.MarketAttributedProduct) {
      AutoPivotMarket.MarketAttributedProduct that = (AutoPivotMarket.MarketAttributedProduct) o;
      // Both fields are compared through the other object's accessors, so any
      // MarketAttributedProduct can match. Two entries with both fields null are equal.
      return ((this.name == null) ? (that.name() == null) : this.name.equals(that.name()))
           && ((this.pivotId == null) ? (that.pivotId() == null) : this.pivotId.equals(that.pivotId()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 1000003 and then XORs in the next hash, so two entries with swapped
    // name and pivotId values usually hash differently.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (name == null) ? 0 : this.name.hashCode();
    h$ *= 1000003;
    h$ ^= (pivotId == null) ? 0 : this.pivotId.hashCode();
    return h$;
  }

}
