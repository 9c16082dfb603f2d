/*
 * Holds one bank branch entry as an immutable value: five nullable Strings for bank, code, branch
 * name, province and city. They are set in the constructor and compared, hashed and printed field
 * by field in declaration order.
 */
package com.gallanex.app.store.data.entity.banking;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

abstract class $AutoValue_AutoBranchBank extends AutoBranchBank {

  private final String bankName;

  private final String bankCode;

  private final String bankBranchName;

  private final String locationProvince;

  private final String locationCity;

  $AutoValue_AutoBranchBank(
      @Nullable String bankName,
      @Nullable String bankCode,
      @Nullable String bankBranchName,
      @Nullable String locationProvince,
      @Nullable String locationCity) {
    this.bankName = bankName;
    this.bankCode = bankCode;
    this.bankBranchName = bankBranchName;
    this.locationProvince = locationProvince;
    this.locationCity = locationCity;
  }

  /**
   * The accessor named bankName reads JSON key bank, while key bankName feeds bankBranchName, so
   * the two names point at different values.
   */
  @SerializedName("bank")
  @Nullable
  @Override
  public String bankName() {
    return bankName;
  }

  /**
   * Read from JSON key cnapsCode and stored as text.
   */
  @SerializedName("cnapsCode")
  @Nullable
  @Override
  public String bankCode() {
    return bankCode;
  }

  @SerializedName("bankName")
  @Nullable
  @Override
  public String bankBranchName() {
    return bankBranchName;
  }

  @SerializedName("province")
  @Nullable
  @Override
  public String locationProvince() {
    return locationProvince;
  }

  @SerializedName("city")
  @Nullable
  @Override
  public String locationCity() {
    return locationCity;
  }

  @Override
  public String toString() {
    return "AutoBranchBank{"
        + "bankName=" + bankName + ", "
        + "bankCode=" + bankCode + ", "
        + "bankBranchName=" + bankBranchName + ", "
        + "locationProvince=" + locationProvince + ", "
        + "locationCity=" + locationCity
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matches any AutoBranchBank, read through its accessors; null and other types return false.
    if (o instanceof AutoBranchBank) {
      AutoBranchBank that = (AutoBranchBank) o;
      // Null equals only null, and otherwise String.equals decides, stopping at the first field
      // that differs.
      return ((this.bankName == null) ? (that.bankName() == null) : this.bankName.equals(that.bankName()))
           && ((this.bankCode == null) ? (that.bankCode() == null) : this.bankCode.equals(that.bankCode()))
           && ((this.bankBranchName == null) ? (that.bankBranchName() == null) : this.bankBranchName.equals(that.bankBranchName()))
           && ((this.locationProvince == null) ? (that.locationProvince() == null) : this.locationProvince.equals(that.locationProvince()))
           && ((this.locationCity == null) ? (that.locationCity() == null) : this.locationCity.equals(that.locationCity()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Multiply by 1000003, then XOR in each field's hash, with null as 0. With bankName null, h
    // stays 1000003 after the first step.
    int h = 1;
    h *= 1000003;
    h ^= (bankName == null) ? 0 : this.bankName.hashCode();
    h *= 1000003;
    h ^= (bankCode == null) ? 0 : this.bankCode.hashCode();
    h *= 1000003;
    h ^= (bankBranchName == null) ? 0 : this.bankBranchName.hashCode();
    h *= 1000003;
    h ^= (locationProvince == null) ? 0 : this.locationProvince.hashCode();
    h *= 1000003;
    h ^= (locationCity == null) ? 0 : this.locationCity.hashCode();
    return h;
  }

}
