/*
 * Holds one bound stock line of an order as an immutable value: a product's category, brand, spec,
 * material, other attribute and warehouse name, plus the stock record's ids, number, position,
 * weight, remark and count. Each property is set once through the constructor and read through an
 * accessor that declares its @SerializedName JSON key. All properties feed toString, equals and
 * hashCode in the same order. Every property may be null, and the value methods treat null as a
 * value of its own rather than failing.
 */
package com.gallanex.app.store.data.entity.order;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * Abstract and package-private, so code outside this package works with
 * AutoOrderRealStockDetailEntry, and an instance comes from a concrete subclass.
 */
abstract class $AutoValue_AutoOrderRealStockDetailEntry extends AutoOrderRealStockDetailEntry {

  /**
   * All fourteen fields are final, so an instance never changes after construction. Their order
   * here is the order used by the constructor, toString, equals and hashCode.
   */
  private final String productCategoryName;

  private final String productAttributeBrand;

  private final String productAttributeSpecs;

  private final String productAttributeMaterial;

  private final String productAttributeCustom;

  private final String productWarehouseName;

  private final String id;

  private final String realStockId;

  private final String stockProductSerialNo;

  private final String stockPositionNo;

  private final String stockListNo;

  /**
   * Weight is kept as text and never parsed, so comparison is by characters: "1.0" and "1.00" are
   * unequal in equals.
   */
  private final String realAmount;

  private final String note;

  private final Integer quantity;

