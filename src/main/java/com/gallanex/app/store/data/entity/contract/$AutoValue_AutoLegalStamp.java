/*
 * Immutable value for a legal stamp, holding a nullable stamp type and a nullable stamp URL read
 * from the JSON keys "personSealType" and "sealUrl". Equality and hashing use both fields, with
 * null treated as a value of its own.
 */
package com.gallanex.app.store.data.entity.contract;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

abstract class $AutoValue_AutoLegalStamp extends AutoLegalStamp {
  private final EntityEnums.LegalStampType stampType;
  private final String stampUrl;

  $AutoValue_AutoLegalStamp(
      @Nullable EntityEnums.LegalStampType stampType,
      @Nullable String stampUrl) {
    this.stampType = stampType;
    this.stampUrl = stampUrl;
  }

  @SerializedName("personSealType")
  @Nullable
  @Override
  public EntityEnums.LegalStampType stampType() {
    return stampType;
  }

  @SerializedName("sealUrl")
  @Nullable
  @Override
  public String stampUrl() {
    return stampUrl;
  }

  @Override
  public String toString() {
    return "AutoLegalStamp{"
        + "stampType=" + stampType + ", "
        + "stampUrl=" + stampUrl
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoLegalStamp) {
      AutoLegalStamp that = (AutoLegalStamp) o;
      // The type is checked before the URL, and null matches only null on the other side.
      return ((this.stampType == null) ? (that.stampType() == null) : this.stampType.equals(that.stampType()))
           && ((this.stampUrl == null) ? (that.stampUrl() == null) : this.stampUrl.equals(that.stampUrl()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Example with both fields null: h = 1 * 1000003 = 1000003, and XOR 0 leaves it unchanged.
    // Then 1000003 * 1000003 overflows int, and the final XOR 0 leaves that wrapped product as the
    // result.
    int h = 1;
    h *= 1000003;
    h ^= (stampType == null) ? 0 : this.stampType.hashCode();
    h *= 1000003;
    h ^= (stampUrl == null) ? 0 : this.stampUrl.hashCode();
    return h;
  }
}
