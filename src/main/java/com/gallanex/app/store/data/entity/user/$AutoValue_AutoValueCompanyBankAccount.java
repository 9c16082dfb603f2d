/*
 * Holds one company bank account as an immutable object: a numeric _id, a required string id, an
 * application id, taxpayer name, bank name, account number and audit status. Only id is checked
 * for null; the primitive _id cannot be null. Equality and hashing use all seven fields, so two
 * objects with the same string id but different _id values are not equal.
 */
package com.gallanex.app.store.data.entity.user;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.gallanex.app.store.data.entity.enums.EntityEnums.CompanyAccountAuditStatus;

abstract class $AutoValue_AutoValueCompanyBankAccount extends AutoValueCompanyBankAccount {
  private final long _id;

  private final String id;

  private final String apply_id;

  private final String tax_payer;

  private final String bank_name;

  private final String account;

  private final CompanyAccountAuditStatus audit_status;

  /**
   * Only id is validated; a null id throws NullPointerException("Null id"). The remaining object
   * parameters may be null and are stored as given.
   */
  $AutoValue_AutoValueCompanyBankAccount(
      long _id,
      String id,
      @Nullable String apply_id,
      @Nullable String tax_payer,
      @Nullable String bank_name,
      @Nullable String account,
      @Nullable CompanyAccountAuditStatus audit_status) {
    this._id = _id;
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    this.apply_id = apply_id;
    this.tax_payer = tax_payer;
    this.bank_name = bank_name;
    this.account = account;
    this.audit_status = audit_status;
  }

  @Override
  public long _id() {
    return _id;
  }

  @NonNull
  @Override
  public String id() {
    return id;
  }

  @Nullable
  @Override
  public String apply_id() {
    return apply_id;
  }

  @Nullable
  @Override
  public String tax_payer() {
    return tax_payer;
  }

  @Nullable
  @Override
  public String bank_name() {
    return bank_name;
  }

  @Nullable
  @Override
  public String account() {
    return account;
  }

  @Nullable
  @Override
  public CompanyAccountAuditStatus audit_status() {
    return audit_status;
  }

  @Override
  public String toString() {
    return "AutoValueCompanyBankAccount{"
        + "_id=" + _id + ", "
        + "id=" + id + ", "
        + "apply_id=" + apply_id + ", "
        + "tax_payer=" + tax_payer + ", "
        + "bank_name=" + bank_name + ", "
        + "account=" + account + ", "
        + "audit_status=" + audit_status
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoValueCompanyBankAccount) {
      AutoValueCompanyBankAccount that = (AutoValueCompanyBankAccount) o;
      // _id is a primitive long, so == compares values. The string id uses equals without a null
      // guard because the constructor rejects null.
      return (this._id == that._id())
           && (this.id.equals(that.id()))
           && ((this.apply_id == null) ? (that.apply_id() == null) : this.apply_id.equals(that.apply_id()))
           && ((this.tax_payer == null) ? (that.tax_payer() == null) : this.tax_payer.equals(that.tax_payer()))
           && ((this.bank_name == null) ? (that.bank_name() == null) : this.bank_name.equals(that.bank_name()))
           && ((this.account == null) ? (that.account() == null) : this.account.equals(that.account()))
           && ((this.audit_status == null) ? (that.audit_status() == null) : this.audit_status.equals(that.audit_status()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // Folds the 64-bit _id into an int by XORing its high and low halves, the same result as
    // Long.hashCode. For example, _id = 5 gives 0 ^ 5 = 5, and _id = 1L << 32 gives 1 ^
    // 4294967296, whose low 32 bits are 1.
    h ^= (int) ((this._id >>> 32) ^ this._id);
    h *= 1000003;
    h ^= this.id.hashCode();
    h *= 1000003;
    h ^= (apply_id == null) ? 0 : this.apply_id.hashCode();
    h *= 1000003;
    h ^= (tax_payer == null) ? 0 : this.tax_payer.hashCode();
    h *= 1000003;
    h ^= (bank_name == null) ? 0 : this.bank_name.hashCode();
    h *= 1000003;
    h ^= (account == null) ? 0 : this.account.hashCode();
    h *= 1000003;
    // Because audit_status is an enum, its hashCode is identity-based and can vary between runs,
    // so this hash should not be persisted.
    h ^= (audit_status == null) ? 0 : this.audit_status.hashCode();
    return h;
  }

}
