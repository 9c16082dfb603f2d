/*
 * Immutable futures product record. It holds a local _id, optional product and exchange ids, a
 * required name and symbol, an optional class id, code, trading time span, rank and status, and a
 * nested list of AutoValueFutureInstrument contracts. The constructor guards only name and symbol
 * against null; every other reference, including the list, is stored as given. equals and hashCode
 * cover all eleven values in declaration order, _id included. Equality of products therefore
 * extends to element-wise equality of their contract lists.
 */
package com.gallanex.app.store.data.entity.futures;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.BooleanEntity;

import java.util.List;

abstract class $AutoValue_AutoValueFutureProduct extends AutoValueFutureProduct {

  private final long _id;
  private final String product_id;
  private final String exchange_id;
  private final String name;
  private final String symbol;
  private final String futures_class_id;
  private final String code;
  private final String open_time_span;
  private final Long rank;
  private final BooleanEntity status;
  /**
   * Stored by reference without a copy, so later changes to the passed list show through
   * instruments(), equals and hashCode.
   */
  private final List<AutoValueFutureInstrument> instruments;

  $AutoValue_AutoValueFutureProduct(
      long _id,
      @Nullable String product_id,
      @Nullable String exchange_id,
      String name,
      String symbol,
      @Nullable String futures_class_id,
      @Nullable String code,
      @Nullable String open_time_span,
      @Nullable Long rank,
      @Nullable BooleanEntity status,
      @Nullable List<AutoValueFutureInstrument> instruments) {
    this._id = _id;
    this.product_id = product_id;
    this.exchange_id = exchange_id;
    // name and symbol are the only checked arguments, and a null one throws before any later field
    // is set.
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    if (symbol == null) {
      throw new NullPointerException("Null symbol");
    }
    this.symbol = symbol;
    this.futures_class_id = futures_class_id;
    this.code = code;
    this.open_time_span = open_time_span;
    this.rank = rank;
    this.status = status;
    this.instruments = instruments;
  }

  @Override
  public long _id() {
    return _id;
  }

  @SerializedName("id")
  @Nullable
  @Override
  public String product_id() {
    return product_id;
  }

  @Nullable
  @Override
  public String exchange_id() {
    return exchange_id;
  }

  /**
   * The primary key is "head", with "name" accepted when reading.
   */
  @SerializedName(alternate = "name", value = "head")
  @NonNull
  @Override
  public String name() {
    return name;
  }

  /**
   * The primary key is "futuresCode", with "symbol" accepted when reading.
   */
  @SerializedName(alternate = "symbol", value = "futuresCode")
  @NonNull
  @Override
  public String symbol() {
    return symbol;
  }

  @Nullable
  @Override
  public String futures_class_id() {
    return futures_class_id;
  }

  @Nullable
  @Override
  public String code() {
    return code;
  }

  /**
   * Trading hours arrive as a single string under "time_span" or "tradingHours", and the text is
   * not parsed here.
   */
  @SerializedName(alternate = "tradingHours", value = "time_span")
  @Nullable
  @Override
  public String open_time_span() {
    return open_time_span;
  }

  /**
   * Either "displayOrder" or "rank" fills the boxed rank, which stays null when both are absent.
   */
  @SerializedName(alternate = "rank", value = "displayOrder")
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

  /**
   * The nested array may arrive as "instruments" or "contracts", typed as a list of
   * AutoValueFutureInstrument.
   */
  @SerializedName(alternate = "contracts", value = "instruments")
  @Nullable
  @Override
  public List<AutoValueFutureInstrument> instruments() {
    return instruments;
  }

  @Override
  public String toString() {
    return "AutoValueFutureProduct{"
        + "_id=" + _id + ", "
        + "product_id=" + product_id + ", "
        + "exchange_id=" + exchange_id + ", "
        + "name=" + name + ", "
        + "symbol=" + symbol + ", "
        + "futures_class_id=" + futures_class_id + ", "
        + "code=" + code + ", "
        + "open_time_span=" + open_time_span + ", "
        + "rank=" + rank + ", "
        + "status=" + status + ", "
        + "instruments=" + instruments
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoValueFutureProduct) {
      AutoValueFutureProduct that = (AutoValueFutureProduct) o;
      // List equality is ordered and element-wise, so the same contracts in a different order make
      // two products unequal. A null list equals only a null list, not an empty one.
      return (this._id == that._id())
           && ((this.product_id == null) ? (that.product_id() == null) : this.product_id.equals(that.product_id()))
           && ((this.exchange_id == null) ? (that.exchange_id() == null) : this.exchange_id.equals(that.exchange_id()))
           && (this.name.equals(that.name()))
           && (this.symbol.equals(that.symbol()))
           && ((this.futures_class_id == null) ? (that.futures_class_id() == null) : this.futures_class_id.equals(that.futures_class_id()))
           && ((this.code == null) ? (that.code() == null) : this.code.equals(that.code()))
           && ((this.open_time_span == null) ? (that.open_time_span() == null) : this.open_time_span.equals(that.open_time_span()))
           && ((this.rank == null) ? (that.rank() == null) : this.rank.equals(that.rank()))
           && ((this.status == null) ? (that.status() == null) : this.status.equals(that.status()))
           && ((this.instruments == null) ? (that.instruments() == null) : this.instruments.equals(that.instruments()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // Folds the long _id into the int hash the same way as the exchange record: high 32 bits XOR
    // low 32 bits, narrowed to int.
    h ^= (_id >>> 32) ^ _id;
    h *= 1000003;
    h ^= (this.product_id == null) ? 0 : this.product_id.hashCode();
    h *= 1000003;
    h ^= (this.exchange_id == null) ? 0 : this.exchange_id.hashCode();
    h *= 1000003;
    h ^= this.name.hashCode();
    h *= 1000003;
    h ^= this.symbol.hashCode();
    h *= 1000003;
    h ^= (this.futures_class_id == null) ? 0 : this.futures_class_id.hashCode();
    h *= 1000003;
    h ^= (this.code == null) ? 0 : this.code.hashCode();
    h *= 1000003;
    h ^= (this.open_time_span == null) ? 0 : this.open_time_span.hashCode();
    h *= 1000003;
    h ^= (this.rank == null) ? 0 : this.rank.hashCode();
    h *= 1000003;
    h ^= (this.status == null) ? 0 : this.status.hashCode();
    h *= 1000003;
    // Uses the List hash, which combines the hashCode of every contained instrument. Hashing a
    // product therefore takes time proportional to its number of contracts.
    h ^= (this.instruments == null) ? 0 : this.instruments.hashCode();
    return h;
  }

}
