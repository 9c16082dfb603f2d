/*
 * Holds eleven nullable String values, and the @SerializedName annotations on the accessors name
 * the JSON key for each one, such as categoryCode, brand, spec, materialNumber, weight and
 * quantity. The constructor stores each argument once into a final field, and the accessors return
 * those fields unchanged. toString, equals and hashCode are each computed field by field over the
 * same eleven values, in the same order. Every value is a String, so any arithmetic on amount or
 * quantity needs parsing first.
 */
package com.gallanex.app.store.data.entity.letter;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * Implements the abstract AutoPickupLetterRealStock as a fixed set of final fields. This class has
 * no setters, so changing a value means building a new instance.
 */
abstract class $AutoValue_AutoPickupLetterRealStock extends AutoPickupLetterRealStock {

  private final String productCategoryId;

  private final String productCategoryName;

  private final String productAttributeBrand;

  private final String productAttributeSpecs;

  private final String productAttributeMaterial;

  private final String productAttributeCustom;

  private final String productWarehouseName;

  private final String id;

  private final String stockProductSerialNo;

  private final String amount;

  private final String quantity;

  /**
   * Every argument may be null and is stored as given, with no checks or defaults. The argument
   * order must match the field order, because all eleven share the String type and a swapped pair
   * would still compile.
   */
  $AutoValue_AutoPickupLetterRealStock(
      @Nullable String productCategoryId,
      @Nullable String productCategoryName,
      @Nullable String productAttributeBrand,
      @Nullable String productAttributeSpecs,
      @Nullable String productAttributeMaterial,
      @Nullable String productAttributeCustom,
      @Nullable String productWarehouseName,
      @Nullable String id,
      @Nullable String stockProductSerialNo,
      @Nullable String amount,
      @Nullable String quantity) {
    this.productCategoryId = productCategoryId;
    this.productCategoryName = productCategoryName;
    this.productAttributeBrand = productAttributeBrand;
    this.productAttributeSpecs = productAttributeSpecs;
    this.productAttributeMaterial = productAttributeMaterial;
    this.productAttributeCustom = productAttributeCustom;
    this.productWarehouseName = productWarehouseName;
    this.id = id;
    this.stockProductSerialNo = stockProductSerialNo;
    this.amount = amount;
    this.quantity = quantity;
  }

  @SerializedName(value = "categoryCode")
  @Nullable
  @Override
  public String productCategoryId() {
    return productCategoryId;
  }

  @SerializedName(value = "categoryName")
  @Nullable
  @Override
  public String productCategoryName() {
    return productCategoryName;
  }

  @SerializedName(value = "brand")
  @Nullable
  @Override
  public String productAttributeBrand() {
    return productAttributeBrand;
  }

  @SerializedName(value = "spec")
  @Nullable
  @Override
  public String productAttributeSpecs() {
    return productAttributeSpecs;
  }

  @SerializedName(value = "material")
  @Nullable
  @Override
  public String productAttributeMaterial() {
    return productAttributeMaterial;
  }

  @SerializedName(value = "other")
  @Nullable
  @Override
  public String productAttributeCustom() {
    return productAttributeCustom;
  }

  /**
   * Written under wareHouseShortName. When reading, warehouseName and wareHouse are also accepted,
   * so the same value can come from payloads that use any of the three spellings.
   */
  @SerializedName(alternate = { "warehouseName", "wareHouse" }, value = "wareHouseShortName")
  @Nullable
  @Override
  public String productWarehouseName() {
    return productWarehouseName;
  }

  @SerializedName(value = "id")
  @Nullable
  @Override
  public String id() {
    return id;
  }

  @SerializedName(value = "materialNumber")
  @Nullable
  @Override
  public String stockProductSerialNo() {
    return stockProductSerialNo;
  }

  /**
   * Written as weight, with totalWeight also accepted on input; the value is a String, not a
   * parsed number.
   */
  @SerializedName(alternate = "totalWeight", value = "weight")
  @Nullable
  @Override
  public String amount() {
    return amount;
  }

  @SerializedName(value = "quantity")
  @Nullable
  @Override
  public String quantity() {
    return quantity;
  }

