/*
 * Immutable futures contract record with an optional id and product id, a required name and
 * symbol, and an optional parent product symbol, status, rank and creation date. Only name and
 * symbol are guarded against null in the constructor, so equals and hashCode use them directly and
 * null-check the other six. equals, hashCode and toString all visit the eight values in
 * declaration order.
 */
package com.gallanex.app.store.data.entity.futures;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.BooleanEntity;

import java.util.Date;

abstract class $AutoValue_AutoValueUserInstrument extends AutoValueUserInstrument {

  private final String id;
  private final String product_id;
  private final String name;
  private final String symbol;
  private final String product_symbol;
  private final BooleanEntity status;
  private final Long rank;
  /**
   * Stored by reference, so a later change to the passed Date alters equals and hashCode.
   */
  private final Date created_at;

  $AutoValue_AutoValueUserInstrument(
      @Nullable String id,
      @Nullable String product_id,
      String name,
      String symbol,
      @Nullable String product_symbol,
      @Nullable BooleanEntity status,
      @Nullable Long rank,
      @Nullable Date created_at) {
    this.id = id;
    this.product_id = product_id;
    // A null name or symbol throws here before the remaining fields are assigned.
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    if (symbol == null) {
      throw new NullPointerException("Null symbol");
    }
    this.symbol = symbol;
    this.product_symbol = product_symbol;
    this.status = status;
    this.rank = rank;
    this.created_at = created_at;
  }

  @SerializedName("id")
  @Nullable
  @Override
  public String id() {
    return id;
  }

  @SerializedName("futures_product_id")
  @Nullable
  @Override
  public String product_id() {
    return product_id;
  }

  /**
   * The primary key is "name", with "contractName" as the alternate. This is the reverse of
   * AutoValueFutureInstrument, where "contractName" is primary.
   */
  @SerializedName(alternate = "contractName", value = "name")
  @NonNull
  @Override
  public String name() {
    return name;
  }

  /**
   * "symbol" is the primary key, and both "contract" and "contractCode" are accepted as alternates
   * when reading.
   */
  @SerializedName(alternate = {"contract", "contractCode"}, value = "symbol")
  @NonNull
  @Override
  public String symbol() {
    return symbol;
  }

  /**
   * The parent product's symbol arrives under "symbol_parent".
   */
  @SerializedName("symbol_parent")
  @Nullable
  @Override
  public String product_symbol() {
    return product_symbol;
  }

  @Nullable
  @Override
  public BooleanEntity status() {
    return status;
  }

  /**
   * The primary key is "rank", with "displayOrder" as the alternate. This is the reverse of the
   * product record's mapping.
   */
  @SerializedName(alternate = "displayOrder", value = "rank")
  @Nullable
  @Override
  public Long rank() {
    return rank;
  }

  @Nullable
  @Override
  public Date created_at() {
    return created_at;
  }

  @Override
  public String toString() {
    return "AutoValueUserInstrument{"
        + "id=" + id + ", "
        + "product_id=" + product_id + ", "
        + "name=" + name + ", "
        + "symbol=" + symbol + ", "
        + "product_symbol=" + product_symbol + ", "
        + "status=" + status + ", "
        + "rank=" + rank + ", "
        + "created_at=" + created_at
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoValueUserInstrument) {
      AutoValueUserInstrument that = (AutoValueUserInstrument) o;
      // Unlike the product record there is no _id here, so equality rests on the eight listed
      // values alone. A null id matches only another null id.
      return ((this.id == null) ? (that.id() == null) : this.id.equals(that.id()))
           && ((this.product_id == null) ? (that.product_id() == null) : this.product_id.equals(that.product_id()))
           && (this.name.equals(that.name()))
           && (this.symbol.equals(that.symbol()))
           && ((this.product_symbol == null) ? (that.product_symbol() == null) : this.product_symbol.equals(that.product_symbol()))
           && ((this.status == null) ? (that.status() == null) : this.status.equals(that.status()))
           && ((this.rank == null) ? (that.rank() == null) : this.rank.equals(that.rank()))
           && ((this.created_at == null) ? (that.created_at() == null) : this.created_at.equals(that.created_at()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Uses the same multiply-by-1000003-and-XOR chain as the other records. A null rank and a rank
    // of 0L both add 0, because Long 0 hashes to 0. Two instances differing only there collide in
    // hash even though equals tells them apart.
    int h = 1;
    h *= 1000003;
    h ^= (this.id == null) ? 0 : this.id.hashCode();
    h *= 1000003;
    h ^= (this.product_id == null) ? 0 : this.product_id.hashCode();
    h *= 1000003;
    h ^= this.name.hashCode();
    h *= 1000003;
    h ^= this.symbol.hashCode();
    h *= 1000003;
    h ^= (this.product_symbol == null) ? 0 : this.product_symbol.hashCode();
    h *= 1000003;
    h ^= (this.status == null) ? 0 : this.status.hashCode();
    h *= 1000003;
    h ^= (this.rank == null) ? 0 : this.rank.hashCode();
    h *= 1000003;
    h ^= (this.created_at == null) ? 0 : this.created_at.hashCode();
    return h;
  }

}
