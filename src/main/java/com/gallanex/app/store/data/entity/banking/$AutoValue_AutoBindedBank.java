/*
 * Describes one bank card bound to an account as an immutable value: eight reference fields, of
 * which only status must be non-null, plus a primitive int cardType. The constructor rejects a
 * null status, and equals and hashCode rely on that by calling status methods without null guards.
 * cardType is compared with == and folded into the hash as its raw int value.
 */
package com.gallanex.app.store.data.entity.banking;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

/**
 * Abstract, with a package-private constructor, so only subclasses in this package build
 * instances.
 */
abstract class $AutoValue_AutoBindedBank extends AutoBindedBank {

  private final String bankAccountTitle;

  private final String bankName;

  private final String branchName;

  private final String bankCode;

  private final String id;

  private final EntityEnums.BankStatus status;

  private final String bankCardTail;

  private final String bankIconUrl;

  /**
   * A primitive int, so it cannot be null and has no missing state apart from whatever number is
   * passed in.
   */
  private final int cardType;

  $AutoValue_AutoBindedBank(
      @Nullable String bankAccountTitle,
      @Nullable String bankName,
      @Nullable String branchName,
      @Nullable String bankCode,
      @Nullable String id,
      EntityEnums.BankStatus status,
      @Nullable String bankCardTail,
      @Nullable String bankIconUrl,
      int cardType) {
    this.bankAccountTitle = bankAccountTitle;
    this.bankName = bankName;
    this.branchName = branchName;
    this.bankCode = bankCode;
    this.id = id;
    // The check runs before any use of status, so an object with a null status is never completed;
    // the message names the field.
    if (status == null) {
      throw new NullPointerException("Null status");
    }
    this.status = status;
    this.bankCardTail = bankCardTail;
    this.bankIconUrl = bankIconUrl;
    this.cardType = cardType;
  }

  @SerializedName("account")
  @Nullable
  @Override
  public String bankAccountTitle() {
    return bankAccountTitle;
  }

  @SerializedName("bankName")
  @Nullable
  @Override
  public String bankName() {
    return bankName;
  }

  @SerializedName("branchBankName")
  @Nullable
  @Override
  public String branchName() {
    return branchName;
  }

  @SerializedName("bankCode")
  @Nullable
  @Override
  public String bankCode() {
    return bankCode;
  }

  @SerializedName("bankCardId")
  @Nullable
  @Override
  public String id() {
    return id;
  }

  @SerializedName("status")
  @Override
  public EntityEnums.BankStatus status() {
    return status;
  }

  @SerializedName("cardNum")
  @Nullable
  @Override
  public String bankCardTail() {
    return bankCardTail;
  }

  @SerializedName("bankIcon")
  @Nullable
  @Override
  public String bankIconUrl() {
    return bankIconUrl;
  }

  @SerializedName("cardType")
  @Override
  public int cardType() {
    return cardType;
  }

  @Override
  public String toString() {
    return "AutoBindedBank{"
        + "bankAccountTitle=" + bankAccountTitle + ", "
        + "bankName=" + bankName + ", "
        + "branchName=" + branchName + ", "
        + "bankCode=" + bankCode + ", "
        + "id=" + id + ", "
        + "status=" + status + ", "
        + "bankCardTail=" + bankCardTail + ", "
        + "bankIconUrl=" + bankIconUrl + ", "
        + "cardType=" + cardType
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoBindedBank) {
      AutoBindedBank that = (AutoBindedBank) o;
      // Null-safe comparison for the nullable Strings, while status uses equals directly and
      // cardType uses ==. Equality is checked against any AutoBindedBank through its accessors.
      return ((this.bankAccountTitle == null) ? (that.bankAccountTitle() == null) : this.bankAccountTitle.equals(that.bankAccountTitle()))
           && ((this.bankName == null) ? (that.bankName() == null) : this.bankName.equals(that.bankName()))
           && ((this.branchName == null) ? (that.branchName() == null) : this.branchName.equals(that.branchName()))
           && ((this.bankCode == null) ? (that.bankCode() == null) : this.bankCode.equals(that.bankCode()))
           && ((this.id == null) ? (that.id() == null) : this.id.equals(that.id()))
           && (this.status.equals(that.status()))
           && ((this.bankCardTail == null) ? (that.bankCardTail() == null) : this.bankCardTail.equals(that.bankCardTail()))
           && ((this.bankIconUrl == null) ? (that.bankIconUrl() == null) : this.bankIconUrl.equals(that.bankIconUrl()))
           && (this.cardType == that.cardType());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= (bankAccountTitle == null) ? 0 : this.bankAccountTitle.hashCode();
    h *= 1000003;
    h ^= (bankName == null) ? 0 : this.bankName.hashCode();
    h *= 1000003;
    h ^= (branchName == null) ? 0 : this.branchName.hashCode();
    h *= 1000003;
    h ^= (bankCode == null) ? 0 : this.bankCode.hashCode();
    h *= 1000003;
    h ^= (id == null) ? 0 : this.id.hashCode();
    h *= 1000003;
    // No null branch is needed, because the constructor guarantees that status is set.
    h ^= this.status.hashCode();
    h *= 1000003;
    h ^= (bankCardTail == null) ? 0 : this.bankCardTail.hashCode();
    h *= 1000003;
    h ^= (bankIconUrl == null) ? 0 : this.bankIconUrl.hashCode();
    h *= 1000003;
    // The raw int is XORed in, so cardType 2 flips the product's bit of value 2.
    h ^= this.cardType;
    return h;
  }

}
