/*
 * Holds one quota change application as an immutable value. It carries the application code, the
 * used, available and requested amounts, the contract code, status and direction, and the applying
 * and auditing user and company. Only the application code and the contract code are required: the
 * constructor rejects null for those two and stores the other eleven values as given. equals and
 * hashCode cover all thirteen properties with null-aware comparison, and toString lists them in
 * declaration order. The SerializedName annotations give each property's JSON key, mixing
 * camelCase and snake_case names, and three of them also name an alternate key.
 */
package com.gallanex.app.store.data.entity.quota;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.StringBooleanEntity;

abstract class $AutoValue_AutoQuotaApplyDetail extends AutoQuotaApplyDetail {

  private final String id;

  private final String totalUsedAmount;

  private final String availableAmount;

  private final String applyAmount;

  private final String instrument;

  private final StringBooleanEntity status;

  private final EntityEnums.QuotaDirection quotaDirection;

  private final String applyUser;

  private final String applyCompanyId;

  private final String applyCompanyName;

  private final String auditUser;

  private final String auditCompanyName;

  private final String auditCompanyId;

  /**
   * Amounts arrive as strings and are stored unparsed, so no numeric format or range is checked
   * here.
   */
  $AutoValue_AutoQuotaApplyDetail(
      String id,
      @Nullable String totalUsedAmount,
      @Nullable String availableAmount,
      @Nullable String applyAmount,
      String instrument,
      @Nullable StringBooleanEntity status,
      @Nullable EntityEnums.QuotaDirection quotaDirection,
      @Nullable String applyUser,
      @Nullable String applyCompanyId,
      @Nullable String applyCompanyName,
      @Nullable String auditUser,
      @Nullable String auditCompanyName,
      @Nullable String auditCompanyId) {
    // A missing application code fails before any field is set.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    this.totalUsedAmount = totalUsedAmount;
    this.availableAmount = availableAmount;
    this.applyAmount = applyAmount;
    // The contract code is checked only after the amounts are stored, but a null still aborts
    // construction, so no partly filled object is returned.
    if (instrument == null) {
      throw new NullPointerException("Null instrument");
    }
    this.instrument = instrument;
    this.status = status;
    this.quotaDirection = quotaDirection;
    this.applyUser = applyUser;
    this.applyCompanyId = applyCompanyId;
    this.applyCompanyName = applyCompanyName;
    this.auditUser = auditUser;
    this.auditCompanyName = auditCompanyName;
    this.auditCompanyId = auditCompanyId;
  }

  @SerializedName(value = "modifyQuotaCode")
  @Override
  public String id() {
    return id;
  }

  /**
   * The used amount comes from a different key than the quotaNum key of a quota record.
   */
  @SerializedName(value = "alreadyUsedQuotaNum")
  @Nullable
  @Override
  public String totalUsedAmount() {
    return totalUsedAmount;
  }

  @SerializedName(value = "availableQuotaNum")
  @Nullable
  @Override
  public String availableAmount() {
    return availableAmount;
  }

  @SerializedName(value = "applyQuotaNum")
  @Nullable
  @Override
  public String applyAmount() {
    return applyAmount;
  }

  @SerializedName(value = "contractCode")
  @Override
  public String instrument() {
    return instrument;
  }

  @SerializedName(value = "quotaStatus")
  @Nullable
  @Override
  public StringBooleanEntity status() {
    return status;
  }

  /**
   * In Gson's SerializedName, value is the key that is written and alternate lists extra keys
   * accepted when reading, so either spelling of the direction key can fill this property.
   */
  @SerializedName(
    value = "deliverytypeCode",
    alternate = { "deliveryTypeCode" }
  )
  @Nullable
  @Override
  public EntityEnums.QuotaDirection quotaDirection() {
    return quotaDirection;
  }

  /**
   * The applicant and auditor fields use snake_case keys, unlike the camelCase amount keys above.
   */
  @SerializedName(value = "apply_user")
  @Nullable
  @Override
  public String applyUser() {
    return applyUser;
  }

  @SerializedName(value = "apply_company_id")
  @Nullable
  @Override
  public String applyCompanyId() {
    return applyCompanyId;
  }

  /**
   * The applying company name also accepts the camelCase key applyCompanyName when read.
   */
  @SerializedName(
    value = "apply_company_name",
    alternate = { "applyCompanyName" }
  )
  @Nullable
  @Override
  public String applyCompanyName() {
    return applyCompanyName;
  }

  @SerializedName(value = "audit_user")
  @Nullable
  @Override
  public String auditUser() {
    return auditUser;
  }

