/*
 * Holds an immutable leaf category made of just a required name and id, with no child list, and
 * its accessors carry the JSON key names. The constructor throws NullPointerException for either
 * null value, so both fields are always non-null once built. equals and hashCode use only these
 * two values, and equals accepts any DetailedProductEntity through its accessors.
 */
package com.gallanex.app.store.data.entity.product;

import android.support.annotation.Nullable;
import com.google.gson.annotations.SerializedName;
import java.util.List;

abstract class $AutoValue_AutoProductCategory_DetailedProductEntity extends AutoProductCategory.DetailedProductEntity {
  private final String categoryName;
  private final String categoryId;

  $AutoValue_AutoProductCategory_DetailedProductEntity(
      String categoryName,
      String categoryId) {
    if (categoryName == null) {
      throw new NullPointerException("Null categoryName");
    }
    this.categoryName = categoryName;
    if (categoryId == null) {
      throw new NullPointerException("Null categoryId");
    }
    this.categoryId = categoryId;
  }

  @SerializedName("categoryName")
  @Override
  public String categoryName() {
    return categoryName;
  }

  /**
   * Exposed under the JSON key "categoryCode" rather than a key matching the Java name.
   */
  @SerializedName("categoryCode")
  @Override
  public String categoryId() {
    return categoryId;
  }

  @Override
  public String toString() {
    return "DetailedProductEntity{"
        + "categoryName=" + categoryName
        + ", categoryId=" + categoryId
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoProductCategory.DetailedProductEntity) {
      AutoProductCategory.DetailedProductEntity that = (AutoProductCategory.DetailedProductEntity) o;
      // Neither field can be null after construction, so equals is called on them directly.
      return (this.categoryName.equals(that.categoryName()))
           && (this.categoryId.equals(that.categoryId()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Applies the same multiply-then-XOR mixing as the other category types to name and then id;
    // the order of the two steps affects the result.
    int h = 1;
    h *= 1000003;
    h ^= this.categoryName.hashCode();
    h *= 1000003;
    h ^= this.categoryId.hashCode();
    return h;
  }
}
