/*
 * Holds a company profile as an immutable object: a local numeric _id, a required company id and
 * name, optional type, address, contact, audit and business details, and two nested lists of bank
 * accounts and license attachments. The constructor rejects only a null company_id or
 * company_name. Gson annotations rename a few keys, for example company_id to "id" and tel to
 * "tele". Equality and hashing cover all fifteen fields, so two profiles are equal only if their
 * nested lists match element by element.
 */
package com.gallanex.app.store.data.entity.user;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums.CompanyHedgeStatus;
import com.gallanex.app.store.data.entity.enums.EntityEnums.CompanyOrEmployeeAuditStatus;
import com.gallanex.app.store.data.entity.enums.EntityEnums.CompanyType;
import com.gallanex.app.store.data.entity.enums.UserAvailableExchangeRole;

import java.util.List;

abstract class $AutoValue_AutoValueProfileCompany extends AutoValueProfileCompany {
  /**
   * This has no JSON annotation; the JSON "id" key maps to company_id, not to this numeric field.
   */
  private final long _id;

  private final String company_id;

  private final CompanyType company_type;

  private final String company_type_desc;

  private final String company_name;

  private final String address;

  private final String full_address;

  private final String fax;

  private final String tel;

  private final CompanyOrEmployeeAuditStatus audit_status;

  private final String audit_status_desc;

  private final UserAvailableExchangeRole business_direction;

  private final CompanyHedgeStatus hedged;

  /**
   * Each list is compared with List.equals, which checks size, order and each element's equals. As
   * a result, equality here depends on the equality of the nested bank-account and license types.
   */
  private final List<AutoValueCompanyBankAccount> bankAccounts;

  private final List<AutoValueCompanyLicense> licenseAttachments;

  /**
   * The lists are stored as the same references passed in, so this object's equals and hashCode
   * reflect any later change to them.
   */
  $AutoValue_AutoValueProfileCompany(
      long _id,
      String company_id,
      @Nullable CompanyType company_type,
      @Nullable String company_type_desc,
      String company_name,
      @Nullable String address,
      @Nullable String full_address,
      @Nullable String fax,
      @Nullable String tel,
      @Nullable CompanyOrEmployeeAuditStatus audit_status,
      @Nullable String audit_status_desc,
      @Nullable UserAvailableExchangeRole business_direction,
      @Nullable CompanyHedgeStatus hedged,
      @Nullable List<AutoValueCompanyBankAccount> bankAccounts,
      @Nullable List<AutoValueCompanyLicense> licenseAttachments) {
    this._id = _id;
    // Required fields are checked in order, so with both company_id and company_name null the
    // message is "Null company_id". A null company_type_desc passed between them is accepted.
    if (company_id == null) {
      throw new NullPointerException("Null company_id");
    }
    this.company_id = company_id;
    this.company_type = company_type;
    this.company_type_desc = company_type_desc;
    if (company_name == null) {
      throw new NullPointerException("Null company_name");
    }
    this.company_name = company_name;
    this.address = address;
    this.full_address = full_address;
    this.fax = fax;
    this.tel = tel;
    this.audit_status = audit_status;
    this.audit_status_desc = audit_status_desc;
    this.business_direction = business_direction;
    this.hedged = hedged;
    this.bankAccounts = bankAccounts;
    this.licenseAttachments = licenseAttachments;
  }

  @Override
  public long _id() {
    return _id;
  }

  /**
   * The JSON key "id" fills company_id. The separate numeric _id keeps its own name.
   */
  @SerializedName(value = "id")
  @NonNull
  @Override
  public String company_id() {
    return company_id;
  }

  @NonNull
  @Nullable
  @Override
  public CompanyType company_type() {
    return company_type;
  }

  @Nullable
  @Override
  public String company_type_desc() {
    return company_type_desc;
  }

  @NonNull
  @Override
  public String company_name() {
    return company_name;
  }

  @Nullable
  @Override
  public String address() {
    return address;
  }

  @Nullable
  @Override
  public String full_address() {
    return full_address;
  }

  @Nullable
  @Override
  public String fax() {
    return fax;
  }

  /**
   * The JSON key is "tele", not "tel", so renaming this annotation changes which field parsing
   * fills.
   */
  @SerializedName(value = "tele")
  @Nullable
  @Override
  public String tel() {
    return tel;
  }

  @Nullable
  @Override
  public CompanyOrEmployeeAuditStatus audit_status() {
    return audit_status;
  }

  @Nullable
  @Override
  public String audit_status_desc() {
    return audit_status_desc;
  }

  @Nullable
  @Override
  public UserAvailableExchangeRole business_direction() {
    return business_direction;
  }

  @Nullable
  @Override
  public CompanyHedgeStatus hedged() {
    return hedged;
  }

