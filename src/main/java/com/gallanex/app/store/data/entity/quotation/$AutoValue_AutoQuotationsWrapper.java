/*
 * Immutable value pairing a total count with a list of AutoQuotation entries, read by Gson from
 * the "total" and "products" keys and compared by value.
 */
package com.gallanex.app.store.data.entity.quotation;

import com.google.gson.annotations.SerializedName;

import java.util.List;

abstract class $AutoValue_AutoQuotationsWrapper extends AutoQuotationsWrapper {

  private final int count;

  private final List<AutoQuotation> quotations;

  $AutoValue_AutoQuotationsWrapper(
      int count,
      List<AutoQuotation> quotations) {
    this.count = count;
    // The list is required and a null one fails here; count is kept as given and is not checked
    // against the list size.
    if (quotations == null) {
      throw new NullPointerException("Null quotations");
    }
    this.quotations = quotations;
  }

  @SerializedName("total")
  @Override
  public int count() {
    return count;
  }

  @SerializedName("products")
  @Override
  public List<AutoQuotation> quotations() {
    return quotations;
  }

  @Override
  public String toString() {
    return "AutoQuotationsWrapper{"
        + "count=" + count + ", "
        + "quotations=" + quotations
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoQuotationsWrapper) {
      AutoQuotationsWrapper that = (AutoQuotationsWrapper) o;
      return (this.count == that.count())
          && (this.quotations.equals(that.quotations()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    // The hash starts at 1 and multiplies by 1000003 before each XOR: for count 2, 1000003 XOR 2
    // gives 1000001, and the next multiply wraps in int arithmetic.
    h *= 1000003;
    h ^= this.count;
    h *= 1000003;
    h ^= this.quotations.hashCode();
    return h;
  }

}
