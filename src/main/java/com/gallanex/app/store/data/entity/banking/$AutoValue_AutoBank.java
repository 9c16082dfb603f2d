/*
 * Holds a bank's name and code as an immutable value whose equality, hash and text form cover both
 * fields. The constructor rejects a null code, so only the name can be absent, and later methods
 * dereference the code without a check.
 */
package com.gallanex.app.store.data.entity.banking;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

abstract class $AutoValue_AutoBank extends AutoBank {

  private final String bankName;
  private final String bankCode;

  $AutoValue_AutoBank(
      @Nullable String bankName,
      String bankCode) {
    this.bankName = bankName;
    // bankCode is the only required field, and failing fast here is what lets equals and hashCode
    // call it directly.
    if (bankCode == null) {
      throw new NullPointerException("Null bankCode");
    }
    this.bankCode = bankCode;
  }

  @SerializedName("bankName")
  @Nullable
  @Override
  public String bankName() {
    return bankName;
  }

  @SerializedName("bankCode")
  @Override
  public String bankCode() {
    return bankCode;
  }

  @Override
  public String toString() {
    return "AutoBank{"
        + "bankName=" + bankName + ", "
        + "bankCode=" + bankCode
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoBank) {
      AutoBank that = (AutoBank) o;
      return ((this.bankName == null) ? (that.bankName() == null) : this.bankName.equals(that.bankName()))
           && (this.bankCode.equals(that.bankCode()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= (bankName == null) ? 0 : this.bankName.hashCode();
    h *= 1000003;
    h ^= this.bankCode.hashCode();
    return h;
  }

}
