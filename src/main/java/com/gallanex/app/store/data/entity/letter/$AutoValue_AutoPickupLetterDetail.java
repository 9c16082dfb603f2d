/*
 * Holds one pickup-letter detail record as an immutable set of nullable properties. The
 * constructor stores each argument once into a final field, and each accessor returns its field
 * unchanged. Each accessor also carries a SerializedName annotation naming the JSON key for that
 * property, and several keys differ from the property name. toString, equals and hashCode all walk
 * the properties in the same declaration order. As a result, two records with the same values
 * compare equal and hash alike.
 */
package com.gallanex.app.store.data.entity.letter;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.order.AutoOrderRealStockDetailEntry;
import com.gallanex.app.store.data.utils.JsonHelper;

import java.util.Date;
import java.util.List;

/**
 * Package-private and abstract, so code outside this package works with it only through
 * AutoPickupLetterDetail. Every member here overrides an abstract accessor or an Object method
 * declared there.
 */
abstract class $AutoValue_AutoPickupLetterDetail extends AutoPickupLetterDetail {

  private final String id;

  private final String pickupLetterNo;

  private final String productCategoryName;

  private final String productCategoryId;

  private final String generatedPickupId;

  private final String relatedContractId;

  /**
   * May be null when the delivery pattern is absent. Equality on it uses the enum's own equals, so
   * two letters match only on the same constant.
   */
  private final EntityEnums.LetterDeliveryType deliveryType;

  private final String selfDriverName;

  private final String selfDriverPhone;

  private final String selfDriverIdCard;

  private final String selfDriverCarNo;

  private final String transferCompanyId;

  private final String transferCompanyName;

  private final String buyerCompanyName;

  private final String buyerCompanyShortName;

  private final String buyerCompanyId;

  private final String sellerCompanyName;

  private final String sellerCompanyShortName;

  private final String sellerCompanyId;

  /**
   * Stays null when no status was supplied. Callers switching on this value must handle null
   * before the switch, or it throws.
   */
  private final EntityEnums.PickupLetterStatus status;

  /**
   * Kept as text rather than a number, so equality is exact string comparison. For example, "10"
   * and "10.0" make two letters unequal even though the amounts are numerically the same.
   */
  private final String amount;

  private final String userIdUpdatedBy;

  private final String userNameUpdatedBy;

  private final String userIdCreatedBy;

  private final String userNameCreatedBy;

  private final Date createdDate;

  private final Date updatedDate;

  /**
   * A boxed Boolean with three states: true, false and null. Callers must not unbox it without a
   * null check, or an absent value throws NullPointerException.
   */
  private final Boolean realStocksFromUser;

  private final JsonHelper.StringList previewPages;

  private final String note;

  /**
   * Held by reference exactly as passed in. Changes made later to that list through another
   * reference show up in this record's accessor, toString, equals and hashCode.
   */
  private final List<AutoOrderRealStockDetailEntry> relatedRealStocks;

  private final AutoPickupLetterDetail.AutoContractAbstract relatedContract;

  private final AutoPickupLetterDetail.AutoCheckupAbstract relatedCheckup;

