/*
 * Wraps a list of multiple-products quotations together with a total count. It maps them to the
 * JSON keys "products" and "total". The list must not be null, while the count is a primitive
 * stored on its own. Nothing here ties count to the list size.
 */
package com.gallanex.app.store.data.entity.quotation;

import com.google.gson.annotations.SerializedName;

import java.util.List;

abstract class $AutoValue_AutoMultipleProductsQuotationsWrapper extends AutoMultipleProductsQuotationsWrapper {

  private final int count;
  private final List<AutoMultipleProductsQuotation> quotations;

  /**
   * count accepts any int, including zero or negative values. A null quotations list throws
   * NullPointerException("Null quotations"), but an empty list is allowed. The list reference is
   * kept as passed, not copied.
   */
  $AutoValue_AutoMultipleProductsQuotationsWrapper(
      int count,
      List<AutoMultipleProductsQuotation> quotations) {
    this.count = count;
    if (quotations == null) {
      throw new NullPointerException("Null quotations");
    }
    this.quotations = quotations;
  }

  @SerializedName("total")
  @Override
  public int count() {
    return this.count;
  }

  @SerializedName("products")
  @Override
  public List<AutoMultipleProductsQuotation> quotations() {
    return this.quotations;
  }

  @Override
  public String toString() {
    return "AutoMultipleProductsQuotationsWrapper{"
        + "count=" + count + ", "
        + "quotations=" + quotations
        + "}";
  }

  /**
   * count is compared with ==, and the lists are compared with List.equals, so element order
   * matters and both lists must hold equal quotations.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoMultipleProductsQuotationsWrapper) {
      AutoMultipleProductsQuotationsWrapper that = (AutoMultipleProductsQuotationsWrapper) o;
      return (this.count == that.count())
           && (this.quotations.equals(that.quotations()));
    }
    return false;
  }

  /**
   * The int count is XORed in directly as its own hash. quotations needs no null guard because the
   * constructor rejects null.
   */
  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= this.count;
    h *= 1000003;
    h ^= this.quotations.hashCode();
    return h;
  }

}
