/*
 * Holds one invoice record as an immutable value, one private final field per property, with
 * accessors that carry @SerializedName annotations naming the JSON key for each property. The
 * constructor rejects null for id, invoiceType and invoiceStatus and stores every other argument
 * as given, null included. equals, hashCode and toString each walk all twenty-seven fields in
 * declaration order. The orders attached to the invoice are kept as a list of AutoInvoiceOrder
 * values, so the equality and hash of that list depend on how those order values compare.
 */
package com.gallanex.app.store.data.entity.invoice;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

import java.util.List;

/**
 * Abstract, so a concrete subclass has to supply the instance; it inherits all state and value
 * semantics from here and passes every property through the constructor.
 */
abstract class $AutoValue_AutoInvoiceDetail extends AutoInvoiceDetail {

  /**
   * Required: the constructor guarantees it is non-null, which lets equals and hashCode call
   * methods on it without a null guard.
   */
  private final String id;

  /**
   * Required like id and invoiceStatus, and compared and hashed without a null guard for the same
   * reason.
   */
  private final EntityEnums.InvoiceType invoiceType;

  private final String invoiceNo;

  private final EntityEnums.InvoiceStatus invoiceStatus;

  /**
   * Nullable text kept beside the invoiceStatus enum; nothing here ties the two together, so they
   * can disagree.
   */
  private final String invoiceStatusString;

  private final String invoiceTypeString;

  private final String companyName;

  private final String companyBankName;

  private final String companyBankAccount;

  private final String taxNumber;

  private final String companyAddress;

  private final String companyPhone;

  private final String deliveryAddressProvince;

  private final String deliveryAddressCity;

  private final String deliveryAddressDistrict;

  private final String deliveryAddressTail;

  private final String recipientName;

  private final String recipientEmail;

  private final String recipientMobile;

  private final String recipientTelephone;

  /**
   * Stored as the reference passed in, with no copy made here, so changes a caller makes to that
   * list later also change this value's equals, hashCode and toString.
   */
  private final List<AutoInvoiceOrder> orderList;

  private final String createdAt;

  private final String deliveryLogisticsNumber;

  private final String deliveryLogisticsCompany;

  /**
   * Nullable, unlike invoiceType and invoiceStatus, so every use of it in equals and hashCode goes
   * through a null check.
   */
  private final EntityEnums.InvoiceOrderType orderType;

  private final String orderTypeString;

  private final String invoiceCharge;

  $AutoValue_AutoInvoiceDetail(
      String id,
      EntityEnums.InvoiceType invoiceType,
      @Nullable String invoiceNo,
      EntityEnums.InvoiceStatus invoiceStatus,
      @Nullable String invoiceStatusString,
      @Nullable String invoiceTypeString,
      @Nullable String companyName,
      @Nullable String companyBankName,
      @Nullable String companyBankAccount,
      @Nullable String taxNumber,
      @Nullable String companyAddress,
      @Nullable String companyPhone,
      @Nullable String deliveryAddressProvince,
      @Nullable String deliveryAddressCity,
      @Nullable String deliveryAddressDistrict,
      @Nullable String deliveryAddressTail,
      @Nullable String recipientName,
      @Nullable String recipientEmail,
      @Nullable String recipientMobile,
      @Nullable String recipientTelephone,
      @Nullable List<AutoInvoiceOrder> orderList,
      @Nullable String createdAt,
      @Nullable String deliveryLogisticsNumber,
      @Nullable String deliveryLogisticsCompany,
      @Nullable EntityEnums.InvoiceOrderType orderType,
      @Nullable String orderTypeString,
      @Nullable String invoiceCharge) {
    // The three required fields are checked in argument order, so when several are null the
    // exception names the first one, for example "Null id" even if invoiceType is also null.
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (invoiceType == null) {
      throw new NullPointerException("Null invoiceType");
    }
    this.invoiceType = invoiceType;
    // Nullable fields get no check; a null is stored as is and later reads back as null from its
    // accessor.
    this.invoiceNo = invoiceNo;
    if (invoiceStatus == null) {
      throw new NullPointerException("Null invoiceStatus");
    }
    this.invoiceStatus = invoiceStatus;
    this.invoiceStatusString = invoiceStatusString;
    this.invoiceTypeString = invoiceTypeString;
    this.companyName = companyName;
    this.companyBankName = companyBankName;
    this.companyBankAccount = companyBankAccount;
    this.taxNumber = taxNumber;
    this.companyAddress = companyAddress;
    this.companyPhone = companyPhone;
    this.deliveryAddressProvince = deliveryAddressProvince;
    this.deliveryAddressCity = deliveryAddressCity;
    this.deliveryAddressDistrict = deliveryAddressDistrict;
    this.deliveryAddressTail = deliveryAddressTail;
    this.recipientName = recipientName;
    this.recipientEmail = recipientEmail;
    this.recipientMobile = recipientMobile;
    this.recipientTelephone = recipientTelephone;
    this.orderList = orderList;
    this.createdAt = createdAt;
    this.deliveryLogisticsNumber = deliveryLogisticsNumber;
    this.deliveryLogisticsCompany = deliveryLogisticsCompany;
    this.orderType = orderType;
    this.orderTypeString = orderTypeString;
    this.invoiceCharge = invoiceCharge;
  }