  /**
   * Accepts null for every parameter and checks nothing, so a partly filled record is valid.
   * Parameter order must match field declaration order, because callers pass thirty-three
   * positional arguments and many share the String type. A swapped pair would compile and silently
   * mix values.
   */
  $AutoValue_AutoPickupLetterDetail(
      @Nullable String id,
      @Nullable String pickupLetterNo,
      @Nullable String productCategoryName,
      @Nullable String productCategoryId,
      @Nullable String generatedPickupId,
      @Nullable String relatedContractId,
      @Nullable EntityEnums.LetterDeliveryType deliveryType,
      @Nullable String selfDriverName,
      @Nullable String selfDriverPhone,
      @Nullable String selfDriverIdCard,
      @Nullable String selfDriverCarNo,
      @Nullable String transferCompanyId,
      @Nullable String transferCompanyName,
      @Nullable String buyerCompanyName,
      @Nullable String buyerCompanyShortName,
      @Nullable String buyerCompanyId,
      @Nullable String sellerCompanyName,
      @Nullable String sellerCompanyShortName,
      @Nullable String sellerCompanyId,
      @Nullable EntityEnums.PickupLetterStatus status,
      @Nullable String amount,
      @Nullable String userIdUpdatedBy,
      @Nullable String userNameUpdatedBy,
      @Nullable String userIdCreatedBy,
      @Nullable String userNameCreatedBy,
      @Nullable Date createdDate,
      @Nullable Date updatedDate,
      @Nullable Boolean realStocksFromUser,
      @Nullable JsonHelper.StringList previewPages,
      @Nullable String note,
      @Nullable List<AutoOrderRealStockDetailEntry> relatedRealStocks,
      @Nullable AutoPickupLetterDetail.AutoContractAbstract relatedContract,
      @Nullable AutoPickupLetterDetail.AutoCheckupAbstract relatedCheckup) {
    // Plain reference assignments only. The Date and List arguments are stored as given, so the
    // record is only as immutable as the objects handed to it.
    this.id = id;
    this.pickupLetterNo = pickupLetterNo;
    this.productCategoryName = productCategoryName;
    this.productCategoryId = productCategoryId;
    this.generatedPickupId = generatedPickupId;
    this.relatedContractId = relatedContractId;
    this.deliveryType = deliveryType;
    this.selfDriverName = selfDriverName;
    this.selfDriverPhone = selfDriverPhone;
    this.selfDriverIdCard = selfDriverIdCard;
    this.selfDriverCarNo = selfDriverCarNo;
    this.transferCompanyId = transferCompanyId;
    this.transferCompanyName = transferCompanyName;
    this.buyerCompanyName = buyerCompanyName;
    this.buyerCompanyShortName = buyerCompanyShortName;
    this.buyerCompanyId = buyerCompanyId;
    this.sellerCompanyName = sellerCompanyName;
    this.sellerCompanyShortName = sellerCompanyShortName;
    this.sellerCompanyId = sellerCompanyId;
    this.status = status;
    this.amount = amount;
    this.userIdUpdatedBy = userIdUpdatedBy;
    this.userNameUpdatedBy = userNameUpdatedBy;
    this.userIdCreatedBy = userIdCreatedBy;
    this.userNameCreatedBy = userNameCreatedBy;
    this.createdDate = createdDate;
    this.updatedDate = updatedDate;
    this.realStocksFromUser = realStocksFromUser;
    this.previewPages = previewPages;
    this.note = note;
    this.relatedRealStocks = relatedRealStocks;
    this.relatedContract = relatedContract;
    this.relatedCheckup = relatedCheckup;
  }

  /**
   * Each accessor from here on simply returns the stored field and may return null. The annotation
   * value is the only place where the JSON key for the property is named.
   */
  @SerializedName(value = "id")
  @Nullable
  @Override
  public String id() {
    return id;
  }

  /**
   * The JSON key "deliveryLetterNumber" differs from the property name. Renaming either side does
   * not affect the other.
   */
  @SerializedName(value = "deliveryLetterNumber")
  @Nullable
  @Override
  public String pickupLetterNo() {
    return pickupLetterNo;
  }

  @SerializedName(value = "categoryName")
  @Nullable
  @Override
  public String productCategoryName() {
    return productCategoryName;
  }

  @SerializedName(value = "categoryCode")
  @Nullable
  @Override
  public String productCategoryId() {
    return productCategoryId;
  }

  /**
   * Bound to the key "statementId" even though the property is called generatedPickupId. Keep the
   * key when renaming the method.
   */
  @SerializedName(value = "statementId")
  @Nullable
  @Override
  public String generatedPickupId() {
    return generatedPickupId;
  }

  @SerializedName(value = "contractId")
  @Nullable
  @Override
  public String relatedContractId() {
    return relatedContractId;
  }

  /**
   * Bound to "deliveryPattern"; the value is an enum constant rather than raw text.
   */
  @SerializedName(value = "deliveryPattern")
  @Nullable
  @Override
  public EntityEnums.LetterDeliveryType deliveryType() {
    return deliveryType;
  }

  @SerializedName(value = "driverName")
  @Nullable
  @Override
  public String selfDriverName() {
    return selfDriverName;
  }

  @SerializedName(value = "phoneNumber")
  @Nullable
  @Override
  public String selfDriverPhone() {
    return selfDriverPhone;
  }

  @SerializedName(value = "idNumber")
  @Nullable
  @Override
  public String selfDriverIdCard() {
    return selfDriverIdCard;
  }

  @SerializedName(value = "carNumber")
  @Nullable
  @Override
  public String selfDriverCarNo() {
    return selfDriverCarNo;
  }

