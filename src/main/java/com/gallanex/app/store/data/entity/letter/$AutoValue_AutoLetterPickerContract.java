/*
 * Holds the nine nullable values of a contract chosen for a pickup letter, including a list of
 * product attributes, as final fields set once by the constructor. Each accessor's @SerializedName
 * names the JSON key for its property, and several accept an alternate key when Gson reads a
 * document, so one type can read payloads that name the same value differently. equals, hashCode
 * and toString all go through the same nine fields in one fixed order, keeping equal values equal
 * in hash. The class is abstract and package-private, so instances are built through a subclass
 * that calls this constructor.
 */
package com.gallanex.app.store.data.entity.letter;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.product.AutoProductAttributes;

import java.util.Date;
import java.util.List;

abstract class $AutoValue_AutoLetterPickerContract extends AutoLetterPickerContract {

  private final String id;

  private final String displayProductAttributesFullName;

  private final String displayRealStockNoList;

  private final String displayOrderNoList;

  private final String contractTotalAmount;

  private final String systemSerialNo;

  private final Date createdAt;

  /**
   * Stored as the very reference the constructor receives, so equals and hashCode follow that
   * list's contents element by element through List.equals and List.hashCode.
   */
  private final List<AutoProductAttributes> productAttributesList;

  private final String buyerCompanyName;

  /**
   * Takes every value as is, with no null checks, so each accessor may return null when its key
   * was absent.
   */
  $AutoValue_AutoLetterPickerContract(
      @Nullable String id,
      @Nullable String displayProductAttributesFullName,
      @Nullable String displayRealStockNoList,
      @Nullable String displayOrderNoList,
      @Nullable String contractTotalAmount,
      @Nullable String systemSerialNo,
      @Nullable Date createdAt,
      @Nullable List<AutoProductAttributes> productAttributesList,
      @Nullable String buyerCompanyName) {
    this.id = id;
    this.displayProductAttributesFullName = displayProductAttributesFullName;
    this.displayRealStockNoList = displayRealStockNoList;
    this.displayOrderNoList = displayOrderNoList;
    this.contractTotalAmount = contractTotalAmount;
    this.systemSerialNo = systemSerialNo;
    this.createdAt = createdAt;
    this.productAttributesList = productAttributesList;
    this.buyerCompanyName = buyerCompanyName;
  }

  /**
   * Reads from id or from purSalesContractId, whichever key the JSON carries.
   */
  @SerializedName(value = "id", alternate = {"purSalesContractId"})
  @Nullable
  @Override
  public String id() {
    return id;
  }

  @SerializedName("categoryName")
  @Nullable
  @Override
  public String displayProductAttributesFullName() {
    return displayProductAttributesFullName;
  }

  /**
   * Maps the key number to this property and orderCode to the next one; both are typed as a single
   * String, not a list.
   */
  @SerializedName("number")
  @Nullable
  @Override
  public String displayRealStockNoList() {
    return displayRealStockNoList;
  }

  @SerializedName("orderCode")
  @Nullable
  @Override
  public String displayOrderNoList() {
    return displayOrderNoList;
  }

  /**
   * Takes the total from the key weight and keeps it as text rather than parsing it as a number.
   */
  @SerializedName("weight")
  @Nullable
  @Override
  public String contractTotalAmount() {
    return contractTotalAmount;
  }

  @SerializedName("systemCode")
  @Nullable
  @Override
  public String systemSerialNo() {
    return systemSerialNo;
  }

  /**
   * Accepts createDate or createTime as the key, so payloads using either name fill the same
   * property.
   */
  @SerializedName(value = "createDate", alternate = {"createTime"})
  @Nullable
  @Override
  public Date createdAt() {
    return createdAt;
  }

  @SerializedName("productInfo")
  @Nullable
  @Override
  public List<AutoProductAttributes> productAttributesList() {
    return productAttributesList;
  }

