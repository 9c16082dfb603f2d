/*
 * Holds one immutable contract record of twenty values, set once in the constructor and returned
 * unchanged by the accessors. Only systemSerialNo is required: the constructor rejects a null for
 * it, and equals and hashCode rely on that by using it without a null check. The other nineteen
 * values may be null. Each accessor carries a JSON key through @SerializedName, and two of them
 * also list an alternate key. equals, hashCode and toString cover the same twenty fields in the
 * same order.
 */
package com.gallanex.app.store.data.entity.letter;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

import java.util.Date;

/**
 * Abstract and package-private; it gives AutoPickupLetterDetail.AutoContractAbstract its storage
 * and value semantics by implementing that type's accessors.
 */
abstract class $AutoValue_AutoPickupLetterDetail_AutoContractAbstract extends AutoPickupLetterDetail.AutoContractAbstract {
  private final String id;

  /**
   * Never null once construction succeeds, because of the check in the constructor.
   */
  private final String systemSerialNo;

  private final String displayRealStockNos;

  private final String displayOrderIds;

  private final EntityEnums.ContractStatus contractStatus;

  private final String totalAmount;

  private final String amountUnit;

  private final String totalPrice;

  private final String buyerCompanyCode;

  private final String buyerCompanyName;

  private final String buyerCompanyShortName;

  private final String sellerCompanyCode;

  private final String sellerCompanyName;

  private final String sellerCompanyShortName;

  private final String creatorUserCode;

  private final String creatorUserName;

  private final String creatorCompanyCode;

  private final String displayProductAttributes;

  private final Date createdAt;

  private final EntityEnums.ExchangeDirection exchangeDirection;

  $AutoValue_AutoPickupLetterDetail_AutoContractAbstract(
      @Nullable String id,
      String systemSerialNo,
      @Nullable String displayRealStockNos,
      @Nullable String displayOrderIds,
      @Nullable EntityEnums.ContractStatus contractStatus,
      @Nullable String totalAmount,
      @Nullable String amountUnit,
      @Nullable String totalPrice,
      @Nullable String buyerCompanyCode,
      @Nullable String buyerCompanyName,
      @Nullable String buyerCompanyShortName,
      @Nullable String sellerCompanyCode,
      @Nullable String sellerCompanyName,
      @Nullable String sellerCompanyShortName,
      @Nullable String creatorUserCode,
      @Nullable String creatorUserName,
      @Nullable String creatorCompanyCode,
      @Nullable String displayProductAttributes,
      @Nullable Date createdAt,
      @Nullable EntityEnums.ExchangeDirection exchangeDirection) {
    this.id = id;
    // A null systemSerialNo stops construction here with a NullPointerException that names the
    // field. Without this check, equals and hashCode would throw on such an instance, since both
    // dereference the field directly. Every other field is a plain assignment with no check.
    if (systemSerialNo == null) {
      throw new NullPointerException("Null systemSerialNo");
    }
    this.systemSerialNo = systemSerialNo;
    this.displayRealStockNos = displayRealStockNos;
    this.displayOrderIds = displayOrderIds;
    this.contractStatus = contractStatus;
    this.totalAmount = totalAmount;
    this.amountUnit = amountUnit;
    this.totalPrice = totalPrice;
    this.buyerCompanyCode = buyerCompanyCode;
    this.buyerCompanyName = buyerCompanyName;
    this.buyerCompanyShortName = buyerCompanyShortName;
    this.sellerCompanyCode = sellerCompanyCode;
    this.sellerCompanyName = sellerCompanyName;
    this.sellerCompanyShortName = sellerCompanyShortName;
    this.creatorUserCode = creatorUserCode;
    this.creatorUserName = creatorUserName;
    this.creatorCompanyCode = creatorCompanyCode;
    this.displayProductAttributes = displayProductAttributes;
    this.createdAt = createdAt;
    this.exchangeDirection = exchangeDirection;
  }

  /**
   * Names id as the key and purSalesContractId as an alternate, so this value is listed under two
   * key names.
   */
  @SerializedName(value = "id", alternate = "purSalesContractId")
  @Nullable
  @Override
  public String id() {
    return id;
  }

  @SerializedName("systemCode")
  @Override
  public String systemSerialNo() {
    return systemSerialNo;
  }

  /**
   * The key is number, which does not resemble the accessor name; the value is kept as a single
   * String.
   */
  @SerializedName("number")
  @Nullable
  @Override
  public String displayRealStockNos() {
    return displayRealStockNos;
  }

  @SerializedName("orderCode")
  @Nullable
  @Override
  public String displayOrderIds() {
    return displayOrderIds;
  }

  @SerializedName("status")
  @Nullable
  @Override
  public EntityEnums.ContractStatus contractStatus() {
    return contractStatus;
  }

  /**
   * Names quantity as the key and weight as an alternate. The amount stays a String, and its unit
   * is held separately in amountUnit.
   */
  @SerializedName(value = "quantity", alternate = "weight")
  @Nullable
  @Override
  public String totalAmount() {
    return totalAmount;
  }

