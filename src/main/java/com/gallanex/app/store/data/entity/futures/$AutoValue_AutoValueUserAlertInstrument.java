/*
 * Immutable price alert on one futures contract. It holds a required alert id, contract name and
 * symbol, plus an optional status, rank, upper and lower price bounds, note text and three
 * timestamps. Construction rejects a null alert_id, name or symbol with NullPointerException; all
 * other values, including the Date objects, are kept as passed. equals, hashCode and toString
 * cover the eleven values in declaration order. Each nullable value matches only null when null
 * and hashes to 0.
 */
package com.gallanex.app.store.data.entity.futures;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.BooleanEntity;

import java.util.Date;

abstract class $AutoValue_AutoValueUserAlertInstrument extends AutoValueUserAlertInstrument {

  private final String alert_id;
  private final String name;
  private final String symbol;
  private final BooleanEntity status;
  private final Long rank;
  /**
   * Prices are kept as text, so equality is textual: "10.5" and "10.50" differ even though they
   * denote the same number.
   */
  private final String up_price;
  private final String down_price;
  private final String note;
  /**
   * Date is mutable and stored by reference, so changing a passed Date after construction alters
   * this alert's equals and hashCode results.
   */
  private final Date alerted_at;
  private final Date created_at;
  private final Date updated_at;

  $AutoValue_AutoValueUserAlertInstrument(
      String alert_id,
      String name,
      String symbol,
      @Nullable BooleanEntity status,
      @Nullable Long rank,
      @Nullable String up_price,
      @Nullable String down_price,
      @Nullable String note,
      @Nullable Date alerted_at,
      @Nullable Date created_at,
      @Nullable Date updated_at) {
    // The checks run in parameter order, so if both alert_id and name are null the message reports
    // alert_id.
    if (alert_id == null) {
      throw new NullPointerException("Null alert_id");
    }
    this.alert_id = alert_id;
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    if (symbol == null) {
      throw new NullPointerException("Null symbol");
    }
    this.symbol = symbol;
    this.status = status;
    this.rank = rank;
    this.up_price = up_price;
    this.down_price = down_price;
    this.note = note;
    this.alerted_at = alerted_at;
    this.created_at = created_at;
    this.updated_at = updated_at;
  }

  /**
   * The primary key is "id", with "alert_id" accepted when reading.
   */
  @SerializedName(alternate = "alert_id", value = "id")
  @NonNull
  @Override
  public String alert_id() {
    return alert_id;
  }

  @SerializedName("contractName")
  @NonNull
  @Override
  public String name() {
    return name;
  }

  @SerializedName("contractCode")
  @NonNull
  @Override
  public String symbol() {
    return symbol;
  }

  @Nullable
  @Override
  public BooleanEntity status() {
    return status;
  }

  @Nullable
  @Override
  public Long rank() {
    return rank;
  }

  /**
   * The upper bound comes from "highest" and the lower bound from "lowest".
   */
  @SerializedName("highest")
  @Nullable
  @Override
  public String up_price() {
    return up_price;
  }

  @SerializedName("lowest")
  @Nullable
  @Override
  public String down_price() {
    return down_price;
  }

  @SerializedName("alertContent")
  @Nullable
  @Override
  public String note() {
    return note;
  }

  /**
   * "alertDate" fills alerted_at and "createDate" fills created_at, while updated_at carries no
   * key annotation.
   */
  @SerializedName("alertDate")
  @Nullable
  @Override
  public Date alerted_at() {
    return alerted_at;
  }

  @SerializedName("createDate")
  @Nullable
  @Override
  public Date created_at() {
    return created_at;
  }

  @Nullable
  @Override
  public Date updated_at() {
    return updated_at;
  }

  @Override
  public String toString() {
    return "AutoValueUserAlertInstrument{"
        + "alert_id=" + alert_id + ", "
        + "name=" + name + ", "
        + "symbol=" + symbol + ", "
        + "status=" + status + ", "
        + "rank=" + rank + ", "
        + "up_price=" + up_price + ", "
        + "down_price=" + down_price + ", "
        + "note=" + note + ", "
        + "alerted_at=" + alerted_at + ", "
        + "created_at=" + created_at + ", "
        + "updated_at=" + updated_at
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoValueUserAlertInstrument) {
      AutoValueUserAlertInstrument that = (AutoValueUserAlertInstrument) o;
      // Date.equals compares millisecond time values, so two distinct Date objects for the same
      // instant match.
      return (this.alert_id.equals(that.alert_id()))
           && (this.name.equals(that.name()))
           && (this.symbol.equals(that.symbol()))
           && ((this.status == null) ? (that.status() == null) : this.status.equals(that.status()))
           && ((this.rank == null) ? (that.rank() == null) : this.rank.equals(that.rank()))
           && ((this.up_price == null) ? (that.up_price() == null) : this.up_price.equals(that.up_price()))
           && ((this.down_price == null) ? (that.down_price() == null) : this.down_price.equals(that.down_price()))
           && ((this.note == null) ? (that.note() == null) : this.note.equals(that.note()))
           && ((this.alerted_at == null) ? (that.alerted_at() == null) : this.alerted_at.equals(that.alerted_at()))
           && ((this.created_at == null) ? (that.created_at() == null) : this.created_at.equals(that.created_at()))
           && ((this.updated_at == null) ? (that.updated_at() == null) : this.updated_at.equals(that.updated_at()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // alert_id, name and symbol are hashed without null checks because the constructor has already
    // refused null for them.
    h ^= this.alert_id.hashCode();
    h *= 1000003;
    h ^= this.name.hashCode();
    h *= 1000003;
    h ^= this.symbol.hashCode();
    h *= 1000003;
    h ^= (this.status == null) ? 0 : this.status.hashCode();
    h *= 1000003;
    h ^= (this.rank == null) ? 0 : this.rank.hashCode();
    h *= 1000003;
    h ^= (this.up_price == null) ? 0 : this.up_price.hashCode();
    h *= 1000003;
    h ^= (this.down_price == null) ? 0 : this.down_price.hashCode();
    h *= 1000003;
    h ^= (this.note == null) ? 0 : this.note.hashCode();
    h *= 1000003;
    h ^= (this.alerted_at == null) ? 0 : this.alerted_at.hashCode();
    h *= 1000003;
    h ^= (this.created_at == null) ? 0 : this.created_at.hashCode();
    h *= 1000003;
    h ^= (this.updated_at == null) ? 0 : this.updated_at.hashCode();
    return h;
  }

}
