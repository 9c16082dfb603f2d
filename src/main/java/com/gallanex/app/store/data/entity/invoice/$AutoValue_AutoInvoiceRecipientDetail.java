/*
 * Holds one invoice recipient's company, delivery-address and contact details as an immutable
 * value, along with a required status. The constructor stores the values and rejects a null
 * status. Each accessor returns its field and carries the JSON key that the property uses. equals,
 * hashCode and toString all cover the same seventeen properties, so any two instances that compare
 * equal also hash alike. The class is abstract, so instances can only come from a concrete
 * subclass.
 */
package com.gallanex.app.store.data.entity.invoice;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

abstract class $AutoValue_AutoInvoiceRecipientDetail extends AutoInvoiceRecipientDetail {

  private final String id;
  /**
   * The one property that may never be null; the constructor enforces this, and equals and
   * hashCode call its methods without a null check.
   */
  private final EntityEnums.InvoiceRecipientStatus status;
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
  private final String attachmentUrl;

  /**
   * Every parameter except status may be null and is stored exactly as passed; no trimming or
   * defaulting happens here.
   */
  $AutoValue_AutoInvoiceRecipientDetail(
      @Nullable String id,
      EntityEnums.InvoiceRecipientStatus status,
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
      @Nullable String attachmentUrl) {
    this.id = id;
    // A missing status fails here with the message "Null status" rather than later, when equals or
    // hashCode would dereference it.
    if (status == null) {
      throw new NullPointerException("Null status");
    }
    this.status = status;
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
    this.attachmentUrl = attachmentUrl;
  }

  /**
   * The JSON key here is "invoiceDataId", not "id"; renaming the accessor does not change the key,
   * but editing this annotation does.
   */
  @SerializedName(value = "invoiceDataId")
  @Override
  @Nullable
  public String id() {
    return id;
  }

  @SerializedName(value = "invoiceStatus")
  @Override
  public EntityEnums.InvoiceRecipientStatus status() {
    return status;
  }

  @SerializedName(value = "companyName")
  @Override
  @Nullable
  public String companyName() {
    return companyName;
  }

  @SerializedName(value = "bankName")
  @Override
  @Nullable
  public String companyBankName() {
    return companyBankName;
  }

  @SerializedName(value = "bankAccount")
  @Override
  @Nullable
  public String companyBankAccount() {
    return companyBankAccount;
  }

  @SerializedName(value = "taxNumber")
  @Override
  @Nullable
  public String taxNumber() {
    return taxNumber;
  }

  @SerializedName(value = "companyAddress")
  @Override
  @Nullable
  public String companyAddress() {
    return companyAddress;
  }

  @SerializedName(value = "companyPhone")
  @Override
  @Nullable
  public String companyPhone() {
    return companyPhone;
  }

  /**
   * The four delivery-address parts use the keys mailProvince, mailCity, mailArea and mailAddress;
   * "mailArea" maps to the district.
   */
  @SerializedName(value = "mailProvince")
  @Override
  @Nullable
  public String deliveryAddressProvince() {
    return deliveryAddressProvince;
  }

  @SerializedName(value = "mailCity")
  @Override
  @Nullable
  public String deliveryAddressCity() {
    return deliveryAddressCity;
  }

  @SerializedName(value = "mailArea")
  @Override
  @Nullable
  public String deliveryAddressDistrict() {
    return deliveryAddressDistrict;
  }

  @SerializedName(value = "mailAddress")
  @Override
  @Nullable
  public String deliveryAddressTail() {
    return deliveryAddressTail;
  }

  @SerializedName(value = "addresseeName")
  @Override
  @Nullable
  public String recipientName() {
    return recipientName;
  }

  /**
   * Under Gson's alternate-name rule, a reader that honours this annotation accepts either
   * "addresseeEmail" or "email" as input, while writing uses only "addresseeEmail".
   */
  @SerializedName(value = "addresseeEmail", alternate = { "email" })
  @Override
  @Nullable
  public String recipientEmail() {
    return recipientEmail;
  }

