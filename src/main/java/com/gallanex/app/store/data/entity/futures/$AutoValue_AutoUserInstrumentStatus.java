/*
 * Immutable value holding one instrument identifier and two BooleanEntity flags, any of which may
 * be null. The constructor stores the three values without checks and the accessors return them
 * unchanged. equals, hashCode and toString are built from the same three values in the same order,
 * so two instances with matching values compare equal and hash alike.
 */
package com.gallanex.app.store.data.entity.futures;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.BooleanEntity;

abstract class $AutoValue_AutoUserInstrumentStatus extends AutoUserInstrumentStatus {

  private final String instrument;
  private final BooleanEntity mayAddToFav;
  private final BooleanEntity quotationExist;

  $AutoValue_AutoUserInstrumentStatus(
      @Nullable String instrument,
      @Nullable BooleanEntity mayAddToFav,
      @Nullable BooleanEntity quotationExist) {
    this.instrument = instrument;
    this.mayAddToFav = mayAddToFav;
    this.quotationExist = quotationExist;
  }

  /**
   * The JSON key is "contractCode", with "symbol" also accepted when reading.
   */
  @SerializedName(alternate = "symbol", value = "contractCode")
  @Nullable
  @Override
  public String instrument() {
    return instrument;
  }

  @SerializedName("addOptional")
  @Nullable
  @Override
  public BooleanEntity mayAddToFav() {
    return mayAddToFav;
  }

  @SerializedName("priceButton")
  @Nullable
  @Override
  public BooleanEntity quotationExist() {
    return quotationExist;
  }

  @Override
  public String toString() {
    return "AutoUserInstrumentStatus{"
        + "instrument=" + instrument + ", "
        + "mayAddToFav=" + mayAddToFav + ", "
        + "quotationExist=" + quotationExist
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoUserInstrumentStatus) {
      AutoUserInstrumentStatus that = (AutoUserInstrumentStatus) o;
      // Each field is compared null-safely: null matches only null, and otherwise equals decides.
      // The other side is read through its accessors, so any AutoUserInstrumentStatus instance can
      // match.
      return ((this.instrument == null) ? (that.instrument() == null) : this.instrument.equals(that.instrument()))
           && ((this.mayAddToFav == null) ? (that.mayAddToFav() == null) : this.mayAddToFav.equals(that.mayAddToFav()))
           && ((this.quotationExist == null) ? (that.quotationExist() == null) : this.quotationExist.equals(that.quotationExist()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1, then for each field multiplies by 1000003 and XORs in that field's hash, with
    // null adding 0. An all-null instance therefore hashes to 1000003 cubed in wrapping int
    // arithmetic.
    int h = 1;
    h *= 1000003;
    h ^= (this.instrument == null) ? 0 : this.instrument.hashCode();
    h *= 1000003;
    h ^= (this.mayAddToFav == null) ? 0 : this.mayAddToFav.hashCode();
    h *= 1000003;
    h ^= (this.quotationExist == null) ? 0 : this.quotationExist.hashCode();
    return h;
  }

}
