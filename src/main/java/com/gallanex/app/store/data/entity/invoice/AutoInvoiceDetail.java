/*
 * Describes one invoice in full: its type and status, the orders it covers, the invoice number,
 * logistics details, and the company and recipient fields it shares through InvoiceRecipientForm.
 * Because of that interface, code written against the form can take a detail as well as a
 * recipient record. The shared fields use the same JSON keys as AutoInvoiceRecipientDetail,
 * including the alternate "email" key. Unlike the other accessors, attachmentUrl is concrete and
 * fixed at null.
 */
package com.gallanex.app.store.data.entity.invoice;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

import java.util.List;

public abstract class AutoInvoiceDetail implements InvoiceRecipientForm {
    @Override
    @SerializedName(value = "invoiceId")
    public abstract String id();
    @SerializedName(value = "invoiceType")
    public abstract EntityEnums.InvoiceType invoiceType();
    @SerializedName(value = "invoiceTypeName")
    @Nullable
    public abstract String invoiceTypeString();
    @SerializedName(value = "orderCodeList")
    @Nullable
    public abstract List<AutoInvoiceOrder> orderList();
    @SerializedName(value = "dealType")
    @Nullable
    public abstract EntityEnums.InvoiceOrderType orderType();
    @SerializedName(value = "dealTypeName")
    @Nullable
    public abstract String orderTypeString();
    @SerializedName(value = "invoiceCharge")
    @Nullable
    public abstract String invoiceCharge();

    @SerializedName(value = "invoiceStatus")
    public abstract EntityEnums.InvoiceStatus invoiceStatus();
    @SerializedName(value = "invoiceStatusName")
    @Nullable
    public abstract String invoiceStatusString();
    /**
     * The invoice number is kept apart from id; it is nullable, so it may be missing, for example
     * before an invoice is issued.
     */
    @SerializedName(value = "invoiceNumber")
    @Nullable
    public abstract String invoiceNo();
    /**
     * The logistics company and tracking number are both optional and only describe delivery of
     * the invoice.
     */
    @SerializedName(value = "logisticsCompanyName")
    @Nullable
    public abstract String deliveryLogisticsCompany();
    @SerializedName(value = "logisticsNumber")
    @Nullable
    public abstract String deliveryLogisticsNumber();


    @Override
    @SerializedName(value = "bankName")
    @Nullable
    public abstract String companyBankName();
    @Override
    @SerializedName(value = "bankAccount")
    @Nullable
    public abstract String companyBankAccount();
    @Override
    @SerializedName(value = "taxNumber")
    @Nullable
    public abstract String taxNumber();
    @Override
    @SerializedName(value = "companyName")
    @Nullable
    public abstract String companyName();
    @Override
    @SerializedName(value = "companyAddress")
    @Nullable
    public abstract String companyAddress();
    @Override
    @SerializedName(value = "companyPhone")
    @Nullable
    public abstract String companyPhone();
    @Override
    @SerializedName(value = "mailProvince")
    @Nullable
    public abstract String deliveryAddressProvince();
    @Override
    @SerializedName(value = "mailCity")
    @Nullable
    public abstract String deliveryAddressCity();
    @Override
    @SerializedName(value = "mailArea")
    @Nullable
    public abstract String deliveryAddressDistrict();
    @Override
    @SerializedName(value = "mailAddress")
    @Nullable
    public abstract String deliveryAddressTail();

    @Override
    @SerializedName(value = "addresseeName")
    @Nullable
    public abstract String recipientName();
    @Override
    @SerializedName(value = "addresseeEmail", alternate = { "email" })
    @Nullable
    public abstract String recipientEmail();
    @Override
    @SerializedName(value = "addresseeMobilePhone")
    @Nullable
    public abstract String recipientMobile();
    @Override
    @SerializedName(value = "addresseePhone")
    @Nullable
    public abstract String recipientTelephone();


    /**
     * Has no JSON key and always returns null, so form code reading a detail never sees an
     * attachment from it.
     */
    @Override
    @Nullable
    public String attachmentUrl() {
        return null;
    }

    @SerializedName(value = "createDate")
    @Nullable
    public abstract String createdAt();

    /**
     * Returns a new adapter bound to the given Gson for reading and writing details.
     */
    public static TypeAdapter<AutoInvoiceDetail> typeAdapter(Gson gson) {
        return new AutoValue_AutoInvoiceDetail.GsonTypeAdapter(gson);
    }
}
