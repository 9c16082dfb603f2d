/*
 * Holds a points summary and the list of redeemable items as a value that cannot change. Every
 * field may be null; the constructor stores them once, each accessor returns its field, and
 * @SerializedName gives the JSON keys. The three point totals are Strings here, while
 * AutoPointsBonus.points is an Integer. equals and hashCode use all four fields in the same order.
 */
package com.gallanex.app.store.data.entity.points;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

abstract class $AutoValue_AutoPointsBonusWrapper extends AutoPointsBonusWrapper {
  private final String totalPoints;
  private final String consumedPoints;
  private final String pendingPoints;
  private final List<AutoPointsBonus> bonusList;

  $AutoValue_AutoPointsBonusWrapper(
      @Nullable final String totalPoints,
      @Nullable final String consumedPoints,
      @Nullable final String pendingPoints,
      @Nullable final List<AutoPointsBonus> bonusList) {
    this.totalPoints = totalPoints;
    this.consumedPoints = consumedPoints;
    this.pendingPoints = pendingPoints;
    // The list is kept as passed, with no copy. Later changes to that list by whoever holds it
    // show through bonusList(), equals and hashCode.
    this.bonusList = bonusList;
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
  @SerializedName("list")
  @Nullable
  public List<AutoPointsBonus> bonusList() {
    return bonusList;
  }

  @Override
  public String toString() {
    return "AutoPointsBonusWrapper{"
        + "totalPoints=" + totalPoints + ", "
        + "consumedPoints=" + consumedPoints + ", "
        + "pendingPoints=" + pendingPoints + ", "
        + "bonusList=" + bonusList
        + "}";
  }

  @Override
  public boolean equals(final Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoPointsBonusWrapper) {
      final AutoPointsBonusWrapper that = (AutoPointsBonusWrapper) o;
      // A null field matches only null on the other side. bonusList uses List.equals, which
      // compares items in order, so the same items in a different order are not equal.
      return (this.totalPoints == null ? that.totalPoints() == null : this.totalPoints.equals(that.totalPoints()))
          && (this.consumedPoints == null ? that.consumedPoints() == null : this.consumedPoints.equals(that.consumedPoints()))
          && (this.pendingPoints == null ? that.pendingPoints() == null : this.pendingPoints.equals(that.pendingPoints()))
          && (this.bonusList == null ? that.bonusList() == null : this.bonusList.equals(that.bonusList()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Same fold as the other value classes: h is multiplied by 1000003 and then XORed with each
    // field's hash, with null adding 0. With all four fields null, the result is 1000003 to the
    // fourth power, wrapped to int.
    int h = 1;
    h *= 1000003;
    h ^= (this.totalPoints == null) ? 0 : this.totalPoints.hashCode();
    h *= 1000003;
    h ^= (this.consumedPoints == null) ? 0 : this.consumedPoints.hashCode();
    h *= 1000003;
    h ^= (this.pendingPoints == null) ? 0 : this.pendingPoints.hashCode();
    h *= 1000003;
    h ^= (this.bonusList == null) ? 0 : this.bonusList.hashCode();
    return h;
  }
}