  /**
   * The auditing company name may also arrive under examineCompanyName.
   */
  @SerializedName(
    value = "audit_company_name",
    alternate = { "examineCompanyName" }
  )
  @Nullable
  @Override
  public String auditCompanyName() {
    return auditCompanyName;
  }

  @SerializedName(value = "audit_company_id")
  @Nullable
  @Override
  public String auditCompanyId() {
    return auditCompanyId;
  }

  /**
   * Null optional fields print as the text null.
   */
  @Override
  public String toString() {
    return "AutoQuotaApplyDetail{"
        + "id=" + id + ", "
        + "totalUsedAmount=" + totalUsedAmount + ", "
        + "availableAmount=" + availableAmount + ", "
        + "applyAmount=" + applyAmount + ", "
        + "instrument=" + instrument + ", "
        + "status=" + status + ", "
        + "quotaDirection=" + quotaDirection + ", "
        + "applyUser=" + applyUser + ", "
        + "applyCompanyId=" + applyCompanyId + ", "
        + "applyCompanyName=" + applyCompanyName + ", "
        + "auditUser=" + auditUser + ", "
        + "auditCompanyName=" + auditCompanyName + ", "
        + "auditCompanyId=" + auditCompanyId
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matches any AutoQuotaApplyDetail through its accessors. The two required fields are compared
    // directly, and each optional field is equal only when both sides are null or both are equal.
    if (o instanceof AutoQuotaApplyDetail) {
      AutoQuotaApplyDetail that = (AutoQuotaApplyDetail) o;
      return (this.id.equals(that.id()))
           && (this.totalUsedAmount == null ? that.totalUsedAmount() == null : this.totalUsedAmount.equals(that.totalUsedAmount()))
           && (this.availableAmount == null ? that.availableAmount() == null : this.availableAmount.equals(that.availableAmount()))
           && (this.applyAmount == null ? that.applyAmount() == null : this.applyAmount.equals(that.applyAmount()))
           && (this.instrument.equals(that.instrument()))
           && (this.status == null ? that.status() == null : this.status.equals(that.status()))
           && (this.quotaDirection == null ? that.quotaDirection() == null : this.quotaDirection.equals(that.quotaDirection()))
           && (this.applyUser == null ? that.applyUser() == null : this.applyUser.equals(that.applyUser()))
           && (this.applyCompanyId == null ? that.applyCompanyId() == null : this.applyCompanyId.equals(that.applyCompanyId()))
           && (this.applyCompanyName == null ? that.applyCompanyName() == null : this.applyCompanyName.equals(that.applyCompanyName()))
           && (this.auditUser == null ? that.auditUser() == null : this.auditUser.equals(that.auditUser()))
           && (this.auditCompanyName == null ? that.auditCompanyName() == null : this.auditCompanyName.equals(that.auditCompanyName()))
           && (this.auditCompanyId == null ? that.auditCompanyId() == null : this.auditCompanyId.equals(that.auditCompanyId()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Uses the same mixing as the quota record, over thirteen fields: multiply by 1000003, then
    // XOR the field's hash, or 0 for null. Two objects that are equal under equals therefore get
    // the same hash.
    int h = 1;
    h *= 1000003;
    h ^= id.hashCode();
    h *= 1000003;
    h ^= (totalUsedAmount == null) ? 0 : this.totalUsedAmount.hashCode();
    h *= 1000003;
    h ^= (availableAmount == null) ? 0 : this.availableAmount.hashCode();
    h *= 1000003;
    h ^= (applyAmount == null) ? 0 : this.applyAmount.hashCode();
    h *= 1000003;
    h ^= instrument.hashCode();
    h *= 1000003;
    h ^= (status == null) ? 0 : this.status.hashCode();
    h *= 1000003;
    h ^= (quotaDirection == null) ? 0 : this.quotaDirection.hashCode();
    h *= 1000003;
    h ^= (applyUser == null) ? 0 : this.applyUser.hashCode();
    h *= 1000003;
    h ^= (applyCompanyId == null) ? 0 : this.applyCompanyId.hashCode();
    h *= 1000003;
    h ^= (applyCompanyName == null) ? 0 : this.applyCompanyName.hashCode();
    h *= 1000003;
    h ^= (auditUser == null) ? 0 : this.auditUser.hashCode();
    h *= 1000003;
    h ^= (auditCompanyName == null) ? 0 : this.auditCompanyName.hashCode();
    h *= 1000003;
    h ^= (auditCompanyId == null) ? 0 : this.auditCompanyId.hashCode();
    return h;
  }

}