  /**
   * The accessor name differs from its JSON key: this property is read from and written to
   * "invoiceId".
   */
  @Override
  @SerializedName("invoiceId")
  public String id() {
    return id;
  }

  @Override
  @SerializedName("invoiceType")
  public EntityEnums.InvoiceType invoiceType() {
    return invoiceType;
  }

  /**
   * Maps to the key "invoiceNumber"; null when the key is absent or null.
   */
  @Override
  @SerializedName("invoiceNumber")
  @Nullable
  public String invoiceNo() {
    return invoiceNo;
  }

  @Override
  @SerializedName("invoiceStatus")
  public EntityEnums.InvoiceStatus invoiceStatus() {
    return invoiceStatus;
  }

  @Override
  @SerializedName("invoiceStatusName")
  @Nullable
  public String invoiceStatusString() {
    return invoiceStatusString;
  }

  @Override
  @SerializedName("invoiceTypeName")
  @Nullable
  public String invoiceTypeString() {
    return invoiceTypeString;
  }

  @Override
  @SerializedName("companyName")
  @Nullable
  public String companyName() {
    return companyName;
  }

  /**
   * The two bank fields map to the plain keys "bankName" and "bankAccount", without the company
   * prefix that the accessor names carry.
   */
  @Override
  @SerializedName("bankName")
  @Nullable
  public String companyBankName() {
    return companyBankName;
  }

  @Override
  @SerializedName("bankAccount")
  @Nullable
  public String companyBankAccount() {
    return companyBankAccount;
  }

  @Override
  @SerializedName("taxNumber")
  @Nullable
  public String taxNumber() {
    return taxNumber;
  }

  @Override
  @SerializedName("companyAddress")
  @Nullable
  public String companyAddress() {
    return companyAddress;
  }

  @Override
  @SerializedName("companyPhone")
  @Nullable
  public String companyPhone() {
    return companyPhone;
  }

  /**
   * The four delivery address parts map to the keys "mailProvince", "mailCity", "mailArea" and
   * "mailAddress", in that order.
   */
  @Override
  @SerializedName("mailProvince")
  @Nullable
  public String deliveryAddressProvince() {
    return deliveryAddressProvince;
  }

  @Override
  @SerializedName("mailCity")
  @Nullable
  public String deliveryAddressCity() {
    return deliveryAddressCity;
  }

  @Override
  @SerializedName("mailArea")
  @Nullable
  public String deliveryAddressDistrict() {
    return deliveryAddressDistrict;
  }

