/*
 * Immutable value holding the attribute choices for one product category: a category code plus
 * lists of brand, spec, material and free-form values, each nullable. Gson maps them from the
 * "categoryCode", "brand", "spec", "material" and "other" keys, and equals and hashCode compare
 * all five fields by value.
 */
package com.gallanex.app.store.data.entity.quotation;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

abstract class $AutoValue_ProductAttributeHolder extends ProductAttributeHolder {

  private final String id;

  private final List<String> attributeBrand;

  private final List<String> attributeSpec;

  private final List<String> attributeMaterial;

  private final List<String> attributeCustom;

  $AutoValue_ProductAttributeHolder(
      @Nullable String id,
      @Nullable List<String> attributeBrand,
      @Nullable List<String> attributeSpec,
      @Nullable List<String> attributeMaterial,
      @Nullable List<String> attributeCustom) {
    // Lists are stored as the same references passed in, so equals and hashCode follow their
    // current contents rather than a snapshot.
    this.id = id;
    this.attributeBrand = attributeBrand;
    this.attributeSpec = attributeSpec;
    this.attributeMaterial = attributeMaterial;
    this.attributeCustom = attributeCustom;
  }

  /**
   * The id is read from the "categoryCode" key, so it holds the category code.
   */
  @SerializedName("categoryCode")
  @Nullable
  @Override
  public String id() {
    return id;
  }

  @SerializedName("brand")
  @Nullable
  @Override
  public List<String> attributeBrand() {
    return attributeBrand;
  }

  @SerializedName("spec")
  @Nullable
  @Override
  public List<String> attributeSpec() {
    return attributeSpec;
  }

  @SerializedName("material")
  @Nullable
  @Override
  public List<String> attributeMaterial() {
    return attributeMaterial;
  }

  @SerializedName("other")
  @Nullable
  @Override
  public List<String> attributeCustom() {
    return attributeCustom;
  }

  @Override
  public String toString() {
    return "ProductAttributeHolder{"
        + "id=" + id + ", "
        + "attributeBrand=" + attributeBrand + ", "
        + "attributeSpec=" + attributeSpec + ", "
        + "attributeMaterial=" + attributeMaterial + ", "
        + "attributeCustom=" + attributeCustom
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ProductAttributeHolder) {
      ProductAttributeHolder that = (ProductAttributeHolder) o;
      // Each field is compared null-safely, so null matches only null; list fields use
      // List.equals, which also requires the same order, so ["a","b"] and ["b","a"] differ.
      return (this.id == null ? that.id() == null : this.id.equals(that.id()))
          && (this.attributeBrand == null ? that.attributeBrand() == null : this.attributeBrand.equals(that.attributeBrand()))
          && (this.attributeSpec == null ? that.attributeSpec() == null : this.attributeSpec.equals(that.attributeSpec()))
          && (this.attributeMaterial == null ? that.attributeMaterial() == null : this.attributeMaterial.equals(that.attributeMaterial()))
          && (this.attributeCustom == null ? that.attributeCustom() == null : this.attributeCustom.equals(that.attributeCustom()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // Fields are folded in the same fixed order as equals, and a null adds 0; reordering these
    // steps would change every hash value, though not equality.
    h ^= (id == null) ? 0 : this.id.hashCode();
    h *= 1000003;
    h ^= (attributeBrand == null) ? 0 : this.attributeBrand.hashCode();
    h *= 1000003;
    h ^= (attributeSpec == null) ? 0 : this.attributeSpec.hashCode();
    h *= 1000003;
    h ^= (attributeMaterial == null) ? 0 : this.attributeMaterial.hashCode();
    h *= 1000003;
    h ^= (attributeCustom == null) ? 0 : this.attributeCustom.hashCode();
    return h;
  }

}