  /**
   * JSON keys "bank_account" and "license_attachment" (next accessor) hold arrays of the nested
   * entity types.
   */
  @SerializedName(value = "bank_account")
  @Nullable
  @Override
  public List<AutoValueCompanyBankAccount> bankAccounts() {
    return bankAccounts;
  }

  @SerializedName(value = "license_attachment")
  @Nullable
  @Override
  public List<AutoValueCompanyLicense> licenseAttachments() {
    return licenseAttachments;
  }

  @Override
  public String toString() {
    return "AutoValueProfileCompany{"
        + "_id=" + _id + ", "
        + "company_id=" + company_id + ", "
        + "company_type=" + company_type + ", "
        + "company_type_desc=" + company_type_desc + ", "
        + "company_name=" + company_name + ", "
        + "address=" + address + ", "
        + "full_address=" + full_address + ", "
        + "fax=" + fax + ", "
        + "tel=" + tel + ", "
        + "audit_status=" + audit_status + ", "
        + "audit_status_desc=" + audit_status_desc + ", "
        + "business_direction=" + business_direction + ", "
        + "hedged=" + hedged + ", "
        + "bankAccounts=" + bankAccounts + ", "
        + "licenseAttachments=" + licenseAttachments
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoValueProfileCompany) {
      AutoValueProfileCompany that = (AutoValueProfileCompany) o;
      // company_id and company_name are compared without null guards because the constructor
      // guarantees both are non-null. All other object fields treat two nulls as equal.
      return (this._id == that._id())
           && (this.company_id.equals(that.company_id()))
           && ((this.company_type == null) ? (that.company_type() == null) : this.company_type.equals(that.company_type()))
           && ((this.company_type_desc == null) ? (that.company_type_desc() == null) : this.company_type_desc.equals(that.company_type_desc()))
           && (this.company_name.equals(that.company_name()))
           && ((this.address == null) ? (that.address() == null) : this.address.equals(that.address()))
           && ((this.full_address == null) ? (that.full_address() == null) : this.full_address.equals(that.full_address()))
           && ((this.fax == null) ? (that.fax() == null) : this.fax.equals(that.fax()))
           && ((this.tel == null) ? (that.tel() == null) : this.tel.equals(that.tel()))
           && ((this.audit_status == null) ? (that.audit_status() == null) : this.audit_status.equals(that.audit_status()))
           && ((this.audit_status_desc == null) ? (that.audit_status_desc() == null) : this.audit_status_desc.equals(that.audit_status_desc()))
           && ((this.business_direction == null) ? (that.business_direction() == null) : this.business_direction.equals(that.business_direction()))
           && ((this.hedged == null) ? (that.hedged() == null) : this.hedged.equals(that.hedged()))
           && ((this.bankAccounts == null) ? (that.bankAccounts() == null) : this.bankAccounts.equals(that.bankAccounts()))
           && ((this.licenseAttachments == null) ? (that.licenseAttachments() == null) : this.licenseAttachments.equals(that.licenseAttachments()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // Folds the long _id into an int by XORing its halves; for example, _id = 3 contributes 3.
    h ^= (int) ((this._id >>> 32) ^ this._id);
    h *= 1000003;
    h ^= this.company_id.hashCode();
    h *= 1000003;
    h ^= (company_type == null) ? 0 : this.company_type.hashCode();
    h *= 1000003;
    h ^= (company_type_desc == null) ? 0 : this.company_type_desc.hashCode();
    h *= 1000003;
    h ^= this.company_name.hashCode();
    h *= 1000003;
    h ^= (address == null) ? 0 : this.address.hashCode();
    h *= 1000003;
    h ^= (full_address == null) ? 0 : this.full_address.hashCode();
    h *= 1000003;
    h ^= (fax == null) ? 0 : this.fax.hashCode();
    h *= 1000003;
    h ^= (tel == null) ? 0 : this.tel.hashCode();
    h *= 1000003;
    h ^= (audit_status == null) ? 0 : this.audit_status.hashCode();
    h *= 1000003;
    h ^= (audit_status_desc == null) ? 0 : this.audit_status_desc.hashCode();
    h *= 1000003;
    h ^= (business_direction == null) ? 0 : this.business_direction.hashCode();
    h *= 1000003;
    h ^= (hedged == null) ? 0 : this.hedged.hashCode();
    h *= 1000003;
    // List.hashCode walks every element on each call, so hashing a profile also hashes every
    // nested bank account and license. The cost grows with list size.
    h ^= (bankAccounts == null) ? 0 : this.bankAccounts.hashCode();
    h *= 1000003;
    h ^= (licenseAttachments == null) ? 0 : this.licenseAttachments.hashCode();
    return h;
  }

}
