/*
 * Holds one physical stock record offered for an order: its id, number, position, text weight and
 * remark, plus two nullable flags, one for whether it is selected and one for whether it is
 * disabled. Values are set once in the constructor and exposed through accessors that declare
 * their JSON keys. toString, equals and hashCode all walk the eight fields in the same order.
 */
package com.gallanex.app.store.data.entity.order;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

abstract class $AutoValue_AutoOrderRealStockEntry extends AutoOrderRealStockEntry {

  private final String id;

  private final String stockProductSerialNo;

  private final String stockPositionNo;

  private final String stockListNo;

  private final String realAmount;

  /**
   * Boolean rather than boolean, so each flag has three states: null, TRUE and FALSE, all distinct
   * in equals.
   */
  private final Boolean isOrderBound;

  private final Boolean isDisabled;

  private final String note;

  /**
   * Stores each argument as given, without checks; no argument is required.
   */
  $AutoValue_AutoOrderRealStockEntry(
      @Nullable String id,
      @Nullable String stockProductSerialNo,
      @Nullable String stockPositionNo,
      @Nullable String stockListNo,
      @Nullable String realAmount,
      @Nullable Boolean isOrderBound,
      @Nullable Boolean isDisabled,
      @Nullable String note) {
    this.id = id;
    this.stockProductSerialNo = stockProductSerialNo;
    this.stockPositionNo = stockPositionNo;
    this.stockListNo = stockListNo;
    this.realAmount = realAmount;
    this.isOrderBound = isOrderBound;
    this.isDisabled = isDisabled;
    this.note = note;
  }

  @SerializedName("id")
  @Nullable
  @Override
  public String id() {
    return id;
  }

  @SerializedName("materialNumber")
  @Nullable
  @Override
  public String stockProductSerialNo() {
    return stockProductSerialNo;
  }

  @SerializedName("position")
  @Nullable
  @Override
  public String stockPositionNo() {
    return stockPositionNo;
  }

  @SerializedName("physicalStockNumber")
  @Nullable
  @Override
  public String stockListNo() {
    return stockListNo;
  }

  @SerializedName("weight")
  @Nullable
  @Override
  public String realAmount() {
    return realAmount;
  }

  /**
   * Keyed isSelected. A null value is kept as null and is not read as false.
   */
  @SerializedName("isSelected")
  @Nullable
  @Override
  public Boolean isOrderBound() {
    return isOrderBound;
  }

  /**
   * Keyed disabled, and nullable in the same way as the flag above.
   */
  @SerializedName("disabled")
  @Nullable
  @Override
  public Boolean isDisabled() {
    return isDisabled;
  }

  @SerializedName("remark")
  @Nullable
  @Override
  public String note() {
    return note;
  }

  @Override
  public String toString() {
    return "AutoOrderRealStockEntry{"
        + "id=" + id + ", "
        + "stockProductSerialNo=" + stockProductSerialNo + ", "
        + "stockPositionNo=" + stockPositionNo + ", "
        + "stockListNo=" + stockListNo + ", "
        + "realAmount=" + realAmount + ", "
        + "isOrderBound=" + isOrderBound + ", "
        + "isDisabled=" + isDisabled + ", "
        + "note=" + note
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matches any AutoOrderRealStockEntry and reads its values through accessors, so two different
    // subclasses with equal values are equal.
    if (o instanceof AutoOrderRealStockEntry) {
      AutoOrderRealStockEntry that = (AutoOrderRealStockEntry) o;
      // Per field, two nulls match and null against non-null fails. The two Boolean flags compare
      // by value, so TRUE never equals null.
      return ((this.id == null) ? (that.id() == null) : this.id.equals(that.id()))
           && ((this.stockProductSerialNo == null) ? (that.stockProductSerialNo() == null) : this.stockProductSerialNo.equals(that.stockProductSerialNo()))
           && ((this.stockPositionNo == null) ? (that.stockPositionNo() == null) : this.stockPositionNo.equals(that.stockPositionNo()))
           && ((this.stockListNo == null) ? (that.stockListNo() == null) : this.stockListNo.equals(that.stockListNo()))
           && ((this.realAmount == null) ? (that.realAmount() == null) : this.realAmount.equals(that.realAmount()))
           && ((this.isOrderBound == null) ? (that.isOrderBound() == null) : this.isOrderBound.equals(that.isOrderBound()))
           && ((this.isDisabled == null) ? (that.isDisabled() == null) : this.isDisabled.equals(that.isDisabled()))
           && ((this.note == null) ? (that.note() == null) : this.note.equals(that.note()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Uses the same multiply-by-1000003-then-XOR fold, in equals order. Boolean hashes to 1231 for
    // true and 1237 for false, and null adds 0, so the three flag states hash differently.
    int h = 1;
    h *= 1000003;
    h ^= (id == null) ? 0 : this.id.hashCode();
    h *= 1000003;
    h ^= (stockProductSerialNo == null) ? 0 : this.stockProductSerialNo.hashCode();
    h *= 1000003;
    h ^= (stockPositionNo == null) ? 0 : this.stockPositionNo.hashCode();
    h *= 1000003;
    h ^= (stockListNo == null) ? 0 : this.stockListNo.hashCode();
    h *= 1000003;
    h ^= (realAmount == null) ? 0 : this.realAmount.hashCode();
    h *= 1000003;
    h ^= (isOrderBound == null) ? 0 : this.isOrderBound.hashCode();
    h *= 1000003;
    h ^= (isDisabled == null) ? 0 : this.isDisabled.hashCode();
    h *= 1000003;
    h ^= (note == null) ? 0 : this.note.hashCode();
    return h;
  }

}
