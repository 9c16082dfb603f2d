/*
 * Holds a user's company account as an immutable object: account id, audit status, company code,
 * company name, exchange role and position. The constructor rejects a null status or companyId.
 * This lets equals and hashCode use those two fields without null checks, while the other four are
 * compared null-safely. Gson annotations map each accessor to a JSON key that often differs from
 * the accessor name.
 */
package com.gallanex.app.store.data.entity.user;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums.CompanyOrEmployeeAuditStatus;
import com.gallanex.app.store.data.entity.enums.EntityEnums.UserPosition;
import com.gallanex.app.store.data.entity.enums.UserAvailableExchangeRole;

abstract class $AutoValue_AutoValueCompanyAccount extends AutoValueCompanyAccount {
  private final String id;

  private final CompanyOrEmployeeAuditStatus status;

  private final String companyId;

  private final String companyName;

  private final UserAvailableExchangeRole role;

  private final UserPosition userPosition;

  /**
   * Fields are checked in parameter order, so with both status and companyId null the exception
   * message is "Null status". The id, companyName, role and userPosition values may be null.
   */
  $AutoValue_AutoValueCompanyAccount(
      @Nullable String id,
      CompanyOrEmployeeAuditStatus status,
      String companyId,
      @Nullable String companyName,
      @Nullable UserAvailableExchangeRole role,
      @Nullable UserPosition userPosition) {
    this.id = id;
    if (status == null) {
      throw new NullPointerException("Null status");
    }
    this.status = status;
    if (companyId == null) {
      throw new NullPointerException("Null companyId");
    }
    this.companyId = companyId;
    this.companyName = companyName;
    this.role = role;
    this.userPosition = userPosition;
  }

  @SerializedName(value = "id")
  @Nullable
  @Override
  public String id() {
    return id;
  }

  @SerializedName(value = "userCompanyStatus")
  @Override
  public CompanyOrEmployeeAuditStatus status() {
    return status;
  }

  /**
   * JSON names are remapped: companyId reads "companyCode", role reads "companyIdentity" and
   * userPosition reads "roleCode". Renaming an accessor leaves the wire format unchanged, but
   * editing these annotation values breaks parsing.
   */
  @SerializedName(value = "companyCode")
  @Override
  @NonNull
  public String companyId() {
    return companyId;
  }

  @SerializedName(value = "companyName")
  @Nullable
  @Override
  public String companyName() {
    return companyName;
  }

  @SerializedName(value = "companyIdentity")
  @Nullable
  @Override
  public UserAvailableExchangeRole role() {
    return role;
  }

  @SerializedName(value = "roleCode")
  @Nullable
  @Override
  public UserPosition userPosition() {
    return userPosition;
  }

  @Override
  public String toString() {
    return "AutoValueCompanyAccount{"
        + "id=" + id + ", "
        + "status=" + status + ", "
        + "companyId=" + companyId + ", "
        + "companyName=" + companyName + ", "
        + "role=" + role + ", "
        + "userPosition=" + userPosition
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Equality covers all six fields; status and companyId are called directly because the
    // constructor guarantees they are non-null.
    if (o instanceof AutoValueCompanyAccount) {
      AutoValueCompanyAccount that = (AutoValueCompanyAccount) o;
      return ((this.id == null) ? (that.id() == null) : this.id.equals(that.id()))
           && (this.status.equals(that.status()))
           && (this.companyId.equals(that.companyId()))
           && ((this.companyName == null) ? (that.companyName() == null) : this.companyName.equals(that.companyName()))
           && ((this.role == null) ? (that.role() == null) : this.role.equals(that.role()))
           && ((this.userPosition == null) ? (that.userPosition() == null) : this.userPosition.equals(that.userPosition()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Required fields are hashed directly and nullable ones contribute 0 when null. Each field is
    // mixed in with a multiply-then-XOR step, so two accounts that differ only in field order hash
    // differently.
    int h = 1;
    h *= 1000003;
    h ^= (id == null) ? 0 : this.id.hashCode();
    h *= 1000003;
    h ^= this.status.hashCode();
    h *= 1000003;
    h ^= this.companyId.hashCode();
    h *= 1000003;
    h ^= (companyName == null) ? 0 : this.companyName.hashCode();
    h *= 1000003;
    h ^= (role == null) ? 0 : this.role.hashCode();
    h *= 1000003;
    h ^= (userPosition == null) ? 0 : this.userPosition.hashCode();
    return h;
  }

}
