/*
 * Describes one order listed on an invoice: its code, title, order type and name, charge,
 * customer-facing code and creation date. Only id carries no @Nullable. typeAdapter supplies the
 * Gson adapter for the type.
 */
package com.gallanex.app.store.data.entity.invoice;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

public abstract class AutoInvoiceOrder {
    @SerializedName(value = "orderCode")
    public abstract String id();
    @SerializedName(value = "title")
    @Nullable
    public abstract String title();
    @SerializedName(value = "dealType")
    @Nullable
    public abstract EntityEnums.InvoiceOrderType orderType();
    @SerializedName(value = "dealTypeName")
    @Nullable
    public abstract String orderTypeString();
    @SerializedName(value = "charge")
    @Nullable
    public abstract String orderCashAmount();

    @SerializedName(value = "customerOrderCode")
    @Nullable
    public abstract String displayOrderId();

    @SerializedName(value = "createDate")
    @Nullable
    public abstract String createdAtString();

    public static TypeAdapter<AutoInvoiceOrder> typeAdapter(Gson gson) {
        return new AutoValue_AutoInvoiceOrder.GsonTypeAdapter(gson);
    }
}
