/*
 * Immutable value holding three optional string lists keyed "brandList", "materialList" and
 * "specList" in JSON, with equality and hashing built from all three. The lists are kept as the
 * references passed to the constructor, so equals and hashCode reflect whatever those lists
 * contain at the time they are called.
 */
package com.gallanex.app.store.data.entity.product;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

abstract class $AutoValue_AutoProductAttributesHolder extends AutoProductAttributesHolder {

  private final List<String> attrBrandList;

  private final List<String> attrMaterialList;

  private final List<String> attrSpecList;

  /**
   * No null checks here; a missing list stays null rather than becoming empty, so callers must
   * handle null from each accessor.
   */
  $AutoValue_AutoProductAttributesHolder(
      @Nullable List<String> attrBrandList,
      @Nullable List<String> attrMaterialList,
      @Nullable List<String> attrSpecList) {
    this.attrBrandList = attrBrandList;
    this.attrMaterialList = attrMaterialList;
    this.attrSpecList = attrSpecList;
  }

  @SerializedName("brandList")
  @Nullable
  @Override
  public List<String> attrBrandList() {
    return attrBrandList;
  }

  @SerializedName("materialList")
  @Nullable
  @Override
  public List<String> attrMaterialList() {
    return attrMaterialList;
  }

  @SerializedName("specList")
  @Nullable
  @Override
  public List<String> attrSpecList() {
    return attrSpecList;
  }

  @Override
  public String toString() {
    return "AutoProductAttributesHolder{"
        + "attrBrandList=" + attrBrandList + ", "
        + "attrMaterialList=" + attrMaterialList + ", "
        + "attrSpecList=" + attrSpecList
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoProductAttributesHolder) {
      AutoProductAttributesHolder that = (AutoProductAttributesHolder) o;
      // List.equals compares element by element in order, so the same brands in a different order
      // make two holders unequal; a null list equals only another null list.
      return ((this.attrBrandList == null) ? (that.attrBrandList() == null) : this.attrBrandList.equals(that.attrBrandList()))
           && ((this.attrMaterialList == null) ? (that.attrMaterialList() == null) : this.attrMaterialList.equals(that.attrMaterialList()))
           && ((this.attrSpecList == null) ? (that.attrSpecList() == null) : this.attrSpecList.equals(that.attrSpecList()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Same scheme as the other value types here: per field, multiply by 1000003 and then xor in
    // the list's hash, or 0 for a null list.
    int h = 1;
    h *= 1000003;
    h ^= (attrBrandList == null) ? 0 : this.attrBrandList.hashCode();
    h *= 1000003;
    h ^= (attrMaterialList == null) ? 0 : this.attrMaterialList.hashCode();
    h *= 1000003;
    h ^= (attrSpecList == null) ? 0 : this.attrSpecList.hashCode();
    return h;
  }

}
