/*
 * Immutable name/id pair read from the JSON keys "attrValue" and "id", where name is required and
 * id is optional.
 */
package com.gallanex.app.store.data.entity.product;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

abstract class $AutoValue_AutoProductAttributes_ProductAttributeKeyValueEntity extends AutoProductAttributes.ProductAttributeKeyValueEntity {

  private final String name;

  private final String id;

  /**
   * Throws NullPointerException("Null name") when name is missing, so name() never returns null
   * and equals and hashCode can dereference it without a check.
   */
  $AutoValue_AutoProductAttributes_ProductAttributeKeyValueEntity(
      String name,
      @Nullable String id) {
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    this.id = id;
  }

  @SerializedName("attrValue")
  @Override
  public String name() {
    return name;
  }

  @SerializedName("id")
  @Nullable
  @Override
  public String id() {
    return id;
  }

  @Override
  public String toString() {
    return "ProductAttributeKeyValueEntity{"
        + "name=" + name + ", "
        + "id=" + id
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoProductAttributes.ProductAttributeKeyValueEntity) {
      AutoProductAttributes.ProductAttributeKeyValueEntity that = (AutoProductAttributes.ProductAttributeKeyValueEntity) o;
      // name is compared directly, while id uses the null-aware form.
      return (this.name.equals(that.name()))
           && ((this.id == null) ? (that.id() == null) : this.id.equals(that.id()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // With a null id, h = (1000003 ^ name.hashCode()) * 1000003; for example name "a" gives 999970
    // before the last multiply.
    int h = 1;
    h *= 1000003;
    h ^= this.name.hashCode();
    h *= 1000003;
    h ^= (id == null) ? 0 : this.id.hashCode();
    return h;
  }

}
