/*
 * Holds one product line of a multiple-products quotation as an immutable value. It has fourteen
 * nullable fields that are set once in the constructor. Each field is exposed through an accessor
 * annotated with the JSON key it maps to. equals, hashCode and toString are all based on the
 * values of every field, with nested QuotationPointsAffairsEntity values compared through their
 * own equals.
 */
package com.gallanex.app.store.data.entity.quotation;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

abstract class $AutoValue_AutoMultipleProductsQuotationDetail_ProductEntity extends AutoMultipleProductsQuotationDetail.ProductEntity {

  private final String id;
  private final String attributeBrand;
  private final String attributeSpec;
  private final String attributeMaterial;
  private final String attributeCustom;
  private final String amount;
  private final String totalAmount;
  private final String usedAmount;
  private final String amountUnit;
  private final String exactPrice;
  private final String premium;
  private final String warehouse;
  private final EntityEnums.QuotationStatus status;
  private final AutoMultipleProductsQuotationDetail.QuotationPointsAffairsEntity pointsAffairs;

  /**
   * Every argument may be null and is stored as given, with no checks or conversions. Amounts and
   * prices stay strings, and nothing here parses them.
   */
  $AutoValue_AutoMultipleProductsQuotationDetail_ProductEntity(
      @Nullable String id,
      @Nullable String attributeBrand,
      @Nullable String attributeSpec,
      @Nullable String attributeMaterial,
      @Nullable String attributeCustom,
      @Nullable String amount,
      @Nullable String totalAmount,
      @Nullable String usedAmount,
      @Nullable String amountUnit,
      @Nullable String exactPrice,
      @Nullable String premium,
      @Nullable String warehouse,
      @Nullable EntityEnums.QuotationStatus status,
      @Nullable AutoMultipleProductsQuotationDetail.QuotationPointsAffairsEntity pointsAffairs) {
    this.id = id;
    this.attributeBrand = attributeBrand;
    this.attributeSpec = attributeSpec;
    this.attributeMaterial = attributeMaterial;
    this.attributeCustom = attributeCustom;
    this.amount = amount;
    this.totalAmount = totalAmount;
    this.usedAmount = usedAmount;
    this.amountUnit = amountUnit;
    this.exactPrice = exactPrice;
    this.premium = premium;
    this.warehouse = warehouse;
    this.status = status;
    this.pointsAffairs = pointsAffairs;
  }

  /**
   * The JSON key is "attributeCode", not "id". Each accessor below has its own key, and these keys
   * differ from the Java names.
   */
  @SerializedName("attributeCode")
  @Nullable
  @Override
  public String id() {
    return this.id;
  }

  @SerializedName("brand")
  @Nullable
  @Override
  public String attributeBrand() {
    return this.attributeBrand;
  }

  @SerializedName("spec")
  @Nullable
  @Override
  public String attributeSpec() {
    return this.attributeSpec;
  }

  @SerializedName("material")
  @Nullable
  @Override
  public String attributeMaterial() {
    return this.attributeMaterial;
  }

  @SerializedName("other")
  @Nullable
  @Override
  public String attributeCustom() {
    return this.attributeCustom;
  }

  @SerializedName("stockNum")
  @Nullable
  @Override
  public String amount() {
    return this.amount;
  }

  @SerializedName("totalStockNum")
  @Nullable
  @Override
  public String totalAmount() {
    return this.totalAmount;
  }

  @SerializedName("usedStock")
  @Nullable
  @Override
  public String usedAmount() {
    return this.usedAmount;
  }

  @SerializedName("numUnit")
  @Nullable
  @Override
  public String amountUnit() {
    return this.amountUnit;
  }

  @SerializedName("basePrice")
  @Nullable
  @Override
  public String exactPrice() {
    return this.exactPrice;
  }

  @SerializedName("floatingPrice")
  @Nullable
  @Override
  public String premium() {
    return this.premium;
  }

  /**
   * The name is "wareHouse" on output. Under Gson's SerializedName rules, "warehouse" is also
   * accepted as an alternate on input.
   */
  @SerializedName(value = "wareHouse", alternate = {"warehouse"})
  @Nullable
  @Override
  public String warehouse() {
    return this.warehouse;
  }

  /**
   * A missing or unmatched release status leaves this null, because nothing substitutes a default.
   */
  @SerializedName("releaseStatus")
  @Nullable
  @Override
  public EntityEnums.QuotationStatus status() {
    return this.status;
  }

  /**
   * Nested value compared and hashed through its own equals and hashCode below.
   */
  @SerializedName("integral")
  @Nullable
  @Override
  public AutoMultipleProductsQuotationDetail.QuotationPointsAffairsEntity pointsAffairs() {
    return this.pointsAffairs;
  }

