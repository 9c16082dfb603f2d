/*
 * Holds the summary of one letter used within a checkup as an immutable value: a required letter
 * id plus optional contract number, prices, amount, delivery time, product name and attributes,
 * all kept as strings. A null letter id is rejected at construction, and every other argument is
 * stored as given. Each accessor carries a @SerializedName giving its JSON key. toString, equals
 * and hashCode all cover the nine properties in declaration order, with null-safe comparisons and
 * a hash of 0 for null.
 */
package com.gallanex.app.store.data.entity.letter;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

abstract class $AutoValue_AutoCheckupLetterMeta extends AutoCheckupLetterMeta {

  private final String letterId;

  private final String letterContractNo;

  private final String letterTotalPrice;

  private final String letterSettlementPrice;

  private final String letterPrice;

  private final String letterTotalAmount;

  private final String letterDeliveryTime;

  private final String letterProductName;

  private final String letterProductAttributes;

  $AutoValue_AutoCheckupLetterMeta(
      String letterId,
      @Nullable String letterContractNo,
      @Nullable String letterTotalPrice,
      @Nullable String letterSettlementPrice,
      @Nullable String letterPrice,
      @Nullable String letterTotalAmount,
      @Nullable String letterDeliveryTime,
      @Nullable String letterProductName,
      @Nullable String letterProductAttributes) {
    // letterId is the only required property. Rejecting null here is what allows equals and
    // hashCode to call it directly.
    if (letterId == null) {
      throw new NullPointerException("Null letterId");
    }
    this.letterId = letterId;
    this.letterContractNo = letterContractNo;
    this.letterTotalPrice = letterTotalPrice;
    this.letterSettlementPrice = letterSettlementPrice;
    this.letterPrice = letterPrice;
    this.letterTotalAmount = letterTotalAmount;
    this.letterDeliveryTime = letterDeliveryTime;
    this.letterProductName = letterProductName;
    this.letterProductAttributes = letterProductAttributes;
  }

  @Override
  @SerializedName("id")
  public String letterId() {
    return letterId;
  }

  /**
   * The JSON keys here are shorter and differ from the accessor names, for example "number" for
   * the contract number and "spec" for the product attributes.
   */
  @Override
  @SerializedName("number")
  @Nullable
  public String letterContractNo() {
    return letterContractNo;
  }

  @Override
  @SerializedName("totalPrice")
  @Nullable
  public String letterTotalPrice() {
    return letterTotalPrice;
  }

  @Override
  @SerializedName("finalSettlementPrice")
  @Nullable
  public String letterSettlementPrice() {
    return letterSettlementPrice;
  }

  @Override
  @SerializedName("price")
  @Nullable
  public String letterPrice() {
    return letterPrice;
  }

  /**
   * Like the checkup total, this accessor reads from the "totalWeight" key.
   */
  @Override
  @SerializedName("totalWeight")
  @Nullable
  public String letterTotalAmount() {
    return letterTotalAmount;
  }

  @Override
  @SerializedName("deliveryTime")
  @Nullable
  public String letterDeliveryTime() {
    return letterDeliveryTime;
  }

  @Override
  @SerializedName("categoryName")
  @Nullable
  public String letterProductName() {
    return letterProductName;
  }

  @Override
  @SerializedName("spec")
  @Nullable
  public String letterProductAttributes() {
    return letterProductAttributes;
  }

  @Override
  public String toString() {
    return "AutoCheckupLetterMeta{"
        + "letterId=" + letterId + ", "
        + "letterContractNo=" + letterContractNo + ", "
        + "letterTotalPrice=" + letterTotalPrice + ", "
        + "letterSettlementPrice=" + letterSettlementPrice + ", "
        + "letterPrice=" + letterPrice + ", "
        + "letterTotalAmount=" + letterTotalAmount + ", "
        + "letterDeliveryTime=" + letterDeliveryTime + ", "
        + "letterProductName=" + letterProductName + ", "
        + "letterProductAttributes=" + letterProductAttributes
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Comparison goes through the other object's accessors, so any AutoCheckupLetterMeta instance
    // with the same nine values is equal. Prices are compared as text, so "5" and "5.00" differ.
    if (o instanceof AutoCheckupLetterMeta) {
      AutoCheckupLetterMeta that = (AutoCheckupLetterMeta) o;
      return this.letterId.equals(that.letterId())
           && ((this.letterContractNo == null) ? (that.letterContractNo() == null) : this.letterContractNo.equals(that.letterContractNo()))
           && ((this.letterTotalPrice == null) ? (that.letterTotalPrice() == null) : this.letterTotalPrice.equals(that.letterTotalPrice()))
           && ((this.letterSettlementPrice == null) ? (that.letterSettlementPrice() == null) : this.letterSettlementPrice.equals(that.letterSettlementPrice()))
           && ((this.letterPrice == null) ? (that.letterPrice() == null) : this.letterPrice.equals(that.letterPrice()))
           && ((this.letterTotalAmount == null) ? (that.letterTotalAmount() == null) : this.letterTotalAmount.equals(that.letterTotalAmount()))
           && ((this.letterDeliveryTime == null) ? (that.letterDeliveryTime() == null) : this.letterDeliveryTime.equals(that.letterDeliveryTime()))
           && ((this.letterProductName == null) ? (that.letterProductName() == null) : this.letterProductName.equals(that.letterProductName()))
           && ((this.letterProductAttributes == null) ? (that.letterProductAttributes() == null) : this.letterProductAttributes.equals(that.letterProductAttributes()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Example: if letterId is "a" (hash 97), h becomes 1 * 1000003 = 1000003, then 1000003 ^ 97 =
    // 999970. Each later property multiplies by 1000003 with int wraparound and XORs in its hash,
    // using 0 for null.
    int h = 1;
    h *= 1000003;
    h ^= letterId.hashCode();
    h *= 1000003;
    h ^= (letterContractNo == null) ? 0 : letterContractNo.hashCode();
    h *= 1000003;
    h ^= (letterTotalPrice == null) ? 0 : letterTotalPrice.hashCode();
    h *= 1000003;
    h ^= (letterSettlementPrice == null) ? 0 : letterSettlementPrice.hashCode();
    h *= 1000003;
    h ^= (letterPrice == null) ? 0 : letterPrice.hashCode();
    h *= 1000003;
    h ^= (letterTotalAmount == null) ? 0 : letterTotalAmount.hashCode();
    h *= 1000003;
    h ^= (letterDeliveryTime == null) ? 0 : letterDeliveryTime.hashCode();
    h *= 1000003;
    h ^= (letterProductName == null) ? 0 : letterProductName.hashCode();
    h *= 1000003;
    h ^= (letterProductAttributes == null) ? 0 : letterProductAttributes.hashCode();
    return h;
  }

}
