/*
 * Immutable attribute entry: a required code under "attributeCode", an optional display name under
 * "attributeName" and an optional list of value strings under "attributeValues". Unlike most types
 * here, the required field is the second one, id, while name may be null.
 */
package com.gallanex.app.store.data.entity.product;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

abstract class $AutoValue_AutoProductKeyValues extends AutoProductKeyValues {

  private final String name;

  private final String id;

  private final List<String> values;

  /**
   * name is stored before the id check, but a null id still throws NullPointerException("Null
   * id"), and no object is returned.
   */
  $AutoValue_AutoProductKeyValues(
      @Nullable String name,
      String id,
      @Nullable List<String> values) {
    this.name = name;
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    this.values = values;
  }

  @SerializedName("attributeName")
  @Nullable
  @Override
  public String name() {
    return name;
  }

  @SerializedName("attributeCode")
  @Override
  public String id() {
    return id;
  }

  @SerializedName("attributeValues")
  @Nullable
  @Override
  public List<String> values() {
    return values;
  }

  @Override
  public String toString() {
    return "AutoProductKeyValues{"
        + "name=" + name + ", "
        + "id=" + id + ", "
        + "values=" + values
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoProductKeyValues) {
      AutoProductKeyValues that = (AutoProductKeyValues) o;
      // name and values use null-aware tests; id is compared directly because the constructor
      // guarantees it is set.
      return ((this.name == null) ? (that.name() == null) : this.name.equals(that.name()))
           && (this.id.equals(that.id()))
           && ((this.values == null) ? (that.values() == null) : this.values.equals(that.values()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The fields enter the hash in declaration order (name, id, values), and a null field
    // contributes 0.
    int h = 1;
    h *= 1000003;
    h ^= (name == null) ? 0 : this.name.hashCode();
    h *= 1000003;
    h ^= this.id.hashCode();
    h *= 1000003;
    h ^= (values == null) ? 0 : this.values.hashCode();
    return h;
  }

}
