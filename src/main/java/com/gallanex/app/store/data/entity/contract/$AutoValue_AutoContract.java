/*
 * Holds one contract record as an immutable value: fifteen final fields set once by the
 * constructor, read through accessors whose annotations tie each one to a JSON key, and compared
 * by value. The constructor refuses a null id or systemSerialNo, so equals and hashCode call
 * methods on those two directly and guard every other reference field against null. equals and
 * hashCode read the same fifteen fields, so two equal instances always hash alike, which keeps
 * them usable as keys in hash-based collections.
 */
package com.gallanex.app.store.data.entity.contract;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

/**
 * The class is abstract and its constructor is package-private, so instances only come from a
 * concrete subclass in this package that passes all fifteen values up.
 */
abstract class $AutoValue_AutoContract extends AutoContract {

  private final String id;
  private final String systemSerialNo;
  private final String customSerialNo;
  private final String companyCodeBuyer;
  private final String companyCodeSeller;
  private final String companyShortNameBuyer;
  private final String companyShortNameSeller;
  private final String productCategoryName;
  private final String productCategoryId;
  private final EntityEnums.ContractStatus contractStatus;
  /**
   * Quantity and price are held as text, not numbers; nothing here parses them, and equals
   * compares them as strings, so "10" and "10.0" count as different.
   */
  private final String contractTotalAmount;
  private final String contractTotalPrice;
  private final String amountUnit;
  /**
   * A primitive long, so it can never be null; equals compares it with == and hashCode folds it to
   * an int.
   */
  private final long createdAt;
  private final EntityEnums.ExchangeDirection exchangeDirection;

