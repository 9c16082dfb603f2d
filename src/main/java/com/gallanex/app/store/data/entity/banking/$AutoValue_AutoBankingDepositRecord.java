/*
 * Carries one deposit record as an immutable value of thirteen nullable strings, with accessors
 * whose @SerializedName keys tie each value to a JSON key that often differs from the accessor
 * name. Subclasses construct it with every value in the declared order. Nothing is parsed or
 * checked, so amounts and the creation date stay raw text. equals, hashCode and toString each walk
 * the same thirteen fields in the same order, so a field added to one must be added to all three.
 */
package com.gallanex.app.store.data.entity.banking;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

abstract class $AutoValue_AutoBankingDepositRecord extends AutoBankingDepositRecord {

  private final String affairTitle;
  private final String amount;
  private final String commission;
  private final String thirdNo;
  private final String flowId;
  private final String creatorCompanyName;
  private final String creatorCompanyId;
  private final String creatorName;
  private final String creatorId;
  private final String status;
  private final String statusText;
  private final String createdAtString;
  private final String note;

  /**
   * Arguments are positional and all of one type, so swapping two in a subclass call compiles
   * silently; every value may be null and is stored as given.
   */
  $AutoValue_AutoBankingDepositRecord(
      @Nullable String affairTitle,
      @Nullable String amount,
      @Nullable String commission,
      @Nullable String thirdNo,
      @Nullable String flowId,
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
    this.thirdNo = thirdNo;
    this.flowId = flowId;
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

  /**
   * The JSON key is "fee", not the accessor name; renaming the accessor leaves the mapping
   * unchanged, while editing the annotation changes the key it maps to.
   */
  @SerializedName("fee")
  @Nullable
  @Override
  public String commission() {
    return commission;
  }

  @SerializedName("orderNo")
  @Nullable
  @Override
  public String thirdNo() {
    return thirdNo;
  }

  /**
   * flowId maps to "sqPayFlowId" while thirdNo maps to "orderNo"; the two are separate identifiers
   * and are never compared with each other.
   */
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

  /**
   * status and statusText come from the "resultCode" and "resultContent" keys and are kept as
   * text; no check ties a code to its message.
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
    // Nulls print as the word null, so a record with only amount set reads
    // AutoBankingDepositRecord{affairTitle=null, amount=..., ...}.
    return "AutoBankingDepositRecord{"
        + "affairTitle=" + affairTitle + ", "
        + "amount=" + amount + ", "
        + "commission=" + commission + ", "
        + "thirdNo=" + thirdNo + ", "
        + "flowId=" + flowId + ", "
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
    // Compares against any AutoBankingDepositRecord through its accessors rather than its fields,
    // so a different subclass holding the same values is equal.
    if (o instanceof AutoBankingDepositRecord) {
      AutoBankingDepositRecord that = (AutoBankingDepositRecord) o;
      // Each field matches when both sides are null or both strings are exactly equal; the
      // comparison is textual, so amounts "10.0" and "10.00" make two records unequal.
      return ((this.affairTitle == null) ? (that.affairTitle() == null) : this.affairTitle.equals(that.affairTitle()))
           && ((this.amount == null) ? (that.amount() == null) : this.amount.equals(that.amount()))
           && ((this.commission == null) ? (that.commission() == null) : this.commission.equals(that.commission()))
           && ((this.thirdNo == null) ? (that.thirdNo() == null) : this.thirdNo.equals(that.thirdNo()))
           && ((this.flowId == null) ? (that.flowId() == null) : this.flowId.equals(that.flowId()))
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
    // Starts at 1 and, for each field in declaration order, multiplies by 1000003 and then XORs in
    // the field's hash, with null counting as 0. Int overflow wraps silently, and the multiply
    // before each XOR makes a value's position matter as well as its content.
    int h = 1;
    h *= 1000003;
    h ^= (affairTitle == null) ? 0 : this.affairTitle.hashCode();
    h *= 1000003;
    h ^= (amount == null) ? 0 : this.amount.hashCode();
    h *= 1000003;
    h ^= (commission == null) ? 0 : this.commission.hashCode();
    h *= 1000003;
    h ^= (thirdNo == null) ? 0 : this.thirdNo.hashCode();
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
    return h;
  }

}
