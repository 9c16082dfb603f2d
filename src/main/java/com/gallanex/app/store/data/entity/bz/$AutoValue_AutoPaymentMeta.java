/*
 * Stores the two nullable payment flags behind AutoPaymentMeta, read from the JSON keys
 * introStatus and whFinancingStatus, and gives them value semantics. Equals and hashCode both
 * combine the two flags, so they stay consistent with each other.
 */
package com.gallanex.app.store.data.entity.bz;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.BooleanEntity;

abstract class $AutoValue_AutoPaymentMeta extends AutoPaymentMeta {

  private final BooleanEntity showPayment1;
  private final BooleanEntity showPayment2;

  /**
   * Either flag may be null; in that case AutoPaymentMeta.showPayment() reports FALSE.
   */
  $AutoValue_AutoPaymentMeta(
      @Nullable BooleanEntity showPayment1,
      @Nullable BooleanEntity showPayment2) {
    this.showPayment1 = showPayment1;
    this.showPayment2 = showPayment2;
  }

  @SerializedName("introStatus")
  @Nullable
  @Override
  public BooleanEntity showPayment1() {
    return showPayment1;
  }

  @SerializedName("whFinancingStatus")
  @Nullable
  @Override
  public BooleanEntity showPayment2() {
    return showPayment2;
  }

  @Override
  public String toString() {
    return "AutoPaymentMeta{"
        + "showPayment1=" + showPayment1 + ", "
        + "showPayment2=" + showPayment2
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any AutoPaymentMeta qualifies, so the comparison goes through the other object's accessors;
    // a null flag equals only a null flag.
    if (o instanceof AutoPaymentMeta) {
      AutoPaymentMeta that = (AutoPaymentMeta) o;
      return ((this.showPayment1 == null) ? (that.showPayment1() == null) : this.showPayment1.equals(that.showPayment1()))
           && ((this.showPayment2 == null) ? (that.showPayment2() == null) : this.showPayment2.equals(that.showPayment2()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 1000003 and XORs in the next flag's hash, with a null flag adding 0,
    // so swapping the two flags changes the result.
    int h = 1;
    h *= 1000003;
    h ^= (showPayment1 == null) ? 0 : this.showPayment1.hashCode();
    h *= 1000003;
    h ^= (showPayment2 == null) ? 0 : this.showPayment2.hashCode();
    return h;
  }

}
