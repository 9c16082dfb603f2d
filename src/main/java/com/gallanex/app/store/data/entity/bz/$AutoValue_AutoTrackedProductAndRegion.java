/*
 * Holds a product category and its areas as a value: an optional category code, name and list of
 * AutoAreaEntry, read from categoryCode, categoryName and areas. Every field here may be null, the
 * list included, so each field is compared and hashed null-safely.
 */
package com.gallanex.app.store.data.entity.bz;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

abstract class $AutoValue_AutoTrackedProductAndRegion extends AutoTrackedProductAndRegion {

  private final String id;
  private final String name;
  private final List<AutoAreaEntry> areaEntryList;

  $AutoValue_AutoTrackedProductAndRegion(
      @Nullable String id,
      @Nullable String name,
      @Nullable List<AutoAreaEntry> areaEntryList) {
    // No argument is checked, so a response without areas still builds an instance, and callers
    // must test the list for null.
    this.id = id;
    this.name = name;
    this.areaEntryList = areaEntryList;
  }

  @SerializedName("categoryCode")
  @Nullable
  @Override
  public String id() {
    return id;
  }

  @SerializedName("categoryName")
  @Nullable
  @Override
  public String name() {
    return name;
  }

  @SerializedName("areas")
  @Nullable
  @Override
  public List<AutoAreaEntry> areaEntryList() {
    return areaEntryList;
  }

  @Override
  public String toString() {
    return "AutoTrackedProductAndRegion{"
        + "id=" + id + ", "
        + "name=" + name + ", "
        + "areaEntryList=" + areaEntryList
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoTrackedProductAndRegion) {
      AutoTrackedProductAndRegion that = (AutoTrackedProductAndRegion) o;
      // A null list equals only a null list, so an empty list and a null list are not equal.
      return ((this.id == null) ? (that.id() == null) : this.id.equals(that.id()))
           && ((this.name == null) ? (that.name() == null) : this.name.equals(that.name()))
           && ((this.areaEntryList == null) ? (that.areaEntryList() == null) : this.areaEntryList.equals(that.areaEntryList()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // A null field adds 0, while an empty list adds its List hash of 1, so null and empty lists
    // also hash differently.
    int h = 1;
    h *= 1000003;
    h ^= (id == null) ? 0 : this.id.hashCode();
    h *= 1000003;
    h ^= (name == null) ? 0 : this.name.hashCode();
    h *= 1000003;
    h ^= (areaEntryList == null) ? 0 : this.areaEntryList.hashCode();
    return h;
  }

}
