/*
 * Holds a user's company verification data: position, company role, audit status, company code and
 * name, and two hedge-related flags. company_name is the only required value. The constructor
 * throws if it is null and accepts null for every other argument. equals and hashCode both use all
 * seven fields in declaration order, so any change to how one field is handled must be made in
 * both methods together to keep equal objects hashing alike.
 */
package com.gallanex.app.store.data.entity.user;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.StringBooleanEntity;
import com.gallanex.app.store.data.entity.enums.UserAvailableExchangeRole;

abstract class $AutoValue_AutoValueUserVerification extends AutoValueUserVerification {
  private final EntityEnums.UserPosition user_position;

  private final UserAvailableExchangeRole company_role;

  private final EntityEnums.CompanyOrEmployeeAuditStatus company_audit_status;

  private final String company_code;

  private final String company_name;

  /**
   * Both hedge values are StringBooleanEntity references, read through the keys autoHedgeSwitch
   * and signAutoHedgeProtocol, and either may be null.
   */
  private final StringBooleanEntity hedged;

  private final StringBooleanEntity hedgeProtocolSigned;

  /**
   * Parameters are positional; company_code and company_name are adjacent Strings, so passing them
   * in the wrong order compiles but swaps the code and the name.
   */
  $AutoValue_AutoValueUserVerification(
      @Nullable EntityEnums.UserPosition user_position,
      @Nullable UserAvailableExchangeRole company_role,
      @Nullable EntityEnums.CompanyOrEmployeeAuditStatus company_audit_status,
      @Nullable String company_code,
      String company_name,
      @Nullable StringBooleanEntity hedged,
      @Nullable StringBooleanEntity hedgeProtocolSigned) {
    this.user_position = user_position;
    this.company_role = company_role;
    this.company_audit_status = company_audit_status;
    this.company_code = company_code;
    // The check comes after four fields are already set, but the exception still stops
    // construction. No instance with a null company_name can be reached.
    if (company_name == null) {
      throw new NullPointerException("Null company_name");
    }
    this.company_name = company_name;
    this.hedged = hedged;
    this.hedgeProtocolSigned = hedgeProtocolSigned;
  }

  @SerializedName("roleCode")
  @Nullable
  @Override
  public EntityEnums.UserPosition user_position() {
    return user_position;
  }

  @SerializedName("companyIdentity")
  @Nullable
  @Override
  public UserAvailableExchangeRole company_role() {
    return company_role;
  }

  @SerializedName("userCompanyStatus")
  @Nullable
  @Override
  public EntityEnums.CompanyOrEmployeeAuditStatus company_audit_status() {
    return company_audit_status;
  }

  @SerializedName("companyCode")
  @Nullable
  @Override
  public String company_code() {
    return company_code;
  }

  @SerializedName("companyName")
  @Override
  public String company_name() {
    return company_name;
  }

  @SerializedName("autoHedgeSwitch")
  @Nullable
  @Override
  public StringBooleanEntity hedged() {
    return hedged;
  }

  @SerializedName("signAutoHedgeProtocol")
  @Nullable
  @Override
  public StringBooleanEntity hedgeProtocolSigned() {
    return hedgeProtocolSigned;
  }

  @Override
  public String toString() {
    return "AutoValueUserVerification{"
        + "user_position=" + user_position + ", "
        + "company_role=" + company_role + ", "
        + "company_audit_status=" + company_audit_status + ", "
        + "company_code=" + company_code + ", "
        + "company_name=" + company_name + ", "
        + "hedged=" + hedged + ", "
        + "hedgeProtocolSigned=" + hedgeProtocolSigned
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoValueUserVerification) {
      AutoValueUserVerification that = (AutoValueUserVerification) o;
      // Each nullable field uses "both null, or equals"; company_name alone is compared directly
      // because it is never null. The chain short-circuits on the first mismatch.
      return ((this.user_position == null) ? (that.user_position() == null) : this.user_position.equals(that.user_position()))
           && ((this.company_role == null) ? (that.company_role() == null) : this.company_role.equals(that.company_role()))
           && ((this.company_audit_status == null) ? (that.company_audit_status() == null) : this.company_audit_status.equals(that.company_audit_status()))
           && ((this.company_code == null) ? (that.company_code() == null) : this.company_code.equals(that.company_code()))
           && (this.company_name.equals(that.company_name()))
           && ((this.hedged == null) ? (that.hedged() == null) : this.hedged.equals(that.hedged()))
           && ((this.hedgeProtocolSigned == null) ? (that.hedgeProtocolSigned() == null) : this.hedgeProtocolSigned.equals(that.hedgeProtocolSigned()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1; for each field, h is multiplied by 1000003 and XORed with that field's hash,
    // with 0 for null. With all six nullable fields null, only company_name's hash varies the
    // result.
    int h = 1;
    h *= 1000003;
    h ^= (this.user_position == null) ? 0 : this.user_position.hashCode();
    h *= 1000003;
    h ^= (this.company_role == null) ? 0 : this.company_role.hashCode();
    h *= 1000003;
    h ^= (this.company_audit_status == null) ? 0 : this.company_audit_status.hashCode();
    h *= 1000003;
    h ^= (this.company_code == null) ? 0 : this.company_code.hashCode();
    h *= 1000003;
    // No null guard, because the constructor has rejected a null company_name.
    h ^= this.company_name.hashCode();
    h *= 1000003;
    h ^= (this.hedged == null) ? 0 : this.hedged.hashCode();
    h *= 1000003;
    h ^= (this.hedgeProtocolSigned == null) ? 0 : this.hedgeProtocolSigned.hashCode();
    return h;
  }

}
