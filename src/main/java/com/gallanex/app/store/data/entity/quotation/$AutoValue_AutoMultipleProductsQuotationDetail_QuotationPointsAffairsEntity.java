/*
 * Holds the points data of a quotation as an immutable pair of nullable strings, mapped to the
 * JSON keys "integralNum" and "integralGuidePrice". equals, hashCode and toString use both fields.
 */
package com.gallanex.app.store.data.entity.quotation;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

abstract class $AutoValue_AutoMultipleProductsQuotationDetail_QuotationPointsAffairsEntity extends AutoMultipleProductsQuotationDetail.QuotationPointsAffairsEntity {

  private final String bonusPointsBase;
  private final String pivotPriceForPoints;

  /**
   * Both arguments may be null and are stored as given.
   */
  $AutoValue_AutoMultipleProductsQuotationDetail_QuotationPointsAffairsEntity(
      @Nullable String bonusPointsBase,
      @Nullable String pivotPriceForPoints) {
    this.bonusPointsBase = bonusPointsBase;
    this.pivotPriceForPoints = pivotPriceForPoints;
  }

  @SerializedName("integralNum")
  @Nullable
  @Override
  public String bonusPointsBase() {
    return this.bonusPointsBase;
  }

  @SerializedName("integralGuidePrice")
  @Nullable
  @Override
  public String pivotPriceForPoints() {
    return this.pivotPriceForPoints;
  }

  @Override
  public String toString() {
    return "QuotationPointsAffairsEntity{"
        + "bonusPointsBase=" + bonusPointsBase + ", "
        + "pivotPriceForPoints=" + pivotPriceForPoints
        + "}";
  }

  /**
   * Matches any QuotationPointsAffairsEntity whose two values are equal, or null in the same
   * places.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoMultipleProductsQuotationDetail.QuotationPointsAffairsEntity) {
      AutoMultipleProductsQuotationDetail.QuotationPointsAffairsEntity that = (AutoMultipleProductsQuotationDetail.QuotationPointsAffairsEntity) o;
      return ((this.bonusPointsBase == null) ? (that.bonusPointsBase() == null) : this.bonusPointsBase.equals(that.bonusPointsBase()))
           && ((this.pivotPriceForPoints == null) ? (that.pivotPriceForPoints() == null) : this.pivotPriceForPoints.equals(that.pivotPriceForPoints()));
    }
    return false;
  }

  /**
   * Example with both fields null: h goes 1, 1000003, 1000003, then 1000003 × 1000003 =
   * 1000006000009, which wraps to the int -721379959 and is unchanged by XOR with 0.
   */
  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= (bonusPointsBase == null) ? 0 : this.bonusPointsBase.hashCode();
    h *= 1000003;
    h ^= (pivotPriceForPoints == null) ? 0 : this.pivotPriceForPoints.hashCode();
    return h;
  }

}