  /**
   * The transfer company's code and name come from the "targetCompanyCode" and "targetCompanyName"
   * keys.
   */
  @SerializedName(value = "targetCompanyCode")
  @Nullable
  @Override
  public String transferCompanyId() {
    return transferCompanyId;
  }

  @SerializedName(value = "targetCompanyName")
  @Nullable
  @Override
  public String transferCompanyName() {
    return transferCompanyName;
  }

  @SerializedName(value = "buyUserCompanyName")
  @Nullable
  @Override
  public String buyerCompanyName() {
    return buyerCompanyName;
  }

  @SerializedName(value = "buyUserCompanyShortName")
  @Nullable
  @Override
  public String buyerCompanyShortName() {
    return buyerCompanyShortName;
  }

  @SerializedName(value = "buyUserCompanyCode")
  @Nullable
  @Override
  public String buyerCompanyId() {
    return buyerCompanyId;
  }

  @SerializedName(value = "sellUserCompanyName")
  @Nullable
  @Override
  public String sellerCompanyName() {
    return sellerCompanyName;
  }

  @SerializedName(value = "sellUserCompanyShortName")
  @Nullable
  @Override
  public String sellerCompanyShortName() {
    return sellerCompanyShortName;
  }

  @SerializedName(value = "sellUserCompanyCode")
  @Nullable
  @Override
  public String sellerCompanyId() {
    return sellerCompanyId;
  }

  @SerializedName(value = "status")
  @Nullable
  @Override
  public EntityEnums.PickupLetterStatus status() {
    return status;
  }

  /**
   * Names "weight" as the primary key and lists "totalWeight" as an alternate, so either spelling
   * is declared for this one property.
   */
  @SerializedName(value = "weight", alternate = {"totalWeight"})
  @Nullable
  @Override
  public String amount() {
    return amount;
  }

  @SerializedName(value = "updateUser")
  @Nullable
  @Override
  public String userIdUpdatedBy() {
    return userIdUpdatedBy;
  }

  @SerializedName(value = "updateUserName")
  @Nullable
  @Override
  public String userNameUpdatedBy() {
    return userNameUpdatedBy;
  }

  @SerializedName(value = "createUser")
  @Nullable
  @Override
  public String userIdCreatedBy() {
    return userIdCreatedBy;
  }

  @SerializedName(value = "createUserName")
  @Nullable
  @Override
  public String userNameCreatedBy() {
    return userNameCreatedBy;
  }

  @SerializedName(value = "createTime")
  @Nullable
  @Override
  public Date createdDate() {
    return createdDate;
  }

  @SerializedName(value = "updateTime")
  @Nullable
  @Override
  public Date updatedDate() {
    return updatedDate;
  }

  /**
   * Bound to the key "customPickup", which is unrelated in wording to the property name
   * realStocksFromUser.
   */
  @SerializedName(value = "customPickup")
  @Nullable
  @Override
  public Boolean realStocksFromUser() {
    return realStocksFromUser;
  }

  /**
   * Bound to "ossImgLink" and typed as JsonHelper.StringList rather than a plain List. Its
   * equality and hash therefore come from that type.
   */
  @SerializedName(value = "ossImgLink")
  @Nullable
  @Override
  public JsonHelper.StringList previewPages() {
    return previewPages;
  }

  @SerializedName(value = "remark")
  @Nullable
  @Override
  public String note() {
    return note;
  }

  /**
   * The nested list comes from "deliveryLetterDetailList". A null here means the key was absent,
   * which is different from an empty list.
   */
  @SerializedName(value = "deliveryLetterDetailList")
  @Nullable
  @Override
  public List<AutoOrderRealStockDetailEntry> relatedRealStocks() {
    return relatedRealStocks;
  }

  /**
   * Nested contract summary from "purSalesContract". It is compared and hashed through its own
   * equals and hashCode.
   */
  @SerializedName(value = "purSalesContract")
  @Nullable
  @Override
  public AutoPickupLetterDetail.AutoContractAbstract relatedContract() {
    return relatedContract;
  }

  /**
   * Nested summary from "statementDetail", handled the same way as the contract summary above.
   */
  @SerializedName(value = "statementDetail")
  @Nullable
  @Override
  public AutoPickupLetterDetail.AutoCheckupAbstract relatedCheckup() {
    return relatedCheckup;
  }

