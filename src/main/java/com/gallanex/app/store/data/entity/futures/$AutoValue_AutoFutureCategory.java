/*
 * Immutable value for a top-level futures category: a required name and code plus an optional list
 * of FutureProductEntity children. Both strings are null-checked at construction, so equals and
 * hashCode call them directly and only children needs null-safe handling. Equality compares
 * through the AutoFutureCategory accessors, so another subtype holding equal values is equal.
 */
package com.gallanex.app.store.data.entity.futures;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

abstract class $AutoValue_AutoFutureCategory extends AutoFutureCategory {

  private final String categoryName;
  private final String categoryId;
  private final List<AutoFutureCategory.FutureProductEntity> children;

  $AutoValue_AutoFutureCategory(
      String categoryName,
      String categoryId,
      @Nullable List<AutoFutureCategory.FutureProductEntity> children) {
    // categoryName is checked before categoryId, so when both are null the exception message names
    // categoryName.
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

  @SerializedName(value = "categoryName")
  @Override
  public String categoryName() {
    return categoryName;
  }

  /**
   * The JSON key is "categoryCode", not "categoryId".
   */
  @SerializedName(value = "categoryCode")
  @Override
  public String categoryId() {
    return categoryId;
  }

  /**
   * The key is spelled "childs". A null list and an empty list are distinct here: equals treats
   * them as unequal, and only null contributes 0 to hashCode.
   */
  @SerializedName(value = "childs")
  @Nullable
  @Override
  public List<AutoFutureCategory.FutureProductEntity> children() {
    return children;
  }

  @Override
  public String toString() {
    return "AutoFutureCategory{"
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
    if (o instanceof AutoFutureCategory) {
      AutoFutureCategory that = (AutoFutureCategory) o;
      return this.categoryName.equals(that.categoryName())
          && this.categoryId.equals(that.categoryId())
          && ((this.children == null) ? (that.children() == null) : this.children.equals(that.children()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Mixes fields in declaration order, so swapping the name and code values generally changes
    // the hash even though the same two strings are present.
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
