/*
 * Immutable record of a contract file's verification result: issuer name, partner, serial number,
 * a sign date kept as an unparsed string, and a primitive verified flag. The four strings may be
 * null, but the flag cannot be. equals and hashCode treat the strings null-aware and compare the
 * flag directly.
 */
package com.gallanex.app.store.data.entity.contract;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

abstract class $AutoValue_AutoValueContractFileVerifyEntry extends AutoValueContractFileVerifyEntry {
  private final String issuerName;
  private final String partner;
  private final String serialNo;
  /**
   * Held as text exactly as received; nothing here parses or checks its format.
   */
  private final String signDateString;
  private final boolean verified;

  $AutoValue_AutoValueContractFileVerifyEntry(
      @Nullable String issuerName,
      @Nullable String partner,
      @Nullable String serialNo,
      @Nullable String signDateString,
      boolean verified) {
    this.issuerName = issuerName;
    this.partner = partner;
    this.serialNo = serialNo;
    this.signDateString = signDateString;
    this.verified = verified;
  }

  @SerializedName("issuerCn")
  @Nullable
  @Override
  public String issuerName() {
    return issuerName;
  }

  @SerializedName("cn")
  @Nullable
  @Override
  public String partner() {
    return partner;
  }

  @SerializedName("sn")
  @Nullable
  @Override
  public String serialNo() {
    return serialNo;
  }

  /**
   * The key is spelled "singDate", and renaming it changes which JSON field fills this value.
   */
  @SerializedName("singDate")
  @Nullable
  @Override
  public String signDateString() {
    return signDateString;
  }

  /**
   * Gson reads this flag from either "validata" or "valiData", and writes it back under
   * "validata".
   */
  @SerializedName(value = "validata", alternate = "valiData")
  @Override
  public boolean verified() {
    return verified;
  }

  @Override
  public String toString() {
    return "AutoValueContractFileVerifyEntry{"
        + "issuerName=" + issuerName + ", "
        + "partner=" + partner + ", "
        + "serialNo=" + serialNo + ", "
        + "signDateString=" + signDateString + ", "
        + "verified=" + verified
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoValueContractFileVerifyEntry) {
      AutoValueContractFileVerifyEntry that = (AutoValueContractFileVerifyEntry) o;
      // Strings are compared null-aware, while the boolean is compared with == because it is a
      // primitive.
      return ((this.issuerName == null) ? (that.issuerName() == null) : this.issuerName.equals(that.issuerName()))
           && ((this.partner == null) ? (that.partner() == null) : this.partner.equals(that.partner()))
           && ((this.serialNo == null) ? (that.serialNo() == null) : this.serialNo.equals(that.serialNo()))
           && ((this.signDateString == null) ? (that.signDateString() == null) : this.signDateString.equals(that.signDateString()))
           && (this.verified == that.verified());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= (issuerName == null) ? 0 : this.issuerName.hashCode();
    h *= 1000003;
    h ^= (partner == null) ? 0 : this.partner.hashCode();
    h *= 1000003;
    h ^= (serialNo == null) ? 0 : this.serialNo.hashCode();
    h *= 1000003;
    h ^= (signDateString == null) ? 0 : this.signDateString.hashCode();
    h *= 1000003;
    // Uses 1231 for true and 1237 for false, the same values Boolean.hashCode returns, so the flag
    // always affects the hash.
    h ^= verified ? 1231 : 1237;
    return h;
  }
}
