/*
 * Holds one refund entry as an immutable value: eighteen nullable String fields are set once in
 * the constructor and read back through accessors, whose @SerializedName keys often differ from
 * the field names, such as fee for commission and remark1 for refundPath. Amounts, codes and dates
 * all stay as text, and nothing here parses or validates them. equals, hashCode and toString each
 * walk the same eighteen fields in the same order, so equal records hash alike and print the same.
 */
package com.gallanex.app.store.data.entity.banking;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * Abstract, so instances exist only through a subclass, and the package-private constructor keeps
 * construction inside this package.
 */
abstract class $AutoValue_AutoBankingRefundRecord extends AutoBankingRefundRecord {

  private final String affairTitle;

  /**
   * Stored as text rather than a number, so "1.0" and "1.00" are unequal under equals.
   */
  private final String amount;

  private final String relatedOrderId;

  private final String commission;

  private final String thirdPayNo;

  /**
   * Read from key orderNo, while thirdPayNo comes from payOrderNo and relatedOrderId from
   * shopOrderNo, so three separate order numbers are kept apart here.
   */
  private final String thirdRefundNo;

  private final String targetCompanyName;

  private final String targetCompanyId;

  private final String flowId;

  private final String creatorCompanyName;

  private final String creatorCompanyId;

  private final String creatorName;

  private final String creatorId;

  /**
   * Holds a code as text, read from resultCode, and statusText holds its message; neither is
   * checked against any set of values in this class.
   */
  private final String status;

  private final String statusText;

  /**
   * Kept exactly as received under createDate; no date parsing happens here, so ordering by this
   * value is plain string ordering.
   */
  private final String createdAtString;

  private final String note;

  private final String refundPath;

  /**
   * Each argument may be null and is stored as given. All eighteen parameters share the type
   * String, so a swapped pair would still compile and silently move values between fields; the
   * order must match the field list.
   */
  $AutoValue_AutoBankingRefundRecord(
      @Nullable String affairTitle,
      @Nullable String amount,
      @Nullable String relatedOrderId,
      @Nullable String commission,
      @Nullable String thirdPayNo,
      @Nullable String thirdRefundNo,
      @Nullable String targetCompanyName,
      @Nullable String targetCompanyId,
      @Nullable String flowId,
      @Nullable String creatorCompanyName,
      @Nullable String creatorCompanyId,
      @Nullable String creatorName,
      @Nullable String creatorId,
      @Nullable String status,
      @Nullable String statusText,
      @Nullable String createdAtString,
      @Nullable String note,
      @Nullable String refundPath) {
    this.affairTitle = affairTitle;
    this.amount = amount;
    this.relatedOrderId = relatedOrderId;
    this.commission = commission;
    this.thirdPayNo = thirdPayNo;
    this.thirdRefundNo = thirdRefundNo;
    this.targetCompanyName = targetCompanyName;
    this.targetCompanyId = targetCompanyId;
    this.flowId = flowId;
    this.creatorCompanyName = creatorCompanyName;
    this.creatorCompanyId = creatorCompanyId;
    this.creatorName = creatorName;
    this.creatorId = creatorId;
    this.status = status;
    this.statusText = statusText;
    this.createdAtString = createdAtString;
    this.note = note;
    this.refundPath = refundPath;
  }

  @SerializedName("title")
  @Nullable
  @Override
  public String affairTitle() {
    return affairTitle;
  }

  @SerializedName("amount")
  @Nullable
  @Override
  public String amount() {
    return amount;
  }

  @SerializedName("shopOrderNo")
  @Nullable
  @Override
  public String relatedOrderId() {
    return relatedOrderId;
  }

  @SerializedName("fee")
  @Nullable
  @Override
  public String commission() {
    return commission;
  }

  @SerializedName("payOrderNo")
  @Nullable
  @Override
  public String thirdPayNo() {
    return thirdPayNo;
  }

  @SerializedName("orderNo")
  @Nullable
  @Override
  public String thirdRefundNo() {
    return thirdRefundNo;
  }

  @SerializedName("payeeCompanyName")
  @Nullable
  @Override
  public String targetCompanyName() {
    return targetCompanyName;
  }

  @SerializedName("payeeCompanyCode")
  @Nullable
  @Override
  public String targetCompanyId() {
    return targetCompanyId;
  }

  @SerializedName("sqPayFlowId")
  @Nullable
  @Override
  public String flowId() {
    return flowId;
  }

  @SerializedName("companyName")
  @Nullable
  @Override
  public String creatorCompanyName() {
    return creatorCompanyName;
  }

  @SerializedName("companyCode")
  @Nullable
  @Override
  public String creatorCompanyId() {
    return creatorCompanyId;
  }

  @SerializedName("createUserName")
  @Nullable
  @Override
  public String creatorName() {
    return creatorName;
  }

  @SerializedName("createUserCode")
  @Nullable
  @Override
  public String creatorId() {
    return creatorId;
  }

  @SerializedName("resultCode")
  @Nullable
  @Override
  public String status() {
    return status;
  }

  @SerializedName("resultContent")
  @Nullable
  @Override
  public String statusText() {
    return statusText;
  }

  @SerializedName("createDate")
  @Nullable
  @Override
  public String createdAtString() {
    return createdAtString;
  }

  @Nullable
  @Override
  public String note() {
    return note;
  }

  /**
   * Takes its value from key remark1.
   */
  @SerializedName("remark1")
  @Nullable
  @Override
  public String refundPath() {
    return refundPath;
  }

