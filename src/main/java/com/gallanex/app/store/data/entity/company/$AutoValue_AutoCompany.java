/*
 * Holds one company's details as an immutable value: name and id are required, while role, audit
 * status, license URL, address and contact fields may be null. AutoCompany declares the abstract
 * accessors, and this class keeps the values in final fields and returns them, each accessor
 * tagged with the JSON key Gson uses for it. equals and hashCode cover all eight fields, so two
 * companies with the same data behave as the same key in a map or set.
 */
package com.gallanex.app.store.data.entity.company;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.UserAvailableExchangeRole;

abstract class $AutoValue_AutoCompany extends AutoCompany {

  private final String name;
  private final String id;
  private final UserAvailableExchangeRole role;
  private final EntityEnums.CompanyOrEmployeeAuditStatus status;
  private final String licenseUrl;
  private final String address;
  private final String contactName;
  private final String contactPhone;

  $AutoValue_AutoCompany(
      String name,
      String id,
      @Nullable UserAvailableExchangeRole role,
      @Nullable EntityEnums.CompanyOrEmployeeAuditStatus status,
      @Nullable String licenseUrl,
      @Nullable String address,
      @Nullable String contactName,
      @Nullable String contactPhone) {
    // Required fields fail fast here with a NullPointerException naming the field, which lets
    // equals and hashCode later use name and id without null checks.
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    this.role = role;
    this.status = status;
    this.licenseUrl = licenseUrl;
    this.address = address;
    this.contactName = contactName;
    this.contactPhone = contactPhone;
  }

  @SerializedName("companyName")
  @Override
  public String name() {
    return name;
  }

  @SerializedName("companyCode")
  @Override
  public String id() {
    return id;
  }

  @SerializedName("companyIdentity")
  @Override
  @Nullable
  public UserAvailableExchangeRole role() {
    return role;
  }

  @SerializedName("companyStatus")
  @Override
  @Nullable
  public EntityEnums.CompanyOrEmployeeAuditStatus status() {
    return status;
  }

  @SerializedName("licensePicUrl")
  @Override
  @Nullable
  public String licenseUrl() {
    return licenseUrl;
  }

  @SerializedName("address")
  @Override
  @Nullable
  public String address() {
    return address;
  }

  /**
   * The generic JSON key "ext2" carries the contact name, and "ext3" below carries the contact
   * phone.
   */
  @SerializedName("ext2")
  @Override
  @Nullable
  public String contactName() {
    return contactName;
  }

  @SerializedName("ext3")
  @Override
  @Nullable
  public String contactPhone() {
    return contactPhone;
  }

  @Override
  public String toString() {
    return "AutoCompany{"
        + "name=" + name + ", "
        + "id=" + id + ", "
        + "role=" + role + ", "
        + "status=" + status + ", "
        + "licenseUrl=" + licenseUrl + ", "
        + "address=" + address + ", "
        + "contactName=" + contactName + ", "
        + "contactPhone=" + contactPhone
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Comparison goes through the other object's accessors, so any AutoCompany with equal values
    // counts as equal, not only this class. Nullable fields match when both sides are null.
    if (o instanceof AutoCompany) {
      AutoCompany that = (AutoCompany) o;
      return (this.name.equals(that.name()))
           && (this.id.equals(that.id()))
           && ((this.role == null) ? (that.role() == null) : this.role.equals(that.role()))
           && ((this.status == null) ? (that.status() == null) : this.status.equals(that.status()))
           && ((this.licenseUrl == null) ? (that.licenseUrl() == null) : this.licenseUrl.equals(that.licenseUrl()))
           && ((this.address == null) ? (that.address() == null) : this.address.equals(that.address()))
           && ((this.contactName == null) ? (that.contactName() == null) : this.contactName.equals(that.contactName()))
           && ((this.contactPhone == null) ? (that.contactPhone() == null) : this.contactPhone.equals(that.contactPhone()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is folded in turn by multiplying by 1000003 and XOR-ing its hash, with null
    // counting as 0, and int overflow simply wraps. With only name and id set, h goes from 1 to
    // 1000003, is XOR-ed with the name hash, multiplied again, XOR-ed with the id hash, then
    // multiplied six more times with 0 XOR-ed in each time.
    int h = 1;
    h *= 1000003;
    h ^= this.name.hashCode();
    h *= 1000003;
    h ^= this.id.hashCode();
    h *= 1000003;
    h ^= (role == null) ? 0 : this.role.hashCode();
    h *= 1000003;
    h ^= (status == null) ? 0 : this.status.hashCode();
    h *= 1000003;
    h ^= (licenseUrl == null) ? 0 : this.licenseUrl.hashCode();
    h *= 1000003;
    h ^= (address == null) ? 0 : this.address.hashCode();
    h *= 1000003;
    h ^= (contactName == null) ? 0 : this.contactName.hashCode();
    h *= 1000003;
    h ^= (contactPhone == null) ? 0 : this.contactPhone.hashCode();
    return h;
  }

}
