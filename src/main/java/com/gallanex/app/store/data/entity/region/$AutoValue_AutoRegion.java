/*
 * Immutable region node with an optional name, a required short name and a required list of child
 * regions. The constructor rejects a null short name or child list. equals, hashCode and toString
 * are value-based and descend into the children, so a whole region tree compares and prints
 * recursively.
 */
package com.gallanex.app.store.data.entity.region;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

abstract class $AutoValue_AutoRegion extends AutoRegion {

  private final String provinceName;
  private final String shortName;
  private final List<AutoRegion> children;

  /**
   * A null shortName or children throws NullPointerException naming that field. An empty list is
   * accepted, and only provinceName may be null.
   */
  $AutoValue_AutoRegion(
      @Nullable String provinceName,
      String shortName,
      List<AutoRegion> children) {
    this.provinceName = provinceName;
    if (shortName == null) {
      throw new NullPointerException("Null shortName");
    }
    this.shortName = shortName;
    if (children == null) {
      throw new NullPointerException("Null children");
    }
    this.children = children;
  }

  @SerializedName(alternate = {"cityName", "areaName"}, value = "provinceName")
  @Nullable
  @Override
  public String provinceName() {
    return provinceName;
  }

  @SerializedName("shortName")
  @Override
  public String shortName() {
    return shortName;
  }

  @SerializedName("childs")
  @Override
  public List<AutoRegion> children() {
    return children;
  }

  @Override
  public String toString() {
    return "AutoRegion{"
         + "provinceName=" + provinceName + ", "
         + "shortName=" + shortName + ", "
         + "children=" + children
        + "}";
  }

  /**
   * Compares through the other object's accessors, so any AutoRegion subclass can match. Only
   * provinceName needs a null branch, because the constructor guarantees the other two are
   * non-null. Children compare by List.equals, which is order-sensitive and recurses into each
   * child.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoRegion) {
      AutoRegion that = (AutoRegion) o;
      return ((this.provinceName == null) ? (that.provinceName() == null) : this.provinceName.equals(that.provinceName()))
           && (this.shortName.equals(that.shortName()))
           && (this.children.equals(that.children()));
    }
    return false;
  }

  /**
   * Mixes fields in order with multiply-by-1000003 then XOR. With a null provinceName the second
   * step XORs 0, leaving h at 1000003. Later multiplies overflow int and wrap, which is harmless
   * for hashing.
   */
  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= (provinceName == null) ? 0 : this.provinceName.hashCode();
    h *= 1000003;
    h ^= this.shortName.hashCode();
    h *= 1000003;
    h ^= this.children.hashCode();
    return h;
  }

}
