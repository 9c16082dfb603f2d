/*
 * Immutable stock summary: a primitive total under "total" and an optional list of
 * AutoOrderRealStockEntry items under "physicalStockList". The total is stored separately from the
 * list, so nothing here checks that it matches the list's size.
 */
package com.gallanex.app.store.data.entity.product;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.order.AutoOrderRealStockEntry;

import java.util.List;

abstract class $AutoValue_AutoProductRealStocks extends AutoProductRealStocks {

  /**
   * Being a primitive int, it can never be null and needs no check in the constructor.
   */
  private final int count;

  private final List<AutoOrderRealStockEntry> realStockEntries;

  $AutoValue_AutoProductRealStocks(
      int count,
      @Nullable List<AutoOrderRealStockEntry> realStockEntries) {
    this.count = count;
    this.realStockEntries = realStockEntries;
  }

  @SerializedName("total")
  @Override
  public int count() {
    return count;
  }

  @SerializedName("physicalStockList")
  @Nullable
  @Override
  public List<AutoOrderRealStockEntry> realStockEntries() {
    return realStockEntries;
  }

  @Override
  public String toString() {
    return "AutoProductRealStocks{"
        + "count=" + count + ", "
        + "realStockEntries=" + realStockEntries
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoProductRealStocks) {
      AutoProductRealStocks that = (AutoProductRealStocks) o;
      // count is compared with ==; the list uses the null-aware test and List.equals, which relies
      // on AutoOrderRealStockEntry's own equals.
      return (this.count == that.count())
           && ((this.realStockEntries == null) ? (that.realStockEntries() == null) : this.realStockEntries.equals(that.realStockEntries()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // The int is xored in directly as its own hash; for example count 5 gives 1000003 ^ 5 =
    // 1000006 before the next multiply.
    h ^= this.count;
    h *= 1000003;
    h ^= (realStockEntries == null) ? 0 : this.realStockEntries.hashCode();
    return h;
  }

}
