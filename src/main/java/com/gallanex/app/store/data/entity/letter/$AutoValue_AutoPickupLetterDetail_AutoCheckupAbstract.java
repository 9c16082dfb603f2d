/*
 * Holds one immutable record of ten values, each of which may be null, set once through the
 * constructor and returned unchanged by its accessor. Each accessor carries a JSON key through
 * @SerializedName, and several keys differ from the accessor's own name. equals, hashCode and
 * toString all cover the same ten fields in the same order, which keeps value equality, hashing
 * and the printed form in step with one another.
 */
package com.gallanex.app.store.data.entity.letter;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

import java.util.Date;

/**
 * Abstract and package-private; it gives AutoPickupLetterDetail.AutoCheckupAbstract its storage
 * and value semantics by implementing that type's accessors.
 */
abstract class $AutoValue_AutoPickupLetterDetail_AutoCheckupAbstract extends AutoPickupLetterDetail.AutoCheckupAbstract {
  private final String id;

  private final String checkupNo;

  private final String checkupTotalAmount;

  private final String moneyReceived;

  private final String moneyReceivable;

  private final Date createdDate;

  private final String buyerCompanyName;

  private final String sellerCompanyName;

  private final EntityEnums.CheckupStatus status;

  private final String restMoney;

  /**
   * The parameters are positional and mostly String, so the compiler will not catch two swapped
   * arguments. Every parameter may be null and is stored as given, with no check.
   */
  $AutoValue_AutoPickupLetterDetail_AutoCheckupAbstract(
      @Nullable String id,
      @Nullable String checkupNo,
      @Nullable String checkupTotalAmount,
      @Nullable String moneyReceived,
      @Nullable String moneyReceivable,
      @Nullable Date createdDate,
      @Nullable String buyerCompanyName,
      @Nullable String sellerCompanyName,
      @Nullable EntityEnums.CheckupStatus status,
      @Nullable String restMoney) {
    this.id = id;
    this.checkupNo = checkupNo;
    this.checkupTotalAmount = checkupTotalAmount;
    this.moneyReceived = moneyReceived;
    this.moneyReceivable = moneyReceivable;
    this.createdDate = createdDate;
    this.buyerCompanyName = buyerCompanyName;
    this.sellerCompanyName = sellerCompanyName;
    this.status = status;
    this.restMoney = restMoney;
  }

  @SerializedName("id")
  @Nullable
  @Override
  public String id() {
    return id;
  }

  @SerializedName("statementNumber")
  @Nullable
  @Override
  public String checkupNo() {
    return checkupNo;
  }

  /**
   * The JSON key here is totalWeight, which does not match the accessor name, and the value stays
   * a String with no parsing.
   */
  @SerializedName("totalWeight")
  @Nullable
  @Override
  public String checkupTotalAmount() {
    return checkupTotalAmount;
  }

  @SerializedName("totalPaymentReceived")
  @Nullable
  @Override
  public String moneyReceived() {
    return moneyReceived;
  }

  @SerializedName("totalTradeReceivables")
  @Nullable
  @Override
  public String moneyReceivable() {
    return moneyReceivable;
  }

  @SerializedName("createTime")
  @Nullable
  @Override
  public Date createdDate() {
    return createdDate;
  }

  @SerializedName("buyUserCompanyShortName")
  @Nullable
  @Override
  public String buyerCompanyName() {
    return buyerCompanyName;
  }

  @SerializedName("sellUserCompanyShortName")
  @Nullable
  @Override
  public String sellerCompanyName() {
    return sellerCompanyName;
  }

  @SerializedName("status")
  @Nullable
  @Override
  public EntityEnums.CheckupStatus status() {
    return status;
  }

  /**
   * Keyed as totalBalance; like the other amounts it is held as a String, so nothing here does
   * arithmetic on it or checks its format.
   */
  @SerializedName("totalBalance")
  @Nullable
  @Override
  public String restMoney() {
    return restMoney;
  }

