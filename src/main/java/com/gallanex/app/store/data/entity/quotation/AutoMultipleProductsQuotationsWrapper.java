/*
 * Immutable page of AutoMultipleProductsQuotation list items with a total count, read by Gson from
 * the "total" and "products" keys; both values are required, so a null list fails construction.
 */
package com.gallanex.app.store.data.entity.quotation;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@AutoValue
public abstract class AutoMultipleProductsQuotationsWrapper {

    public static TypeAdapter<AutoMultipleProductsQuotationsWrapper> typeAdapter(Gson gson) {
        return new AutoValue_AutoMultipleProductsQuotationsWrapper.GsonTypeAdapter(gson);
    }

    @SerializedName("total")
    public abstract int count();

    @SerializedName("products")
    public abstract List<AutoMultipleProductsQuotation> quotations();

}
