/*
 * Holds the two optional strings behind AutoAreaEntry's accessors and gives them value semantics,
 * so toString, equals and hashCode all work field by field.
 */
package com.gallanex.app.store.data.entity.bz;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

abstract class $AutoValue_AutoAreaEntry extends AutoAreaEntry {

  private final String id;
  private final String name;

  $AutoValue_AutoAreaEntry(
      @Nullable String id,
      @Nullable String name) {
    this.id = id;
    this.name = name;
  }

  @SerializedName("areaCode")
  @Nullable
  @Override
  public String id() {
    return id;
  }

  @SerializedName("areaName")
  @Nullable
  @Override
  public String name() {
    return name;
  }

  @Override
  public String toString() {
    return "AutoAreaEntry{"
        + "id=" + id + ", "
        + "name=" + name
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matches any AutoAreaEntry, not only this class, by reading the other side through its
    // accessors; a null field equals only null.
    if (o instanceof AutoAreaEntry) {
      AutoAreaEntry that = (AutoAreaEntry) o;
      return ((this.id == null) ? (that.id() == null) : this.id.equals(that.id()))
           && ((this.name == null) ? (that.name() == null) : this.name.equals(that.name()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // With both fields null, 1*1000003 gives 1000003, and the second multiply overflows int to
    // -721379959, which is then returned.
    int h = 1;
    h *= 1000003;
    h ^= (id == null) ? 0 : this.id.hashCode();
    h *= 1000003;
    h ^= (name == null) ? 0 : this.name.hashCode();
    return h;
  }

}
