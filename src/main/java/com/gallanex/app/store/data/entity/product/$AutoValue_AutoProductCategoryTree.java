/*
 * Top level of a category tree: a required name and code plus an optional list of nested
 * ProductEntity children read from the JSON key "childs". Both strings are checked for null at
 * construction, so only children may be absent.
 */
package com.gallanex.app.store.data.entity.product;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

abstract class $AutoValue_AutoProductCategoryTree extends AutoProductCategoryTree {

  private final String categoryName;

  private final String categoryId;

  private final List<ProductEntity> children;

  /**
   * The checks run in parameter order, so when both strings are null the exception names
   * categoryName.
   */
  $AutoValue_AutoProductCategoryTree(
      String categoryName,
      String categoryId,
      @Nullable List<ProductEntity> children) {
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

  /**
   * The field is called categoryId, but its JSON key is "categoryCode".
   */
  @SerializedName("categoryCode")
  @Override
  public String categoryId() {
    return categoryId;
  }

  @SerializedName("childs")
  @Nullable
  @Override
  public List<ProductEntity> children() {
    return children;
  }

  @Override
  public String toString() {
    return "AutoProductCategoryTree{"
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
    if (o instanceof AutoProductCategoryTree) {
      AutoProductCategoryTree that = (AutoProductCategoryTree) o;
      // The required strings are compared without null guards because the constructor already
      // rejected null; children uses the null-aware form and List.equals, so the order of children
      // matters.
      return (this.categoryName.equals(that.categoryName()))
           && (this.categoryId.equals(that.categoryId()))
           && ((this.children == null) ? (that.children() == null) : this.children.equals(that.children()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The hash mixes both strings and then the children list (0 when null); because a list's hash
    // comes from its elements, changing a child changes the parent's hash.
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
