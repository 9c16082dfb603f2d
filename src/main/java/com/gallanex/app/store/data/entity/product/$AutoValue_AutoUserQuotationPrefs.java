/*
 * Immutable set of a user's quotation preferences: a required list of QuotationType values under
 * "deliveryType", plus optional string lists under "categoryData" and "areaCodeList". Only the
 * first list is checked for null, so it may be empty but never absent, while the other two may
 * come back null.
 */
package com.gallanex.app.store.data.entity.product;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

import java.util.List;

abstract class $AutoValue_AutoUserQuotationPrefs extends AutoUserQuotationPrefs {

  private final List<EntityEnums.QuotationType> prefQuotationTypes;

  private final List<String> prefProducts;

  private final List<String> prefRegions;

  /**
   * Throws NullPointerException("Null prefQuotationTypes") when the types list is missing; the
   * check covers only the reference, so an empty list is accepted.
   */
  $AutoValue_AutoUserQuotationPrefs(
      List<EntityEnums.QuotationType> prefQuotationTypes,
      @Nullable List<String> prefProducts,
      @Nullable List<String> prefRegions) {
    if (prefQuotationTypes == null) {
      throw new NullPointerException("Null prefQuotationTypes");
    }
    this.prefQuotationTypes = prefQuotationTypes;
    this.prefProducts = prefProducts;
    this.prefRegions = prefRegions;
  }

  /**
   * The JSON key "deliveryType" differs from the accessor name, and serialized output uses
   * "deliveryType".
   */
  @SerializedName("deliveryType")
  @Override
  public List<EntityEnums.QuotationType> prefQuotationTypes() {
    return prefQuotationTypes;
  }

  @SerializedName("categoryData")
  @Nullable
  @Override
  public List<String> prefProducts() {
    return prefProducts;
  }

  @SerializedName("areaCodeList")
  @Nullable
  @Override
  public List<String> prefRegions() {
    return prefRegions;
  }

  @Override
  public String toString() {
    return "AutoUserQuotationPrefs{"
        + "prefQuotationTypes=" + prefQuotationTypes + ", "
        + "prefProducts=" + prefProducts + ", "
        + "prefRegions=" + prefRegions
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoUserQuotationPrefs) {
      AutoUserQuotationPrefs that = (AutoUserQuotationPrefs) o;
      // All three lists are compared with List.equals, so order and duplicates count: [A, B] and
      // [B, A] are unequal.
      return (this.prefQuotationTypes.equals(that.prefQuotationTypes()))
           && ((this.prefProducts == null) ? (that.prefProducts() == null) : this.prefProducts.equals(that.prefProducts()))
           && ((this.prefRegions == null) ? (that.prefRegions() == null) : this.prefRegions.equals(that.prefRegions()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // prefQuotationTypes is hashed without a guard because the constructor made it non-null; enum
    // constants hash by identity, so this value can differ from one run to the next.
    int h = 1;
    h *= 1000003;
    h ^= this.prefQuotationTypes.hashCode();
    h *= 1000003;
    h ^= (prefProducts == null) ? 0 : this.prefProducts.hashCode();
    h *= 1000003;
    h ^= (prefRegions == null) ? 0 : this.prefRegions.hashCode();
    return h;
  }

}
