/*
 * Immutable futures contract record with optional instrument and product ids, a required name and
 * symbol, and an optional rank and BooleanEntity status. Construction throws NullPointerException
 * for a null name or symbol, so those two are compared and hashed directly while the other four go
 * through null checks. equals, hashCode and toString walk the six values in the same declared
 * order. Any change to the field list must be made in all three and in the constructor, or equal
 * instances may stop hashing alike.
 */
package com.gallanex.app.store.data.entity.futures;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.BooleanEntity;

abstract class $AutoValue_AutoValueFutureInstrument extends AutoValueFutureInstrument {

  private final String instrument_id;
  private final String product_id;
  private final String name;
  private final String symbol;
  /**
   * Boxed so that a missing rank stays null instead of becoming 0.
   */
  private final Long rank;
  private final BooleanEntity status;

  $AutoValue_AutoValueFutureInstrument(
      @Nullable String instrument_id,
      @Nullable String product_id,
      String name,
      String symbol,
      @Nullable Long rank,
      @Nullable BooleanEntity status) {
    this.instrument_id = instrument_id;
    this.product_id = product_id;
    // Checked before assignment, so no instance ever holds a null name or symbol.
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    if (symbol == null) {
      throw new NullPointerException("Null symbol");
    }
    this.symbol = symbol;
    this.rank = rank;
    this.status = status;
  }

  @SerializedName("id")
  @Nullable
  @Override
  public String instrument_id() {
    return instrument_id;
  }

  /**
   * Links the contract to its product through the "futures_product_id" key.
   */
  @SerializedName("futures_product_id")
  @Nullable
  @Override
  public String product_id() {
    return product_id;
  }

  /**
   * "contractName" is the primary key, and "name" is accepted when reading.
   */
  @SerializedName(alternate = "name", value = "contractName")
  @NonNull
  @Override
  public String name() {
    return name;
  }

  /**
   * Uses the same key pair as instrument in AutoUserInstrumentStatus: "contractCode", or "symbol"
   * when reading.
   */
  @SerializedName(alternate = "symbol", value = "contractCode")
  @NonNull
  @Override
  public String symbol() {
    return symbol;
  }

  @Nullable
  @Override
  public Long rank() {
    return rank;
  }

  @Nullable
  @Override
  public BooleanEntity status() {
    return status;
  }

  @Override
  public String toString() {
    return "AutoValueFutureInstrument{"
        + "instrument_id=" + instrument_id + ", "
        + "product_id=" + product_id + ", "
        + "name=" + name + ", "
        + "symbol=" + symbol + ", "
        + "rank=" + rank + ", "
        + "status=" + status
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoValueFutureInstrument) {
      AutoValueFutureInstrument that = (AutoValueFutureInstrument) o;
      return ((this.instrument_id == null) ? (that.instrument_id() == null) : this.instrument_id.equals(that.instrument_id()))
           && ((this.product_id == null) ? (that.product_id() == null) : this.product_id.equals(that.product_id()))
           && (this.name.equals(that.name()))
           && (this.symbol.equals(that.symbol()))
           && ((this.rank == null) ? (that.rank() == null) : this.rank.equals(that.rank()))
           && ((this.status == null) ? (that.status() == null) : this.status.equals(that.status()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The hash visits fields in the same order as equals, and null optional fields add 0. An
    // instance with only name and symbol set therefore takes its hash from those two strings
    // alone.
    int h = 1;
    h *= 1000003;
    h ^= (this.instrument_id == null) ? 0 : this.instrument_id.hashCode();
    h *= 1000003;
    h ^= (this.product_id == null) ? 0 : this.product_id.hashCode();
    h *= 1000003;
    h ^= this.name.hashCode();
    h *= 1000003;
    h ^= this.symbol.hashCode();
    h *= 1000003;
    h ^= (this.rank == null) ? 0 : this.rank.hashCode();
    h *= 1000003;
    h ^= (this.status == null) ? 0 : this.status.hashCode();
    return h;
  }

}
