/*
 * Describes one invoice as a list entry: an id, type and status, which carry no @Nullable, and
 * optional display names, order type, charge and creation date. Each accessor is tied to its JSON
 * key. typeAdapter gives Gson the reader and writer for the type.
 */
package com.gallanex.app.store.data.entity.invoice;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

public abstract class AutoInvoice {
    @SerializedName(value = "invoiceId")
    public abstract String id();
    @SerializedName(value = "invoiceType")
    public abstract EntityEnums.InvoiceType invoiceType();
    @SerializedName(value = "invoiceStatus")
    public abstract EntityEnums.InvoiceStatus invoiceStatus();
    @SerializedName(value = "invoiceStatusName")
    @Nullable
    public abstract String invoiceStatusString();
    @SerializedName(value = "invoiceTypeName")
    @Nullable
    public abstract String invoiceTypeString();
    @SerializedName(value = "dealType")
    @Nullable
    public abstract EntityEnums.InvoiceOrderType orderType();
    @SerializedName(value = "dealTypeName")
    @Nullable
    public abstract String orderTypeString();
    @SerializedName(value = "invoiceCharge")
    @Nullable
    public abstract String invoiceCharge();
    @SerializedName(value = "createDate")
    @Nullable
    public abstract String createdAt();

    /**
     * Each call builds a new adapter bound to the given Gson, which it uses to look up the String
     * and enum adapters for every property.
     */
    public static TypeAdapter<AutoInvoice> typeAdapter(Gson gson) {
        return new AutoValue_AutoInvoice.GsonTypeAdapter(gson);
    }
}