  @SerializedName(value = "addresseeMobilePhone")
  @Override
  @Nullable
  public String recipientMobile() {
    return recipientMobile;
  }

  @SerializedName(value = "addresseePhone")
  @Override
  @Nullable
  public String recipientTelephone() {
    return recipientTelephone;
  }

  @SerializedName(value = "annexFileUrl")
  @Override
  @Nullable
  public String attachmentUrl() {
    return attachmentUrl;
  }

  /**
   * Prints every property in declaration order, with null shown as the text "null", e.g.
   * "AutoInvoiceRecipientDetail{id=null, status=..., companyName=null, ...}". The label uses the
   * abstract type's name.
   */
  @Override
  public String toString() {
    return "AutoInvoiceRecipientDetail{"
        + "id=" + id + ", "
        + "status=" + status + ", "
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
        + "attachmentUrl=" + attachmentUrl
        + "}";
  }

  /**
   * Equality accepts any AutoInvoiceRecipientDetail, not only this class. The other side is read
   * through its accessors, so a different implementation holding the same values still compares
   * equal.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AutoInvoiceRecipientDetail) {
      AutoInvoiceRecipientDetail that = (AutoInvoiceRecipientDetail) o;
      // For each nullable property, null matches only null. For example, this.id "A" against
      // that.id() null gives "A".equals(null), which is false. Both null gives true, and the &&
      // chain stops at the first mismatch.
      return ((this.id == null) ? (that.id() == null) : this.id.equals(that.id()))
           && (this.status.equals(that.status()))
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
           && ((this.attachmentUrl == null) ? (that.attachmentUrl() == null) : this.attachmentUrl.equals(that.attachmentUrl()));
    }
    return false;
  }

  /**
   * Starts at 1, then for each property in declaration order multiplies by 1000003 and XORs in
   * that property's hash, or 0 when it is null. If id is null, the first step gives 1 * 1000003 ^
   * 0 = 1000003. Int overflow wraps silently, which is expected here.
   */
  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= (id == null) ? 0 : id.hashCode();
    h *= 1000003;
    // Hashed without a null check, because the constructor guarantees status is non-null.
    h ^= status.hashCode();
    h *= 1000003;
    h ^= (companyName == null) ? 0 : companyName.hashCode();
    h *= 1000003;
    h ^= (companyBankName == null) ? 0 : companyBankName.hashCode();
    h *= 1000003;
    h ^= (companyBankAccount == null) ? 0 : companyBankAccount.hashCode();
    h *= 1000003;
    h ^= (taxNumber == null) ? 0 : taxNumber.hashCode();
    h *= 1000003;
    h ^= (companyAddress == null) ? 0 : companyAddress.hashCode();
    h *= 1000003;
    h ^= (companyPhone == null) ? 0 : companyPhone.hashCode();
    h *= 1000003;
    h ^= (deliveryAddressProvince == null) ? 0 : deliveryAddressProvince.hashCode();
    h *= 1000003;
    h ^= (deliveryAddressCity == null) ? 0 : deliveryAddressCity.hashCode();
    h *= 1000003;
    h ^= (deliveryAddressDistrict == null) ? 0 : deliveryAddressDistrict.hashCode();
    h *= 1000003;
    h ^= (deliveryAddressTail == null) ? 0 : deliveryAddressTail.hashCode();
    h *= 1000003;
    h ^= (recipientName == null) ? 0 : recipientName.hashCode();
    h *= 1000003;
    h ^= (recipientEmail == null) ? 0 : recipientEmail.hashCode();
    h *= 1000003;
    h ^= (recipientMobile == null) ? 0 : recipientMobile.hashCode();
    h *= 1000003;
    h ^= (recipientTelephone == null) ? 0 : recipientTelephone.hashCode();
    h *= 1000003;
    // The order of the steps matters, since swapping two properties changes the result. It must
    // stay the same order that equals compares, so equal objects keep equal hashes.
    h ^= (attachmentUrl == null) ? 0 : attachmentUrl.hashCode();
    return h;
  }

}
