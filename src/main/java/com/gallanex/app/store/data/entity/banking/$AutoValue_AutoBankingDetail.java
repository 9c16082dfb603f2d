/*
 * Holds a banking account's state as an immutable value: an enum status plus six nullable strings
 * for its display message, account id, bound mobile and email, balance and withdrawable maximum.
 * Values arrive through the constructor in declared order and are only read back through accessors
 * whose @SerializedName keys name the matching JSON fields. equals, hashCode and toString cover
 * all seven fields in the same order.
 */
package com.gallanex.app.store.data.entity.banking;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

abstract class $AutoValue_AutoBankingDetail extends AutoBankingDetail {

  /**
   * The only field not held as text; it may be null, which equals, hashCode and toString all
   * accept.
   */
  private final EntityEnums.BankingStatus bankingStatus;
  private final String displayedBankingStatus;
  private final String accountId;
  private final String mobileBinded;
  private final String emailBinded;
  private final String accountBalance;
  private final String accountWithdrawMax;

  /**
   * Stores each argument as given, with no null check or copy: seven positional arguments, the
   * first an enum and the rest strings.
   */
  $AutoValue_AutoBankingDetail(
      @Nullable EntityEnums.BankingStatus bankingStatus,
      @Nullable String displayedBankingStatus,
      @Nullable String accountId,
      @Nullable String mobileBinded,
      @Nullable String emailBinded,
      @Nullable String accountBalance,
      @Nullable String accountWithdrawMax) {
    this.bankingStatus = bankingStatus;
    this.displayedBankingStatus = displayedBankingStatus;
    this.accountId = accountId;
    this.mobileBinded = mobileBinded;
    this.emailBinded = emailBinded;
    this.accountBalance = accountBalance;
    this.accountWithdrawMax = accountWithdrawMax;
  }

  /**
   * Keyed "accountStatus"; the human-readable text under "message" is kept apart in
   * displayedBankingStatus and is not derived from this enum.
   */
  @SerializedName("accountStatus")
  @Nullable
  @Override
  public EntityEnums.BankingStatus bankingStatus() {
    return bankingStatus;
  }

  @SerializedName("message")
  @Nullable
  @Override
  public String displayedBankingStatus() {
    return displayedBankingStatus;
  }

  @SerializedName("loanPlatformAccount")
  @Nullable
  @Override
  public String accountId() {
    return accountId;
  }

  @SerializedName("mobile")
  @Nullable
  @Override
  public String mobileBinded() {
    return mobileBinded;
  }

  @SerializedName("email")
  @Nullable
  @Override
  public String emailBinded() {
    return emailBinded;
  }

  /**
   * Balance and withdrawable maximum stay as the strings received; no method here parses them or
   * checks that the maximum is within the balance.
   */
  @SerializedName("transactionMoney")
  @Nullable
  @Override
  public String accountBalance() {
    return accountBalance;
  }

  @SerializedName("withDrawsMoney")
  @Nullable
  @Override
  public String accountWithdrawMax() {
    return accountWithdrawMax;
  }

  @Override
  public String toString() {
    // Prints every field, mobile and email included, with null printed as the word null.
    return "AutoBankingDetail{"
        + "bankingStatus=" + bankingStatus + ", "
        + "displayedBankingStatus=" + displayedBankingStatus + ", "
        + "accountId=" + accountId + ", "
        + "mobileBinded=" + mobileBinded + ", "
        + "emailBinded=" + emailBinded + ", "
        + "accountBalance=" + accountBalance + ", "
        + "accountWithdrawMax=" + accountWithdrawMax
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoBankingDetail) {
      AutoBankingDetail that = (AutoBankingDetail) o;
      // Enum values compare by constant, strings by exact text, and a null matches only a null.
      return ((this.bankingStatus == null) ? (that.bankingStatus() == null) : this.bankingStatus.equals(that.bankingStatus()))
           && ((this.displayedBankingStatus == null) ? (that.displayedBankingStatus() == null) : this.displayedBankingStatus.equals(that.displayedBankingStatus()))
           && ((this.accountId == null) ? (that.accountId() == null) : this.accountId.equals(that.accountId()))
           && ((this.mobileBinded == null) ? (that.mobileBinded() == null) : this.mobileBinded.equals(that.mobileBinded()))
           && ((this.emailBinded == null) ? (that.emailBinded() == null) : this.emailBinded.equals(that.emailBinded()))
           && ((this.accountBalance == null) ? (that.accountBalance() == null) : this.accountBalance.equals(that.accountBalance()))
           && ((this.accountWithdrawMax == null) ? (that.accountWithdrawMax() == null) : this.accountWithdrawMax.equals(that.accountWithdrawMax()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // An enum's hashCode is the identity hash of its constant, so this result can differ between
    // processes even for equal details; it is only consistent within one run.
    h ^= (bankingStatus == null) ? 0 : this.bankingStatus.hashCode();
    h *= 1000003;
    h ^= (displayedBankingStatus == null) ? 0 : this.displayedBankingStatus.hashCode();
    h *= 1000003;
    h ^= (accountId == null) ? 0 : this.accountId.hashCode();
    h *= 1000003;
    h ^= (mobileBinded == null) ? 0 : this.mobileBinded.hashCode();
    h *= 1000003;
    h ^= (emailBinded == null) ? 0 : this.emailBinded.hashCode();
    h *= 1000003;
    h ^= (accountBalance == null) ? 0 : this.accountBalance.hashCode();
    h *= 1000003;
    h ^= (accountWithdrawMax == null) ? 0 : this.accountWithdrawMax.hashCode();
    return h;
  }

}
