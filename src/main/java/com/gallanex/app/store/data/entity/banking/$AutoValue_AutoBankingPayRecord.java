/*
 * Carries one payment record as an immutable value of sixteen nullable strings: the deposit
 * record's fields, with the order number here called thirdPayNo, plus the linked shop order number
 * and the payee company's name and code. Each accessor's @SerializedName names the JSON key it
 * maps to, and several keys, such as "fee", "orderNo" and "remark1", differ from the accessor
 * names. equals, hashCode and toString visit the sixteen fields in one fixed order, so any new
 * field must be threaded through the constructor and all three.
 */
package com.gallanex.app.store.data.entity.banking;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

abstract class $AutoValue_AutoBankingPayRecord extends AutoBankingPayRecord {

  private final String affairTitle;
  private final String amount;
  private final String commission;
  private final String relatedOrderId;
  private final String thirdPayNo;
  private final String flowId;
  private final String targetCompanyName;
  private final String targetCompanyId;
  private final String creatorCompanyName;
  private final String creatorCompanyId;
  private final String creatorName;
  private final String creatorId;
  private final String status;
  private final String statusText;
  private final String createdAtString;
  private final String note;

  /**
   * Sixteen positional string arguments with no checks: a subclass that passes two in the wrong
   * order, such as the payee and creator companies, compiles and stores them swapped.
   */
  $AutoValue_AutoBankingPayRecord(
      @Nullable String affairTitle,
      @Nullable String amount,
      @Nullable String commission,
      @Nullable String relatedOrderId,
      @Nullable String thirdPayNo,
      @Nullable String flowId,
      @Nullable String targetCompanyName,
      @Nullable String targetCompanyId,
      @Nullable String creatorCompanyName,
      @Nullable String creatorCompanyId,
      @Nullable String creatorName,
      @Nullable String creatorId,
      @Nullable String status,
      @Nullable String statusText,
      @Nullable String createdAtString,
      @Nullable String note) {
    this.affairTitle = affairTitle;
    this.amount = amount;
    this.commission = commission;
    this.relatedOrderId = relatedOrderId;
    this.thirdPayNo = thirdPayNo;
    this.flowId = flowId;
    this.targetCompanyName = targetCompanyName;
    this.targetCompanyId = targetCompanyId;
    this.creatorCompanyName = creatorCompanyName;
    this.creatorCompanyId = creatorCompanyId;
    this.creatorName = creatorName;
    this.creatorId = creatorId;
    this.status = status;
    this.statusText = statusText;
    this.createdAtString = createdAtString;
    this.note = note;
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

  @SerializedName("fee")
  @Nullable
  @Override
  public String commission() {
    return commission;
  }

  /**
   * Read from "shopOrderNo", distinct from thirdPayNo's "orderNo"; the two numbers are stored and
   * compared independently.
   */
  @SerializedName("shopOrderNo")
  @Nullable
  @Override
  public String relatedOrderId() {
    return relatedOrderId;
  }

  @SerializedName("orderNo")
  @Nullable
  @Override
  public String thirdPayNo() {
    return thirdPayNo;
  }

  /**
   * flowId maps to "sqPayFlowId", the same key the deposit record uses for its flowId.
   */
  @SerializedName("sqPayFlowId")
  @Nullable
  @Override
  public String flowId() {
    return flowId;
  }

  /**
   * The payee fields use the "payee..." keys, while creatorCompanyName and creatorCompanyId below
   * use "companyName" and "companyCode"; the two company pairs are never cross-checked.
   */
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

  /**
   * The status code and its text are separate strings from "resultCode" and "resultContent", and
   * nothing keeps them in step.
   */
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

  /**
   * The creation date stays as the raw "createDate" text and is never parsed here, so any format
   * is accepted.
   */
  @SerializedName("createDate")
  @Nullable
  @Override
  public String createdAtString() {
    return createdAtString;
  }

  @SerializedName("remark1")
  @Nullable
  @Override
  public String note() {
    return note;
  }

  @Override
  public String toString() {
    // Fields print in declaration order with a null as the word null, for example
    // AutoBankingPayRecord{affairTitle=null, amount=5, ...}.
    return "AutoBankingPayRecord{"
        + "affairTitle=" + affairTitle + ", "
        + "amount=" + amount + ", "
        + "commission=" + commission + ", "
        + "relatedOrderId=" + relatedOrderId + ", "
        + "thirdPayNo=" + thirdPayNo + ", "
        + "flowId=" + flowId + ", "
        + "targetCompanyName=" + targetCompanyName + ", "
        + "targetCompanyId=" + targetCompanyId + ", "
        + "creatorCompanyName=" + creatorCompanyName + ", "
        + "creatorCompanyId=" + creatorCompanyId + ", "
        + "creatorName=" + creatorName + ", "
        + "creatorId=" + creatorId + ", "
        + "status=" + status + ", "
        + "statusText=" + statusText + ", "
        + "createdAtString=" + createdAtString + ", "
        + "note=" + note
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any AutoBankingPayRecord and reads the other side through its accessors, so a
    // separate subclass holding the same sixteen values is equal to this one.
    if (o instanceof AutoBankingPayRecord) {
      AutoBankingPayRecord that = (AutoBankingPayRecord) o;
      // Null-safe per field: two nulls match, a null and a string do not, and strings match only
      // by exact text, so "5" and "5.00" differ.
      return ((this.affairTitle == null) ? (that.affairTitle() == null) : this.affairTitle.equals(that.affairTitle()))
           && ((this.amount == null) ? (that.amount() == null) : this.amount.equals(that.amount()))
           && ((this.commission == null) ? (that.commission() == null) : this.commission.equals(that.commission()))
           && ((this.relatedOrderId == null) ? (that.relatedOrderId() == null) : this.relatedOrderId.equals(that.relatedOrderId()))
           && ((this.thirdPayNo == null) ? (that.thirdPayNo() == null) : this.thirdPayNo.equals(that.thirdPayNo()))
           && ((this.flowId == null) ? (that.flowId() == null) : this.flowId.equals(that.flowId()))
           && ((this.targetCompanyName == null) ? (that.targetCompanyName() == null) : this.targetCompanyName.equals(that.targetCompanyName()))
           && ((this.targetCompanyId == null) ? (that.targetCompanyId() == null) : this.targetCompanyId.equals(that.targetCompanyId()))
           && ((this.creatorCompanyName == null) ? (that.creatorCompanyName() == null) : this.creatorCompanyName.equals(that.creatorCompanyName()))
           && ((this.creatorCompanyId == null) ? (that.creatorCompanyId() == null) : this.creatorCompanyId.equals(that.creatorCompanyId()))
           && ((this.creatorName == null) ? (that.creatorName() == null) : this.creatorName.equals(that.creatorName()))
           && ((this.creatorId == null) ? (that.creatorId() == null) : this.creatorId.equals(that.creatorId()))
           && ((this.status == null) ? (that.status() == null) : this.status.equals(that.status()))
           && ((this.statusText == null) ? (that.statusText() == null) : this.statusText.equals(that.statusText()))
           && ((this.createdAtString == null) ? (that.createdAtString() == null) : this.createdAtString.equals(that.createdAtString()))
           && ((this.note == null) ? (that.note() == null) : this.note.equals(that.note()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Mirrors equals: start at 1, then for each field multiply by 1000003 and XOR in its hash, or
    // 0 for null, letting int overflow wrap. With every field null, 1 times 1000003 gives 1000003,
    // XOR 0 keeps it, and each later step only multiplies again.
    int h = 1;
    h *= 1000003;
    h ^= (affairTitle == null) ? 0 : this.affairTitle.hashCode();
    h *= 1000003;
    h ^= (amount == null) ? 0 : this.amount.hashCode();
    h *= 1000003;
    h ^= (commission == null) ? 0 : this.commission.hashCode();
    h *= 1000003;
    h ^= (relatedOrderId == null) ? 0 : this.relatedOrderId.hashCode();
    h *= 1000003;
    h ^= (thirdPayNo == null) ? 0 : this.thirdPayNo.hashCode();
    h *= 1000003;
    h ^= (flowId == null) ? 0 : this.flowId.hashCode();
    h *= 1000003;
    h ^= (targetCompanyName == null) ? 0 : this.targetCompanyName.hashCode();
    h *= 1000003;
    h ^= (targetCompanyId == null) ? 0 : this.targetCompanyId.hashCode();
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
    // note comes last, so its hash is XORed in after the final multiply and the result is returned
    // as is.
    h ^= (note == null) ? 0 : this.note.hashCode();
    return h;
  }

}