  /**
   * Lists every property in declaration order using string concatenation, so null fields print as
   * the word "null". The nested list and summaries print through their own toString. Driver phone
   * and ID card values appear in the output as stored.
   */
  @Override
  public String toString() {
    return "AutoPickupLetterDetail{"
        + "id=" + id + ", "
        + "pickupLetterNo=" + pickupLetterNo + ", "
        + "productCategoryName=" + productCategoryName + ", "
        + "productCategoryId=" + productCategoryId + ", "
        + "generatedPickupId=" + generatedPickupId + ", "
        + "relatedContractId=" + relatedContractId + ", "
        + "deliveryType=" + deliveryType + ", "
        + "selfDriverName=" + selfDriverName + ", "
        + "selfDriverPhone=" + selfDriverPhone + ", "
        + "selfDriverIdCard=" + selfDriverIdCard + ", "
        + "selfDriverCarNo=" + selfDriverCarNo + ", "
        + "transferCompanyId=" + transferCompanyId + ", "
        + "transferCompanyName=" + transferCompanyName + ", "
        + "buyerCompanyName=" + buyerCompanyName + ", "
        + "buyerCompanyShortName=" + buyerCompanyShortName + ", "
        + "buyerCompanyId=" + buyerCompanyId + ", "
        + "sellerCompanyName=" + sellerCompanyName + ", "
        + "sellerCompanyShortName=" + sellerCompanyShortName + ", "
        + "sellerCompanyId=" + sellerCompanyId + ", "
        + "status=" + status + ", "
        + "amount=" + amount + ", "
        + "userIdUpdatedBy=" + userIdUpdatedBy + ", "
        + "userNameUpdatedBy=" + userNameUpdatedBy + ", "
        + "userIdCreatedBy=" + userIdCreatedBy + ", "
        + "userNameCreatedBy=" + userNameCreatedBy + ", "
        + "createdDate=" + createdDate + ", "
        + "updatedDate=" + updatedDate + ", "
        + "realStocksFromUser=" + realStocksFromUser + ", "
        + "previewPages=" + previewPages + ", "
        + "note=" + note + ", "
        + "relatedRealStocks=" + relatedRealStocks + ", "
        + "relatedContract=" + relatedContract + ", "
        + "relatedCheckup=" + relatedCheckup
        + "}";
  }

