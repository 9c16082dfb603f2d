/*
 * Describes a product's stock situation for one order. It holds the product's category and
 * attribute texts, its warehouse name, and how much stock is used, how much remains and an exceed
 * setting, all as nullable text. It also holds the order code and a non-null list of
 * AutoOrderRealStockEntry records. The constructor fixes every value and refuses only a null list.
 * The accessors declare JSON keys, and toString, equals and hashCode cover all eleven properties
 * in declaration order.
 */
package com.gallanex.app.store.data.entity.order;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

abstract class $AutoValue_AutoOrderRealStocks extends AutoOrderRealStocks {

  private final String productCategoryName;

  private final String productAttributeBrand;

  private final String productAttributeSpecs;

  private final String productAttributeMaterial;

  private final String productAttributeCustom;

  private final String productWarehouseName;

  /**
   * The used, remaining and exceed values are stored as text and never parsed here, so comparisons
   * are textual: "5" and "5.0" are unequal.
   */
  private final String realAmountBound;

  private final String realAmountAvailable;

  private final String realAllowedExceed;

  private final String orderId;

  /**
   * A final reference that is non-null after construction; the constructor stores the list it
   * receives as is.
   */
  private final List<AutoOrderRealStockEntry> realStockEntries;

  $AutoValue_AutoOrderRealStocks(
      @Nullable String productCategoryName,
      @Nullable String productAttributeBrand,
      @Nullable String productAttributeSpecs,
      @Nullable String productAttributeMaterial,
      @Nullable String productAttributeCustom,
      @Nullable String productWarehouseName,
      @Nullable String realAmountBound,
      @Nullable String realAmountAvailable,
      @Nullable String realAllowedExceed,
      @Nullable String orderId,
      List<AutoOrderRealStockEntry> realStockEntries) {
    this.productCategoryName = productCategoryName;
    this.productAttributeBrand = productAttributeBrand;
    this.productAttributeSpecs = productAttributeSpecs;
    this.productAttributeMaterial = productAttributeMaterial;
    this.productAttributeCustom = productAttributeCustom;
    this.productWarehouseName = productWarehouseName;
    this.realAmountBound = realAmountBound;
    this.realAmountAvailable = realAmountAvailable;
    this.realAllowedExceed = realAllowedExceed;
    this.orderId = orderId;
    // This is the only argument check: a null list throws NullPointerException with the message
    // Null realStockEntries, while an empty list is accepted.
    if (realStockEntries == null) {
      throw new NullPointerException("Null realStockEntries");
    }
    this.realStockEntries = realStockEntries;
  }

  @SerializedName("categoryName")
  @Nullable
  @Override
  public String productCategoryName() {
    return productCategoryName;
  }

  @SerializedName("brand")
  @Nullable
  @Override
  public String productAttributeBrand() {
    return productAttributeBrand;
  }

  @SerializedName("spec")
  @Nullable
  @Override
  public String productAttributeSpecs() {
    return productAttributeSpecs;
  }

  @SerializedName("material")
  @Nullable
  @Override
  public String productAttributeMaterial() {
    return productAttributeMaterial;
  }

  @SerializedName("other")
  @Nullable
  @Override
  public String productAttributeCustom() {
    return productAttributeCustom;
  }

  /**
   * Declares the same key and alternate names as the warehouse accessor on
   * AutoOrderRealStockDetailEntry.
   */
  @SerializedName(alternate = {"warehouseName", "wareHouse"}, value = "wareHouseShortName")
  @Nullable
  @Override
  public String productWarehouseName() {
    return productWarehouseName;
  }

  @SerializedName("usedStock")
  @Nullable
  @Override
  public String realAmountBound() {
    return realAmountBound;
  }

  @SerializedName("remainingStock")
  @Nullable
  @Override
  public String realAmountAvailable() {
    return realAmountAvailable;
  }

  /**
   * allowExceed is held as text, not as a boolean or number, and this class never interprets it.
   */
  @SerializedName("allowExceed")
  @Nullable
  @Override
  public String realAllowedExceed() {
    return realAllowedExceed;
  }

  @SerializedName("orderCode")
  @Nullable
  @Override
  public String orderId() {
    return orderId;
  }

  @SerializedName("physicalStockList")
  @Override
  public List<AutoOrderRealStockEntry> realStockEntries() {
    return realStockEntries;
  }