  /**
   * Uses the Java property names, not the JSON keys. A null field prints as the text null through
   * string concatenation.
   */
  @Override
  public String toString() {
    return "AutoPickupLetterRealStock{"
        + "productCategoryId=" + productCategoryId + ", "
        + "productCategoryName=" + productCategoryName + ", "
        + "productAttributeBrand=" + productAttributeBrand + ", "
        + "productAttributeSpecs=" + productAttributeSpecs + ", "
        + "productAttributeMaterial=" + productAttributeMaterial + ", "
        + "productAttributeCustom=" + productAttributeCustom + ", "
        + "productWarehouseName=" + productWarehouseName + ", "
        + "id=" + id + ", "
        + "stockProductSerialNo=" + stockProductSerialNo + ", "
        + "amount=" + amount + ", "
        + "quantity=" + quantity
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // The instanceof test is against the abstract AutoPickupLetterRealStock, not this class, so
    // any other implementation with equal accessor values also compares equal. A null argument
    // fails instanceof and returns false.
    if (o instanceof AutoPickupLetterRealStock) {
      AutoPickupLetterRealStock that = (AutoPickupLetterRealStock) o;
      // Each term reads this object's field but the other object's accessor, so the comparison
      // works when the other object is a different subclass. The ternary avoids calling equals on
      // a null field, and null matches only null.
      return ((this.productCategoryId == null) ? (that.productCategoryId() == null) : this.productCategoryId.equals(that.productCategoryId()))
           && ((this.productCategoryName == null) ? (that.productCategoryName() == null) : this.productCategoryName.equals(that.productCategoryName()))
           && ((this.productAttributeBrand == null) ? (that.productAttributeBrand() == null) : this.productAttributeBrand.equals(that.productAttributeBrand()))
           && ((this.productAttributeSpecs == null) ? (that.productAttributeSpecs() == null) : this.productAttributeSpecs.equals(that.productAttributeSpecs()))
           && ((this.productAttributeMaterial == null) ? (that.productAttributeMaterial() == null) : this.productAttributeMaterial.equals(that.productAttributeMaterial()))
           && ((this.productAttributeCustom == null) ? (that.productAttributeCustom() == null) : this.productAttributeCustom.equals(that.productAttributeCustom()))
           && ((this.productWarehouseName == null) ? (that.productWarehouseName() == null) : this.productWarehouseName.equals(that.productWarehouseName()))
           && ((this.id == null) ? (that.id() == null) : this.id.equals(that.id()))
           && ((this.stockProductSerialNo == null) ? (that.stockProductSerialNo() == null) : this.stockProductSerialNo.equals(that.stockProductSerialNo()))
           && ((this.amount == null) ? (that.amount() == null) : this.amount.equals(that.amount()))
           && ((this.quantity == null) ? (that.quantity() == null) : this.quantity.equals(that.quantity()));
    }
    return false;
  }

  /**
   * Combines the fields in declaration order. Before each field the running value is multiplied by
   * 1000003, then the field's hash, or 0 when null, is XORed in. Equal instances therefore hash
   * alike, and moving a value to a different field usually changes the result.
   */
  @Override
  public int hashCode() {
    int h$ = 1;
    // Worked start: h$ = 1 * 1000003 = 1000003, and a null productCategoryId XORs in 0. The next
    // multiply, 1000003 * 1000003, exceeds int range and wraps, which Java int arithmetic defines
    // and the hash tolerates.
    h$ *= 1000003;
    h$ ^= (productCategoryId == null) ? 0 : this.productCategoryId.hashCode();
    h$ *= 1000003;
    h$ ^= (productCategoryName == null) ? 0 : this.productCategoryName.hashCode();
    h$ *= 1000003;
    h$ ^= (productAttributeBrand == null) ? 0 : this.productAttributeBrand.hashCode();
    h$ *= 1000003;
    h$ ^= (productAttributeSpecs == null) ? 0 : this.productAttributeSpecs.hashCode();
    h$ *= 1000003;
    h$ ^= (productAttributeMaterial == null) ? 0 : this.productAttributeMaterial.hashCode();
    h$ *= 1000003;
    h$ ^= (productAttributeCustom == null) ? 0 : this.productAttributeCustom.hashCode();
    h$ *= 1000003;
    h$ ^= (productWarehouseName == null) ? 0 : this.productWarehouseName.hashCode();
    h$ *= 1000003;
    h$ ^= (id == null) ? 0 : this.id.hashCode();
    h$ *= 1000003;
    h$ ^= (stockProductSerialNo == null) ? 0 : this.stockProductSerialNo.hashCode();
    h$ *= 1000003;
    h$ ^= (amount == null) ? 0 : this.amount.hashCode();
    h$ *= 1000003;
    h$ ^= (quantity == null) ? 0 : this.quantity.hashCode();
    return h$;
  }

}