  /**
   * Takes every property in declaration order and stores each as given, with no checks, so any
   * argument may be null.
   */
  $AutoValue_AutoOrderRealStockDetailEntry(
      @Nullable String productCategoryName,
      @Nullable String productAttributeBrand,
      @Nullable String productAttributeSpecs,
      @Nullable String productAttributeMaterial,
      @Nullable String productAttributeCustom,
      @Nullable String productWarehouseName,
      @Nullable String id,
      @Nullable String realStockId,
      @Nullable String stockProductSerialNo,
      @Nullable String stockPositionNo,
      @Nullable String stockListNo,
      @Nullable String realAmount,
      @Nullable String note,
      @Nullable Integer quantity) {
    this.productCategoryName = productCategoryName;
    this.productAttributeBrand = productAttributeBrand;
    this.productAttributeSpecs = productAttributeSpecs;
    this.productAttributeMaterial = productAttributeMaterial;
    this.productAttributeCustom = productAttributeCustom;
    this.productWarehouseName = productWarehouseName;
    this.id = id;
    this.realStockId = realStockId;
    this.stockProductSerialNo = stockProductSerialNo;
    this.stockPositionNo = stockPositionNo;
    this.stockListNo = stockListNo;
    this.realAmount = realAmount;
    this.note = note;
    this.quantity = quantity;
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
   * Declares wareHouseShortName as the JSON key and lists warehouseName and wareHouse as alternate
   * names, which the annotation accepts only when reading. AutoOrderRealStocks declares the same
   * three names.
   */
  @SerializedName(alternate = {"warehouseName", "wareHouse"}, value = "wareHouseShortName")
  @Nullable
  @Override
  public String productWarehouseName() {
    return productWarehouseName;
  }

  @SerializedName("id")
  @Nullable
  @Override
  public String id() {
    return id;
  }

  @SerializedName("physicalStockId")
  @Nullable
  @Override
  public String realStockId() {
    return realStockId;
  }

  /**
   * AutoOrderRealStockEntry declares the same keys for its matching accessors: materialNumber,
   * position, physicalStockNumber, weight and remark.
   */
  @SerializedName("materialNumber")
  @Nullable
  @Override
  public String stockProductSerialNo() {
    return stockProductSerialNo;
  }

  @SerializedName("position")
  @Nullable
  @Override
  public String stockPositionNo() {
    return stockPositionNo;
  }

  @SerializedName("physicalStockNumber")
  @Nullable
  @Override
  public String stockListNo() {
    return stockListNo;
  }

  @SerializedName("weight")
  @Nullable
  @Override
  public String realAmount() {
    return realAmount;
  }

  @SerializedName("remark")
  @Nullable
  @Override
  public String note() {
    return note;
  }

  /**
   * Declares record as the key, with quantity as an alternate name.
   */
  @SerializedName(alternate = "quantity", value = "record")
  @Nullable
  @Override
  public Integer quantity() {
    return quantity;
  }

  @Override
  public String toString() {
    // Uses the abstract type's name rather than the concrete class's, and prints null fields as
    // the text null.
    return "AutoOrderRealStockDetailEntry{"
        + "productCategoryName=" + productCategoryName + ", "
        + "productAttributeBrand=" + productAttributeBrand + ", "
        + "productAttributeSpecs=" + productAttributeSpecs + ", "
        + "productAttributeMaterial=" + productAttributeMaterial + ", "
        + "productAttributeCustom=" + productAttributeCustom + ", "
        + "productWarehouseName=" + productWarehouseName + ", "
        + "id=" + id + ", "
        + "realStockId=" + realStockId + ", "
        + "stockProductSerialNo=" + stockProductSerialNo + ", "
        + "stockPositionNo=" + stockPositionNo + ", "
        + "stockListNo=" + stockListNo + ", "
        + "realAmount=" + realAmount + ", "
        + "note=" + note + ", "
        + "quantity=" + quantity
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    // The identity check is a fast path; the field checks below would also return true.
    if (o == this) {
      return true;
    }
    // Accepts any AutoOrderRealStockDetailEntry, not only this class. It reads the other side
    // through its accessors, so a different subclass compares by its values.
    if (o instanceof AutoOrderRealStockDetailEntry) {
      AutoOrderRealStockDetailEntry that = (AutoOrderRealStockDetailEntry) o;
      // Each field is compared null-safely: two nulls match, and a null against a non-null does
      // not. Otherwise the field's own equals decides. The && chain stops at the first mismatch.
      return ((this.productCategoryName == null) ? (that.productCategoryName() == null) : this.productCategoryName.equals(that.productCategoryName()))
           && ((this.productAttributeBrand == null) ? (that.productAttributeBrand() == null) : this.productAttributeBrand.equals(that.productAttributeBrand()))
           && ((this.productAttributeSpecs == null) ? (that.productAttributeSpecs() == null) : this.productAttributeSpecs.equals(that.productAttributeSpecs()))
           && ((this.productAttributeMaterial == null) ? (that.productAttributeMaterial() == null) : this.productAttributeMaterial.equals(that.productAttributeMaterial()))
           && ((this.productAttributeCustom == null) ? (that.productAttributeCustom() == null) : this.productAttributeCustom.equals(that.productAttributeCustom()))
           && ((this.productWarehouseName == null) ? (that.productWarehouseName() == null) : this.productWarehouseName.equals(that.productWarehouseName()))
           && ((this.id == null) ? (that.id() == null) : this.id.equals(that.id()))
           && ((this.realStockId == null) ? (that.realStockId() == null) : this.realStockId.equals(that.realStockId()))
           && ((this.stockProductSerialNo == null) ? (that.stockProductSerialNo() == null) : this.stockProductSerialNo.equals(that.stockProductSerialNo()))
           && ((this.stockPositionNo == null) ? (that.stockPositionNo() == null) : this.stockPositionNo.equals(that.stockPositionNo()))
           && ((this.stockListNo == null) ? (that.stockListNo() == null) : this.stockListNo.equals(that.stockListNo()))
           && ((this.realAmount == null) ? (that.realAmount() == null) : this.realAmount.equals(that.realAmount()))
           && ((this.note == null) ? (that.note() == null) : this.note.equals(that.note()))
           && ((this.quantity == null) ? (that.quantity() == null) : this.quantity.equals(that.quantity()));
    }
    // Other types and null both land here, since instanceof is false for null.
    return false;
  }

  @Override
  public int hashCode() {
    // Folds the fields in equals order: multiply by 1000003, then XOR in the field's hash, with
    // null counting as 0, and int overflow simply wraps. For example, with productCategoryName
    // null, h is 1 × 1000003 ^ 0 = 1000003 after the first field.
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
    h ^= (id == null) ? 0 : this.id.hashCode();
    h *= 1000003;
    h ^= (realStockId == null) ? 0 : this.realStockId.hashCode();
    h *= 1000003;
    h ^= (stockProductSerialNo == null) ? 0 : this.stockProductSerialNo.hashCode();
    h *= 1000003;
    h ^= (stockPositionNo == null) ? 0 : this.stockPositionNo.hashCode();
    h *= 1000003;
    h ^= (stockListNo == null) ? 0 : this.stockListNo.hashCode();
    h *= 1000003;
    h ^= (realAmount == null) ? 0 : this.realAmount.hashCode();
    h *= 1000003;
    h ^= (note == null) ? 0 : this.note.hashCode();
    h *= 1000003;
    // Integer's hash is its value, so a quantity of 0 and a null quantity both XOR in 0; only
    // equals tells them apart.
    h ^= (quantity == null) ? 0 : this.quantity.hashCode();
    return h;
  }

}
