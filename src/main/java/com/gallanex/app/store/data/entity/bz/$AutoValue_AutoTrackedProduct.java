/*
 * Holds one product category as a value: an optional category code and name with a required list
 * of AutoTargetTrackedCompany entries, from categoryCode, categoryName and companyList. The list
 * nests company and user values, so equals and hashCode here reach down through every company and
 * user.
 */
package com.gallanex.app.store.data.entity.bz;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

abstract class $AutoValue_AutoTrackedProduct extends AutoTrackedProduct {

  private final String id;
  private final String name;
  private final List<AutoTargetTrackedCompany> companyList;

  $AutoValue_AutoTrackedProduct(
      @Nullable String id,
      @Nullable String name,
      List<AutoTargetTrackedCompany> companyList) {
    this.id = id;
    this.name = name;
    // A null company list is refused, so equals and hashCode can call companyList directly; an
    // empty list is accepted.
    if (companyList == null) {
      throw new NullPointerException("Null companyList");
    }
    this.companyList = companyList;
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

  @SerializedName("companyList")
  @Override
  public List<AutoTargetTrackedCompany> companyList() {
    return companyList;
  }

  @Override
  public String toString() {
    return "AutoTrackedProduct{"
        + "id=" + id + ", "
        + "name=" + name + ", "
        + "companyList=" + companyList
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoTrackedProduct) {
      AutoTrackedProduct that = (AutoTrackedProduct) o;
      // Companies compare with List.equals, so their order matters as well as their contents.
      return ((this.id == null) ? (that.id() == null) : this.id.equals(that.id()))
           && ((this.name == null) ? (that.name() == null) : this.name.equals(that.name()))
           && (this.companyList.equals(that.companyList()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // A null code or name adds 0 after each multiply by 1000003; the list hash covers every nested
    // company.
    int h = 1;
    h *= 1000003;
    h ^= (id == null) ? 0 : this.id.hashCode();
    h *= 1000003;
    h ^= (name == null) ? 0 : this.name.hashCode();
    h *= 1000003;
    h ^= this.companyList.hashCode();
    return h;
  }

}
