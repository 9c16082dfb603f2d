/*
 * Holds an immutable invoice record and implements AutoInvoice's accessors over final fields. The
 * constructor requires id, invoiceType and invoiceStatus and lets the six descriptive fields be
 * null. Each accessor carries a @SerializedName giving its JSON key, so the Java names differ from
 * the wire names. For example, id is read from "invoiceId" and orderType from "dealType". equals,
 * hashCode and toString cover the same nine fields, so instances with equal values act as one key
 * in hash-based collections.
 */
package com.gallanex.app.store.data.entity.invoice;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

/**
 * Abstract and package-private, so only a subclass within this package can create instances.
 */
abstract class $AutoValue_AutoInvoice extends AutoInvoice {

  private final String id;

  private final EntityEnums.InvoiceType invoiceType;

  private final EntityEnums.InvoiceStatus invoiceStatus;

  private final String invoiceStatusString;

  private final String invoiceTypeString;

  private final EntityEnums.InvoiceOrderType orderType;

  private final String orderTypeString;

  private final String invoiceCharge;

  private final String createdAt;

  $AutoValue_AutoInvoice(
      String id,
      EntityEnums.InvoiceType invoiceType,
      EntityEnums.InvoiceStatus invoiceStatus,
      @Nullable String invoiceStatusString,
      @Nullable String invoiceTypeString,
      @Nullable EntityEnums.InvoiceOrderType orderType,
      @Nullable String orderTypeString,
      @Nullable String invoiceCharge,
      @Nullable String createdAt) {
    // Each required field fails fast with a NullPointerException naming that field, before any
    // later field is checked or assigned.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (invoiceType == null) {
      throw new NullPointerException("Null invoiceType");
    }
    this.invoiceType = invoiceType;
    if (invoiceStatus == null) {
      throw new NullPointerException("Null invoiceStatus");
    }
    this.invoiceStatus = invoiceStatus;
    // The optional fields are stored exactly as passed, null included, with no defaults
    // substituted.
    this.invoiceStatusString = invoiceStatusString;
    this.invoiceTypeString = invoiceTypeString;
    this.orderType = orderType;
    this.orderTypeString = orderTypeString;
    this.invoiceCharge = invoiceCharge;
    this.createdAt = createdAt;
  }

  @SerializedName("invoiceId")
  @Override
  public String id() {
    return id;
  }

  @SerializedName("invoiceType")
  @Override
  public EntityEnums.InvoiceType invoiceType() {
    return invoiceType;
  }

  @SerializedName("invoiceStatus")
  @Override
  public EntityEnums.InvoiceStatus invoiceStatus() {
    return invoiceStatus;
  }

  @SerializedName("invoiceStatusName")
  @Override
  @Nullable
  public String invoiceStatusString() {
    return invoiceStatusString;
  }

  @SerializedName("invoiceTypeName")
  @Override
  @Nullable
  public String invoiceTypeString() {
    return invoiceTypeString;
  }

  /**
   * Maps the JSON "dealType" key; null when the source gives no value.
   */
  @SerializedName("dealType")
  @Override
  @Nullable
  public EntityEnums.InvoiceOrderType orderType() {
    return orderType;
  }

  @SerializedName("dealTypeName")
  @Override
  @Nullable
  public String orderTypeString() {
    return orderTypeString;
  }

  @SerializedName("invoiceCharge")
  @Override
  @Nullable
  public String invoiceCharge() {
    return invoiceCharge;
  }

  @SerializedName("createDate")
  @Override
  @Nullable
  public String createdAt() {
    return createdAt;
  }

  @Override
  public String toString() {
    // Uses the Java field names rather than the JSON keys, and prints absent optional fields as
    // "null".
    return "AutoInvoice{"
        + "id=" + id + ", "
        + "invoiceType=" + invoiceType + ", "
        + "invoiceStatus=" + invoiceStatus + ", "
        + "invoiceStatusString=" + invoiceStatusString + ", "
        + "invoiceTypeString=" + invoiceTypeString + ", "
        + "orderType=" + orderType + ", "
        + "orderTypeString=" + orderTypeString + ", "
        + "invoiceCharge=" + invoiceCharge + ", "
        + "createdAt=" + createdAt
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any AutoInvoice, not only this class, and reads the other object through its
    // accessors, so different implementations with the same values compare equal.
    if (o instanceof AutoInvoice) {
      AutoInvoice that = (AutoInvoice) o;
      // The three required fields are compared directly because the constructor guarantees they
      // are non-null. The optional fields count two nulls as equal.
      return (this.id.equals(that.id()))
           && (this.invoiceType.equals(that.invoiceType()))
           && (this.invoiceStatus.equals(that.invoiceStatus()))
           && ((this.invoiceStatusString == null) ? (that.invoiceStatusString() == null) : this.invoiceStatusString.equals(that.invoiceStatusString()))
           && ((this.invoiceTypeString == null) ? (that.invoiceTypeString() == null) : this.invoiceTypeString.equals(that.invoiceTypeString()))
           && ((this.orderType == null) ? (that.orderType() == null) : this.orderType.equals(that.orderType()))
           && ((this.orderTypeString == null) ? (that.orderTypeString() == null) : this.orderTypeString.equals(that.orderTypeString()))
           && ((this.invoiceCharge == null) ? (that.invoiceCharge() == null) : this.invoiceCharge.equals(that.invoiceCharge()))
           && ((this.createdAt == null) ? (that.createdAt() == null) : this.createdAt.equals(that.createdAt()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies by 1000003 and then XORs in the next field's hash, with null adding 0;
    // int overflow simply wraps. For example, the first step gives 1 * 1000003 = 1000003, which is
    // then XORed with id's hash.
    int h = 1;
    h *= 1000003;
    h ^= id.hashCode();
    h *= 1000003;
    h ^= invoiceType.hashCode();
    h *= 1000003;
    h ^= invoiceStatus.hashCode();
    h *= 1000003;
    h ^= (invoiceStatusString == null) ? 0 : invoiceStatusString.hashCode();
    h *= 1000003;
    h ^= (invoiceTypeString == null) ? 0 : invoiceTypeString.hashCode();
    h *= 1000003;
    h ^= (orderType == null) ? 0 : orderType.hashCode();
    h *= 1000003;
    h ^= (orderTypeString == null) ? 0 : orderTypeString.hashCode();
    h *= 1000003;
    h ^= (invoiceCharge == null) ? 0 : invoiceCharge.hashCode();
    h *= 1000003;
    h ^= (createdAt == null) ? 0 : createdAt.hashCode();
    // Equal objects get equal hashes because the nine fields mixed in here are exactly those
    // compared in equals.
    return h;
  }

}
