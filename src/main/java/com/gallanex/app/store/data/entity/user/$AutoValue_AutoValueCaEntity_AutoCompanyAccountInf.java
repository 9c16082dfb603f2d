/*
 * Holds one company account record as five nullable values: a Long time value and four strings.
 * Their JSON names come from the SerializedName annotations: openAccountDate, openBankBranch,
 * bankAccountName, bankCard and phone. equals, hashCode and toString all work from the same five
 * fields, which lets an enclosing AutoValueCaEntity compare and hash its account record by
 * content. The class is abstract, so a subclass in this package creates the instances.
 */
package com.gallanex.app.store.data.entity.user;

import android.support.annotation.Nullable;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.google.gson.annotations.SerializedName;

abstract class $AutoValue_AutoValueCaEntity_AutoCompanyAccountInf extends AutoValueCaEntity.AutoCompanyAccountInf {
  private final Long createdOrUpdatedAt;
  private final String bankName;
  private final String bankAccountName;
  private final String bankAccountNumber;
  private final String contactPhone;

  $AutoValue_AutoValueCaEntity_AutoCompanyAccountInf(
      @Nullable Long createdOrUpdatedAt,
      @Nullable String bankName,
      @Nullable String bankAccountName,
      @Nullable String bankAccountNumber,
      @Nullable String contactPhone) {
    // Nothing is validated. createdOrUpdatedAt is a boxed Long, so a missing value stays null
    // rather than 0.
    this.createdOrUpdatedAt = createdOrUpdatedAt;
    this.bankName = bankName;
    this.bankAccountName = bankAccountName;
    this.bankAccountNumber = bankAccountNumber;
    this.contactPhone = contactPhone;
  }

  @SerializedName(value = "openAccountDate")
  @Nullable
  @Override
  public Long createdOrUpdatedAt() {
    return createdOrUpdatedAt;
  }

  /**
   * The accessor names do not match the JSON keys: bankName reads openBankBranch and
   * bankAccountNumber reads bankCard. Search by the JSON name when tracing a server field.
   */
  @SerializedName(value = "openBankBranch")
  @Nullable
  @Override
  public String bankName() {
    return bankName;
  }

  @SerializedName(value = "bankAccountName")
  @Nullable
  @Override
  public String bankAccountName() {
    return bankAccountName;
  }

  @SerializedName(value = "bankCard")
  @Nullable
  @Override
  public String bankAccountNumber() {
    return bankAccountNumber;
  }

  @SerializedName(value = "phone")
  @Nullable
  @Override
  public String contactPhone() {
    return contactPhone;
  }

  @Override
  public String toString() {
    // Prints all five fields in declaration order, with null fields printed as null.
    return "AutoCompanyAccountInf{"
        + "createdOrUpdatedAt=" + createdOrUpdatedAt
        + ", bankName=" + bankName
        + ", bankAccountName=" + bankAccountName
        + ", bankAccountNumber=" + bankAccountNumber
        + ", contactPhone=" + contactPhone
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoValueCaEntity.AutoCompanyAccountInf) {
      AutoValueCaEntity.AutoCompanyAccountInf that = (AutoValueCaEntity.AutoCompanyAccountInf) o;
      // The Long field compares with equals, so the same number in two different Long objects
      // still matches.
      return ((this.createdOrUpdatedAt == null) ? (that.createdOrUpdatedAt() == null) : this.createdOrUpdatedAt.equals(that.createdOrUpdatedAt()))
           && ((this.bankName == null) ? (that.bankName() == null) : this.bankName.equals(that.bankName()))
           && ((this.bankAccountName == null) ? (that.bankAccountName() == null) : this.bankAccountName.equals(that.bankAccountName()))
           && ((this.bankAccountNumber == null) ? (that.bankAccountNumber() == null) : this.bankAccountNumber.equals(that.bankAccountNumber()))
           && ((this.contactPhone == null) ? (that.contactPhone() == null) : this.contactPhone.equals(that.contactPhone()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // For each of the five fields, multiplies by 1000003 and then XORs in the field's hash, using
    // 0 for null. A Long hashes as the XOR of its high and low 32 bits, so a value of 5
    // contributes 5.
    int h = 1;
    h *= 1000003;
    h ^= (this.createdOrUpdatedAt == null) ? 0 : this.createdOrUpdatedAt.hashCode();
    h *= 1000003;
    h ^= (this.bankName == null) ? 0 : this.bankName.hashCode();
    h *= 1000003;
    h ^= (this.bankAccountName == null) ? 0 : this.bankAccountName.hashCode();
    h *= 1000003;
    h ^= (this.bankAccountNumber == null) ? 0 : this.bankAccountNumber.hashCode();
    h *= 1000003;
    h ^= (this.contactPhone == null) ? 0 : this.contactPhone.hashCode();
    return h;
  }
}