  @Override
  public String toString() {
    // The list prints through its own toString, which includes each entry's toString, so the
    // output grows with the number of records.
    return "AutoOrderRealStocks{"
        + "productCategoryName=" + productCategoryName + ", "
        + "productAttributeBrand=" + productAttributeBrand + ", "
        + "productAttributeSpecs=" + productAttributeSpecs + ", "
        + "productAttributeMaterial=" + productAttributeMaterial + ", "
        + "productAttributeCustom=" + productAttributeCustom + ", "
        + "productWarehouseName=" + productWarehouseName + ", "
        + "realAmountBound=" + realAmountBound + ", "
        + "realAmountAvailable=" + realAmountAvailable + ", "
        + "realAllowedExceed=" + realAllowedExceed + ", "
        + "orderId=" + orderId + ", "
        + "realStockEntries=" + realStockEntries
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any AutoOrderRealStocks and compares through its accessors, so a different subclass
    // compares by its values.
    if (o instanceof AutoOrderRealStocks) {
      AutoOrderRealStocks that = (AutoOrderRealStocks) o;
      // Makes ten null-safe text comparisons, then calls List.equals on the records. The list is
      // never null, so that last call needs no guard, and it fails if the other side lists the
      // same records in a different order.
      return ((this.productCategoryName == null) ? (that.productCategoryName() == null) : this.productCategoryName.equals(that.productCategoryName()))
           && ((this.productAttributeBrand == null) ? (that.productAttributeBrand() == null) : this.productAttributeBrand.equals(that.productAttributeBrand()))
           && ((this.productAttributeSpecs == null) ? (that.productAttributeSpecs() == null) : this.productAttributeSpecs.equals(that.productAttributeSpecs()))
           && ((this.productAttributeMaterial == null) ? (that.productAttributeMaterial() == null) : this.productAttributeMaterial.equals(that.productAttributeMaterial()))
           && ((this.productAttributeCustom == null) ? (that.productAttributeCustom() == null) : this.productAttributeCustom.equals(that.productAttributeCustom()))
           && ((this.productWarehouseName == null) ? (that.productWarehouseName() == null) : this.productWarehouseName.equals(that.productWarehouseName()))
           && ((this.realAmountBound == null) ? (that.realAmountBound() == null) : this.realAmountBound.equals(that.realAmountBound()))
           && ((this.realAmountAvailable == null) ? (that.realAmountAvailable() == null) : this.realAmountAvailable.equals(that.realAmountAvailable()))
           && ((this.realAllowedExceed == null) ? (that.realAllowedExceed() == null) : this.realAllowedExceed.equals(that.realAllowedExceed()))
           && ((this.orderId == null) ? (that.orderId() == null) : this.orderId.equals(that.orderId()))
           && (this.realStockEntries.equals(that.realStockEntries()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Builds h by multiplying by 1000003 and XORing in each field's hash, with nulls as 0. For
    // example, with productCategoryName null, h is 1000003 after the first step. Values that are
    // equal under equals hash alike.
    int h = 1;
    h *= 1000003;
    h ^= (productCategoryName == null) ? 0 : this.productCategoryName.hashCode();
    h *= 1000003;
    h ^= (productAttributeBrand == null) ? 0 : this.productAttributeBrand.hashCode();
    h *= 1000003;
    h ^= (productAttributeSpecs == null) ? 0 : this.productAttributeSpecs.hashCode();
    h *= 1000003;
    h ^= (productAttributeMaterial == null) ? 0 : this.productAttributeMaterial.hashCode();
    h *= 1000003;
    h ^= (productAttributeCustom == null) ? 0 : this.productAttributeCustom.hashCode();
    h *= 1000003;
    h ^= (productWarehouseName == null) ? 0 : this.productWarehouseName.hashCode();
    h *= 1000003;
    h ^= (realAmountBound == null) ? 0 : this.realAmountBound.hashCode();
    h *= 1000003;
    h ^= (realAmountAvailable == null) ? 0 : this.realAmountAvailable.hashCode();
    h *= 1000003;
    h ^= (realAllowedExceed == null) ? 0 : this.realAllowedExceed.hashCode();
    h *= 1000003;
    h ^= (orderId == null) ? 0 : this.orderId.hashCode();
    h *= 1000003;
    // List.hashCode depends on element order and on each entry's hashCode, matching the
    // order-sensitive check in equals.
    h ^= this.realStockEntries.hashCode();
    return h;
  }

}
