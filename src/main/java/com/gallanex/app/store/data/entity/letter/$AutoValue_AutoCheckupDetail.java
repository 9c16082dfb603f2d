/*
 * Holds one checkup record as an immutable value: a required checkup number plus optional IDs,
 * amounts, buyer and seller company details, delivery type, status, audit dates and users, related
 * pickup letters and preview pages. The constructor rejects a null checkup number and stores every
 * other argument as given, nulls included. Each accessor returns its field and carries a
 * @SerializedName giving the JSON key for that property, and those keys often differ from the
 * accessor names. toString, equals and hashCode each cover all twenty-three properties in the same
 * order, treating two nulls as equal and giving a null a hash of 0.
 */
package com.gallanex.app.store.data.entity.letter;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.utils.JsonHelper;

import java.util.Date;
import java.util.List;

abstract class $AutoValue_AutoCheckupDetail extends AutoCheckupDetail {

  private final String id;

  private final String checkupNo;

  private final String displayPickupLetterNo;

  /**
   * The money and amount values are plain strings with no parsing, so equals compares them as
   * text: "10" and "10.0" count as different.
   */
  private final String checkupTotalAmount;

  private final String moneyReceived;

  private final String moneyReceivable;

  private final String restMoney;

  private final String buyerCompanyName;

  private final String buyerCompanyShortName;

  private final String buyerCompanyId;

  private final String sellerCompanyShortName;

  private final String sellerCompanyName;

  private final String sellerCompanyId;

  /**
   * Delivery type and status are enum constants, so comparing them in equals matches on identity
   * of the constant.
   */
  private final EntityEnums.LetterDeliveryType deliveryType;

  private final EntityEnums.CheckupStatus status;

  private final Date createdDate;

  private final Date updatedDate;

  private final String userIdUpdatedBy;

  private final String userIdCreatedBy;

  private final String userNameUpdatedBy;

  private final String userNameCreatedBy;

  /**
   * The constructor assigns the caller's list reference without copying, so later changes made
   * through that list are visible here and can change the hashCode.
   */
  private final List<AutoCheckupPickupLetter> relatedPickupLetterList;

  private final JsonHelper.StringList previewPages;

  $AutoValue_AutoCheckupDetail(
      @Nullable String id,
      String checkupNo,
      @Nullable String displayPickupLetterNo,
      @Nullable String checkupTotalAmount,
      @Nullable String moneyReceived,
      @Nullable String moneyReceivable,
      @Nullable String restMoney,
      @Nullable String buyerCompanyName,
      @Nullable String buyerCompanyShortName,
      @Nullable String buyerCompanyId,
      @Nullable String sellerCompanyShortName,
      @Nullable String sellerCompanyName,
      @Nullable String sellerCompanyId,
      @Nullable EntityEnums.LetterDeliveryType deliveryType,
      @Nullable EntityEnums.CheckupStatus status,
      @Nullable Date createdDate,
      @Nullable Date updatedDate,
      @Nullable String userIdUpdatedBy,
      @Nullable String userIdCreatedBy,
      @Nullable String userNameUpdatedBy,
      @Nullable String userNameCreatedBy,
      @Nullable List<AutoCheckupPickupLetter> relatedPickupLetterList,
      @Nullable JsonHelper.StringList previewPages) {
    this.id = id;
    // checkupNo is the only required property. A null fails construction at once, and that is what
    // lets equals and hashCode use it without null checks.
    if (checkupNo == null) {
      throw new NullPointerException("Null checkupNo");
    }
    this.checkupNo = checkupNo;
    this.displayPickupLetterNo = displayPickupLetterNo;
    this.checkupTotalAmount = checkupTotalAmount;
    this.moneyReceived = moneyReceived;
    this.moneyReceivable = moneyReceivable;
    this.restMoney = restMoney;
    this.buyerCompanyName = buyerCompanyName;
    this.buyerCompanyShortName = buyerCompanyShortName;
    this.buyerCompanyId = buyerCompanyId;
    this.sellerCompanyShortName = sellerCompanyShortName;
    this.sellerCompanyName = sellerCompanyName;
    this.sellerCompanyId = sellerCompanyId;
    this.deliveryType = deliveryType;
    this.status = status;
    this.createdDate = createdDate;
    this.updatedDate = updatedDate;
    this.userIdUpdatedBy = userIdUpdatedBy;
    this.userIdCreatedBy = userIdCreatedBy;
    this.userNameUpdatedBy = userNameUpdatedBy;
    this.userNameCreatedBy = userNameCreatedBy;
    this.relatedPickupLetterList = relatedPickupLetterList;
    this.previewPages = previewPages;
  }

