/*
 * Holds the pivot market reference of a multiple-products quotation as an immutable value with
 * four nullable strings. Each accessor carries the JSON key it maps to. equals, hashCode and
 * toString use all four fields.
 */
package com.gallanex.app.store.data.entity.quotation;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

abstract class $AutoValue_AutoMultipleProductsQuotationDetail_QuotationPivotMarketEntity extends AutoMultipleProductsQuotationDetail.QuotationPivotMarketEntity {

  private final String pivotMarketId;
  private final String pivotMarketName;
  private final String pivotMarketProductId;
  private final String pivotMarketProductName;

  /**
   * All four arguments may be null and are stored without checks.
   */
  $AutoValue_AutoMultipleProductsQuotationDetail_QuotationPivotMarketEntity(
      @Nullable String pivotMarketId,
      @Nullable String pivotMarketName,
      @Nullable String pivotMarketProductId,
      @Nullable String pivotMarketProductName) {
    this.pivotMarketId = pivotMarketId;
    this.pivotMarketName = pivotMarketName;
    this.pivotMarketProductId = pivotMarketProductId;
    this.pivotMarketProductName = pivotMarketProductName;
  }

  /**
   * The JSON key for pivotMarketId is "abbr". The other three properties map to "name",
   * "referencePriceId" and "refCategoryName", none of which match their Java names.
   */
  @SerializedName("abbr")
  @Nullable
  @Override
  public String pivotMarketId() {
    return this.pivotMarketId;
  }

  @SerializedName("name")
  @Nullable
  @Override
  public String pivotMarketName() {
    return this.pivotMarketName;
  }

  @SerializedName("referencePriceId")
  @Nullable
  @Override
  public String pivotMarketProductId() {
    return this.pivotMarketProductId;
  }

  @SerializedName("refCategoryName")
  @Nullable
  @Override
  public String pivotMarketProductName() {
    return this.pivotMarketProductName;
  }

  /**
   * Null fields print as "null" through string concatenation.
   */
  @Override
  public String toString() {
    return "QuotationPivotMarketEntity{"
        + "pivotMarketId=" + pivotMarketId + ", "
        + "pivotMarketName=" + pivotMarketName + ", "
        + "pivotMarketProductId=" + pivotMarketProductId + ", "
        + "pivotMarketProductName=" + pivotMarketProductName
        + "}";
  }

  /**
   * Compares against any QuotationPivotMarketEntity through its accessors. Null matches only null,
   * and strings are compared exactly.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoMultipleProductsQuotationDetail.QuotationPivotMarketEntity) {
      AutoMultipleProductsQuotationDetail.QuotationPivotMarketEntity that = (AutoMultipleProductsQuotationDetail.QuotationPivotMarketEntity) o;
      return ((this.pivotMarketId == null) ? (that.pivotMarketId() == null) : this.pivotMarketId.equals(that.pivotMarketId()))
           && ((this.pivotMarketName == null) ? (that.pivotMarketName() == null) : this.pivotMarketName.equals(that.pivotMarketName()))
           && ((this.pivotMarketProductId == null) ? (that.pivotMarketProductId() == null) : this.pivotMarketProductId.equals(that.pivotMarketProductId()))
           && ((this.pivotMarketProductName == null) ? (that.pivotMarketProductName() == null) : this.pivotMarketProductName.equals(that.pivotMarketProductName()));
    }
    return false;
  }

  /**
   * Same fold as the other entities: multiply by 1000003, then XOR each field's hash, with 0 for
   * null. The field order here must match equals' field set, so equal values always hash the same.
   */
  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= (pivotMarketId == null) ? 0 : this.pivotMarketId.hashCode();
    h *= 1000003;
    h ^= (pivotMarketName == null) ? 0 : this.pivotMarketName.hashCode();
    h *= 1000003;
    h ^= (pivotMarketProductId == null) ? 0 : this.pivotMarketProductId.hashCode();
    h *= 1000003;
    h ^= (pivotMarketProductName == null) ? 0 : this.pivotMarketProductName.hashCode();
    return h;
  }

}
