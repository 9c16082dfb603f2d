/*
 * Holds one order linked to an invoice as an immutable value that AutoInvoiceDetail keeps in its
 * orderList. Only id is required; the constructor throws for a null id and stores the other six
 * arguments, null included, as given. Accessor annotations name the JSON keys, and equals,
 * hashCode and toString cover all seven fields in declaration order.
 */
package com.gallanex.app.store.data.entity.invoice;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

abstract class $AutoValue_AutoInvoiceOrder extends AutoInvoiceOrder {

  private final String id;

  private final String title;

  private final String displayOrderId;

  private final String createdAtString;

  private final String orderCashAmount;

  private final EntityEnums.InvoiceOrderType orderType;

  private final String orderTypeString;

  $AutoValue_AutoInvoiceOrder(
      String id,
      @Nullable String title,
      @Nullable String displayOrderId,
      @Nullable String createdAtString,
      @Nullable String orderCashAmount,
      @Nullable EntityEnums.InvoiceOrderType orderType,
      @Nullable String orderTypeString) {
    // The only required field; because of this check, equals and hashCode can call id methods
    // without a null guard.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    this.title = title;
    this.displayOrderId = displayOrderId;
    this.createdAtString = createdAtString;
    this.orderCashAmount = orderCashAmount;
    this.orderType = orderType;
    this.orderTypeString = orderTypeString;
  }

  /**
   * The accessor name differs from its key: the id comes from "orderCode".
   */
  @Override
  @SerializedName("orderCode")
  public String id() {
    return id;
  }

  @Override
  @SerializedName("title")
  @Nullable
  public String title() {
    return title;
  }

  /**
   * A separate identifier from "customerOrderCode", distinct from id; it may be null while id
   * never is.
   */
  @Override
  @SerializedName("customerOrderCode")
  @Nullable
  public String displayOrderId() {
    return displayOrderId;
  }

  @Override
  @SerializedName("createDate")
  @Nullable
  public String createdAtString() {
    return createdAtString;
  }

  /**
   * The amount from "charge" stays a String; no parsing or rounding happens here.
   */
  @Override
  @SerializedName("charge")
  @Nullable
  public String orderCashAmount() {
    return orderCashAmount;
  }

  @Override
  @SerializedName("dealType")
  @Nullable
  public EntityEnums.InvoiceOrderType orderType() {
    return orderType;
  }

  @Override
  @SerializedName("dealTypeName")
  @Nullable
  public String orderTypeString() {
    return orderTypeString;
  }

  @Override
  public String toString() {
    return "AutoInvoiceOrder{"
        + "id=" + id + ", "
        + "title=" + title + ", "
        + "displayOrderId=" + displayOrderId + ", "
        + "createdAtString=" + createdAtString + ", "
        + "orderCashAmount=" + orderCashAmount + ", "
        + "orderType=" + orderType + ", "
        + "orderTypeString=" + orderTypeString
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Like AutoInvoiceDetail.equals, this accepts any AutoInvoiceOrder implementation and compares
    // through its accessors, treating two nulls as equal.
    if (o instanceof AutoInvoiceOrder) {
      AutoInvoiceOrder that = (AutoInvoiceOrder) o;
      return (this.id.equals(that.id()))
           && ((this.title == null) ? (that.title() == null) : this.title.equals(that.title()))
           && ((this.displayOrderId == null) ? (that.displayOrderId() == null) : this.displayOrderId.equals(that.displayOrderId()))
           && ((this.createdAtString == null) ? (that.createdAtString() == null) : this.createdAtString.equals(that.createdAtString()))
           && ((this.orderCashAmount == null) ? (that.orderCashAmount() == null) : this.orderCashAmount.equals(that.orderCashAmount()))
           && ((this.orderType == null) ? (that.orderType() == null) : this.orderType.equals(that.orderType()))
           && ((this.orderTypeString == null) ? (that.orderTypeString() == null) : this.orderTypeString.equals(that.orderTypeString()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Same scheme as AutoInvoiceDetail.hashCode: multiply by 1000003, XOR each field's hash, 0 for
    // null, in the equals order, with int overflow wrapping.
    int h = 1;
    h *= 1000003;
    h ^= this.id.hashCode();
    h *= 1000003;
    h ^= (title == null) ? 0 : this.title.hashCode();
    h *= 1000003;
    h ^= (displayOrderId == null) ? 0 : this.displayOrderId.hashCode();
    h *= 1000003;
    h ^= (createdAtString == null) ? 0 : this.createdAtString.hashCode();
    h *= 1000003;
    h ^= (orderCashAmount == null) ? 0 : this.orderCashAmount.hashCode();
    h *= 1000003;
    h ^= (orderType == null) ? 0 : this.orderType.hashCode();
    h *= 1000003;
    h ^= (orderTypeString == null) ? 0 : this.orderTypeString.hashCode();
    return h;
  }

}
