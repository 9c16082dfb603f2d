/*
 * Holds an order's real-stock summary as six nullable strings, set once in the constructor and
 * read through accessors whose @SerializedName keys name the JSON fields. equals and hashCode use
 * all six fields and treat null safely, so two holders with the same values behave as the same key
 * in sets and maps. The parent class turns the comma-separated stock-number string into a list
 * when asked.
 */
package com.gallanex.app.store.data.entity.order;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

abstract class $AutoValue_AutoOrderRealStocksSimple extends AutoOrderRealStocksSimple {

  private final String orderRealAmount;
  private final String realAmountBound;
  private final String realAmountAvailable;
  private final String realAllowedExceed;
  private final String orderId;
  private final String realStocksBoundString;

  /**
   * Accepts null for every argument and checks or trims nothing, so an empty string and null stay
   * distinct values and compare unequal later.
   */
  $AutoValue_AutoOrderRealStocksSimple(
      @Nullable String orderRealAmount,
      @Nullable String realAmountBound,
      @Nullable String realAmountAvailable,
      @Nullable String realAllowedExceed,
      @Nullable String orderId,
      @Nullable String realStocksBoundString) {
    this.orderRealAmount = orderRealAmount;
    this.realAmountBound = realAmountBound;
    this.realAmountAvailable = realAmountAvailable;
    this.realAllowedExceed = realAllowedExceed;
    this.orderId = orderId;
    this.realStocksBoundString = realStocksBoundString;
  }

  @SerializedName("totalWeight")
  @Nullable
  @Override
  public String orderRealAmount() {
    return orderRealAmount;
  }

  @SerializedName("usedStock")
  @Nullable
  @Override
  public String realAmountBound() {
    return realAmountBound;
  }

  @SerializedName("remainingStock")
  @Nullable
  @Override
  public String realAmountAvailable() {
    return realAmountAvailable;
  }

  @SerializedName("allowExceed")
  @Nullable
  @Override
  public String realAllowedExceed() {
    return realAllowedExceed;
  }

  @SerializedName("orderCode")
  @Nullable
  @Override
  public String orderId() {
    return orderId;
  }

  /**
   * Raw comma-separated text; AutoOrderRealStocksSimple.realStockIdsBound splits it on commas and
   * caches the resulting list.
   */
  @SerializedName("physicalStockNumbers")
  @Nullable
  @Override
  public String realStocksBoundString() {
    return realStocksBoundString;
  }

  /**
   * Null fields print as the word null, so in logs a missing value looks the same as the text
   * "null".
   */
  @Override
  public String toString() {
    return "AutoOrderRealStocksSimple{"
         + "orderRealAmount=" + orderRealAmount + ", "
         + "realAmountBound=" + realAmountBound + ", "
         + "realAmountAvailable=" + realAmountAvailable + ", "
         + "realAllowedExceed=" + realAllowedExceed + ", "
         + "orderId=" + orderId + ", "
         + "realStocksBoundString=" + realStocksBoundString
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matches any AutoOrderRealStocksSimple, not only this class, and reads the other side through
    // its accessors, so any subclass with equal field values compares equal. The parent's cached
    // list is not compared, but it is derived from realStocksBoundString, which is.
    if (o instanceof AutoOrderRealStocksSimple) {
      AutoOrderRealStocksSimple that = (AutoOrderRealStocksSimple) o;
      // A pair counts as equal when both sides are null or when String.equals holds; null on one
      // side and a value on the other makes the whole result false.
      return ((this.orderRealAmount == null) ? (that.orderRealAmount() == null) : this.orderRealAmount.equals(that.orderRealAmount()))
           && ((this.realAmountBound == null) ? (that.realAmountBound() == null) : this.realAmountBound.equals(that.realAmountBound()))
           && ((this.realAmountAvailable == null) ? (that.realAmountAvailable() == null) : this.realAmountAvailable.equals(that.realAmountAvailable()))
           && ((this.realAllowedExceed == null) ? (that.realAllowedExceed() == null) : this.realAllowedExceed.equals(that.realAllowedExceed()))
           && ((this.orderId == null) ? (that.orderId() == null) : this.orderId.equals(that.orderId()))
           && ((this.realStocksBoundString == null) ? (that.realStocksBoundString() == null) : this.realStocksBoundString.equals(that.realStocksBoundString()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Mixes the fields in declared order: multiply by 1000003, then XOR in the field's hash, with
    // null adding 0. Int overflow simply wraps. Because order matters, swapping the same two
    // strings between fields usually changes the hash. The fields match those in equals, so equal
    // objects hash alike.
    int h = 1;
    h *= 1000003;
    h ^= (orderRealAmount == null) ? 0 : this.orderRealAmount.hashCode();
    h *= 1000003;
    h ^= (realAmountBound == null) ? 0 : this.realAmountBound.hashCode();
    h *= 1000003;
    h ^= (realAmountAvailable == null) ? 0 : this.realAmountAvailable.hashCode();
    h *= 1000003;
    h ^= (realAllowedExceed == null) ? 0 : this.realAllowedExceed.hashCode();
    h *= 1000003;
    h ^= (orderId == null) ? 0 : this.orderId.hashCode();
    h *= 1000003;
    h ^= (realStocksBoundString == null) ? 0 : this.realStocksBoundString.hashCode();
    return h;
  }

}