  @SerializedName("unit")
  @Nullable
  @Override
  public String amountUnit() {
    return amountUnit;
  }

  /**
   * Keyed as price; nothing here ties it to totalAmount or checks its format.
   */
  @SerializedName("price")
  @Nullable
  @Override
  public String totalPrice() {
    return totalPrice;
  }

  @SerializedName("buyUserCompanyCode")
  @Nullable
  @Override
  public String buyerCompanyCode() {
    return buyerCompanyCode;
  }

  @SerializedName("buyUserCompanyName")
  @Nullable
  @Override
  public String buyerCompanyName() {
    return buyerCompanyName;
  }

  @SerializedName("buyUserCompanyShortName")
  @Nullable
  @Override
  public String buyerCompanyShortName() {
    return buyerCompanyShortName;
  }

  @SerializedName("sellUserCompanyCode")
  @Nullable
  @Override
  public String sellerCompanyCode() {
    return sellerCompanyCode;
  }

  @SerializedName("sellUserCompanyName")
  @Nullable
  @Override
  public String sellerCompanyName() {
    return sellerCompanyName;
  }

  @SerializedName("sellUserCompanyShortName")
  @Nullable
  @Override
  public String sellerCompanyShortName() {
    return sellerCompanyShortName;
  }

  @SerializedName("createUserCode")
  @Nullable
  @Override
  public String creatorUserCode() {
    return creatorUserCode;
  }

  @SerializedName("createUserName")
  @Nullable
  @Override
  public String creatorUserName() {
    return creatorUserName;
  }

  @SerializedName("createUserCompanyCode")
  @Nullable
  @Override
  public String creatorCompanyCode() {
    return creatorCompanyCode;
  }

  /**
   * Keyed as categoryName, which differs from the accessor name.
   */
  @SerializedName("categoryName")
  @Nullable
  @Override
  public String displayProductAttributes() {
    return displayProductAttributes;
  }

  @SerializedName("createTime")
  @Nullable
  @Override
  public Date createdAt() {
    return createdAt;
  }

  /**
   * Keyed as contractType and typed as EntityEnums.ExchangeDirection; it may be null like the
   * other optional fields.
   */
  @SerializedName("contractType")
  @Nullable
  @Override
  public EntityEnums.ExchangeDirection exchangeDirection() {
    return exchangeDirection;
  }

