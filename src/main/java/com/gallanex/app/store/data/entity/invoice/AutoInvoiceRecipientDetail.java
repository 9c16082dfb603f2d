/*
 * Describes a saved invoice recipient record: company tax and bank data, a delivery address,
 * contact details, an attachment URL and a required status. It implements InvoiceRecipientForm, so
 * it can take the place of an invoice detail wherever only those fields are needed. Each accessor
 * names its JSON key, and typeAdapter gives Gson the matching adapter.
 */
package com.gallanex.app.store.data.entity.invoice;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

public abstract class AutoInvoiceRecipientDetail implements InvoiceRecipientForm {

    @SerializedName(value = "invoiceDataId")
    @Nullable
    @Override
    public abstract String id();

    @SerializedName(value = "invoiceStatus")
    public abstract EntityEnums.InvoiceRecipientStatus status();

    @SerializedName(value = "companyName")
    @Nullable
    @Override
    public abstract String companyName();

    @SerializedName(value = "bankName")
    @Nullable
    @Override
    public abstract String companyBankName();

    @SerializedName(value = "bankAccount")
    @Nullable
    @Override
    public abstract String companyBankAccount();

    @SerializedName(value = "taxNumber")
    @Nullable
    @Override
    public abstract String taxNumber();

    @SerializedName(value = "companyAddress")
    @Nullable
    @Override
    public abstract String companyAddress();

    @SerializedName(value = "companyPhone")
    @Nullable
    @Override
    public abstract String companyPhone();

    @SerializedName(value = "mailProvince")
    @Nullable
    @Override
    public abstract String deliveryAddressProvince();

    @SerializedName(value = "mailCity")
    @Nullable
    @Override
    public abstract String deliveryAddressCity();

    @SerializedName(value = "mailArea")
    @Nullable
    @Override
    public abstract String deliveryAddressDistrict();

    @SerializedName(value = "mailAddress")
    @Nullable
    @Override
    public abstract String deliveryAddressTail();

    @SerializedName(value = "addresseeName")
    @Nullable
    @Override
    public abstract String recipientName();

    @SerializedName(value = "addresseeEmail", alternate = { "email" })
    @Nullable
    @Override
    public abstract String recipientEmail();

    @SerializedName(value = "addresseeMobilePhone")
    @Nullable
    @Override
    public abstract String recipientMobile();
    @SerializedName(value = "addresseePhone")
    @Nullable
    @Override
    public abstract String recipientTelephone();

    @SerializedName(value = "annexFileUrl")
    @Nullable
    @Override
    public abstract String attachmentUrl();

    /**
     * Returns a new adapter bound to the given Gson.
     */
    public static TypeAdapter<AutoInvoiceRecipientDetail> typeAdapter(Gson gson) {
        return new AutoValue_AutoInvoiceRecipientDetail.GsonTypeAdapter(gson);
    }
}