  @Override
  @SerializedName("id")
  @Nullable
  public String id() {
    return id;
  }

  /**
   * The accessor name and the JSON key differ here, so a rename in the JSON must be made in the
   * annotation and not the method name.
   */
  @Override
  @SerializedName("statementNumber")
  public String checkupNo() {
    return checkupNo;
  }

  @Override
  @SerializedName("deliveryLetterNumber")
  @Nullable
  public String displayPickupLetterNo() {
    return displayPickupLetterNo;
  }

  /**
   * This accessor is tied to the key "totalWeight" even though its name says amount; keep the key
   * when changing it.
   */
  @Override
  @SerializedName("totalWeight")
  @Nullable
  public String checkupTotalAmount() {
    return checkupTotalAmount;
  }

  @Override
  @SerializedName("totalPaymentReceived")
  @Nullable
  public String moneyReceived() {
    return moneyReceived;
  }

  @Override
  @SerializedName("totalTradeReceivables")
  @Nullable
  public String moneyReceivable() {
    return moneyReceivable;
  }

  @Override
  @SerializedName("totalBalance")
  @Nullable
  public String restMoney() {
    return restMoney;
  }

  @Override
  @SerializedName("buyUserCompanyName")
  @Nullable
  public String buyerCompanyName() {
    return buyerCompanyName;
  }

  @Override
  @SerializedName("buyUserCompanyShortName")
  @Nullable
  public String buyerCompanyShortName() {
    return buyerCompanyShortName;
  }

  @Override
  @SerializedName("buyUserCompanyCode")
  @Nullable
  public String buyerCompanyId() {
    return buyerCompanyId;
  }

  @Override
  @SerializedName("sellUserCompanyShortName")
  @Nullable
  public String sellerCompanyShortName() {
    return sellerCompanyShortName;
  }

  @Override
  @SerializedName("sellUserCompanyName")
  @Nullable
  public String sellerCompanyName() {
    return sellerCompanyName;
  }

  @Override
  @SerializedName("sellUserCompanyCode")
  @Nullable
  public String sellerCompanyId() {
    return sellerCompanyId;
  }

  @Override
  @SerializedName("deliveryPattern")
  @Nullable
  public EntityEnums.LetterDeliveryType deliveryType() {
    return deliveryType;
  }

  @Override
  @SerializedName("status")
  @Nullable
  public EntityEnums.CheckupStatus status() {
    return status;
  }

  @Override
  @SerializedName("createTime")
  @Nullable
  public Date createdDate() {
    return createdDate;
  }

  @Override
  @SerializedName("updateTime")
  @Nullable
  public Date updatedDate() {
    return updatedDate;
  }

  @Override
  @SerializedName("updateUser")
  @Nullable
  public String userIdUpdatedBy() {
    return userIdUpdatedBy;
  }

  @Override
  @SerializedName("createUser")
  @Nullable
  public String userIdCreatedBy() {
    return userIdCreatedBy;
  }

  @Override
  @SerializedName("updateUserName")
  @Nullable
  public String userNameUpdatedBy() {
    return userNameUpdatedBy;
  }

  @Override
  @SerializedName("createUserName")
  @Nullable
  public String userNameCreatedBy() {
    return userNameCreatedBy;
  }

  /**
   * The alternate entry names a second JSON key that maps to the same list, so input using either
   * "deliveryCulvert" or "deliveryLetter" can fill it.
   */
  @Override
  @SerializedName(value = "deliveryCulvert", alternate = "deliveryLetter")
  @Nullable
  public List<AutoCheckupPickupLetter> relatedPickupLetterList() {
    return relatedPickupLetterList;
  }

  @Override
  @SerializedName("ossImgLink")
  @Nullable
  public JsonHelper.StringList previewPages() {
    return previewPages;
  }