  @Override
  public String toString() {
    // A null field prints as the word null, for example amount=null, and the prefix uses the
    // parent type's name.
    return "AutoBankingRefundRecord{"
        + "affairTitle=" + affairTitle + ", "
        + "amount=" + amount + ", "
        + "relatedOrderId=" + relatedOrderId + ", "
        + "commission=" + commission + ", "
        + "thirdPayNo=" + thirdPayNo + ", "
        + "thirdRefundNo=" + thirdRefundNo + ", "
        + "targetCompanyName=" + targetCompanyName + ", "
        + "targetCompanyId=" + targetCompanyId + ", "
        + "flowId=" + flowId + ", "
        + "creatorCompanyName=" + creatorCompanyName + ", "
        + "creatorCompanyId=" + creatorCompanyId + ", "
        + "creatorName=" + creatorName + ", "
        + "creatorId=" + creatorId + ", "
        + "status=" + status + ", "
        + "statusText=" + statusText + ", "
        + "createdAtString=" + createdAtString + ", "
        + "note=" + note + ", "
        + "refundPath=" + refundPath
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // The check is against the parent type, not this class, so any AutoBankingRefundRecord with
    // the same eighteen values is equal; a null argument fails instanceof and returns false.
    if (o instanceof AutoBankingRefundRecord) {
      AutoBankingRefundRecord that = (AutoBankingRefundRecord) o;
      // Null matches only null, and any other value goes to String.equals. The other object is
      // read through its accessors, and && stops at the first field that differs.
      return ((this.affairTitle == null) ? (that.affairTitle() == null) : this.affairTitle.equals(that.affairTitle()))
           && ((this.amount == null) ? (that.amount() == null) : this.amount.equals(that.amount()))
           && ((this.relatedOrderId == null) ? (that.relatedOrderId() == null) : this.relatedOrderId.equals(that.relatedOrderId()))
           && ((this.commission == null) ? (that.commission() == null) : this.commission.equals(that.commission()))
           && ((this.thirdPayNo == null) ? (that.thirdPayNo() == null) : this.thirdPayNo.equals(that.thirdPayNo()))
           && ((this.thirdRefundNo == null) ? (that.thirdRefundNo() == null) : this.thirdRefundNo.equals(that.thirdRefundNo()))
           && ((this.targetCompanyName == null) ? (that.targetCompanyName() == null) : this.targetCompanyName.equals(that.targetCompanyName()))
           && ((this.targetCompanyId == null) ? (that.targetCompanyId() == null) : this.targetCompanyId.equals(that.targetCompanyId()))
           && ((this.flowId == null) ? (that.flowId() == null) : this.flowId.equals(that.flowId()))
           && ((this.creatorCompanyName == null) ? (that.creatorCompanyName() == null) : this.creatorCompanyName.equals(that.creatorCompanyName()))
           && ((this.creatorCompanyId == null) ? (that.creatorCompanyId() == null) : this.creatorCompanyId.equals(that.creatorCompanyId()))
           && ((this.creatorName == null) ? (that.creatorName() == null) : this.creatorName.equals(that.creatorName()))
           && ((this.creatorId == null) ? (that.creatorId() == null) : this.creatorId.equals(that.creatorId()))
           && ((this.status == null) ? (that.status() == null) : this.status.equals(that.status()))
           && ((this.statusText == null) ? (that.statusText() == null) : this.statusText.equals(that.statusText()))
           && ((this.createdAtString == null) ? (that.createdAtString() == null) : this.createdAtString.equals(that.createdAtString()))
           && ((this.note == null) ? (that.note() == null) : this.note.equals(that.note()))
           && ((this.refundPath == null) ? (that.refundPath() == null) : this.refundPath.equals(that.refundPath()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // For each field, h is multiplied by 1000003 and the field's hash is XORed in, with null
    // counting as 0. With affairTitle null, h is 1000003 after the first pair. The int product
    // wraps on overflow, as Java arithmetic does, and the field order must stay in step with
    // equals.
    int h = 1;
    h *= 1000003;
    h ^= (affairTitle == null) ? 0 : this.affairTitle.hashCode();
    h *= 1000003;
    h ^= (amount == null) ? 0 : this.amount.hashCode();
    h *= 1000003;
    h ^= (relatedOrderId == null) ? 0 : this.relatedOrderId.hashCode();
    h *= 1000003;
    h ^= (commission == null) ? 0 : this.commission.hashCode();
    h *= 1000003;
    h ^= (thirdPayNo == null) ? 0 : this.thirdPayNo.hashCode();
    h *= 1000003;
    h ^= (thirdRefundNo == null) ? 0 : this.thirdRefundNo.hashCode();
    h *= 1000003;
    h ^= (targetCompanyName == null) ? 0 : this.targetCompanyName.hashCode();
    h *= 1000003;
    h ^= (targetCompanyId == null) ? 0 : this.targetCompanyId.hashCode();
    h *= 1000003;
    h ^= (flowId == null) ? 0 : this.flowId.hashCode();
    h *= 1000003;
    h ^= (creatorCompanyName == null) ? 0 : this.creatorCompanyName.hashCode();
    h *= 1000003;
    h ^= (creatorCompanyId == null) ? 0 : this.creatorCompanyId.hashCode();
    h *= 1000003;
    h ^= (creatorName == null) ? 0 : this.creatorName.hashCode();
    h *= 1000003;
    h ^= (creatorId == null) ? 0 : this.creatorId.hashCode();
    h *= 1000003;
    h ^= (status == null) ? 0 : this.status.hashCode();
    h *= 1000003;
    h ^= (statusText == null) ? 0 : this.statusText.hashCode();
    h *= 1000003;
    h ^= (createdAtString == null) ? 0 : this.createdAtString.hashCode();
    h *= 1000003;
    h ^= (note == null) ? 0 : this.note.hashCode();
    h *= 1000003;
    h ^= (refundPath == null) ? 0 : this.refundPath.hashCode();
    return h;
  }

}
