/*
 * Immutable value for a product group nested inside a futures category: a required name and code
 * plus an optional list of AutoSimpleInstrument contracts. It mirrors the category holder field
 * for field, with instruments in place of children, so both read the same "categoryName" and
 * "categoryCode" keys. Null checks in the constructor let equals and hashCode use the two strings
 * directly, and only the list is handled null-safely.
 */
package com.gallanex.app.store.data.entity.futures;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

abstract class $AutoValue_AutoFutureCategory_FutureProductEntity extends AutoFutureCategory.FutureProductEntity {

  private final String categoryName;
  private final String categoryId;
  private final List<AutoSimpleInstrument> instruments;

  $AutoValue_AutoFutureCategory_FutureProductEntity(
      String categoryName,
      String categoryId,
      @Nullable List<AutoSimpleInstrument> instruments) {
    // A null name or code throws NullPointerException naming the first missing field, with
    // categoryName checked first.
    if (categoryName == null) {
      throw new NullPointerException("Null categoryName");
    }
    this.categoryName = categoryName;
    if (categoryId == null) {
      throw new NullPointerException("Null categoryId");
    }
    this.categoryId = categoryId;
    this.instruments = instruments;
  }

  @SerializedName(value = "categoryName")
  @Override
  public String categoryName() {
    return categoryName;
  }

  @SerializedName(value = "categoryCode")
  @Override
  public String categoryId() {
    return categoryId;
  }

  /**
   * The contracts are keyed "contracts" in the payload, and a null list is stored as given rather
   * than replaced by an empty one.
   */
  @SerializedName(value = "contracts")
  @Nullable
  @Override
  public List<AutoSimpleInstrument> instruments() {
    return instruments;
  }

  @Override
  public String toString() {
    return "FutureProductEntity{"
        + "categoryName=" + categoryName + ", "
        + "categoryId=" + categoryId + ", "
        + "instruments=" + instruments
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoFutureCategory.FutureProductEntity) {
      AutoFutureCategory.FutureProductEntity that = (AutoFutureCategory.FutureProductEntity) o;
      // Compares through the FutureProductEntity accessors, so any subtype with equal name, code
      // and instruments is equal. Null instruments equals only null.
      return this.categoryName.equals(that.categoryName())
          && this.categoryId.equals(that.categoryId())
          && ((this.instruments == null) ? (that.instruments() == null) : this.instruments.equals(that.instruments()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Three rounds of multiplying by 1000003 and XORing in a field hash. Null instruments XOR in
    // 0, so the last step leaves the value unchanged.
    int h = 1;
    h *= 1000003;
    h ^= this.categoryName.hashCode();
    h *= 1000003;
    h ^= this.categoryId.hashCode();
    h *= 1000003;
    h ^= (instruments == null) ? 0 : this.instruments.hashCode();
    return h;
  }

}
