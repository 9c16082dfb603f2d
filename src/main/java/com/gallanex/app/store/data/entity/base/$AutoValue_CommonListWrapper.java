/*
 * Immutable value holder for a paged list result, a total count and the list of items, with
 * equals, hashCode and toString over both.
 */
package com.gallanex.app.store.data.entity.base;

import com.google.gson.annotations.SerializedName;

import java.util.List;

abstract class $AutoValue_CommonListWrapper<T> extends CommonListWrapper<T> {
  private final int count;

  private final List<T> list;

  $AutoValue_CommonListWrapper(
      int count,
      List<T> list) {
    this.count = count;
    // The list must not be null, while count takes any int; readers start from an empty list, so a
    // missing list key still passes this check.
    if (list == null) {
      throw new NullPointerException("Null list");
    }
    this.list = list;
  }

  @SerializedName("total")
  @Override
  public int count() {
    return count;
  }

  @SerializedName(alternate = {"products", "contracts", "companyList",
            "invoiceOrderList", "invoiceList", "integrals"},
      value = "list")
  @Override
  public List<T> list() {
    return list;
  }


  @Override
  public String toString() {
    return "CommonListWrapper{"
        + "count=" + count
        + ", list=" + list
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof CommonListWrapper) {
      CommonListWrapper<?> that = (CommonListWrapper<?>) o;
      return (this.count == that.count())
           && (this.list.equals(that.list()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // count is XORed in directly as its own hash; for count 3 this step gives 1000003 ^ 3 =
    // 1000000.
    h ^= this.count;
    h *= 1000003;
    h ^= this.list.hashCode();
    return h;
  }

}
