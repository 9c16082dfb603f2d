/*
 * Bundles one order's bound stock lines with their totals: an order code, an int record count, a
 * text weight and a non-null list of AutoOrderRealStockDetailEntry. The constructor checks the
 * list once, which lets equals and hashCode call it without null guards.
 */
package com.gallanex.app.store.data.entity.order;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

abstract class $AutoValue_AutoOrderRealStockDetailEntryWrapper extends AutoOrderRealStockDetailEntryWrapper {

  private final String orderId;

  /**
   * Primitive int, so it is never null and is compared with ==.
   */
  private final int realStockQuantity;

  private final String realStockAmount;

  private final List<AutoOrderRealStockDetailEntry> realStocksBound;

  $AutoValue_AutoOrderRealStockDetailEntryWrapper(
      @Nullable String orderId,
      int realStockQuantity,
      @Nullable String realStockAmount,
      List<AutoOrderRealStockDetailEntry> realStocksBound) {
    this.orderId = orderId;
    this.realStockQuantity = realStockQuantity;
    this.realStockAmount = realStockAmount;
    // Rejecting a null list here is what keeps realStocksBound() non-null; an empty list is
    // allowed.
    if (realStocksBound == null) {
      throw new NullPointerException("Null realStocksBound");
    }
    this.realStocksBound = realStocksBound;
  }

  @SerializedName("orderCode")
  @Nullable
  @Override
  public String orderId() {
    return orderId;
  }

  @SerializedName("totalRecord")
  @Override
  public int realStockQuantity() {
    return realStockQuantity;
  }

  @SerializedName("totalWeight")
  @Nullable
  @Override
  public String realStockAmount() {
    return realStockAmount;
  }

  @SerializedName("physicalStockList")
  @Override
  public List<AutoOrderRealStockDetailEntry> realStocksBound() {
    return realStocksBound;
  }

  @Override
  public String toString() {
    return "AutoOrderRealStockDetailEntryWrapper{"
        + "orderId=" + orderId + ", "
        + "realStockQuantity=" + realStockQuantity + ", "
        + "realStockAmount=" + realStockAmount + ", "
        + "realStocksBound=" + realStocksBound
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoOrderRealStockDetailEntryWrapper) {
      AutoOrderRealStockDetailEntryWrapper that = (AutoOrderRealStockDetailEntryWrapper) o;
      // The list is compared with List.equals, so element order matters and each element is
      // compared with AutoOrderRealStockDetailEntry.equals.
      return ((this.orderId == null) ? (that.orderId() == null) : this.orderId.equals(that.orderId()))
           && (this.realStockQuantity == that.realStockQuantity())
           && ((this.realStockAmount == null) ? (that.realStockAmount() == null) : this.realStockAmount.equals(that.realStockAmount()))
           && (this.realStocksBound.equals(that.realStocksBound()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= (orderId == null) ? 0 : this.orderId.hashCode();
    h *= 1000003;
    // The int is XORed in directly, which gives the same result as Integer.hashCode. For example,
    // a count of 3 flips the low two bits of h.
    h ^= this.realStockQuantity;
    h *= 1000003;
    h ^= (realStockAmount == null) ? 0 : this.realStockAmount.hashCode();
    h *= 1000003;
    h ^= this.realStocksBound.hashCode();
    return h;
  }

}
