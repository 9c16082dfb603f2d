/*
 * Holds one company's detail as a value: an optional company code and tracked user names plus a
 * required list of per-instrument quotas, read from companyCode, followUpUserNames and quotaList.
 * The quota list may not be null, so callers can iterate it without a check, though it may be
 * empty.
 */
package com.gallanex.app.store.data.entity.bz;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

abstract class $AutoValue_AutoTrackedCompanyDetail extends AutoTrackedCompanyDetail {

  private final String trackedCompanyId;
  private final String trackedUserNames;
  private final List<AutoTrackedCompanyDetail.InstrumentQuota> quotaList;

  $AutoValue_AutoTrackedCompanyDetail(
      @Nullable String trackedCompanyId,
      @Nullable String trackedUserNames,
      List<AutoTrackedCompanyDetail.InstrumentQuota> quotaList) {
    this.trackedCompanyId = trackedCompanyId;
    this.trackedUserNames = trackedUserNames;
    // The check comes after the two plain assignments, but it still throws before any instance
    // escapes, so a null list never yields an object.
    if (quotaList == null) {
      throw new NullPointerException("Null quotaList");
    }
    this.quotaList = quotaList;
  }

  @SerializedName("companyCode")
  @Nullable
  @Override
  public String trackedCompanyId() {
    return trackedCompanyId;
  }

  @SerializedName("followUpUserNames")
  @Nullable
  @Override
  public String trackedUserNames() {
    return trackedUserNames;
  }

  @SerializedName("quotaList")
  @Override
  public List<AutoTrackedCompanyDetail.InstrumentQuota> quotaList() {
    return quotaList;
  }

  @Override
  public String toString() {
    return "AutoTrackedCompanyDetail{"
        + "trackedCompanyId=" + trackedCompanyId + ", "
        + "trackedUserNames=" + trackedUserNames + ", "
        + "quotaList=" + quotaList
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoTrackedCompanyDetail) {
      AutoTrackedCompanyDetail that = (AutoTrackedCompanyDetail) o;
      // Quota lists compare element by element in order through List.equals; the two strings
      // compare null-safely.
      return ((this.trackedCompanyId == null) ? (that.trackedCompanyId() == null) : this.trackedCompanyId.equals(that.trackedCompanyId()))
           && ((this.trackedUserNames == null) ? (that.trackedUserNames() == null) : this.trackedUserNames.equals(that.trackedUserNames()))
           && (this.quotaList.equals(that.quotaList()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // quotaList.hashCode() is called without a null check because the constructor guarantees a
    // list.
    int h = 1;
    h *= 1000003;
    h ^= (trackedCompanyId == null) ? 0 : this.trackedCompanyId.hashCode();
    h *= 1000003;
    h ^= (trackedUserNames == null) ? 0 : this.trackedUserNames.hashCode();
    h *= 1000003;
    h ^= this.quotaList.hashCode();
    return h;
  }

}
