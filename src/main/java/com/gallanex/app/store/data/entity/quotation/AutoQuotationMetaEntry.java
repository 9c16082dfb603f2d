/*
 * Value type for one named attribute and its list of possible values, read from JSON through the
 * generated Gson adapter. Only id is required, so name and values may be null.
 */
package com.gallanex.app.store.data.entity.quotation;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@AutoValue
public abstract class AutoQuotationMetaEntry {
    /**
     * Public key strings for delivery, billing date, payment and warehouse, and nothing in this
     * class compares them with id().
     */
    public static final String META_DELIVERY = "delivery_pattern";
    public static final String META_BILLING_DATE_TYPE = "invoice_date";
    public static final String META_PAYMENT = "settle_accounts";
    public static final String META_WAREHOUSE = "ware_house";

    public static TypeAdapter<AutoQuotationMetaEntry> typeAdapter(Gson gson) {
        return new AutoValue_AutoQuotationMetaEntry.GsonTypeAdapter(gson);
    }

    @SerializedName("attributeCode") public abstract String id();
    @Nullable @SerializedName("attributeName") public abstract String name();
    @Nullable @SerializedName("attributeValues") public abstract List<String> values();
}