  /**
   * Accepts buyerUserCompanyName or buyUserCompanyName as the key.
   */
  @SerializedName(value = "buyerUserCompanyName", alternate = {"buyUserCompanyName"})
  @Nullable
  @Override
  public String buyerCompanyName() {
    return buyerCompanyName;
  }

  /**
   * The list is printed through its own toString, and any null field appears as the text null.
   */
  @Override
  public String toString() {
    return "AutoLetterPickerContract{"
        + "id=" + id + ", "
        + "displayProductAttributesFullName=" + displayProductAttributesFullName + ", "
        + "displayRealStockNoList=" + displayRealStockNoList + ", "
        + "displayOrderNoList=" + displayOrderNoList + ", "
        + "contractTotalAmount=" + contractTotalAmount + ", "
        + "systemSerialNo=" + systemSerialNo + ", "
        + "createdAt=" + createdAt + ", "
        + "productAttributesList=" + productAttributesList + ", "
        + "buyerCompanyName=" + buyerCompanyName
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Checks instanceof and reads the other object through its accessors, so any
    // AutoLetterPickerContract can compare equal; two nulls match, a null against a value does
    // not, and the list compares by contents.
    if (o instanceof AutoLetterPickerContract) {
      AutoLetterPickerContract that = (AutoLetterPickerContract) o;
      return ((this.id == null) ? (that.id() == null) : this.id.equals(that.id()))
          && ((this.displayProductAttributesFullName == null) ? (that.displayProductAttributesFullName() == null) : this.displayProductAttributesFullName.equals(that.displayProductAttributesFullName()))
          && ((this.displayRealStockNoList == null) ? (that.displayRealStockNoList() == null) : this.displayRealStockNoList.equals(that.displayRealStockNoList()))
          && ((this.displayOrderNoList == null) ? (that.displayOrderNoList() == null) : this.displayOrderNoList.equals(that.displayOrderNoList()))
          && ((this.contractTotalAmount == null) ? (that.contractTotalAmount() == null) : this.contractTotalAmount.equals(that.contractTotalAmount()))
          && ((this.systemSerialNo == null) ? (that.systemSerialNo() == null) : this.systemSerialNo.equals(that.systemSerialNo()))
          && ((this.createdAt == null) ? (that.createdAt() == null) : this.createdAt.equals(that.createdAt()))
          && ((this.productAttributesList == null) ? (that.productAttributesList() == null) : this.productAttributesList.equals(that.productAttributesList()))
          && ((this.buyerCompanyName == null) ? (that.buyerCompanyName() == null) : this.buyerCompanyName.equals(that.buyerCompanyName()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Multiplies by 1000003 before folding in each field, so order matters and a null field adds
    // 0; with only id set to "a" (hash 97), the first step gives 1000003 ^ 97 = 999970, then eight
    // more multiplications follow, wrapping on int overflow.
    int h = 1;
    h *= 1000003;
    h ^= (id == null) ? 0 : this.id.hashCode();
    h *= 1000003;
    h ^= (displayProductAttributesFullName == null) ? 0 : this.displayProductAttributesFullName.hashCode();
    h *= 1000003;
    h ^= (displayRealStockNoList == null) ? 0 : this.displayRealStockNoList.hashCode();
    h *= 1000003;
    h ^= (displayOrderNoList == null) ? 0 : this.displayOrderNoList.hashCode();
    h *= 1000003;
    h ^= (contractTotalAmount == null) ? 0 : this.contractTotalAmount.hashCode();
    h *= 1000003;
    h ^= (systemSerialNo == null) ? 0 : this.systemSerialNo.hashCode();
    h *= 1000003;
    h ^= (createdAt == null) ? 0 : this.createdAt.hashCode();
    h *= 1000003;
    h ^= (productAttributesList == null) ? 0 : this.productAttributesList.hashCode();
    h *= 1000003;
    h ^= (buyerCompanyName == null) ? 0 : this.buyerCompanyName.hashCode();
    return h;
  }

}
