/*
 * Holds one checkup record as ten nullable values fixed at construction. Each accessor is mapped
 * to a JSON key through @SerializedName, such as checkupNo to "statementNumber" and
 * checkupTotalAmount to "totalWeight". The class is abstract and extends AutoCheckup, supplying
 * that type's accessors together with value-based toString, equals and hashCode. equals and
 * hashCode read the same ten fields, so two objects that compare equal also hash alike.
 */
package com.gallanex.app.store.data.entity.letter;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

import java.util.Date;

abstract class $AutoValue_AutoCheckup extends AutoCheckup {

  /**
   * Amounts are kept as Strings, so this class does no number parsing or rounding. Equality on
   * them is exact text equality, so "10" differs from "10.00".
   */
  private final String id;
  private final String checkupNo;
  private final String displayPickupLetterNo;
  private final String checkupTotalAmount;
  private final String moneyReceived;
  private final String moneyReceivable;
  /**
   * The Date is stored and handed out as the same reference, so changing it after construction
   * also changes what equals and hashCode see.
   */
  private final Date createdDate;
  private final String buyerCompanyName;
  private final String sellerCompanyName;
  private final EntityEnums.CheckupStatus status;

  /**
   * Every argument may be null; none is checked, and each is stored exactly as given.
   */
  $AutoValue_AutoCheckup(
      @Nullable String id,
      @Nullable String checkupNo,
      @Nullable String displayPickupLetterNo,
      @Nullable String checkupTotalAmount,
      @Nullable String moneyReceived,
      @Nullable String moneyReceivable,
      @Nullable Date createdDate,
      @Nullable String buyerCompanyName,
      @Nullable String sellerCompanyName,
      @Nullable EntityEnums.CheckupStatus status) {
    this.id = id;
    this.checkupNo = checkupNo;
    this.displayPickupLetterNo = displayPickupLetterNo;
    this.checkupTotalAmount = checkupTotalAmount;
    this.moneyReceived = moneyReceived;
    this.moneyReceivable = moneyReceivable;
    this.createdDate = createdDate;
    this.buyerCompanyName = buyerCompanyName;
    this.sellerCompanyName = sellerCompanyName;
    this.status = status;
  }

  @SerializedName(value = "id")
  @Nullable
  @Override
  public String id() {
    return id;
  }

  @SerializedName(value = "statementNumber")
  @Nullable
  @Override
  public String checkupNo() {
    return checkupNo;
  }

  @SerializedName(value = "deliveryLetterNumber")
  @Nullable
  @Override
  public String displayPickupLetterNo() {
    return displayPickupLetterNo;
  }

  @SerializedName(value = "totalWeight")
  @Nullable
  @Override
  public String checkupTotalAmount() {
    return checkupTotalAmount;
  }

  @SerializedName(value = "totalPaymentReceived")
  @Nullable
  @Override
  public String moneyReceived() {
    return moneyReceived;
  }

  @SerializedName(value = "totalTradeReceivables")
  @Nullable
  @Override
  public String moneyReceivable() {
    return moneyReceivable;
  }

  @SerializedName(value = "createTime")
  @Nullable
  @Override
  public Date createdDate() {
    return createdDate;
  }

  @SerializedName(value = "buyUserCompanyShortName")
  @Nullable
  @Override
  public String buyerCompanyName() {
    return buyerCompanyName;
  }

  @SerializedName(value = "sellUserCompanyShortName")
  @Nullable
  @Override
  public String sellerCompanyName() {
    return sellerCompanyName;
  }

  @SerializedName(value = "status")
  @Nullable
  @Override
  public EntityEnums.CheckupStatus status() {
    return status;
  }

  @Override
  public String toString() {
    // Null fields print as the text null, and the date prints in Date's own toString format.
    return "AutoCheckup{"
        + "id=" + id + ", "
        + "checkupNo=" + checkupNo + ", "
        + "displayPickupLetterNo=" + displayPickupLetterNo + ", "
        + "checkupTotalAmount=" + checkupTotalAmount + ", "
        + "moneyReceived=" + moneyReceived + ", "
        + "moneyReceivable=" + moneyReceivable + ", "
        + "createdDate=" + createdDate + ", "
        + "buyerCompanyName=" + buyerCompanyName + ", "
        + "sellerCompanyName=" + sellerCompanyName + ", "
        + "status=" + status
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any AutoCheckup, not only this class, and reads the other side through its
    // accessors, so another implementation holding the same ten values compares equal.
    if (o instanceof AutoCheckup) {
      AutoCheckup that = (AutoCheckup) o;
      // Each field matches when both sides are null or when equals holds. For example, id null on
      // one side and "7" on the other makes the whole result false.
      return ((this.id == null) ? (that.id() == null) : this.id.equals(that.id()))
           && ((this.checkupNo == null) ? (that.checkupNo() == null) : this.checkupNo.equals(that.checkupNo()))
           && ((this.displayPickupLetterNo == null) ? (that.displayPickupLetterNo() == null) : this.displayPickupLetterNo.equals(that.displayPickupLetterNo()))
           && ((this.checkupTotalAmount == null) ? (that.checkupTotalAmount() == null) : this.checkupTotalAmount.equals(that.checkupTotalAmount()))
           && ((this.moneyReceived == null) ? (that.moneyReceived() == null) : this.moneyReceived.equals(that.moneyReceived()))
           && ((this.moneyReceivable == null) ? (that.moneyReceivable() == null) : this.moneyReceivable.equals(that.moneyReceivable()))
           && ((this.createdDate == null) ? (that.createdDate() == null) : this.createdDate.equals(that.createdDate()))
           && ((this.buyerCompanyName == null) ? (that.buyerCompanyName() == null) : this.buyerCompanyName.equals(that.buyerCompanyName()))
           && ((this.sellerCompanyName == null) ? (that.sellerCompanyName() == null) : this.sellerCompanyName.equals(that.sellerCompanyName()))
           && ((this.status == null) ? (that.status() == null) : this.status.equals(that.status()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and, for each field in declaration order, multiplies by 1000003 and XORs in that
    // field's hash, with null counting as 0; after id alone, h is 1000003 ^ id.hashCode().
    // Overflow wraps around as in normal int arithmetic. The set of fields hashed must stay the
    // same as the set compared in equals.
    int h = 1;
    h *= 1000003;
    h ^= (this.id == null) ? 0 : this.id.hashCode();
    h *= 1000003;
    h ^= (this.checkupNo == null) ? 0 : this.checkupNo.hashCode();
    h *= 1000003;
    h ^= (this.displayPickupLetterNo == null) ? 0 : this.displayPickupLetterNo.hashCode();
    h *= 1000003;
    h ^= (this.checkupTotalAmount == null) ? 0 : this.checkupTotalAmount.hashCode();
    h *= 1000003;
    h ^= (this.moneyReceived == null) ? 0 : this.moneyReceived.hashCode();
    h *= 1000003;
    h ^= (this.moneyReceivable == null) ? 0 : this.moneyReceivable.hashCode();
    h *= 1000003;
    h ^= (this.createdDate == null) ? 0 : this.createdDate.hashCode();
    h *= 1000003;
    h ^= (this.buyerCompanyName == null) ? 0 : this.buyerCompanyName.hashCode();
    h *= 1000003;
    h ^= (this.sellerCompanyName == null) ? 0 : this.sellerCompanyName.hashCode();
    h *= 1000003;
    h ^= (this.status == null) ? 0 : this.status.hashCode();
    return h;
  }

}