  /**
   * Lists all fourteen fields in declaration order. Null fields appear as the text "null" through
   * string concatenation.
   */
  @Override
  public String toString() {
    return "ProductEntity{"
        + "id=" + id + ", "
        + "attributeBrand=" + attributeBrand + ", "
        + "attributeSpec=" + attributeSpec + ", "
        + "attributeMaterial=" + attributeMaterial + ", "
        + "attributeCustom=" + attributeCustom + ", "
        + "amount=" + amount + ", "
        + "totalAmount=" + totalAmount + ", "
        + "usedAmount=" + usedAmount + ", "
        + "amountUnit=" + amountUnit + ", "
        + "exactPrice=" + exactPrice + ", "
        + "premium=" + premium + ", "
        + "warehouse=" + warehouse + ", "
        + "status=" + status + ", "
        + "pointsAffairs=" + pointsAffairs
        + "}";
  }

  /**
   * Equality is by value against any ProductEntity, not only this class, and reads the other side
   * through its accessors. Strings are compared exactly, so "1.0" and "1" are unequal amounts.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // instanceof is false for null, so equals(null) returns false.
    if (o instanceof AutoMultipleProductsQuotationDetail.ProductEntity) {
      AutoMultipleProductsQuotationDetail.ProductEntity that = (AutoMultipleProductsQuotationDetail.ProductEntity) o;
      // A null field matches only a null field on the other side. A non-null field uses equals, so
      // no field ever dereferences null.
      return ((this.id == null) ? (that.id() == null) : this.id.equals(that.id()))
           && ((this.attributeBrand == null) ? (that.attributeBrand() == null) : this.attributeBrand.equals(that.attributeBrand()))
           && ((this.attributeSpec == null) ? (that.attributeSpec() == null) : this.attributeSpec.equals(that.attributeSpec()))
           && ((this.attributeMaterial == null) ? (that.attributeMaterial() == null) : this.attributeMaterial.equals(that.attributeMaterial()))
           && ((this.attributeCustom == null) ? (that.attributeCustom() == null) : this.attributeCustom.equals(that.attributeCustom()))
           && ((this.amount == null) ? (that.amount() == null) : this.amount.equals(that.amount()))
           && ((this.totalAmount == null) ? (that.totalAmount() == null) : this.totalAmount.equals(that.totalAmount()))
           && ((this.usedAmount == null) ? (that.usedAmount() == null) : this.usedAmount.equals(that.usedAmount()))
           && ((this.amountUnit == null) ? (that.amountUnit() == null) : this.amountUnit.equals(that.amountUnit()))
           && ((this.exactPrice == null) ? (that.exactPrice() == null) : this.exactPrice.equals(that.exactPrice()))
           && ((this.premium == null) ? (that.premium() == null) : this.premium.equals(that.premium()))
           && ((this.warehouse == null) ? (that.warehouse() == null) : this.warehouse.equals(that.warehouse()))
           && ((this.status == null) ? (that.status() == null) : this.status.equals(that.status()))
           && ((this.pointsAffairs == null) ? (that.pointsAffairs() == null) : this.pointsAffairs.equals(that.pointsAffairs()));
    }
    return false;
  }

  /**
   * Multiplies by 1000003 before folding in each field with XOR, so moving a value to a different
   * field changes the hash. Null fields contribute 0, and int overflow wraps silently. Because it
   * uses the same fields as equals, equal entities always get equal hashes.
   */
  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= (id == null) ? 0 : this.id.hashCode();
    h *= 1000003;
    h ^= (attributeBrand == null) ? 0 : this.attributeBrand.hashCode();
    h *= 1000003;
    h ^= (attributeSpec == null) ? 0 : this.attributeSpec.hashCode();
    h *= 1000003;
    h ^= (attributeMaterial == null) ? 0 : this.attributeMaterial.hashCode();
    h *= 1000003;
    h ^= (attributeCustom == null) ? 0 : this.attributeCustom.hashCode();
    h *= 1000003;
    h ^= (amount == null) ? 0 : this.amount.hashCode();
    h *= 1000003;
    h ^= (totalAmount == null) ? 0 : this.totalAmount.hashCode();
    h *= 1000003;
    h ^= (usedAmount == null) ? 0 : this.usedAmount.hashCode();
    h *= 1000003;
    h ^= (amountUnit == null) ? 0 : this.amountUnit.hashCode();
    h *= 1000003;
    h ^= (exactPrice == null) ? 0 : this.exactPrice.hashCode();
    h *= 1000003;
    h ^= (premium == null) ? 0 : this.premium.hashCode();
    h *= 1000003;
    h ^= (warehouse == null) ? 0 : this.warehouse.hashCode();
    h *= 1000003;
    h ^= (status == null) ? 0 : this.status.hashCode();
    h *= 1000003;
    h ^= (pointsAffairs == null) ? 0 : this.pointsAffairs.hashCode();
    return h;
  }

}
