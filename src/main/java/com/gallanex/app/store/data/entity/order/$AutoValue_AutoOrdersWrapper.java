/*
 * Holds one page of orders as a count and a list of AutoOrder entries, with equals and hashCode
 * based on both fields' values.
 */
package com.gallanex.app.store.data.entity.order;

import com.google.gson.annotations.SerializedName;

import java.util.List;

abstract class $AutoValue_AutoOrdersWrapper extends AutoOrdersWrapper {

  private final int count;
  private final List<AutoOrder> orders;

  $AutoValue_AutoOrdersWrapper(
      int count,
      List<AutoOrder> orders) {
    this.count = count;
    // orders must be non-null; null fails here with NullPointerException, so equals, hashCode and
    // toString use the list without checks. An empty list is accepted, and count is stored as
    // given without comparing it to orders.size().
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
  public List<AutoOrder> orders() {
    return orders;
  }

  @Override
  public String toString() {
    return "AutoOrdersWrapper{"
         + "count=" + count + ", "
         + "orders=" + orders
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoOrdersWrapper) {
      AutoOrdersWrapper that = (AutoOrdersWrapper) o;
      // List equality compares elements one by one in order, so the same orders in a different
      // order make two wrappers unequal.
      return (this.count == that.count())
           && (this.orders.equals(that.orders()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= count;
    h *= 1000003;
    h ^= orders.hashCode();
    return h;
  }

}
