/*
 * Holds the eight nullable values of a pickup letter as final fields, set once by the constructor
 * and returned unchanged by the accessors. Each accessor's @SerializedName gives the JSON key for
 * its property, and an alternate key is also accepted when Gson reads a document. equals, hashCode
 * and toString all walk the same eight fields in the same order, so two letters with equal values
 * compare equal and hash alike. The class is abstract and package-private, so instances come from
 * a subclass that calls this constructor.
 */
package com.gallanex.app.store.data.entity.letter;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

import java.util.Date;

abstract class $AutoValue_AutoCheckupPickupLetter extends AutoCheckupPickupLetter {

  private final String id;

  private final String pickupLetterNo;

  private final String displayRealStockSerialNos;

  private final String displayWarehouseNames;

  private final String amount;

  private final EntityEnums.LetterDeliveryType deliveryType;

  private final String displayProductFullName;

  private final Date createdDate;

  /**
   * Assigns every argument directly with no null checks, so any property may be absent and its
   * accessor then returns null.
   */
  $AutoValue_AutoCheckupPickupLetter(
      @Nullable String id,
      @Nullable String pickupLetterNo,
      @Nullable String displayRealStockSerialNos,
      @Nullable String displayWarehouseNames,
      @Nullable String amount,
      @Nullable EntityEnums.LetterDeliveryType deliveryType,
      @Nullable String displayProductFullName,
      @Nullable Date createdDate) {
    this.id = id;
    this.pickupLetterNo = pickupLetterNo;
    this.displayRealStockSerialNos = displayRealStockSerialNos;
    this.displayWarehouseNames = displayWarehouseNames;
    this.amount = amount;
    this.deliveryType = deliveryType;
    this.displayProductFullName = displayProductFullName;
    this.createdDate = createdDate;
  }

  @SerializedName("id")
  @Nullable
  @Override
  public String id() {
    return id;
  }

  /**
   * Binds to the key deliveryLetterNumber rather than the accessor's own name; the key is fixed
   * here, so renaming the accessor leaves the JSON mapping unchanged.
   */
  @SerializedName("deliveryLetterNumber")
  @Nullable
  @Override
  public String pickupLetterNo() {
    return pickupLetterNo;
  }

  @SerializedName("materialNumber")
  @Nullable
  @Override
  public String displayRealStockSerialNos() {
    return displayRealStockSerialNos;
  }

  @SerializedName("warehouseName")
  @Nullable
  @Override
  public String displayWarehouseNames() {
    return displayWarehouseNames;
  }

  /**
   * Reads from weight, or from totalWeight when that is the key present, and keeps the value as
   * text rather than parsing it as a number.
   */
  @SerializedName(value = "weight", alternate = {"totalWeight"})
  @Nullable
  @Override
  public String amount() {
    return amount;
  }

  @SerializedName("deliveryPattern")
  @Nullable
  @Override
  public EntityEnums.LetterDeliveryType deliveryType() {
    return deliveryType;
  }

  @SerializedName("categoryName")
  @Nullable
  @Override
  public String displayProductFullName() {
    return displayProductFullName;
  }

  @SerializedName("createTime")
  @Nullable
  @Override
  public Date createdDate() {
    return createdDate;
  }

  /**
   * String concatenation prints a missing field as the text null, so this works even when every
   * property is absent.
   */
  @Override
  public String toString() {
    return "AutoCheckupPickupLetter{"
        + "id=" + id + ", "
        + "pickupLetterNo=" + pickupLetterNo + ", "
        + "displayRealStockSerialNos=" + displayRealStockSerialNos + ", "
        + "displayWarehouseNames=" + displayWarehouseNames + ", "
        + "amount=" + amount + ", "
        + "deliveryType=" + deliveryType + ", "
        + "displayProductFullName=" + displayProductFullName + ", "
        + "createdDate=" + createdDate
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Checks instanceof and reads the other object through its accessors, so any
    // AutoCheckupPickupLetter can compare equal, not only this subclass; two nulls count as a
    // match, a null against a value does not.
    if (o instanceof AutoCheckupPickupLetter) {
      AutoCheckupPickupLetter that = (AutoCheckupPickupLetter) o;
      return ((this.id == null) ? (that.id() == null) : this.id.equals(that.id()))
          && ((this.pickupLetterNo == null) ? (that.pickupLetterNo() == null) : this.pickupLetterNo.equals(that.pickupLetterNo()))
          && ((this.displayRealStockSerialNos == null) ? (that.displayRealStockSerialNos() == null) : this.displayRealStockSerialNos.equals(that.displayRealStockSerialNos()))
          && ((this.displayWarehouseNames == null) ? (that.displayWarehouseNames() == null) : this.displayWarehouseNames.equals(that.displayWarehouseNames()))
          && ((this.amount == null) ? (that.amount() == null) : this.amount.equals(that.amount()))
          && ((this.deliveryType == null) ? (that.deliveryType() == null) : this.deliveryType.equals(that.deliveryType()))
          && ((this.displayProductFullName == null) ? (that.displayProductFullName() == null) : this.displayProductFullName.equals(that.displayProductFullName()))
          && ((this.createdDate == null) ? (that.createdDate() == null) : this.createdDate.equals(that.createdDate()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Multiplies by 1000003 before folding in each field, so field order matters and a null field
    // adds 0; with only id set to "a" (hash 97), the first step gives 1000003 ^ 97 = 999970, then
    // seven more multiplications follow, wrapping on int overflow.
    int h = 1;
    h *= 1000003;
    h ^= (id == null) ? 0 : this.id.hashCode();
    h *= 1000003;
    h ^= (pickupLetterNo == null) ? 0 : this.pickupLetterNo.hashCode();
    h *= 1000003;
    h ^= (displayRealStockSerialNos == null) ? 0 : this.displayRealStockSerialNos.hashCode();
    h *= 1000003;
    h ^= (displayWarehouseNames == null) ? 0 : this.displayWarehouseNames.hashCode();
    h *= 1000003;
    h ^= (amount == null) ? 0 : this.amount.hashCode();
    h *= 1000003;
    h ^= (deliveryType == null) ? 0 : this.deliveryType.hashCode();
    h *= 1000003;
    h ^= (displayProductFullName == null) ? 0 : this.displayProductFullName.hashCode();
    h *= 1000003;
    h ^= (createdDate == null) ? 0 : this.createdDate.hashCode();
    return h;
  }

}
