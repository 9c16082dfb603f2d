/*
 * Immutable region entry with three optional strings: name, short name and key. The constructor
 * stores them without checks. equals, hashCode and toString are value-based over all three, with
 * each field treated as possibly null.
 */
package com.gallanex.app.store.data.entity.region;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

abstract class $AutoValue_AutoRegion1 extends AutoRegion1 {

  private final String name;
  private final String shortName;
  private final String key;

  /**
   * All three may be null, so an entry built from an empty JSON object is valid.
   */
  $AutoValue_AutoRegion1(
      @Nullable String name,
      @Nullable String shortName,
      @Nullable String key) {
    this.name = name;
    this.shortName = shortName;
    this.key = key;
  }

  @SerializedName(alternate = {"cityName", "areaName"}, value = "provinceName")
  @Nullable
  @Override
  public String name() {
    return name;
  }

  @SerializedName("shortName")
  @Nullable
  @Override
  public String shortName() {
    return shortName;
  }

  @SerializedName("key")
  @Nullable
  @Override
  public String key() {
    return key;
  }

  @Override
  public String toString() {
    return "AutoRegion1{"
         + "name=" + name + ", "
         + "shortName=" + shortName + ", "
         + "key=" + key
        + "}";
  }

  /**
   * Each field is compared with a null branch, so two entries whose fields are all null are equal,
   * and a null name matches only a null name.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoRegion1) {
      AutoRegion1 that = (AutoRegion1) o;
      return ((this.name == null) ? (that.name() == null) : this.name.equals(that.name()))
           && ((this.shortName == null) ? (that.shortName() == null) : this.shortName.equals(that.shortName()))
           && ((this.key == null) ? (that.key() == null) : this.key.equals(that.key()));
    }
    return false;
  }

  /**
   * Each field is folded in by multiply-by-1000003 then XOR, with 0 for null. For an all-null
   * entry h is 1000003 after the first step, and the remaining multiplies wrap around int.
   */
  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= (name == null) ? 0 : this.name.hashCode();
    h *= 1000003;
    h ^= (shortName == null) ? 0 : this.shortName.hashCode();
    h *= 1000003;
    h ^= (key == null) ? 0 : this.key.hashCode();
    return h;
  }

}
