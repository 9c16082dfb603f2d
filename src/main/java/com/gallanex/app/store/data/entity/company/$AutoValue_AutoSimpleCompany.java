/*
 * Holds a compact company entry as an immutable value in which only the company code id is
 * required; the names, pinyin, role, audit status and license URL may be null. AutoSimpleCompany
 * declares the abstract accessors and a create factory, and this class stores the values and
 * returns them, each accessor tagged with the JSON key Gson uses for it. equals and hashCode cover
 * all seven fields in the same order.
 */
package com.gallanex.app.store.data.entity.company;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.UserAvailableExchangeRole;

abstract class $AutoValue_AutoSimpleCompany extends AutoSimpleCompany {

  private final String name;
  private final String shortName;
  private final String id;
  private final String pinyin;
  private final UserAvailableExchangeRole role;
  private final EntityEnums.CompanyOrEmployeeAuditStatus status;
  private final String licenseUrl;

  $AutoValue_AutoSimpleCompany(
      @Nullable String name,
      @Nullable String shortName,
      String id,
      @Nullable String pinyin,
      @Nullable UserAvailableExchangeRole role,
      @Nullable EntityEnums.CompanyOrEmployeeAuditStatus status,
      @Nullable String licenseUrl) {
    this.name = name;
    this.shortName = shortName;
    // id is the only checked field, so an instance with every other field null is valid, and a
    // null id throws a NullPointerException naming it.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    this.pinyin = pinyin;
    this.role = role;
    this.status = status;
    this.licenseUrl = licenseUrl;
  }

  @SerializedName("companyName")
  @Override
  @Nullable
  public String name() {
    return name;
  }

  @SerializedName("shortName")
  @Override
  @Nullable
  public String shortName() {
    return shortName;
  }

  @SerializedName("companyCode")
  @Override
  public String id() {
    return id;
  }

  /**
   * Besides "pinyin", the annotation lists "fpy" as an alternate key for the same value.
   */
  @SerializedName(value = "pinyin", alternate = {"fpy"})
  @Override
  @Nullable
  public String pinyin() {
    return pinyin;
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

  @Override
  public String toString() {
    return "AutoSimpleCompany{"
        + "name=" + name + ", "
        + "shortName=" + shortName + ", "
        + "id=" + id + ", "
        + "pinyin=" + pinyin + ", "
        + "role=" + role + ", "
        + "status=" + status + ", "
        + "licenseUrl=" + licenseUrl
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any AutoSimpleCompany with equal values counts as equal, since it is compared through its
    // accessors; nullable fields match when both sides are null.
    if (o instanceof AutoSimpleCompany) {
      AutoSimpleCompany that = (AutoSimpleCompany) o;
      return ((this.name == null) ? (that.name() == null) : this.name.equals(that.name()))
           && ((this.shortName == null) ? (that.shortName() == null) : this.shortName.equals(that.shortName()))
           && (this.id.equals(that.id()))
           && ((this.pinyin == null) ? (that.pinyin() == null) : this.pinyin.equals(that.pinyin()))
           && ((this.role == null) ? (that.role() == null) : this.role.equals(that.role()))
           && ((this.status == null) ? (that.status() == null) : this.status.equals(that.status()))
           && ((this.licenseUrl == null) ? (that.licenseUrl() == null) : this.licenseUrl.equals(that.licenseUrl()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Folds the fields in the order name, shortName, id, pinyin, role, status, licenseUrl,
    // multiplying by 1000003 and XOR-ing each hash, with null contributing 0. When adding a field,
    // keep this order in step with equals.
    int h = 1;
    h *= 1000003;
    h ^= (name == null) ? 0 : this.name.hashCode();
    h *= 1000003;
    h ^= (shortName == null) ? 0 : this.shortName.hashCode();
    h *= 1000003;
    h ^= this.id.hashCode();
    h *= 1000003;
    h ^= (pinyin == null) ? 0 : this.pinyin.hashCode();
    h *= 1000003;
    h ^= (role == null) ? 0 : this.role.hashCode();
    h *= 1000003;
    h ^= (status == null) ? 0 : this.status.hashCode();
    h *= 1000003;
    h ^= (licenseUrl == null) ? 0 : this.licenseUrl.hashCode();
    return h;
  }

}