  @Override
  @SerializedName("mailAddress")
  @Nullable
  public String deliveryAddressTail() {
    return deliveryAddressTail;
  }

  @Override
  @SerializedName("addresseeName")
  @Nullable
  public String recipientName() {
    return recipientName;
  }

  /**
   * The alternate name means input using either "addresseeEmail" or "email" fills this property;
   * output only ever writes "addresseeEmail".
   */
  @Override
  @SerializedName(value = "addresseeEmail", alternate = {"email"})
  @Nullable
  public String recipientEmail() {
    return recipientEmail;
  }

  @Override
  @SerializedName("addresseeMobilePhone")
  @Nullable
  public String recipientMobile() {
    return recipientMobile;
  }

  @Override
  @SerializedName("addresseePhone")
  @Nullable
  public String recipientTelephone() {
    return recipientTelephone;
  }

  /**
   * The list of nested order values maps to the key "orderCodeList"; each element is an
   * AutoInvoiceOrder, not a bare code string.
   */
  @Override
  @SerializedName("orderCodeList")
  @Nullable
  public List<AutoInvoiceOrder> orderList() {
    return orderList;
  }

  /**
   * The creation time is kept as the raw string from "createDate"; no date parsing happens here.
   */
  @Override
  @SerializedName("createDate")
  @Nullable
  public String createdAt() {
    return createdAt;
  }

  @Override
  @SerializedName("logisticsNumber")
  @Nullable
  public String deliveryLogisticsNumber() {
    return deliveryLogisticsNumber;
  }

  @Override
  @SerializedName("logisticsCompanyName")
  @Nullable
  public String deliveryLogisticsCompany() {
    return deliveryLogisticsCompany;
  }

  /**
   * Maps to "dealType" and uses the same enum type as AutoInvoiceOrder.orderType.
   */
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

  /**
   * The charge stays a String, so any numeric handling belongs to callers.
   */
  @Override
  @SerializedName("invoiceCharge")
  @Nullable
  public String invoiceCharge() {
    return invoiceCharge;
  }

  /**
   * Builds the text by string concatenation, so a null field prints as "null", for example
   * "AutoInvoiceDetail{id=7, invoiceType=..., invoiceNo=null, ...}"; orderList prints through the
   * list's own toString, which includes each nested order.
   */
  @Override
  public String toString() {
    return "AutoInvoiceDetail{"
        + "id=" + id + ", "
        + "invoiceType=" + invoiceType + ", "
        + "invoiceNo=" + invoiceNo + ", "
        + "invoiceStatus=" + invoiceStatus + ", "
        + "invoiceStatusString=" + invoiceStatusString + ", "
        + "invoiceTypeString=" + invoiceTypeString + ", "
        + "companyName=" + companyName + ", "
        + "companyBankName=" + companyBankName + ", "
        + "companyBankAccount=" + companyBankAccount + ", "
        + "taxNumber=" + taxNumber + ", "
        + "companyAddress=" + companyAddress + ", "
        + "companyPhone=" + companyPhone + ", "
        + "deliveryAddressProvince=" + deliveryAddressProvince + ", "
        + "deliveryAddressCity=" + deliveryAddressCity + ", "
        + "deliveryAddressDistrict=" + deliveryAddressDistrict + ", "
        + "deliveryAddressTail=" + deliveryAddressTail + ", "
        + "recipientName=" + recipientName + ", "
        + "recipientEmail=" + recipientEmail + ", "
        + "recipientMobile=" + recipientMobile + ", "
        + "recipientTelephone=" + recipientTelephone + ", "
        + "orderList=" + orderList + ", "
        + "createdAt=" + createdAt + ", "
        + "deliveryLogisticsNumber=" + deliveryLogisticsNumber + ", "
        + "deliveryLogisticsCompany=" + deliveryLogisticsCompany + ", "
        + "orderType=" + orderType + ", "
        + "orderTypeString=" + orderTypeString + ", "
        + "invoiceCharge=" + invoiceCharge
        + "}";
  }

