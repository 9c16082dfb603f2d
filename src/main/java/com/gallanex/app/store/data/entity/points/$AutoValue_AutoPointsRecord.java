/*
 * Holds one immutable points-history entry with eleven values and gives it value semantics,
 * requiring only that id is present. The constructor stores each argument once in a final field,
 * and the accessors return those fields unchanged. equals, hashCode and toString each read every
 * field, so any field added later must be carried through all four places to keep them consistent.
 * The accessor annotations repeat the JSON keys declared on AutoPointsRecord, including the
 * createTime alternate for createdAt.
 */
package com.gallanex.app.store.data.entity.points;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

@SuppressWarnings("unused")
abstract class $AutoValue_AutoPointsRecord extends AutoPointsRecord {

  /**
   * This is the only field that can't be null; equals and hashCode dereference it without a check
   * and rely on the constructor's guard.
   */
  private final String id;
  private final String displayId;
  private final Long points;
  private final String relatedOrderId;
  private final String displayRelatedOrderId;
  private final EntityEnums.PointsTypeAndStatus pointsTypeAndStatus;
  private final EntityEnums.PointsOperation pointsOperation;
  private final String bonusId;
  private final String bonusName;
  private final Integer bonusQuantity;
  private final Long createdAt;

  /**
   * The constructor is package-private, so instances come from subclasses in this package. Every
   * argument except id may be null and is stored as given.
   */
  $AutoValue_AutoPointsRecord(
      String id,
      @Nullable String displayId,
      @Nullable Long points,
      @Nullable String relatedOrderId,
      @Nullable String displayRelatedOrderId,
      @Nullable EntityEnums.PointsTypeAndStatus pointsTypeAndStatus,
      @Nullable EntityEnums.PointsOperation pointsOperation,
      @Nullable String bonusId,
      @Nullable String bonusName,
      @Nullable Integer bonusQuantity,
      @Nullable Long createdAt) {
    // Failing here means a record with a missing id never exists, so the later this.id.equals and
    // this.id.hashCode calls can't throw.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    this.displayId = displayId;
    this.points = points;
    this.relatedOrderId = relatedOrderId;
    this.displayRelatedOrderId = displayRelatedOrderId;
    this.pointsTypeAndStatus = pointsTypeAndStatus;
    this.pointsOperation = pointsOperation;
    this.bonusId = bonusId;
    this.bonusName = bonusName;
    this.bonusQuantity = bonusQuantity;
    this.createdAt = createdAt;
  }

  @SerializedName("id")
  @Override
  public String id() {
    return id;
  }

  @SerializedName("integralCode")
  @Nullable
  @Override
  public String displayId() {
    return displayId;
  }

  @SerializedName("integralNum")
  @Nullable
  @Override
  public Long points() {
    return points;
  }

  @SerializedName("relatedOrderCode")
  @Nullable
  @Override
  public String relatedOrderId() {
    return relatedOrderId;
  }

  @SerializedName("customerOrderCode")
  @Nullable
  @Override
  public String displayRelatedOrderId() {
    return displayRelatedOrderId;
  }

  @SerializedName("state")
  @Nullable
  @Override
  public EntityEnums.PointsTypeAndStatus pointsTypeAndStatus() {
    return pointsTypeAndStatus;
  }

  @SerializedName("integralType")
  @Nullable
  @Override
  public EntityEnums.PointsOperation pointsOperation() {
    return pointsOperation;
  }

  @SerializedName("exchangeItemCode")
  @Nullable
  @Override
  public String bonusId() {
    return bonusId;
  }

  @SerializedName("exchangeItemName")
  @Nullable
  @Override
  public String bonusName() {
    return bonusName;
  }

  @SerializedName("exchangeItemNum")
  @Nullable
  @Override
  public Integer bonusQuantity() {
    return bonusQuantity;
  }

  /**
   * Gson accepts the timestamp under either createDate or createTime, so both payload shapes fill
   * the same value.
   */
  @SerializedName(value = "createDate", alternate = { "createTime" })
  @Nullable
  @Override
  public Long createdAt() {
    return createdAt;
  }

