/*
 * Holds two status enums and four nested records as nullable values. The SerializedName
 * annotations read them from the JSON names userCaStatus, companyCaStatus, user, company,
 * openAccount and pay. equals, hashCode and toString cover all six fields, so comparing two
 * instances also compares the nested records through their own equals. The class is abstract and
 * package-private, so a subclass in this package supplies the values.
 */
package com.gallanex.app.store.data.entity.user;

import android.support.annotation.Nullable;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.google.gson.annotations.SerializedName;

abstract class $AutoValue_AutoValueCaEntity extends AutoValueCaEntity {
  private final EntityEnums.CaUserStatus caUserStatus;
  private final EntityEnums.CaUserCompanyStatus caUserCompanyStatus;
  private final AutoValueCaEntity.AutoUserInf caUserInf;
  private final AutoValueCaEntity.AutoCompanyBasicInf caCompanyBasicInf;
  private final AutoValueCaEntity.AutoCompanyAccountInf caCompanyAccountInf;
  private final AutoValueCaEntity.AutoCompanyLastVerifyInf caCompanyLastVerifyInf;

  $AutoValue_AutoValueCaEntity(
      @Nullable EntityEnums.CaUserStatus caUserStatus,
      @Nullable EntityEnums.CaUserCompanyStatus caUserCompanyStatus,
      @Nullable AutoValueCaEntity.AutoUserInf caUserInf,
      @Nullable AutoValueCaEntity.AutoCompanyBasicInf caCompanyBasicInf,
      @Nullable AutoValueCaEntity.AutoCompanyAccountInf caCompanyAccountInf,
      @Nullable AutoValueCaEntity.AutoCompanyLastVerifyInf caCompanyLastVerifyInf) {
    // All six may be null. A missing nested object stays null rather than becoming an empty
    // record, so callers must check each accessor before reading into it.
    this.caUserStatus = caUserStatus;
    this.caUserCompanyStatus = caUserCompanyStatus;
    this.caUserInf = caUserInf;
    this.caCompanyBasicInf = caCompanyBasicInf;
    this.caCompanyAccountInf = caCompanyAccountInf;
    this.caCompanyLastVerifyInf = caCompanyLastVerifyInf;
  }

  @SerializedName(value = "userCaStatus")
  @Nullable
  @Override
  public EntityEnums.CaUserStatus caUserStatus() {
    return caUserStatus;
  }

  @SerializedName(value = "companyCaStatus")
  @Nullable
  @Override
  public EntityEnums.CaUserCompanyStatus caUserCompanyStatus() {
    return caUserCompanyStatus;
  }

  @SerializedName(value = "user")
  @Nullable
  @Override
  public AutoValueCaEntity.AutoUserInf caUserInf() {
    return caUserInf;
  }

  @SerializedName(value = "company")
  @Nullable
  @Override
  public AutoValueCaEntity.AutoCompanyBasicInf caCompanyBasicInf() {
    return caCompanyBasicInf;
  }

  @SerializedName(value = "openAccount")
  @Nullable
  @Override
  public AutoValueCaEntity.AutoCompanyAccountInf caCompanyAccountInf() {
    return caCompanyAccountInf;
  }

  @SerializedName(value = "pay")
  @Nullable
  @Override
  public AutoValueCaEntity.AutoCompanyLastVerifyInf caCompanyLastVerifyInf() {
    return caCompanyLastVerifyInf;
  }

  @Override
  public String toString() {
    // Nested records print through their own toString, so the output nests their field lists
    // inside this one.
    return "AutoValueCaEntity{"
        + "caUserStatus=" + caUserStatus
        + ", caUserCompanyStatus=" + caUserCompanyStatus
        + ", caUserInf=" + caUserInf
        + ", caCompanyBasicInf=" + caCompanyBasicInf
        + ", caCompanyAccountInf=" + caCompanyAccountInf
        + ", caCompanyLastVerifyInf=" + caCompanyLastVerifyInf
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any AutoValueCaEntity and reads the other object through its accessors.
    if (o instanceof AutoValueCaEntity) {
      AutoValueCaEntity that = (AutoValueCaEntity) o;
      // Nested records compare by their own equals. The abstract bases of those records in this
      // package compare field by field, so records with the same contents make the outer objects
      // equal.
      return ((this.caUserStatus == null) ? (that.caUserStatus() == null) : this.caUserStatus.equals(that.caUserStatus()))
           && ((this.caUserCompanyStatus == null) ? (that.caUserCompanyStatus() == null) : this.caUserCompanyStatus.equals(that.caUserCompanyStatus()))
           && ((this.caUserInf == null) ? (that.caUserInf() == null) : this.caUserInf.equals(that.caUserInf()))
           && ((this.caCompanyBasicInf == null) ? (that.caCompanyBasicInf() == null) : this.caCompanyBasicInf.equals(that.caCompanyBasicInf()))
           && ((this.caCompanyAccountInf == null) ? (that.caCompanyAccountInf() == null) : this.caCompanyAccountInf.equals(that.caCompanyAccountInf()))
           && ((this.caCompanyLastVerifyInf == null) ? (that.caCompanyLastVerifyInf() == null) : this.caCompanyLastVerifyInf.equals(that.caCompanyLastVerifyInf()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Uses the same multiply-by-1000003-then-XOR scheme over the six fields in declaration order,
    // and a nested record contributes its own hashCode. When every field is null, each XOR adds 0,
    // so the result is just 1000003 to the sixth power in wrapping int arithmetic.
    int h = 1;
    h *= 1000003;
    h ^= (this.caUserStatus == null) ? 0 : this.caUserStatus.hashCode();
    h *= 1000003;
    h ^= (this.caUserCompanyStatus == null) ? 0 : this.caUserCompanyStatus.hashCode();
    h *= 1000003;
    h ^= (this.caUserInf == null) ? 0 : this.caUserInf.hashCode();
    h *= 1000003;
    h ^= (this.caCompanyBasicInf == null) ? 0 : this.caCompanyBasicInf.hashCode();
    h *= 1000003;
    h ^= (this.caCompanyAccountInf == null) ? 0 : this.caCompanyAccountInf.hashCode();
    h *= 1000003;
    h ^= (this.caCompanyLastVerifyInf == null) ? 0 : this.caCompanyLastVerifyInf.hashCode();
    return h;
  }
}
