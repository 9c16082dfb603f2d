/*
 * Immutable configuration for one futures contract. The symbol is required, while the display
 * name, trading currency, update time and three extension strings exposed as amountBase, priceFlow
 * and amountUnit may all be null. Only symbol is null-checked, so equals and hashCode dereference
 * it directly and guard the other six fields. Equality reads the other side through the
 * AutoInstrumentConfig accessors, so any subtype with equal values matches.
 */
package com.gallanex.app.store.data.entity.futures;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

import java.util.Date;

abstract class $AutoValue_AutoInstrumentConfig extends AutoInstrumentConfig {

  private final String symbol;
  private final String name;
  private final EntityEnums.FutureExchangeCurrency currency;
  private final String amountBase;
  private final String amountUnit;
  private final String priceFlow;
  private final Date updatedAt;

  $AutoValue_AutoInstrumentConfig(
      String symbol,
      @Nullable String name,
      @Nullable EntityEnums.FutureExchangeCurrency currency,
      @Nullable String amountBase,
      @Nullable String amountUnit,
      @Nullable String priceFlow,
      @Nullable Date updatedAt) {
    // symbol is the only field that throws on null; the other six may be absent.
    if (symbol == null) {
      throw new NullPointerException("Null symbol");
    }
    this.symbol = symbol;
    this.name = name;
    this.currency = currency;
    this.amountBase = amountBase;
    this.amountUnit = amountUnit;
    this.priceFlow = priceFlow;
    // The Date reference is stored as given, so later changes the caller makes to that Date show
    // through updatedAt() and alter equals and hashCode.
    this.updatedAt = updatedAt;
  }

  /**
   * Either "contractCode" or "symbol" fills this field.
   */
  @SerializedName(value = "contractCode", alternate = "symbol")
  @NonNull
  @Override
  public String symbol() {
    return symbol;
  }

  /**
   * Either "name" or "contractName" fills this field.
   */
  @SerializedName(value = "name", alternate = "contractName")
  @Nullable
  @Override
  public String name() {
    return name;
  }

  /**
   * The currency arrives under "tradeMoney" and is held as an EntityEnums.FutureExchangeCurrency
   * constant.
   */
  @SerializedName(value = "tradeMoney")
  @Nullable
  @Override
  public EntityEnums.FutureExchangeCurrency currency() {
    return currency;
  }

  /**
   * The extension keys do not follow accessor order: "ext1" feeds amountBase, "ext3" feeds
   * amountUnit, and "ext2" feeds priceFlow.
   */
  @SerializedName(value = "ext1")
  @Nullable
  @Override
  public String amountBase() {
    return amountBase;
  }

  @SerializedName(value = "ext3")
  @Nullable
  @Override
  public String amountUnit() {
    return amountUnit;
  }

  @SerializedName(value = "ext2")
  @Nullable
  @Override
  public String priceFlow() {
    return priceFlow;
  }

  /**
   * Unlike every other accessor here, this one carries no key annotation.
   */
  @Nullable
  @Override
  public Date updatedAt() {
    return updatedAt;
  }

  @Override
  public String toString() {
    return "AutoInstrumentConfig{"
        + "symbol=" + symbol + ", "
        + "name=" + name + ", "
        + "currency=" + currency + ", "
        + "amountBase=" + amountBase + ", "
        + "amountUnit=" + amountUnit + ", "
        + "priceFlow=" + priceFlow + ", "
        + "updatedAt=" + updatedAt
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoInstrumentConfig) {
      AutoInstrumentConfig that = (AutoInstrumentConfig) o;
      // Compares all seven fields, null-safely for all but symbol. Date.equals compares
      // milliseconds, so two configs differing only in update time are unequal.
      return this.symbol.equals(that.symbol())
          && ((this.name == null) ? (that.name() == null) : this.name.equals(that.name()))
          && ((this.currency == null) ? (that.currency() == null) : this.currency.equals(that.currency()))
          && ((this.amountBase == null) ? (that.amountBase() == null) : this.amountBase.equals(that.amountBase()))
          && ((this.amountUnit == null) ? (that.amountUnit() == null) : this.amountUnit.equals(that.amountUnit()))
          && ((this.priceFlow == null) ? (that.priceFlow() == null) : this.priceFlow.equals(that.priceFlow()))
          && ((this.updatedAt == null) ? (that.updatedAt() == null) : this.updatedAt.equals(that.updatedAt()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Seven rounds of multiplying by 1000003 and then XORing in a field hash, one round per field
    // in declaration order. Null fields contribute 0.
    int h = 1;
    h *= 1000003;
    h ^= this.symbol.hashCode();
    h *= 1000003;
    h ^= (name == null) ? 0 : this.name.hashCode();
    h *= 1000003;
    h ^= (currency == null) ? 0 : this.currency.hashCode();
    h *= 1000003;
    h ^= (amountBase == null) ? 0 : this.amountBase.hashCode();
    h *= 1000003;
    h ^= (amountUnit == null) ? 0 : this.amountUnit.hashCode();
    h *= 1000003;
    h ^= (priceFlow == null) ? 0 : this.priceFlow.hashCode();
    h *= 1000003;
    h ^= (updatedAt == null) ? 0 : this.updatedAt.hashCode();
    return h;
  }

}
