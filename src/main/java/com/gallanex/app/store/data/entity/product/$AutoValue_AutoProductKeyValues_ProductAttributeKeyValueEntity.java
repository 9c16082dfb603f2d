/*
 * Immutable name/id pair nested under AutoProductKeyValues, read from the JSON keys "attrValue"
 * and "id". It matches the pair type nested in AutoProductAttributes field for field, but the two
 * are separate types.
 */
package com.gallanex.app.store.data.entity.product;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

abstract class $AutoValue_AutoProductKeyValues_ProductAttributeKeyValueEntity extends AutoProductKeyValues.ProductAttributeKeyValueEntity {

  private final String name;

  private final String id;

  $AutoValue_AutoProductKeyValues_ProductAttributeKeyValueEntity(
      String name,
      @Nullable String id) {
    // Rejects a null name, so name() never returns null, while id may be null.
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
    // The instanceof test names this nested type, so a pair from AutoProductAttributes with the
    // same values never compares equal to it.
    if (o instanceof AutoProductKeyValues.ProductAttributeKeyValueEntity) {
      AutoProductKeyValues.ProductAttributeKeyValueEntity that = (AutoProductKeyValues.ProductAttributeKeyValueEntity) o;
      return (this.name.equals(that.name()))
           && ((this.id == null) ? (that.id() == null) : this.id.equals(that.id()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // name feeds the hash first and then id, or 0 when id is null.
    int h = 1;
    h *= 1000003;
    h ^= this.name.hashCode();
    h *= 1000003;
    h ^= (id == null) ? 0 : this.id.hashCode();
    return h;
  }

}
