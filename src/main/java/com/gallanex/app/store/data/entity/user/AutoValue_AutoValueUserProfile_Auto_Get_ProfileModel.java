/*
 * Immutable value holding a required profile and an optional company detail, with value-based
 * equality, hashing and a readable string form. The constructor rejects a null profile, so equals
 * and hashCode can call methods on it directly, while the company detail is null-checked wherever
 * it is used.
 */
package com.gallanex.app.store.data.entity.user;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

final class AutoValue_AutoValueUserProfile_Auto_Get_ProfileModel extends AutoValueUserProfile.Auto_Get_ProfileModel {

  private final AutoValueUserProfile user_profile;

  private final AutoValueProfileCompany user_company_detail;

  AutoValue_AutoValueUserProfile_Auto_Get_ProfileModel(
      AutoValueUserProfile user_profile,
      @Nullable AutoValueProfileCompany user_company_detail) {
    // Failing here keeps the invariant that user_profile is never null, which equals and hashCode
    // depend on.
    if (user_profile == null) {
      throw new NullPointerException("Null user_profile");
    }
    this.user_profile = user_profile;
    this.user_company_detail = user_company_detail;
  }

  @NonNull
  @Override
  public AutoValueUserProfile user_profile() {
    return user_profile;
  }

  @Nullable
  @Override
  public AutoValueProfileCompany user_company_detail() {
    return user_company_detail;
  }

  @Override
  public String toString() {
    return "Auto_Get_ProfileModel{"
        + "user_profile=" + user_profile
        + ", user_company_detail=" + user_company_detail
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matches any subtype of the abstract model, not only this class, and compares through its
    // accessors.
    if (o instanceof AutoValueUserProfile.Auto_Get_ProfileModel) {
      AutoValueUserProfile.Auto_Get_ProfileModel that = (AutoValueUserProfile.Auto_Get_ProfileModel) o;
      return (this.user_profile.equals(that.user_profile()))
           && (this.user_company_detail == null ? that.user_company_detail() == null : this.user_company_detail.equals(that.user_company_detail()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    // Each field is folded in by multiplying by 1000003 and then XOR-ing its hash; a null company
    // detail contributes 0.
    h *= 1000003;
    h ^= this.user_profile.hashCode();
    h *= 1000003;
    h ^= (user_company_detail == null) ? 0 : this.user_company_detail.hashCode();
    return h;
  }

}
