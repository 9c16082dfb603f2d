/*
 * Holds an immutable category value with a required name and id and an optional list of
 * ProductEntity children, and its accessors carry the JSON key names. The constructor refuses a
 * null name or id, which is why equals and hashCode use those two fields with no null checks and
 * guard only children. Equality reads the other object through its accessors, so any
 * AutoProductCategory with matching values counts as equal.
 */
package com.gallanex.app.store.data.entity.product;

import android.support.annotation.Nullable;
import com.google.gson.annotations.SerializedName;
import java.util.List;

abstract class $AutoValue_AutoProductCategory extends AutoProductCategory {
  private final String categoryName;
  private final String categoryId;
  private final List<ProductEntity> children;

  $AutoValue_AutoProductCategory(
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
   * The id is exposed under the key "categoryCode", so the JSON name and the Java name differ.
   */
  @SerializedName("categoryCode")
  @Override
  public String categoryId() {
    return categoryId;
  }

  @Nullable
  @SerializedName("childs")
  @Override
  public List<ProductEntity> children() {
    return children;
  }

  @Override
  public String toString() {
    return "AutoProductCategory{"
        + "categoryName=" + categoryName
        + ", categoryId=" + categoryId
        + ", children=" + children
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoProductCategory) {
      AutoProductCategory that = (AutoProductCategory) o;
      // A null children list matches only another null list, so an empty list and null are not
      // equal.
      return (this.categoryName.equals(that.categoryName()))
           && (this.categoryId.equals(that.categoryId()))
           && ((this.children == null) ? (that.children() == null) : this.children.equals(that.children()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is folded in by multiplying the running value and then XOR-ing in that field's
    // hash; a null children list XORs in 0, so equal objects with null children still get the same
    // hash.
    int h = 1;
    h *= 1000003;
    h ^= this.categoryName.hashCode();
    h *= 1000003;
    h ^= this.categoryId.hashCode();
    h *= 1000003;
    h ^= (this.children == null) ? 0 : this.children.hashCode();
    return h;
  }
}