  @Override
  public String toString() {
    // Null fields print as the text null rather than being omitted.
    return "AutoPointsRecord{"
        + "id=" + id + ", "
        + "displayId=" + displayId + ", "
        + "points=" + points + ", "
        + "relatedOrderId=" + relatedOrderId + ", "
        + "displayRelatedOrderId=" + displayRelatedOrderId + ", "
        + "pointsTypeAndStatus=" + pointsTypeAndStatus + ", "
        + "pointsOperation=" + pointsOperation + ", "
        + "bonusId=" + bonusId + ", "
        + "bonusName=" + bonusName + ", "
        + "bonusQuantity=" + bonusQuantity + ", "
        + "createdAt=" + createdAt
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    // Comparing an object with itself returns at once and skips the eleven field comparisons.
    if (o == this) {
      return true;
    }
    // Any AutoPointsRecord is accepted, not just this class, and the other side is read through
    // its accessors, so two implementations are equal when they return equal values. A null
    // argument fails instanceof and reaches false.
    if (o instanceof AutoPointsRecord) {
      AutoPointsRecord that = (AutoPointsRecord) o;
      // A nullable field matches when both sides are null or when equals agrees. id needs no null
      // test because the constructor guarantees it.
      return (this.id.equals(that.id()))
           && ((this.displayId == null) ? (that.displayId() == null) : this.displayId.equals(that.displayId()))
           && ((this.points == null) ? (that.points() == null) : this.points.equals(that.points()))
           && ((this.relatedOrderId == null) ? (that.relatedOrderId() == null) : this.relatedOrderId.equals(that.relatedOrderId()))
           && ((this.displayRelatedOrderId == null) ? (that.displayRelatedOrderId() == null) : this.displayRelatedOrderId.equals(that.displayRelatedOrderId()))
           && ((this.pointsTypeAndStatus == null) ? (that.pointsTypeAndStatus() == null) : this.pointsTypeAndStatus.equals(that.pointsTypeAndStatus()))
           && ((this.pointsOperation == null) ? (that.pointsOperation() == null) : this.pointsOperation.equals(that.pointsOperation()))
           && ((this.bonusId == null) ? (that.bonusId() == null) : this.bonusId.equals(that.bonusId()))
           && ((this.bonusName == null) ? (that.bonusName() == null) : this.bonusName.equals(that.bonusName()))
           && ((this.bonusQuantity == null) ? (that.bonusQuantity() == null) : this.bonusQuantity.equals(that.bonusQuantity()))
           && ((this.createdAt == null) ? (that.createdAt() == null) : this.createdAt.equals(that.createdAt()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1, then for each field in declaration order multiplies by 1000003 and XORs in that
    // field's hash, with null counting as 0; int overflow wraps. Example: for id "a" (hash 97) the
    // first step gives 1000003 ^ 97 = 999970, before displayId is mixed in. It reads the same
    // fields the same way equals does, so two equal instances of this class hash alike.
    int h = 1;
    h *= 1000003;
    h ^= this.id.hashCode();
    h *= 1000003;
    h ^= (displayId == null) ? 0 : this.displayId.hashCode();
    h *= 1000003;
    h ^= (points == null) ? 0 : this.points.hashCode();
    h *= 1000003;
    h ^= (relatedOrderId == null) ? 0 : this.relatedOrderId.hashCode();
    h *= 1000003;
    h ^= (displayRelatedOrderId == null) ? 0 : this.displayRelatedOrderId.hashCode();
    h *= 1000003;
    h ^= (pointsTypeAndStatus == null) ? 0 : this.pointsTypeAndStatus.hashCode();
    h *= 1000003;
    h ^= (pointsOperation == null) ? 0 : this.pointsOperation.hashCode();
    h *= 1000003;
    h ^= (bonusId == null) ? 0 : this.bonusId.hashCode();
    h *= 1000003;
    h ^= (bonusName == null) ? 0 : this.bonusName.hashCode();
    h *= 1000003;
    h ^= (bonusQuantity == null) ? 0 : this.bonusQuantity.hashCode();
    h *= 1000003;
    h ^= (createdAt == null) ? 0 : this.createdAt.hashCode();
    return h;
  }

}