  /**
   * Two records are equal only when all thirty-three properties match pairwise. Two nulls count as
   * a match, while null against non-null does not.
   */
  @Override
  public boolean equals(Object o) {
    // Identity shortcut: comparing a record with itself returns true without touching any
    // property.
    if (o == this) {
      return true;
    }
    // Accepts any AutoPickupLetterDetail, not only this class, so another implementation with
    // matching accessor values compares equal. A null argument fails instanceof and falls through
    // to false.
    if (o instanceof AutoPickupLetterDetail) {
      AutoPickupLetterDetail that = (AutoPickupLetterDetail) o;
      // The other side is read through its accessors because its fields may be private to a
      // different subclass. The chain stops at the first mismatch. Dates compare by their
      // millisecond value and lists compare element by element in order.
      return ((this.id == null) ? (that.id() == null) : this.id.equals(that.id()))
           && ((this.pickupLetterNo == null) ? (that.pickupLetterNo() == null) : this.pickupLetterNo.equals(that.pickupLetterNo()))
           && ((this.productCategoryName == null) ? (that.productCategoryName() == null) : this.productCategoryName.equals(that.productCategoryName()))
           && ((this.productCategoryId == null) ? (that.productCategoryId() == null) : this.productCategoryId.equals(that.productCategoryId()))
           && ((this.generatedPickupId == null) ? (that.generatedPickupId() == null) : this.generatedPickupId.equals(that.generatedPickupId()))
           && ((this.relatedContractId == null) ? (that.relatedContractId() == null) : this.relatedContractId.equals(that.relatedContractId()))
           && ((this.deliveryType == null) ? (that.deliveryType() == null) : this.deliveryType.equals(that.deliveryType()))
           && ((this.selfDriverName == null) ? (that.selfDriverName() == null) : this.selfDriverName.equals(that.selfDriverName()))
           && ((this.selfDriverPhone == null) ? (that.selfDriverPhone() == null) : this.selfDriverPhone.equals(that.selfDriverPhone()))
           && ((this.selfDriverIdCard == null) ? (that.selfDriverIdCard() == null) : this.selfDriverIdCard.equals(that.selfDriverIdCard()))
           && ((this.selfDriverCarNo == null) ? (that.selfDriverCarNo() == null) : this.selfDriverCarNo.equals(that.selfDriverCarNo()))
           && ((this.transferCompanyId == null) ? (that.transferCompanyId() == null) : this.transferCompanyId.equals(that.transferCompanyId()))
           && ((this.transferCompanyName == null) ? (that.transferCompanyName() == null) : this.transferCompanyName.equals(that.transferCompanyName()))
           && ((this.buyerCompanyName == null) ? (that.buyerCompanyName() == null) : this.buyerCompanyName.equals(that.buyerCompanyName()))
           && ((this.buyerCompanyShortName == null) ? (that.buyerCompanyShortName() == null) : this.buyerCompanyShortName.equals(that.buyerCompanyShortName()))
           && ((this.buyerCompanyId == null) ? (that.buyerCompanyId() == null) : this.buyerCompanyId.equals(that.buyerCompanyId()))
           && ((this.sellerCompanyName == null) ? (that.sellerCompanyName() == null) : this.sellerCompanyName.equals(that.sellerCompanyName()))
           && ((this.sellerCompanyShortName == null) ? (that.sellerCompanyShortName() == null) : this.sellerCompanyShortName.equals(that.sellerCompanyShortName()))
           && ((this.sellerCompanyId == null) ? (that.sellerCompanyId() == null) : this.sellerCompanyId.equals(that.sellerCompanyId()))
           && ((this.status == null) ? (that.status() == null) : this.status.equals(that.status()))
           && ((this.amount == null) ? (that.amount() == null) : this.amount.equals(that.amount()))
           && ((this.userIdUpdatedBy == null) ? (that.userIdUpdatedBy() == null) : this.userIdUpdatedBy.equals(that.userIdUpdatedBy()))
           && ((this.userNameUpdatedBy == null) ? (that.userNameUpdatedBy() == null) : this.userNameUpdatedBy.equals(that.userNameUpdatedBy()))
           && ((this.userIdCreatedBy == null) ? (that.userIdCreatedBy() == null) : this.userIdCreatedBy.equals(that.userIdCreatedBy()))
           && ((this.userNameCreatedBy == null) ? (that.userNameCreatedBy() == null) : this.userNameCreatedBy.equals(that.userNameCreatedBy()))
           && ((this.createdDate == null) ? (that.createdDate() == null) : this.createdDate.equals(that.createdDate()))
           && ((this.updatedDate == null) ? (that.updatedDate() == null) : this.updatedDate.equals(that.updatedDate()))
           && ((this.realStocksFromUser == null) ? (that.realStocksFromUser() == null) : this.realStocksFromUser.equals(that.realStocksFromUser()))
           && ((this.previewPages == null) ? (that.previewPages() == null) : this.previewPages.equals(that.previewPages()))
           && ((this.note == null) ? (that.note() == null) : this.note.equals(that.note()))
           && ((this.relatedRealStocks == null) ? (that.relatedRealStocks() == null) : this.relatedRealStocks.equals(that.relatedRealStocks()))
           && ((this.relatedContract == null) ? (that.relatedContract() == null) : this.relatedContract.equals(that.relatedContract()))
           && ((this.relatedCheckup == null) ? (that.relatedCheckup() == null) : this.relatedCheckup.equals(that.relatedCheckup()));
    }
    // Reached for null or for any object that is not an AutoPickupLetterDetail.
    return false;
  }

