/*
 * Leaf level of the category tree: only a required name and code, with no children list, keyed
 * "categoryName" and "categoryCode" in JSON.
 */
package com.gallanex.app.store.data.entity.product;

import com.google.gson.annotations.SerializedName;

abstract class $AutoValue_AutoProductCategoryTree_DetailedProductEntity extends AutoProductCategoryTree.DetailedProductEntity {

  private final String categoryName;

  private final String categoryId;

  /**
   * Both strings must be non-null, and a null categoryName throws before categoryId is checked.
   */
  $AutoValue_AutoProductCategoryTree_DetailedProductEntity(
      String categoryName,
      String categoryId) {
    if (categoryName == null) {
      throw new NullPointerException("Null categoryName");
    }
    this.categoryName = categoryName;
    if (categoryId == null) {
      throw new NullPointerException("Null categoryId");
    }
    this.categoryId = categoryId;
  }

  @SerializedName("categoryName")
  @Override
  public String categoryName() {
    return categoryName;
  }

  @SerializedName("categoryCode")
  @Override
  public String categoryId() {
    return categoryId;
  }

  @Override
  public String toString() {
    return "DetailedProductEntity{"
        + "categoryName=" + categoryName + ", "
        + "categoryId=" + categoryId
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoProductCategoryTree.DetailedProductEntity) {
      AutoProductCategoryTree.DetailedProductEntity that = (AutoProductCategoryTree.DetailedProductEntity) o;
      // Two leaves are equal exactly when both strings match; no null guards are needed after the
      // constructor's checks.
      return (this.categoryName.equals(that.categoryName()))
           && (this.categoryId.equals(that.categoryId()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Only two fields feed the hash, so h = ((1000003 ^ nameHash) * 1000003) ^ idHash, with int
    // overflow wrapping.
    int h = 1;
    h *= 1000003;
    h ^= this.categoryName.hashCode();
    h *= 1000003;
    h ^= this.categoryId.hashCode();
    return h;
  }

}