  @Override
  public String toString() {
    // Prints every field by name, and string concatenation shows a null value as the text null.
    return "AutoCheckupAbstract{"
        + "id=" + id + ", "
        + "checkupNo=" + checkupNo + ", "
        + "checkupTotalAmount=" + checkupTotalAmount + ", "
        + "moneyReceived=" + moneyReceived + ", "
        + "moneyReceivable=" + moneyReceivable + ", "
        + "createdDate=" + createdDate + ", "
        + "buyerCompanyName=" + buyerCompanyName + ", "
        + "sellerCompanyName=" + sellerCompanyName + ", "
        + "status=" + status + ", "
        + "restMoney=" + restMoney
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // The instanceof test is against the parent type, and the other side is read through its
    // accessors. An instance of another subclass holding the same ten values therefore counts as
    // equal. A null o fails the test and returns false.
    if (o instanceof AutoPickupLetterDetail.AutoCheckupAbstract) {
      AutoPickupLetterDetail.AutoCheckupAbstract that = (AutoPickupLetterDetail.AutoCheckupAbstract) o;
      // Each field is compared null-safely: two nulls match, a null against a value does not, and
      // otherwise the field's own equals decides.
      return ((this.id == null) ? (that.id() == null) : this.id.equals(that.id()))
           && ((this.checkupNo == null) ? (that.checkupNo() == null) : this.checkupNo.equals(that.checkupNo()))
           && ((this.checkupTotalAmount == null) ? (that.checkupTotalAmount() == null) : this.checkupTotalAmount.equals(that.checkupTotalAmount()))
           && ((this.moneyReceived == null) ? (that.moneyReceived() == null) : this.moneyReceived.equals(that.moneyReceived()))
           && ((this.moneyReceivable == null) ? (that.moneyReceivable() == null) : this.moneyReceivable.equals(that.moneyReceivable()))
           && ((this.createdDate == null) ? (that.createdDate() == null) : this.createdDate.equals(that.createdDate()))
           && ((this.buyerCompanyName == null) ? (that.buyerCompanyName() == null) : this.buyerCompanyName.equals(that.buyerCompanyName()))
           && ((this.sellerCompanyName == null) ? (that.sellerCompanyName() == null) : this.sellerCompanyName.equals(that.sellerCompanyName()))
           && ((this.status == null) ? (that.status() == null) : this.status.equals(that.status()))
           && ((this.restMoney == null) ? (that.restMoney() == null) : this.restMoney.equals(that.restMoney()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1, and for each field multiplies by 1000003 and then XORs in the field's hash,
    // using 0 for null; int overflow simply wraps. After the first field h is 1000003 ^
    // id.hashCode(). Because the multiply comes between fields, the same value placed in a
    // different field gives a different hash.
    int h = 1;
    h *= 1000003;
    h ^= (id == null) ? 0 : this.id.hashCode();
    h *= 1000003;
    h ^= (checkupNo == null) ? 0 : this.checkupNo.hashCode();
    h *= 1000003;
    h ^= (checkupTotalAmount == null) ? 0 : this.checkupTotalAmount.hashCode();
    h *= 1000003;
    h ^= (moneyReceived == null) ? 0 : this.moneyReceived.hashCode();
    h *= 1000003;
    h ^= (moneyReceivable == null) ? 0 : this.moneyReceivable.hashCode();
    h *= 1000003;
    h ^= (createdDate == null) ? 0 : this.createdDate.hashCode();
    h *= 1000003;
    h ^= (buyerCompanyName == null) ? 0 : this.buyerCompanyName.hashCode();
    h *= 1000003;
    h ^= (sellerCompanyName == null) ? 0 : this.sellerCompanyName.hashCode();
    h *= 1000003;
    h ^= (status == null) ? 0 : this.status.hashCode();
    h *= 1000003;
    // This field list must stay the same set that equals compares. Otherwise two equal objects
    // could land in different hash buckets.
    h ^= (restMoney == null) ? 0 : this.restMoney.hashCode();
    return h;
  }

}
