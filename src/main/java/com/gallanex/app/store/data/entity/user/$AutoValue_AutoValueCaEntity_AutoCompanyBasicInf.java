/*
 * Holds a company's basic record as five nullable values: a Long time value and four strings.
 * Their JSON names come from the SerializedName annotations: companyDate, companyName,
 * legalPerson, legalPersonCard and creditNum. equals, hashCode and toString all use the same five
 * fields in the same order, so a nested record inside AutoValueCaEntity compares and hashes by
 * content. The class is abstract, so a subclass in this package creates the instances.
 */
package com.gallanex.app.store.data.entity.user;

import android.support.annotation.Nullable;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.google.gson.annotations.SerializedName;

abstract class $AutoValue_AutoValueCaEntity_AutoCompanyBasicInf extends AutoValueCaEntity.AutoCompanyBasicInf {
  private final Long createdOrUpdatedAt;
  private final String companyName;
  private final String legalRepresentative;
  private final String legalRepresentativeId;
  private final String socialCredit;

  $AutoValue_AutoValueCaEntity_AutoCompanyBasicInf(
      @Nullable Long createdOrUpdatedAt,
      @Nullable String companyName,
      @Nullable String legalRepresentative,
      @Nullable String legalRepresentativeId,
      @Nullable String socialCredit) {
    // Every value is stored as given, and null is allowed for all five.
    this.createdOrUpdatedAt = createdOrUpdatedAt;
    this.companyName = companyName;
    this.legalRepresentative = legalRepresentative;
    this.legalRepresentativeId = legalRepresentativeId;
    this.socialCredit = socialCredit;
  }

  /**
   * Here createdOrUpdatedAt reads companyDate, while the sibling records map their own
   * createdOrUpdatedAt to openAccountDate and amountDate. The same accessor name therefore reads a
   * different JSON key in each record.
   */
  @SerializedName(value = "companyDate")
  @Nullable
  @Override
  public Long createdOrUpdatedAt() {
    return createdOrUpdatedAt;
  }

  @SerializedName(value = "companyName")
  @Nullable
  @Override
  public String companyName() {
    return companyName;
  }

  @SerializedName(value = "legalPerson")
  @Nullable
  @Override
  public String legalRepresentative() {
    return legalRepresentative;
  }

  @SerializedName(value = "legalPersonCard")
  @Nullable
  @Override
  public String legalRepresentativeId() {
    return legalRepresentativeId;
  }

  @SerializedName(value = "creditNum")
  @Nullable
  @Override
  public String socialCredit() {
    return socialCredit;
  }

  @Override
  public String toString() {
    return "AutoCompanyBasicInf{"
        + "createdOrUpdatedAt=" + createdOrUpdatedAt
        + ", companyName=" + companyName
        + ", legalRepresentative=" + legalRepresentative
        + ", legalRepresentativeId=" + legalRepresentativeId
        + ", socialCredit=" + socialCredit
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoValueCaEntity.AutoCompanyBasicInf) {
      AutoValueCaEntity.AutoCompanyBasicInf that = (AutoValueCaEntity.AutoCompanyBasicInf) o;
      // Each field matches when both sides are null or when equals holds. Any other instance of
      // AutoCompanyBasicInf is compared through its accessors.
      return ((this.createdOrUpdatedAt == null) ? (that.createdOrUpdatedAt() == null) : this.createdOrUpdatedAt.equals(that.createdOrUpdatedAt()))
           && ((this.companyName == null) ? (that.companyName() == null) : this.companyName.equals(that.companyName()))
           && ((this.legalRepresentative == null) ? (that.legalRepresentative() == null) : this.legalRepresentative.equals(that.legalRepresentative()))
           && ((this.legalRepresentativeId == null) ? (that.legalRepresentativeId() == null) : this.legalRepresentativeId.equals(that.legalRepresentativeId()))
           && ((this.socialCredit == null) ? (that.socialCredit() == null) : this.socialCredit.equals(that.socialCredit()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The order of fields matters. Each XOR is followed by another multiply, so moving one value
    // into a different field changes the hash even when the set of values is the same.
    int h = 1;
    h *= 1000003;
    h ^= (this.createdOrUpdatedAt == null) ? 0 : this.createdOrUpdatedAt.hashCode();
    h *= 1000003;
    h ^= (this.companyName == null) ? 0 : this.companyName.hashCode();
    h *= 1000003;
    h ^= (this.legalRepresentative == null) ? 0 : this.legalRepresentative.hashCode();
    h *= 1000003;
    h ^= (this.legalRepresentativeId == null) ? 0 : this.legalRepresentativeId.hashCode();
    h *= 1000003;
    h ^= (this.socialCredit == null) ? 0 : this.socialCredit.hashCode();
    return h;
  }
}
