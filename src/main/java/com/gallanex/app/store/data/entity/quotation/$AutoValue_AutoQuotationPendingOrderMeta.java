/*
 * Pairs a product id with its pending-order count. Both are optional text values fixed at
 * construction, and equals and hashCode check every field null-safely. Because the count is kept
 * as a String, comparisons are textual, so "5" and "05" differ.
 */
package com.gallanex.app.store.data.entity.quotation;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

abstract class $AutoValue_AutoQuotationPendingOrderMeta extends AutoQuotationPendingOrderMeta {

  private final String productId;

  private final String pendingOrderCount;

  $AutoValue_AutoQuotationPendingOrderMeta(
      @Nullable String productId,
      @Nullable String pendingOrderCount) {
    this.productId = productId;
    this.pendingOrderCount = pendingOrderCount;
  }

  /**
   * The declared JSON key "attributeCode" is the same key used for an attribute id in
   * AutoQuotationMetaEntry.
   */
  @SerializedName(value = "attributeCode")
  @Nullable
  @Override
  public String productId() {
    return productId;
  }

  /**
   * The declared JSON key is "orderNum". The count is returned as text and is never parsed here.
   */
  @SerializedName(value = "orderNum")
  @Nullable
  @Override
  public String pendingOrderCount() {
    return pendingOrderCount;
  }

  @Override
  public String toString() {
    return "AutoQuotationPendingOrderMeta{"
        + "productId=" + productId + ", "
        + "pendingOrderCount=" + pendingOrderCount
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoQuotationPendingOrderMeta) {
      AutoQuotationPendingOrderMeta that = (AutoQuotationPendingOrderMeta) o;
      // Two entries with both fields null are equal, and any AutoQuotationPendingOrderMeta can be
      // compared through its accessors.
      return ((this.productId == null) ? (that.productId() == null) : this.productId.equals(that.productId()))
           && ((this.pendingOrderCount == null) ? (that.pendingOrderCount() == null) : this.pendingOrderCount.equals(that.pendingOrderCount()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and combines productId and then pendingOrderCount, multiplying by 1000003 and
    // XORing at each step. Null adds 0.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (productId == null) ? 0 : this.productId.hashCode();
    h$ *= 1000003;
    h$ ^= (pendingOrderCount == null) ? 0 : this.pendingOrderCount.hashCode();
    return h$;
  }

}
