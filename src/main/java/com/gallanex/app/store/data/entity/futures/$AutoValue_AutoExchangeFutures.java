/*
 * Immutable value holding one exchange's futures listing: an optional exchange id and name plus a
 * required product list. The constructor rejects a null list, so products(), equals and hashCode
 * can dereference it without checks, while the two strings are compared null-safely. Equality
 * reads the other side through the AutoExchangeFutures accessors, so any subtype holding the same
 * three values compares equal.
 */
package com.gallanex.app.store.data.entity.futures;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

abstract class $AutoValue_AutoExchangeFutures extends AutoExchangeFutures {

  private final String exchangeId;
  private final String exchangeName;
  private final List<AutoValueFutureProduct> products;

  $AutoValue_AutoExchangeFutures(
      @Nullable String exchangeId,
      @Nullable String exchangeName,
      List<AutoValueFutureProduct> products) {
    this.exchangeId = exchangeId;
    this.exchangeName = exchangeName;
    // Fails fast with NullPointerException("Null products"); exchangeId and exchangeName may stay
    // null.
    if (products == null) {
      throw new NullPointerException("Null products");
    }
    this.products = products;
  }

  @SerializedName(value = "exchange")
  @Nullable
  @Override
  public String exchangeId() {
    return exchangeId;
  }

  @SerializedName(value = "name")
  @Nullable
  @Override
  public String exchangeName() {
    return exchangeName;
  }

  /**
   * Payloads may carry the list under "futures_product" or, as an alternate key, "data".
   */
  @SerializedName(value = "futures_product", alternate = "data")
  @Override
  public List<AutoValueFutureProduct> products() {
    return products;
  }

  @Override
  public String toString() {
    return "AutoExchangeFutures{"
        + "exchangeId=" + exchangeId + ", "
        + "exchangeName=" + exchangeName + ", "
        + "products=" + products
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoExchangeFutures) {
      AutoExchangeFutures that = (AutoExchangeFutures) o;
      return ((this.exchangeId == null) ? (that.exchangeId() == null) : this.exchangeId.equals(that.exchangeId()))
          && ((this.exchangeName == null) ? (that.exchangeName() == null) : this.exchangeName.equals(that.exchangeName()))
          && (this.products.equals(that.products()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // For each field it multiplies by the prime 1000003 and then XORs in the field's hash, with a
    // null string contributing 0. For example, with both strings null the result is 1000003 cubed
    // (wrapping in int arithmetic) XOR products.hashCode().
    int h = 1;
    h *= 1000003;
    h ^= (exchangeId == null) ? 0 : this.exchangeId.hashCode();
    h *= 1000003;
    h ^= (exchangeName == null) ? 0 : this.exchangeName.hashCode();
    h *= 1000003;
    h ^= this.products.hashCode();
    return h;
  }

}