  @Override
  public String toString() {
    // Every field appears by name, and nulls print as the text null through string concatenation.
    // systemSerialNo always prints a real value because of the constructor check.
    return "AutoContractAbstract{"
        + "id=" + id + ", "
        + "systemSerialNo=" + systemSerialNo + ", "
        + "displayRealStockNos=" + displayRealStockNos + ", "
        + "displayOrderIds=" + displayOrderIds + ", "
        + "contractStatus=" + contractStatus + ", "
        + "totalAmount=" + totalAmount + ", "
        + "amountUnit=" + amountUnit + ", "
        + "totalPrice=" + totalPrice + ", "
        + "buyerCompanyCode=" + buyerCompanyCode + ", "
        + "buyerCompanyName=" + buyerCompanyName + ", "
        + "buyerCompanyShortName=" + buyerCompanyShortName + ", "
        + "sellerCompanyCode=" + sellerCompanyCode + ", "
        + "sellerCompanyName=" + sellerCompanyName + ", "
        + "sellerCompanyShortName=" + sellerCompanyShortName + ", "
        + "creatorUserCode=" + creatorUserCode + ", "
        + "creatorUserName=" + creatorUserName + ", "
        + "creatorCompanyCode=" + creatorCompanyCode + ", "
        + "displayProductAttributes=" + displayProductAttributes + ", "
        + "createdAt=" + createdAt + ", "
        + "exchangeDirection=" + exchangeDirection
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matches against the parent type through its accessors, so another subclass holding equal
    // values compares equal. A null or an unrelated object falls through to false.
    if (o instanceof AutoPickupLetterDetail.AutoContractAbstract) {
      AutoPickupLetterDetail.AutoContractAbstract that = (AutoPickupLetterDetail.AutoContractAbstract) o;
      // systemSerialNo is compared directly because the constructor guarantees it is non-null on
      // this side. If the other side returns null, String.equals gives false. The other fields use
      // the null-safe pattern, in which two nulls match.
      return ((this.id == null) ? (that.id() == null) : this.id.equals(that.id()))
           && (this.systemSerialNo.equals(that.systemSerialNo()))
           && ((this.displayRealStockNos == null) ? (that.displayRealStockNos() == null) : this.displayRealStockNos.equals(that.displayRealStockNos()))
           && ((this.displayOrderIds == null) ? (that.displayOrderIds() == null) : this.displayOrderIds.equals(that.displayOrderIds()))
           && ((this.contractStatus == null) ? (that.contractStatus() == null) : this.contractStatus.equals(that.contractStatus()))
           && ((this.totalAmount == null) ? (that.totalAmount() == null) : this.totalAmount.equals(that.totalAmount()))
           && ((this.amountUnit == null) ? (that.amountUnit() == null) : this.amountUnit.equals(that.amountUnit()))
           && ((this.totalPrice == null) ? (that.totalPrice() == null) : this.totalPrice.equals(that.totalPrice()))
           && ((this.buyerCompanyCode == null) ? (that.buyerCompanyCode() == null) : this.buyerCompanyCode.equals(that.buyerCompanyCode()))
           && ((this.buyerCompanyName == null) ? (that.buyerCompanyName() == null) : this.buyerCompanyName.equals(that.buyerCompanyName()))
           && ((this.buyerCompanyShortName == null) ? (that.buyerCompanyShortName() == null) : this.buyerCompanyShortName.equals(that.buyerCompanyShortName()))
           && ((this.sellerCompanyCode == null) ? (that.sellerCompanyCode() == null) : this.sellerCompanyCode.equals(that.sellerCompanyCode()))
           && ((this.sellerCompanyName == null) ? (that.sellerCompanyName() == null) : this.sellerCompanyName.equals(that.sellerCompanyName()))
           && ((this.sellerCompanyShortName == null) ? (that.sellerCompanyShortName() == null) : this.sellerCompanyShortName.equals(that.sellerCompanyShortName()))
           && ((this.creatorUserCode == null) ? (that.creatorUserCode() == null) : this.creatorUserCode.equals(that.creatorUserCode()))
           && ((this.creatorUserName == null) ? (that.creatorUserName() == null) : this.creatorUserName.equals(that.creatorUserName()))
           && ((this.creatorCompanyCode == null) ? (that.creatorCompanyCode() == null) : this.creatorCompanyCode.equals(that.creatorCompanyCode()))
           && ((this.displayProductAttributes == null) ? (that.displayProductAttributes() == null) : this.displayProductAttributes.equals(that.displayProductAttributes()))
           && ((this.createdAt == null) ? (that.createdAt() == null) : this.createdAt.equals(that.createdAt()))
           && ((this.exchangeDirection == null) ? (that.exchangeDirection() == null) : this.exchangeDirection.equals(that.exchangeDirection()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Uses the same field order as equals: for each field, multiply by 1000003 and then XOR in its
    // hash, using 0 for a null, with int overflow wrapping. For example, after the first two
    // fields h is ((1000003 ^ idHash) * 1000003) ^ systemSerialNo.hashCode(), where idHash is 0
    // when id is null.
    int h = 1;
    h *= 1000003;
    h ^= (id == null) ? 0 : this.id.hashCode();
    h *= 1000003;
    // No null guard is needed here, because the constructor rejects a null systemSerialNo.
    h ^= this.systemSerialNo.hashCode();
    h *= 1000003;
    h ^= (displayRealStockNos == null) ? 0 : this.displayRealStockNos.hashCode();
    h *= 1000003;
    h ^= (displayOrderIds == null) ? 0 : this.displayOrderIds.hashCode();
    h *= 1000003;
    h ^= (contractStatus == null) ? 0 : this.contractStatus.hashCode();
    h *= 1000003;
    h ^= (totalAmount == null) ? 0 : this.totalAmount.hashCode();
    h *= 1000003;
    h ^= (amountUnit == null) ? 0 : this.amountUnit.hashCode();
    h *= 1000003;
    h ^= (totalPrice == null) ? 0 : this.totalPrice.hashCode();
    h *= 1000003;
    h ^= (buyerCompanyCode == null) ? 0 : this.buyerCompanyCode.hashCode();
    h *= 1000003;
    h ^= (buyerCompanyName == null) ? 0 : this.buyerCompanyName.hashCode();
    h *= 1000003;
    h ^= (buyerCompanyShortName == null) ? 0 : this.buyerCompanyShortName.hashCode();
    h *= 1000003;
    h ^= (sellerCompanyCode == null) ? 0 : this.sellerCompanyCode.hashCode();
    h *= 1000003;
    h ^= (sellerCompanyName == null) ? 0 : this.sellerCompanyName.hashCode();
    h *= 1000003;
    h ^= (sellerCompanyShortName == null) ? 0 : this.sellerCompanyShortName.hashCode();
    h *= 1000003;
    h ^= (creatorUserCode == null) ? 0 : this.creatorUserCode.hashCode();
    h *= 1000003;
    h ^= (creatorUserName == null) ? 0 : this.creatorUserName.hashCode();
    h *= 1000003;
    h ^= (creatorCompanyCode == null) ? 0 : this.creatorCompanyCode.hashCode();
    h *= 1000003;
    h ^= (displayProductAttributes == null) ? 0 : this.displayProductAttributes.hashCode();
    h *= 1000003;
    h ^= (createdAt == null) ? 0 : this.createdAt.hashCode();
    h *= 1000003;
    // The last field is XORed in with no multiply after it. Adding a field means adding it here,
    // in equals and in toString, in matching order.
    h ^= (exchangeDirection == null) ? 0 : this.exchangeDirection.hashCode();
    return h;
  }

}