  /**
   * Accepts any AutoInvoiceDetail, not only this class, and reads the other side through its
   * accessors, so two different implementations with the same property values compare equal.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoInvoiceDetail) {
      AutoInvoiceDetail that = (AutoInvoiceDetail) o;
      // Required fields are compared with plain equals because the constructor ruled out null;
      // each nullable field counts as equal when both sides are null and unequal when only one
      // side is null.
      return (this.id.equals(that.id()))
           && (this.invoiceType.equals(that.invoiceType()))
           && ((this.invoiceNo == null) ? (that.invoiceNo() == null) : this.invoiceNo.equals(that.invoiceNo()))
           && (this.invoiceStatus.equals(that.invoiceStatus()))
           && ((this.invoiceStatusString == null) ? (that.invoiceStatusString() == null) : this.invoiceStatusString.equals(that.invoiceStatusString()))
           && ((this.invoiceTypeString == null) ? (that.invoiceTypeString() == null) : this.invoiceTypeString.equals(that.invoiceTypeString()))
           && ((this.companyName == null) ? (that.companyName() == null) : this.companyName.equals(that.companyName()))
           && ((this.companyBankName == null) ? (that.companyBankName() == null) : this.companyBankName.equals(that.companyBankName()))
           && ((this.companyBankAccount == null) ? (that.companyBankAccount() == null) : this.companyBankAccount.equals(that.companyBankAccount()))
           && ((this.taxNumber == null) ? (that.taxNumber() == null) : this.taxNumber.equals(that.taxNumber()))
           && ((this.companyAddress == null) ? (that.companyAddress() == null) : this.companyAddress.equals(that.companyAddress()))
           && ((this.companyPhone == null) ? (that.companyPhone() == null) : this.companyPhone.equals(that.companyPhone()))
           && ((this.deliveryAddressProvince == null) ? (that.deliveryAddressProvince() == null) : this.deliveryAddressProvince.equals(that.deliveryAddressProvince()))
           && ((this.deliveryAddressCity == null) ? (that.deliveryAddressCity() == null) : this.deliveryAddressCity.equals(that.deliveryAddressCity()))
           && ((this.deliveryAddressDistrict == null) ? (that.deliveryAddressDistrict() == null) : this.deliveryAddressDistrict.equals(that.deliveryAddressDistrict()))
           && ((this.deliveryAddressTail == null) ? (that.deliveryAddressTail() == null) : this.deliveryAddressTail.equals(that.deliveryAddressTail()))
           && ((this.recipientName == null) ? (that.recipientName() == null) : this.recipientName.equals(that.recipientName()))
           && ((this.recipientEmail == null) ? (that.recipientEmail() == null) : this.recipientEmail.equals(that.recipientEmail()))
           && ((this.recipientMobile == null) ? (that.recipientMobile() == null) : this.recipientMobile.equals(that.recipientMobile()))
           && ((this.recipientTelephone == null) ? (that.recipientTelephone() == null) : this.recipientTelephone.equals(that.recipientTelephone()))
           && ((this.orderList == null) ? (that.orderList() == null) : this.orderList.equals(that.orderList()))
           && ((this.createdAt == null) ? (that.createdAt() == null) : this.createdAt.equals(that.createdAt()))
           && ((this.deliveryLogisticsNumber == null) ? (that.deliveryLogisticsNumber() == null) : this.deliveryLogisticsNumber.equals(that.deliveryLogisticsNumber()))
           && ((this.deliveryLogisticsCompany == null) ? (that.deliveryLogisticsCompany() == null) : this.deliveryLogisticsCompany.equals(that.deliveryLogisticsCompany()))
           && ((this.orderType == null) ? (that.orderType() == null) : this.orderType.equals(that.orderType()))
           && ((this.orderTypeString == null) ? (that.orderTypeString() == null) : this.orderTypeString.equals(that.orderTypeString()))
           && ((this.invoiceCharge == null) ? (that.invoiceCharge() == null) : this.invoiceCharge.equals(that.invoiceCharge()));
    }
    return false;
  }

  /**
   * Starts from 1, then for each field multiplies by 1000003 and XORs in that field's hash, in the
   * same order equals uses, so equal values always give equal hashes; with id.hashCode() of 5 the
   * first step gives 1000003 ^ 5 = 1000006.
   */
  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= this.id.hashCode();
    h *= 1000003;
    h ^= this.invoiceType.hashCode();
    h *= 1000003;
    // A null field adds 0 to the XOR, so the nullable fields never throw here.
    h ^= (invoiceNo == null) ? 0 : this.invoiceNo.hashCode();
    h *= 1000003;
    h ^= this.invoiceStatus.hashCode();
    h *= 1000003;
    h ^= (invoiceStatusString == null) ? 0 : this.invoiceStatusString.hashCode();
    h *= 1000003;
    h ^= (invoiceTypeString == null) ? 0 : this.invoiceTypeString.hashCode();
    h *= 1000003;
    h ^= (companyName == null) ? 0 : this.companyName.hashCode();
    h *= 1000003;
    h ^= (companyBankName == null) ? 0 : this.companyBankName.hashCode();
    h *= 1000003;
    h ^= (companyBankAccount == null) ? 0 : this.companyBankAccount.hashCode();
    h *= 1000003;
    h ^= (taxNumber == null) ? 0 : this.taxNumber.hashCode();
    h *= 1000003;
    h ^= (companyAddress == null) ? 0 : this.companyAddress.hashCode();
    h *= 1000003;
    h ^= (companyPhone == null) ? 0 : this.companyPhone.hashCode();
    h *= 1000003;
    h ^= (deliveryAddressProvince == null) ? 0 : this.deliveryAddressProvince.hashCode();
    h *= 1000003;
    h ^= (deliveryAddressCity == null) ? 0 : this.deliveryAddressCity.hashCode();
    h *= 1000003;
    h ^= (deliveryAddressDistrict == null) ? 0 : this.deliveryAddressDistrict.hashCode();
    h *= 1000003;
    h ^= (deliveryAddressTail == null) ? 0 : this.deliveryAddressTail.hashCode();
    h *= 1000003;
    h ^= (recipientName == null) ? 0 : this.recipientName.hashCode();
    h *= 1000003;
    h ^= (recipientEmail == null) ? 0 : this.recipientEmail.hashCode();
    h *= 1000003;
    h ^= (recipientMobile == null) ? 0 : this.recipientMobile.hashCode();
    h *= 1000003;
    h ^= (recipientTelephone == null) ? 0 : this.recipientTelephone.hashCode();
    h *= 1000003;
    h ^= (orderList == null) ? 0 : this.orderList.hashCode();
    h *= 1000003;
    h ^= (createdAt == null) ? 0 : this.createdAt.hashCode();
    h *= 1000003;
    h ^= (deliveryLogisticsNumber == null) ? 0 : this.deliveryLogisticsNumber.hashCode();
    h *= 1000003;
    h ^= (deliveryLogisticsCompany == null) ? 0 : this.deliveryLogisticsCompany.hashCode();
    h *= 1000003;
    h ^= (orderType == null) ? 0 : this.orderType.hashCode();
    h *= 1000003;
    h ^= (orderTypeString == null) ? 0 : this.orderTypeString.hashCode();
    h *= 1000003;
    h ^= (invoiceCharge == null) ? 0 : this.invoiceCharge.hashCode();
    // The int multiplications overflow and wrap silently, which is expected: only consistency with
    // equals matters, not the size of the number.
    return h;
  }

}