  /**
   * Must stay consistent with equals. It uses the same properties in the same order, so records
   * that compare equal produce the same hash.
   */
  @Override
  public int hashCode() {
    // Starting from 1, each step multiplies by 1000003 and then XORs in one property's hash, with
    // null contributing 0. Multiplying between steps makes position matter, so swapping two
    // equal-typed values usually changes the result.
    int h$ = 1;
    // Int overflow wraps silently and is expected. For example, with id null, h is 1000003 after
    // this step; the next multiply gives 1000006000009, which wraps to -721379959 as an int.
    h$ *= 1000003;
    // A null id leaves h unchanged at this step, since XOR with 0 is a no-op. Every later null
    // field behaves the same way.
    h$ ^= ((id == null) ? 0 : this.id.hashCode());
    h$ *= 1000003;
    h$ ^= ((pickupLetterNo == null) ? 0 : this.pickupLetterNo.hashCode());
    h$ *= 1000003;
    h$ ^= ((productCategoryName == null) ? 0 : this.productCategoryName.hashCode());
    h$ *= 1000003;
    h$ ^= ((productCategoryId == null) ? 0 : this.productCategoryId.hashCode());
    h$ *= 1000003;
    h$ ^= ((generatedPickupId == null) ? 0 : this.generatedPickupId.hashCode());
    h$ *= 1000003;
    h$ ^= ((relatedContractId == null) ? 0 : this.relatedContractId.hashCode());
    h$ *= 1000003;
    h$ ^= ((deliveryType == null) ? 0 : this.deliveryType.hashCode());
    h$ *= 1000003;
    h$ ^= ((selfDriverName == null) ? 0 : this.selfDriverName.hashCode());
    h$ *= 1000003;
    h$ ^= ((selfDriverPhone == null) ? 0 : this.selfDriverPhone.hashCode());
    h$ *= 1000003;
    h$ ^= ((selfDriverIdCard == null) ? 0 : this.selfDriverIdCard.hashCode());
    h$ *= 1000003;
    h$ ^= ((selfDriverCarNo == null) ? 0 : this.selfDriverCarNo.hashCode());
    h$ *= 1000003;
    h$ ^= ((transferCompanyId == null) ? 0 : this.transferCompanyId.hashCode());
    h$ *= 1000003;
    h$ ^= ((transferCompanyName == null) ? 0 : this.transferCompanyName.hashCode());
    h$ *= 1000003;
    h$ ^= ((buyerCompanyName == null) ? 0 : this.buyerCompanyName.hashCode());
    h$ *= 1000003;
    h$ ^= ((buyerCompanyShortName == null) ? 0 : this.buyerCompanyShortName.hashCode());
    h$ *= 1000003;
    h$ ^= ((buyerCompanyId == null) ? 0 : this.buyerCompanyId.hashCode());
    h$ *= 1000003;
    h$ ^= ((sellerCompanyName == null) ? 0 : this.sellerCompanyName.hashCode());
    h$ *= 1000003;
    h$ ^= ((sellerCompanyShortName == null) ? 0 : this.sellerCompanyShortName.hashCode());
    h$ *= 1000003;
    h$ ^= ((sellerCompanyId == null) ? 0 : this.sellerCompanyId.hashCode());
    h$ *= 1000003;
    h$ ^= ((status == null) ? 0 : this.status.hashCode());
    h$ *= 1000003;
    h$ ^= ((amount == null) ? 0 : this.amount.hashCode());
    h$ *= 1000003;
    h$ ^= ((userIdUpdatedBy == null) ? 0 : this.userIdUpdatedBy.hashCode());
    h$ *= 1000003;
    h$ ^= ((userNameUpdatedBy == null) ? 0 : this.userNameUpdatedBy.hashCode());
    h$ *= 1000003;
    h$ ^= ((userIdCreatedBy == null) ? 0 : this.userIdCreatedBy.hashCode());
    h$ *= 1000003;
    h$ ^= ((userNameCreatedBy == null) ? 0 : this.userNameCreatedBy.hashCode());
    h$ *= 1000003;
    h$ ^= ((createdDate == null) ? 0 : this.createdDate.hashCode());
    h$ *= 1000003;
    h$ ^= ((updatedDate == null) ? 0 : this.updatedDate.hashCode());
    h$ *= 1000003;
    h$ ^= ((realStocksFromUser == null) ? 0 : this.realStocksFromUser.hashCode());
    h$ *= 1000003;
    h$ ^= ((previewPages == null) ? 0 : this.previewPages.hashCode());
    h$ *= 1000003;
    h$ ^= ((note == null) ? 0 : this.note.hashCode());
    h$ *= 1000003;
    // The list's hash depends on its elements and their order. A list mutated after construction
    // therefore changes this record's hash, which breaks lookups if the record sits in a HashSet
    // or HashMap.
    h$ ^= ((relatedRealStocks == null) ? 0 : this.relatedRealStocks.hashCode());
    h$ *= 1000003;
    h$ ^= ((relatedContract == null) ? 0 : this.relatedContract.hashCode());
    h$ *= 1000003;
    h$ ^= ((relatedCheckup == null) ? 0 : this.relatedCheckup.hashCode());
    // The final value mixes all thirty-three properties; no further scrambling is applied.
    return h$;
  }

}