  $AutoValue_AutoContract(
      String id,
      String systemSerialNo,
      @Nullable String customSerialNo,
      @Nullable String companyCodeBuyer,
      @Nullable String companyCodeSeller,
      @Nullable String companyShortNameBuyer,
      @Nullable String companyShortNameSeller,
      @Nullable String productCategoryName,
      @Nullable String productCategoryId,
      @Nullable EntityEnums.ContractStatus contractStatus,
      @Nullable String contractTotalAmount,
      @Nullable String contractTotalPrice,
      @Nullable String amountUnit,
      long createdAt,
      @Nullable EntityEnums.ExchangeDirection exchangeDirection) {
    // The checks run in order before any assignment, so a null id throws before systemSerialNo is
    // looked at, and each message names the field that was null.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (systemSerialNo == null) {
      throw new NullPointerException("Null systemSerialNo");
    }
    this.systemSerialNo = systemSerialNo;
    // Every remaining reference field is stored as given, null included.
    this.customSerialNo = customSerialNo;
    this.companyCodeBuyer = companyCodeBuyer;
    this.companyCodeSeller = companyCodeSeller;
    this.companyShortNameBuyer = companyShortNameBuyer;
    this.companyShortNameSeller = companyShortNameSeller;
    this.productCategoryName = productCategoryName;
    this.productCategoryId = productCategoryId;
    this.contractStatus = contractStatus;
    this.contractTotalAmount = contractTotalAmount;
    this.contractTotalPrice = contractTotalPrice;
    this.amountUnit = amountUnit;
    this.createdAt = createdAt;
    this.exchangeDirection = exchangeDirection;
  }

  /**
   * The id can arrive under the JSON key "id" or, as an alternate accepted on reading,
   * "purSalesContractId"; both fill the same field.
   */
  @Override
  @SerializedName(alternate = "purSalesContractId", value = "id")
  public String id() {
    return id;
  }

  @Override
  @SerializedName("systemCode")
  public String systemSerialNo() {
    return systemSerialNo;
  }

  @Override
  @SerializedName("number")
  @Nullable
  public String customSerialNo() {
    return customSerialNo;
  }

  @Override
  @SerializedName("buyUserCompanyCode")
  @Nullable
  public String companyCodeBuyer() {
    return companyCodeBuyer;
  }

  @Override
  @SerializedName("sellUserCompanyCode")
  @Nullable
  public String companyCodeSeller() {
    return companyCodeSeller;
  }

  @Override
  @SerializedName("buyUserCompanyShortName")
  @Nullable
  public String companyShortNameBuyer() {
    return companyShortNameBuyer;
  }

  @Override
  @SerializedName("sellUserCompanyShortName")
  @Nullable
  public String companyShortNameSeller() {
    return companyShortNameSeller;
  }

  @Override
  @SerializedName("categoryName")
  @Nullable
  public String productCategoryName() {
    return productCategoryName;
  }

  @Override
  @SerializedName("categoryCode")
  @Nullable
  public String productCategoryId() {
    return productCategoryId;
  }

  @Override
  @SerializedName("status")
  @Nullable
  public EntityEnums.ContractStatus contractStatus() {
    return contractStatus;
  }

  @Override
  @SerializedName("quantity")
  @Nullable
  public String contractTotalAmount() {
    return contractTotalAmount;
  }

  @Override
  @SerializedName("price")
  @Nullable
  public String contractTotalPrice() {
    return contractTotalPrice;
  }

  @Override
  @SerializedName("unit")
  @Nullable
  public String amountUnit() {
    return amountUnit;
  }

  /**
   * The JSON "createDate" value is read into this long.
   */
  @Override
  @SerializedName("createDate")
  public long createdAt() {
    return createdAt;
  }

  @Override
  @SerializedName("contractType")
  @Nullable
  public EntityEnums.ExchangeDirection exchangeDirection() {
    return exchangeDirection;
  }

  @Override
  public String toString() {
    // Lists all fifteen fields in declaration order; a null field prints as "null".
    return "AutoContract{"
        + "id=" + id + ", "
        + "systemSerialNo=" + systemSerialNo + ", "
        + "customSerialNo=" + customSerialNo + ", "
        + "companyCodeBuyer=" + companyCodeBuyer + ", "
        + "companyCodeSeller=" + companyCodeSeller + ", "
        + "companyShortNameBuyer=" + companyShortNameBuyer + ", "
        + "companyShortNameSeller=" + companyShortNameSeller + ", "
        + "productCategoryName=" + productCategoryName + ", "
        + "productCategoryId=" + productCategoryId + ", "
        + "contractStatus=" + contractStatus + ", "
        + "contractTotalAmount=" + contractTotalAmount + ", "
        + "contractTotalPrice=" + contractTotalPrice + ", "
        + "amountUnit=" + amountUnit + ", "
        + "createdAt=" + createdAt + ", "
        + "exchangeDirection=" + exchangeDirection
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // The test is instanceof AutoContract rather than an exact class match, and the other side is
    // read through its accessors, so any AutoContract implementation with the same values compares
    // equal.
    if (o instanceof AutoContract) {
      AutoContract that = (AutoContract) o;
      // id and systemSerialNo are compared without a null guard because the constructor forbids
      // null there; each nullable field matches only when both are null or equals holds;
      // evaluation stops at the first mismatch.
      return (this.id.equals(that.id()))
          && (this.systemSerialNo.equals(that.systemSerialNo()))
          && ((this.customSerialNo == null) ? (that.customSerialNo() == null) : this.customSerialNo.equals(that.customSerialNo()))
          && ((this.companyCodeBuyer == null) ? (that.companyCodeBuyer() == null) : this.companyCodeBuyer.equals(that.companyCodeBuyer()))
          && ((this.companyCodeSeller == null) ? (that.companyCodeSeller() == null) : this.companyCodeSeller.equals(that.companyCodeSeller()))
          && ((this.companyShortNameBuyer == null) ? (that.companyShortNameBuyer() == null) : this.companyShortNameBuyer.equals(that.companyShortNameBuyer()))
          && ((this.companyShortNameSeller == null) ? (that.companyShortNameSeller() == null) : this.companyShortNameSeller.equals(that.companyShortNameSeller()))
          && ((this.productCategoryName == null) ? (that.productCategoryName() == null) : this.productCategoryName.equals(that.productCategoryName()))
          && ((this.productCategoryId == null) ? (that.productCategoryId() == null) : this.productCategoryId.equals(that.productCategoryId()))
          && ((this.contractStatus == null) ? (that.contractStatus() == null) : this.contractStatus.equals(that.contractStatus()))
          && ((this.contractTotalAmount == null) ? (that.contractTotalAmount() == null) : this.contractTotalAmount.equals(that.contractTotalAmount()))
          && ((this.contractTotalPrice == null) ? (that.contractTotalPrice() == null) : this.contractTotalPrice.equals(that.contractTotalPrice()))
          && ((this.amountUnit == null) ? (that.amountUnit() == null) : this.amountUnit.equals(that.amountUnit()))
          && (this.createdAt == that.createdAt())
          && ((this.exchangeDirection == null) ? (that.exchangeDirection() == null) : this.exchangeDirection.equals(that.exchangeDirection()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1 and, for each field in turn, multiplies by 1000003 and then XORs in that field's
    // hash, with a null field adding 0; the multiply between steps makes field order matter, so
    // swapping two fields' values usually changes the result.
    int h = 1;
    h *= 1000003;
    h ^= this.id.hashCode();
    h *= 1000003;
    h ^= this.systemSerialNo.hashCode();
    h *= 1000003;
    h ^= (customSerialNo == null) ? 0 : this.customSerialNo.hashCode();
    h *= 1000003;
    h ^= (companyCodeBuyer == null) ? 0 : this.companyCodeBuyer.hashCode();
    h *= 1000003;
    h ^= (companyCodeSeller == null) ? 0 : this.companyCodeSeller.hashCode();
    h *= 1000003;
    h ^= (companyShortNameBuyer == null) ? 0 : this.companyShortNameBuyer.hashCode();
    h *= 1000003;
    h ^= (companyShortNameSeller == null) ? 0 : this.companyShortNameSeller.hashCode();
    h *= 1000003;
    h ^= (productCategoryName == null) ? 0 : this.productCategoryName.hashCode();
    h *= 1000003;
    h ^= (productCategoryId == null) ? 0 : this.productCategoryId.hashCode();
    h *= 1000003;
    h ^= (contractStatus == null) ? 0 : this.contractStatus.hashCode();
    h *= 1000003;
    h ^= (contractTotalAmount == null) ? 0 : this.contractTotalAmount.hashCode();
    h *= 1000003;
    h ^= (contractTotalPrice == null) ? 0 : this.contractTotalPrice.hashCode();
    h *= 1000003;
    h ^= (amountUnit == null) ? 0 : this.amountUnit.hashCode();
    h *= 1000003;
    // Folds the long as Long.hashCode does: the high 32 bits are XORed into the low ones and ^=
    // narrows the result to int; for createdAt 0x100000001, 1 ^ 0x100000001 is 0x100000000, which
    // narrows to 0.
    h ^= (this.createdAt >>> 32) ^ this.createdAt;
    h *= 1000003;
    h ^= (exchangeDirection == null) ? 0 : this.exchangeDirection.hashCode();
    return h;
  }
}
