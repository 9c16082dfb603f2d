/*
 * Holds one market entry with an optional display name, a required id and an optional list of
 * nested product entries, all fixed at construction. The constructor rejects a null id. Because of
 * that, equals and hashCode can call id directly, while name and the list go through null checks.
 * The JSON key declared on each accessor differs from its name: "abbr" for id and "child" for the
 * list.
 */
package com.gallanex.app.store.data.entity.quotation;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

abstract class $AutoValue_AutoPivotMarket extends AutoPivotMarket {

  private final String name;

  private final String id;

  private final List<AutoPivotMarket.MarketAttributedProduct> attributedProducts;

  $AutoValue_AutoPivotMarket(
      @Nullable String name,
      String id,
      @Nullable List<AutoPivotMarket.MarketAttributedProduct> attributedProducts) {
    this.name = name;
    // id is the only required value. A null here throws a NullPointerException, after name has
    // been assigned but before any other field is set.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    // The caller's list reference is stored as given. equals and hashCode read it on every call,
    // so any later change to that list changes both results.
    this.attributedProducts = attributedProducts;
  }

  @SerializedName(value = "name")
  @Nullable
  @Override
  public String name() {
    return name;
  }

  @SerializedName(value = "abbr")
  @NonNull
  @Override
  public String id() {
    return id;
  }

  @SerializedName(value = "child")
  @Nullable
  @Override
  public List<AutoPivotMarket.MarketAttributedProduct> attributedProducts() {
    return attributedProducts;
  }

  @Override
  public String toString() {
    return "AutoPivotMarket{"
        + "name=" + name + ", "
        + "id=" + id + ", "
        + "attributedProducts=" + attributedProducts
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoPivotMarket) {
      AutoPivotMarket that = (AutoPivotMarket) o;
      // Accepts any AutoPivotMarket, not just this class, and reads the other side through its
      // accessors. Two nulls count as equal.
      return ((this.name == null) ? (that.name() == null) : this.name.equals(that.name()))
           && (this.id.equals(that.id()))
           && ((this.attributedProducts == null) ? (that.attributedProducts() == null) : this.attributedProducts.equals(that.attributedProducts()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1, then for each field multiplies by 1000003 and XORs in that field's hash, with
    // null adding 0. A different field order gives different hash values.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (name == null) ? 0 : this.name.hashCode();
    h$ *= 1000003;
    h$ ^= this.id.hashCode();
    h$ *= 1000003;
    h$ ^= (attributedProducts == null) ? 0 : this.attributedProducts.hashCode();
    return h$;
  }

}
