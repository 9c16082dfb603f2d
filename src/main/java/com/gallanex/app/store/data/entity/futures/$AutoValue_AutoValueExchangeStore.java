/*
 * Immutable exchange record pairing a numeric _id with a required exchange_id and name, plus an
 * optional exchange number and FutureExchangeType. The constructor rejects a null exchange_id or
 * name with NullPointerException before storing them. That lets equals and hashCode call those two
 * fields directly while guarding the others for null. Equality covers all five values, _id
 * included, so two records that differ only in _id are unequal.
 */
package com.gallanex.app.store.data.entity.futures;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.FutureEnums;

abstract class $AutoValue_AutoValueExchangeStore extends AutoValueExchangeStore {

  private final long _id;
  private final String exchange_id;
  private final String exchange_no;
  private final String name;
  private final FutureEnums.FutureExchangeType type;

  $AutoValue_AutoValueExchangeStore(
      long _id,
      String exchange_id,
      @Nullable String exchange_no,
      String name,
      @Nullable FutureEnums.FutureExchangeType type) {
    this._id = _id;
    // Fails fast, and the message names the missing field, so no instance can hold a null
    // exchange_id or name.
    if (exchange_id == null) {
      throw new NullPointerException("Null exchange_id");
    }
    this.exchange_id = exchange_id;
    this.exchange_no = exchange_no;
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    this.type = type;
  }

  @Override
  public long _id() {
    return _id;
  }

  /**
   * The JSON key is "id", with "code" accepted as an alternate when reading.
   */
  @SerializedName(alternate = "code", value = "id")
  @NonNull
  @Override
  public String exchange_id() {
    return exchange_id;
  }

  @SerializedName("exchange_no")
  @Nullable
  @Override
  public String exchange_no() {
    return exchange_no;
  }

  @SerializedName("name")
  @NonNull
  @Override
  public String name() {
    return name;
  }

  /**
   * The exchange type is read from the "tag" key.
   */
  @SerializedName("tag")
  @Nullable
  @Override
  public FutureEnums.FutureExchangeType type() {
    return type;
  }

  @Override
  public String toString() {
    return "AutoValueExchangeStore{"
        + "_id=" + _id + ", "
        + "exchange_id=" + exchange_id + ", "
        + "exchange_no=" + exchange_no + ", "
        + "name=" + name + ", "
        + "type=" + type
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoValueExchangeStore) {
      AutoValueExchangeStore that = (AutoValueExchangeStore) o;
      // exchange_id and name need no null check here because the constructor has already refused
      // null for them.
      return (this._id == that._id())
           && (this.exchange_id.equals(that.exchange_id()))
           && ((this.exchange_no == null) ? (that.exchange_no() == null) : this.exchange_no.equals(that.exchange_no()))
           && (this.name.equals(that.name()))
           && ((this.type == null) ? (that.type() == null) : this.type.equals(that.type()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // Folds the 64-bit _id into the int by XORing its high 32 bits with its low 32 bits. For _id =
    // 2^32 + 5, the high word 1 XOR the value gives 2^32 + 4, so 4 goes into the hash once the
    // compound assignment narrows to int. For _id = 1, h goes from 1000003 to 1000002.
    h ^= (_id >>> 32) ^ _id;
    h *= 1000003;
    h ^= this.exchange_id.hashCode();
    h *= 1000003;
    h ^= (this.exchange_no == null) ? 0 : this.exchange_no.hashCode();
    h *= 1000003;
    h ^= this.name.hashCode();
    h *= 1000003;
    h ^= (this.type == null) ? 0 : this.type.hashCode();
    return h;
  }

}
