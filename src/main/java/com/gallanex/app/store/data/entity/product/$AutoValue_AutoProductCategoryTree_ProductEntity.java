/*
 * Middle level of the category tree: a required name and code with an optional list of
 * DetailedProductEntity leaves under the JSON key "childs". It sits inside
 * AutoProductCategoryTree's children list, which gives three levels: tree, ProductEntity,
 * DetailedProductEntity.
 */
package com.gallanex.app.store.data.entity.product;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

abstract class $AutoValue_AutoProductCategoryTree_ProductEntity extends AutoProductCategoryTree.ProductEntity {

  private final String categoryName;

  private final String categoryId;

  private final List<AutoProductCategoryTree.DetailedProductEntity> children;

  /**
   * categoryName is checked first and categoryId second, and each throws a NullPointerException
   * naming its field; children may be null and is stored as given.
   */
  $AutoValue_AutoProductCategoryTree_ProductEntity(
      String categoryName,
      String categoryId,
      @Nullable List<AutoProductCategoryTree.DetailedProductEntity> children) {
    if (categoryName == null) {
      throw new NullPointerException("Null categoryName");
    }
    this.categoryName = categoryName;
    if (categoryId == null) {
      throw new NullPointerException("Null categoryId");
    }
    this.categoryId = categoryId;
    this.children = children;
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

  /**
   * Returns null, not an empty list, when no leaves were supplied, so callers must guard before
   * iterating.
   */
  @SerializedName("childs")
  @Nullable
  @Override
  public List<AutoProductCategoryTree.DetailedProductEntity> children() {
    return children;
  }

  @Override
  public String toString() {
    return "ProductEntity{"
        + "categoryName=" + categoryName + ", "
        + "categoryId=" + categoryId + ", "
        + "children=" + children
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoProductCategoryTree.ProductEntity) {
      AutoProductCategoryTree.ProductEntity that = (AutoProductCategoryTree.ProductEntity) o;
      // Equality covers the leaves through List.equals, so comparing two nodes also compares every
      // leaf's name and code in order.
      return (this.categoryName.equals(that.categoryName()))
           && (this.categoryId.equals(that.categoryId()))
           && ((this.children == null) ? (that.children() == null) : this.children.equals(that.children()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The children's hash folds in every leaf's hash, so the cost of hashing grows with the size
    // of the subtree.
    int h = 1;
    h *= 1000003;
    h ^= this.categoryName.hashCode();
    h *= 1000003;
    h ^= this.categoryId.hashCode();
    h *= 1000003;
    h ^= (children == null) ? 0 : this.children.hashCode();
    return h;
  }

}
