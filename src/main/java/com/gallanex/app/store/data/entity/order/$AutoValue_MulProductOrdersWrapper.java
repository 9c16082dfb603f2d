/*
 * Holds one page of MultipleProductOrder entries and a count. It uses the same JSON keys and the
 * same non-null list rule as the AutoOrder wrapper, with equals and hashCode based on both fields'
 * values.
 */
package com.gallanex.app.store.data.entity.order;

import com.google.gson.annotations.SerializedName;

import java.util.List;

abstract class $AutoValue_MulProductOrdersWrapper extends MulProductOrdersWrapper {

  private final int count;
  private final List<MultipleProductOrder> orders;

  $AutoValue_MulProductOrdersWrapper(
      int count,
      List<MultipleProductOrder> orders) {
    this.count = count;
    // A null list fails here with NullPointerException, so later list calls need no null checks;
    // an empty list is accepted.
    if (orders == null) {
      throw new NullPointerException("Null orders");
    }
    this.orders = orders;
  }

  @SerializedName("total")
  @Override
  public int count() {
    return count;
  }

  @SerializedName("list")
  @Override
  public List<MultipleProductOrder> orders() {
    return orders;
  }

  @Override
  public String toString() {
    return "MulProductOrdersWrapper{"
         + "count=" + count + ", "
         + "orders=" + orders
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof MulProductOrdersWrapper) {
      MulProductOrdersWrapper that = (MulProductOrdersWrapper) o;
      return (this.count == that.count())
           && (this.orders.equals(that.orders()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Mixes in count and then the list's hash by multiplying by 1000003 and XORing. List.hashCode
    // depends on element order, so reordering the orders changes the result.
    int h = 1;
    h *= 1000003;
    h ^= count;
    h *= 1000003;
    h ^= orders.hashCode();
    return h;
  }

}
