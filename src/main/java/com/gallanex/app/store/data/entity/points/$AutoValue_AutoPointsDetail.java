/*
 * Holds three point totals, each a nullable String, as a value that cannot change. The accessors
 * use the same JSON keys as the matching accessors of AutoPointsBonusWrapper, which adds an item
 * list to the same three totals. equals and hashCode cover the three fields in declaration order.
 */
package com.gallanex.app.store.data.entity.points;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

abstract class $AutoValue_AutoPointsDetail extends AutoPointsDetail {
  private final String totalPoints;
  private final String consumedPoints;
  private final String pendingPoints;

  $AutoValue_AutoPointsDetail(
      @Nullable final String totalPoints,
      @Nullable final String consumedPoints,
      @Nullable final String pendingPoints) {
    this.totalPoints = totalPoints;
    this.consumedPoints = consumedPoints;
    this.pendingPoints = pendingPoints;
  }

  @Override
  @SerializedName("availableIntegral")
  @Nullable
  public String totalPoints() {
    return totalPoints;
  }

  @Override
  @SerializedName("beenusedIntegral")
  @Nullable
  public String consumedPoints() {
    return consumedPoints;
  }

  @Override
  @SerializedName("aboutToIntegral")
  @Nullable
  public String pendingPoints() {
    return pendingPoints;
  }

  @Override
  public String toString() {
    return "AutoPointsDetail{"
        + "totalPoints=" + totalPoints + ", "
        + "consumedPoints=" + consumedPoints + ", "
        + "pendingPoints=" + pendingPoints
        + "}";
  }

  @Override
  public boolean equals(final Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoPointsDetail) {
      final AutoPointsDetail that = (AutoPointsDetail) o;
      // A null field equals only a null field on the other side. Values are compared as text, so
      // "10" and "010" are not equal.
      return (this.totalPoints == null ? that.totalPoints() == null : this.totalPoints.equals(that.totalPoints()))
          && (this.consumedPoints == null ? that.consumedPoints() == null : this.consumedPoints.equals(that.consumedPoints()))
          && (this.pendingPoints == null ? that.pendingPoints() == null : this.pendingPoints.equals(that.pendingPoints()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Folds the three fields: multiply by 1000003, then XOR in the field's hash, with null adding
    // 0. With all fields null, the result is 1000003 cubed, wrapped to int.
    int h = 1;
    h *= 1000003;
    h ^= (this.totalPoints == null) ? 0 : this.totalPoints.hashCode();
    h *= 1000003;
    h ^= (this.consumedPoints == null) ? 0 : this.consumedPoints.hashCode();
    h *= 1000003;
    h ^= (this.pendingPoints == null) ? 0 : this.pendingPoints.hashCode();
    return h;
  }
}
