/*
 * Holds one instrument's quota as a value: a required instrument name and optional buy and sell
 * quotas kept as strings, read from contractName, purchase and sales. The quotas are never parsed,
 * so "10" and "10.0" count as different values in equals.
 */
package com.gallanex.app.store.data.entity.bz;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

abstract class $AutoValue_AutoTrackedCompanyDetail_InstrumentQuota extends AutoTrackedCompanyDetail.InstrumentQuota {

  private final String instrument;
  private final String quotaBuy;
  private final String quotaSell;

  $AutoValue_AutoTrackedCompanyDetail_InstrumentQuota(
      String instrument,
      @Nullable String quotaBuy,
      @Nullable String quotaSell) {
    // Rejecting a null instrument keeps the first equals clause and the first hashCode step free
    // of null checks.
    if (instrument == null) {
      throw new NullPointerException("Null instrument");
    }
    this.instrument = instrument;
    this.quotaBuy = quotaBuy;
    this.quotaSell = quotaSell;
  }

  @SerializedName("contractName")
  @Override
  public String instrument() {
    return instrument;
  }

  @SerializedName("purchase")
  @Nullable
  @Override
  public String quotaBuy() {
    return quotaBuy;
  }

  @SerializedName("sales")
  @Nullable
  @Override
  public String quotaSell() {
    return quotaSell;
  }

  @Override
  public String toString() {
    return "InstrumentQuota{"
        + "instrument=" + instrument + ", "
        + "quotaBuy=" + quotaBuy + ", "
        + "quotaSell=" + quotaSell
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any InstrumentQuota implementation can match, because the other side is read through its
    // accessors.
    if (o instanceof AutoTrackedCompanyDetail.InstrumentQuota) {
      AutoTrackedCompanyDetail.InstrumentQuota that = (AutoTrackedCompanyDetail.InstrumentQuota) o;
      return (this.instrument.equals(that.instrument()))
           && ((this.quotaBuy == null) ? (that.quotaBuy() == null) : this.quotaBuy.equals(that.quotaBuy()))
           && ((this.quotaSell == null) ? (that.quotaSell() == null) : this.quotaSell.equals(that.quotaSell()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The instrument hash goes in first, then buy, then sell, each after a multiply by 1000003; a
    // missing quota adds 0.
    int h = 1;
    h *= 1000003;
    h ^= this.instrument.hashCode();
    h *= 1000003;
    h ^= (quotaBuy == null) ? 0 : this.quotaBuy.hashCode();
    h *= 1000003;
    h ^= (quotaSell == null) ? 0 : this.quotaSell.hashCode();
    return h;
  }

}
