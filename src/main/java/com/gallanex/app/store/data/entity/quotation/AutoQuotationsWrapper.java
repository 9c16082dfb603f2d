/*
 * List response in which count comes from total independently of the list size. Products is
 * required, so a null list fails construction.
 */
package com.gallanex.app.store.data.entity.quotation;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@AutoValue
public abstract class AutoQuotationsWrapper {

    public static TypeAdapter<AutoQuotationsWrapper> typeAdapter(Gson gson) {
        return new AutoValue_AutoQuotationsWrapper.GsonTypeAdapter(gson);
    }

    @SerializedName("total") public abstract int count();
    @SerializedName("products") public abstract List<AutoQuotation> quotations();
}
