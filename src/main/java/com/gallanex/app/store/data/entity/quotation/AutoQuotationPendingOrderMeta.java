/*
 * Pairs a product attribute code with its pending order count, read and written through the
 * generated Gson adapter. Both values are optional and kept as the strings received.
 */
package com.gallanex.app.store.data.entity.quotation;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

@AutoValue
public abstract class AutoQuotationPendingOrderMeta {
    public static TypeAdapter<AutoQuotationPendingOrderMeta> typeAdapter(Gson gson) {
        return new AutoValue_AutoQuotationPendingOrderMeta.GsonTypeAdapter(gson);
    }

    @Nullable @SerializedName("attributeCode") public abstract String productId();
    @Nullable @SerializedName("orderNum") public abstract String pendingOrderCount();

}
