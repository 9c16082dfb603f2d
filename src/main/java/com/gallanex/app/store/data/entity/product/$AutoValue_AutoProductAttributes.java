/*
 * Immutable value holding six optional strings for a product's category and attributes, each read
 * through an accessor whose @SerializedName gives its JSON key for Gson. The constructor is the
 * only place fields are set, and it accepts null for every field. equals, hashCode and toString
 * all walk the same six fields in declaration order, so adding or removing a field means changing
 * all of them together to keep equal objects hashing alike.
 */
package com.gallanex.app.store.data.entity.product;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * Abstract and package-private with a package-private constructor, so instances come only from a
 * concrete subclass in this package.
 */
abstract class $AutoValue_AutoProductAttributes extends AutoProductAttributes {

  private final String productCategoryId;

  private final String productCategoryName;

  private final String productAttributeBrand;

  private final String productAttributeSpecs;

  private final String productAttributeMaterial;

  private final String productAttributeCustom;

  /**
   * Stores each argument as given with no null checks, so any mix of missing fields is a legal
   * instance.
   */
  $AutoValue_AutoProductAttributes(
      @Nullable String productCategoryId,
      @Nullable String productCategoryName,
      @Nullable String productAttributeBrand,
      @Nullable String productAttributeSpecs,
      @Nullable String productAttributeMaterial,
      @Nullable String productAttributeCustom) {
    this.productCategoryId = productCategoryId;
    this.productCategoryName = productCategoryName;
    this.productAttributeBrand = productAttributeBrand;
    this.productAttributeSpecs = productAttributeSpecs;
    this.productAttributeMaterial = productAttributeMaterial;
    this.productAttributeCustom = productAttributeCustom;
  }

  /**
   * The annotation on the override repeats the abstract accessor's key "categoryCode", so this
   * getter stays tied to the same JSON name.
   */
  @SerializedName("categoryCode")
  @Nullable
  @Override
  public String productCategoryId() {
    return productCategoryId;
  }

  @SerializedName("categoryName")
  @Nullable
  @Override
  public String productCategoryName() {
    return productCategoryName;
  }

  @SerializedName("brand")
  @Nullable
  @Override
  public String productAttributeBrand() {
    return productAttributeBrand;
  }

  @SerializedName("spec")
  @Nullable
  @Override
  public String productAttributeSpecs() {
    return productAttributeSpecs;
  }

  @SerializedName("material")
  @Nullable
  @Override
  public String productAttributeMaterial() {
    return productAttributeMaterial;
  }

  @SerializedName("other")
  @Nullable
  @Override
  public String productAttributeCustom() {
    return productAttributeCustom;
  }

  /**
   * A null field prints as the word "null", since string concatenation converts a null reference
   * that way.
   */
  @Override
  public String toString() {
    return "AutoProductAttributes{"
        + "productCategoryId=" + productCategoryId + ", "
        + "productCategoryName=" + productCategoryName + ", "
        + "productAttributeBrand=" + productAttributeBrand + ", "
        + "productAttributeSpecs=" + productAttributeSpecs + ", "
        + "productAttributeMaterial=" + productAttributeMaterial + ", "
        + "productAttributeCustom=" + productAttributeCustom
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any AutoProductAttributes and reads the other side through its accessors, so two
    // different subclasses holding the same six values compare equal.
    if (o instanceof AutoProductAttributes) {
      AutoProductAttributes that = (AutoProductAttributes) o;
      // Each field uses a null-aware test: both null is equal, one null and one set is not,
      // otherwise String.equals decides.
      return ((this.productCategoryId == null) ? (that.productCategoryId() == null) : this.productCategoryId.equals(that.productCategoryId()))
           && ((this.productCategoryName == null) ? (that.productCategoryName() == null) : this.productCategoryName.equals(that.productCategoryName()))
           && ((this.productAttributeBrand == null) ? (that.productAttributeBrand() == null) : this.productAttributeBrand.equals(that.productAttributeBrand()))
           && ((this.productAttributeSpecs == null) ? (that.productAttributeSpecs() == null) : this.productAttributeSpecs.equals(that.productAttributeSpecs()))
           && ((this.productAttributeMaterial == null) ? (that.productAttributeMaterial() == null) : this.productAttributeMaterial.equals(that.productAttributeMaterial()))
           && ((this.productAttributeCustom == null) ? (that.productAttributeCustom() == null) : this.productAttributeCustom.equals(that.productAttributeCustom()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // For each field, h is multiplied by 1000003 and then xored with that field's hash, with null
    // giving 0, and int overflow simply wraps; after a first field "a" (hash 97), h is 1000003 ^
    // 97 = 999970.
    int h = 1;
    h *= 1000003;
    h ^= (productCategoryId == null) ? 0 : this.productCategoryId.hashCode();
    h *= 1000003;
    h ^= (productCategoryName == null) ? 0 : this.productCategoryName.hashCode();
    h *= 1000003;
    h ^= (productAttributeBrand == null) ? 0 : this.productAttributeBrand.hashCode();
    h *= 1000003;
    h ^= (productAttributeSpecs == null) ? 0 : this.productAttributeSpecs.hashCode();
    h *= 1000003;
    h ^= (productAttributeMaterial == null) ? 0 : this.productAttributeMaterial.hashCode();
    h *= 1000003;
    h ^= (productAttributeCustom == null) ? 0 : this.productAttributeCustom.hashCode();
    return h;
  }

}