  @Override
  public String toString() {
    // Every property is printed, nulls as "null". The dates use Date.toString and the list uses
    // its own toString, so its elements' text appears inline.
    return "AutoCheckupDetail{"
        + "id=" + id + ", "
        + "checkupNo=" + checkupNo + ", "
        + "displayPickupLetterNo=" + displayPickupLetterNo + ", "
        + "checkupTotalAmount=" + checkupTotalAmount + ", "
        + "moneyReceived=" + moneyReceived + ", "
        + "moneyReceivable=" + moneyReceivable + ", "
        + "restMoney=" + restMoney + ", "
        + "buyerCompanyName=" + buyerCompanyName + ", "
        + "buyerCompanyShortName=" + buyerCompanyShortName + ", "
        + "buyerCompanyId=" + buyerCompanyId + ", "
        + "sellerCompanyShortName=" + sellerCompanyShortName + ", "
        + "sellerCompanyName=" + sellerCompanyName + ", "
        + "sellerCompanyId=" + sellerCompanyId + ", "
        + "deliveryType=" + deliveryType + ", "
        + "status=" + status + ", "
        + "createdDate=" + createdDate + ", "
        + "updatedDate=" + updatedDate + ", "
        + "userIdUpdatedBy=" + userIdUpdatedBy + ", "
        + "userIdCreatedBy=" + userIdCreatedBy + ", "
        + "userNameUpdatedBy=" + userNameUpdatedBy + ", "
        + "userNameCreatedBy=" + userNameCreatedBy + ", "
        + "relatedPickupLetterList=" + relatedPickupLetterList + ", "
        + "previewPages=" + previewPages
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // The check is against the abstract type and reads the other side through its accessors, so
    // any AutoCheckupDetail instance can compare equal to this one when all properties match.
    if (o instanceof AutoCheckupDetail) {
      AutoCheckupDetail that = (AutoCheckupDetail) o;
      // Each nullable property follows the same pattern: if this side is null the other must be
      // null too, otherwise equals decides. The first mismatch stops the chain.
      return ((this.id == null) ? (that.id() == null) : this.id.equals(that.id()))
           && this.checkupNo.equals(that.checkupNo())
           && ((this.displayPickupLetterNo == null) ? (that.displayPickupLetterNo() == null) : this.displayPickupLetterNo.equals(that.displayPickupLetterNo()))
           && ((this.checkupTotalAmount == null) ? (that.checkupTotalAmount() == null) : this.checkupTotalAmount.equals(that.checkupTotalAmount()))
           && ((this.moneyReceived == null) ? (that.moneyReceived() == null) : this.moneyReceived.equals(that.moneyReceived()))
           && ((this.moneyReceivable == null) ? (that.moneyReceivable() == null) : this.moneyReceivable.equals(that.moneyReceivable()))
           && ((this.restMoney == null) ? (that.restMoney() == null) : this.restMoney.equals(that.restMoney()))
           && ((this.buyerCompanyName == null) ? (that.buyerCompanyName() == null) : this.buyerCompanyName.equals(that.buyerCompanyName()))
           && ((this.buyerCompanyShortName == null) ? (that.buyerCompanyShortName() == null) : this.buyerCompanyShortName.equals(that.buyerCompanyShortName()))
           && ((this.buyerCompanyId == null) ? (that.buyerCompanyId() == null) : this.buyerCompanyId.equals(that.buyerCompanyId()))
           && ((this.sellerCompanyShortName == null) ? (that.sellerCompanyShortName() == null) : this.sellerCompanyShortName.equals(that.sellerCompanyShortName()))
           && ((this.sellerCompanyName == null) ? (that.sellerCompanyName() == null) : this.sellerCompanyName.equals(that.sellerCompanyName()))
           && ((this.sellerCompanyId == null) ? (that.sellerCompanyId() == null) : this.sellerCompanyId.equals(that.sellerCompanyId()))
           && ((this.deliveryType == null) ? (that.deliveryType() == null) : this.deliveryType.equals(that.deliveryType()))
           && ((this.status == null) ? (that.status() == null) : this.status.equals(that.status()))
           && ((this.createdDate == null) ? (that.createdDate() == null) : this.createdDate.equals(that.createdDate()))
           && ((this.updatedDate == null) ? (that.updatedDate() == null) : this.updatedDate.equals(that.updatedDate()))
           && ((this.userIdUpdatedBy == null) ? (that.userIdUpdatedBy() == null) : this.userIdUpdatedBy.equals(that.userIdUpdatedBy()))
           && ((this.userIdCreatedBy == null) ? (that.userIdCreatedBy() == null) : this.userIdCreatedBy.equals(that.userIdCreatedBy()))
           && ((this.userNameUpdatedBy == null) ? (that.userNameUpdatedBy() == null) : this.userNameUpdatedBy.equals(that.userNameUpdatedBy()))
           && ((this.userNameCreatedBy == null) ? (that.userNameCreatedBy() == null) : this.userNameCreatedBy.equals(that.userNameCreatedBy()))
           && ((this.relatedPickupLetterList == null) ? (that.relatedPickupLetterList() == null) : this.relatedPickupLetterList.equals(that.relatedPickupLetterList()))
           && ((this.previewPages == null) ? (that.previewPages() == null) : this.previewPages.equals(that.previewPages()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The hash starts at 1. For each property in declaration order it multiplies by 1000003 and
    // then XORs in the property's hash, using 0 for null, so the same values in a different order
    // give a different result.
    int h = 1;
    h *= 1000003;
    // With a null id, h becomes 1 * 1000003 = 1000003, and XOR with 0 leaves it at 1000003 before
    // the next step.
    h ^= (id == null) ? 0 : id.hashCode();
    h *= 1000003;
    h ^= checkupNo.hashCode();
    // From here on the multiplications overflow int and wrap silently. This is expected, since
    // only consistency with equals matters.
    h *= 1000003;
    h ^= (displayPickupLetterNo == null) ? 0 : displayPickupLetterNo.hashCode();
    h *= 1000003;
    h ^= (checkupTotalAmount == null) ? 0 : checkupTotalAmount.hashCode();
    h *= 1000003;
    h ^= (moneyReceived == null) ? 0 : moneyReceived.hashCode();
    h *= 1000003;
    h ^= (moneyReceivable == null) ? 0 : moneyReceivable.hashCode();
    h *= 1000003;
    h ^= (restMoney == null) ? 0 : restMoney.hashCode();
    h *= 1000003;
    h ^= (buyerCompanyName == null) ? 0 : buyerCompanyName.hashCode();
    h *= 1000003;
    h ^= (buyerCompanyShortName == null) ? 0 : buyerCompanyShortName.hashCode();
    h *= 1000003;
    h ^= (buyerCompanyId == null) ? 0 : buyerCompanyId.hashCode();
    h *= 1000003;
    h ^= (sellerCompanyShortName == null) ? 0 : sellerCompanyShortName.hashCode();
    h *= 1000003;
    h ^= (sellerCompanyName == null) ? 0 : sellerCompanyName.hashCode();
    h *= 1000003;
    h ^= (sellerCompanyId == null) ? 0 : sellerCompanyId.hashCode();
    h *= 1000003;
    h ^= (deliveryType == null) ? 0 : deliveryType.hashCode();
    h *= 1000003;
    h ^= (status == null) ? 0 : status.hashCode();
    h *= 1000003;
    h ^= (createdDate == null) ? 0 : createdDate.hashCode();
    h *= 1000003;
    h ^= (updatedDate == null) ? 0 : updatedDate.hashCode();
    h *= 1000003;
    h ^= (userIdUpdatedBy == null) ? 0 : userIdUpdatedBy.hashCode();
    h *= 1000003;
    h ^= (userIdCreatedBy == null) ? 0 : userIdCreatedBy.hashCode();
    h *= 1000003;
    h ^= (userNameUpdatedBy == null) ? 0 : userNameUpdatedBy.hashCode();
    h *= 1000003;
    h ^= (userNameCreatedBy == null) ? 0 : userNameCreatedBy.hashCode();
    h *= 1000003;
    h ^= (relatedPickupLetterList == null) ? 0 : relatedPickupLetterList.hashCode();
    h *= 1000003;
    h ^= (previewPages == null) ? 0 : previewPages.hashCode();
    // Equal objects produce equal hashes because both methods read the same fields and treat null
    // the same way.
    return h;
  }

}
