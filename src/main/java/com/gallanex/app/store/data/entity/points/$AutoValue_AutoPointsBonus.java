/*
 * Holds one redeemable points item as a value that cannot change: the constructor stores all seven
 * fields once, and each accessor returns its field as stored. @SerializedName on the accessors
 * ties each field to a JSON key. rawId is the only required field, and the other six may be null.
 * equals and hashCode cover the same seven fields in the same order, so instances that compare
 * equal also hash alike.
 */
package com.gallanex.app.store.data.entity.points;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.StringBooleanEntity;

abstract class $AutoValue_AutoPointsBonus extends AutoPointsBonus {
  private final String rawId;
  private final String id;
  private final String bonusName;
  private final String bonusIcon;
  private final Integer points;
  private final Integer availableCount;
  private final StringBooleanEntity exchangeable;

  $AutoValue_AutoPointsBonus(
      final String rawId,
      @Nullable final String id,
      @Nullable final String bonusName,
      @Nullable final String bonusIcon,
      @Nullable final Integer points,
      @Nullable final Integer availableCount,
      @Nullable final StringBooleanEntity exchangeable) {
    // rawId is the only field checked here. A null fails with NullPointerException before any
    // field is set, which lets equals and hashCode call rawId methods with no null test.
    if (rawId == null) {
      throw new NullPointerException("Null rawId");
    }
    this.rawId = rawId;
    this.id = id;
    this.bonusName = bonusName;
    this.bonusIcon = bonusIcon;
    this.points = points;
    this.availableCount = availableCount;
    this.exchangeable = exchangeable;
  }

  /**
   * rawId is read from the JSON key id, while id() below is read from commodityCode, so the two
   * accessors hold different values.
   */
  @Override
  @SerializedName("id")
  public String rawId() {
    return rawId;
  }

  @Override
  @SerializedName("commodityCode")
  @Nullable
  public String id() {
    return id;
  }

  @Override
  @SerializedName("commodityName")
  @Nullable
  public String bonusName() {
    return bonusName;
  }

  @Override
  @SerializedName("commodityPhoto")
  @Nullable
  public String bonusIcon() {
    return bonusIcon;
  }

  @Override
  @SerializedName("cashingIntegral")
  @Nullable
  public Integer points() {
    return points;
  }

  @Override
  @SerializedName("remainingStock")
  @Nullable
  public Integer availableCount() {
    return availableCount;
  }

  @Override
  @Nullable
  public StringBooleanEntity exchangeable() {
    return exchangeable;
  }

  @Override
  public String toString() {
    return "AutoPointsBonus{"
        + "rawId=" + rawId + ", "
        + "id=" + id + ", "
        + "bonusName=" + bonusName + ", "
        + "bonusIcon=" + bonusIcon + ", "
        + "points=" + points + ", "
        + "availableCount=" + availableCount + ", "
        + "exchangeable=" + exchangeable
        + "}";
  }

  @Override
  public boolean equals(final Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any AutoPointsBonus and reads the other side only through its accessors, so another
    // subclass with the same values also compares equal. Each nullable field matches only null on
    // the other side.
    if (o instanceof AutoPointsBonus) {
      final AutoPointsBonus that = (AutoPointsBonus) o;
      return (this.rawId.equals(that.rawId()))
          && (this.id == null ? that.id() == null : this.id.equals(that.id()))
          && (this.bonusName == null ? that.bonusName() == null : this.bonusName.equals(that.bonusName()))
          && (this.bonusIcon == null ? that.bonusIcon() == null : this.bonusIcon.equals(that.bonusIcon()))
          && (this.points == null ? that.points() == null : this.points.equals(that.points()))
          && (this.availableCount == null ? that.availableCount() == null : this.availableCount.equals(that.availableCount()))
          && (this.exchangeable == null ? that.exchangeable() == null : this.exchangeable.equals(that.exchangeable()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Folds the fields in declaration order: multiply by 1000003, then XOR in the field's hash,
    // with null adding 0. Overflow wraps as normal int arithmetic. The first step gives 1 *
    // 1000003 = 1000003, which is then XORed with rawId.hashCode().
    int h = 1;
    h *= 1000003;
    h ^= this.rawId.hashCode();
    h *= 1000003;
    h ^= (this.id == null) ? 0 : this.id.hashCode();
    h *= 1000003;
    h ^= (this.bonusName == null) ? 0 : this.bonusName.hashCode();
    h *= 1000003;
    h ^= (this.bonusIcon == null) ? 0 : this.bonusIcon.hashCode();
    h *= 1000003;
    h ^= (this.points == null) ? 0 : this.points.hashCode();
    h *= 1000003;
    h ^= (this.availableCount == null) ? 0 : this.availableCount.hashCode();
    h *= 1000003;
    h ^= (this.exchangeable == null) ? 0 : this.exchangeable.hashCode();
    return h;
  }
}
