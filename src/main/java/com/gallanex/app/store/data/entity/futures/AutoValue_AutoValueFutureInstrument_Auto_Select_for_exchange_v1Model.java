/*
 * Immutable pair of a futures contract and a futures product. Both parts are required to be
 * non-null, and value equality, hashing and toString are built from those two parts.
 */
package com.gallanex.app.store.data.entity.futures;

import android.support.annotation.NonNull;

final class AutoValue_AutoValueFutureInstrument_Auto_Select_for_exchange_v1Model extends AutoValueFutureInstrument.Auto_Select_for_exchange_v1Model {

  private final AutoValueFutureInstrument future_instrument;

  private final AutoValueFutureProduct future_product;

  /**
   * A null for either part is rejected with NullPointerException. This is why equals and hashCode
   * can call methods on both fields without null checks.
   */
  AutoValue_AutoValueFutureInstrument_Auto_Select_for_exchange_v1Model(
      AutoValueFutureInstrument future_instrument,
      AutoValueFutureProduct future_product) {
    if (future_instrument == null) {
      throw new NullPointerException("Null future_instrument");
    }
    this.future_instrument = future_instrument;
    if (future_product == null) {
      throw new NullPointerException("Null future_product");
    }
    this.future_product = future_product;
  }

  @NonNull
  @Override
  public AutoValueFutureInstrument future_instrument() {
    return future_instrument;
  }

  @NonNull
  @Override
  public AutoValueFutureProduct future_product() {
    return future_product;
  }

  @Override
  public String toString() {
    return "Auto_Select_for_exchange_v1Model{"
        + "future_instrument=" + future_instrument + ", "
        + "future_product=" + future_product
        + "}";
  }

  /**
   * Any implementation of Auto_Select_for_exchange_v1Model can be equal to this one, not just this
   * class, when both parts match by their own equals.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoValueFutureInstrument.Auto_Select_for_exchange_v1Model) {
      AutoValueFutureInstrument.Auto_Select_for_exchange_v1Model that = (AutoValueFutureInstrument.Auto_Select_for_exchange_v1Model) o;
      return (this.future_instrument.equals(that.future_instrument()))
           && (this.future_product.equals(that.future_product()));
    }
    return false;
  }

  /**
   * Multiplies by 1000003 and XORs in each part's hash in turn. With both part hashes 0, h goes
   * from 1 to 1000003, then overflows int to -721379959.
   */
  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= this.future_instrument.hashCode();
    h *= 1000003;
    h ^= this.future_product.hashCode();
    return h;
  }

}
