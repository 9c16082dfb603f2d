/*
 * Holds one attribute entry: an optional name, a required id and an optional list of string
 * values, fixed at construction. The constructor rejects a null id, and equals and hashCode rely
 * on that guarantee. The declared JSON keys are "attributeName", "attributeCode" and
 * "attributeValues".
 */
package com.gallanex.app.store.data.entity.quotation;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

abstract class $AutoValue_AutoQuotationMetaEntry extends AutoQuotationMetaEntry {

  private final String name;

  private final String id;

  private final List<String> values;

  $AutoValue_AutoQuotationMetaEntry(
      @Nullable String name,
      String id,
      @Nullable List<String> values) {
    this.name = name;
    // Only id is required. A null throws a NullPointerException after name has been set.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    // The values list is stored by reference. Later changes made by the caller show up in equals
    // and hashCode.
    this.values = values;
  }

  @SerializedName(value = "attributeName")
  @Nullable
  @Override
  public String name() {
    return name;
  }

  @SerializedName(value = "attributeCode")
  @Override
  public String id() {
    return id;
  }

  @SerializedName(value = "attributeValues")
  @Nullable
  @Override
  public List<String> values() {
    return values;
  }

  @Override
  public String toString() {
    return "AutoQuotationMetaEntry{"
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
    if (o instanceof AutoQuotationMetaEntry) {
      AutoQuotationMetaEntry that = (AutoQuotationMetaEntry) o;
      // The values lists are compared with List.equals, so they match only when they have the same
      // strings in the same order. An empty list and null are not equal.
      return ((this.name == null) ? (that.name() == null) : this.name.equals(that.name()))
           && (this.id.equals(that.id()))
           && ((this.values == null) ? (that.values() == null) : this.values.equals(that.values()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Mixes name, id and values in that order, each step multiplying by 1000003 before the XOR. A
    // null name or list adds 0.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (name == null) ? 0 : this.name.hashCode();
    h$ *= 1000003;
    h$ ^= this.id.hashCode();
    h$ *= 1000003;
    h$ ^= (values == null) ? 0 : this.values.hashCode();
    return h$;
  }

}
