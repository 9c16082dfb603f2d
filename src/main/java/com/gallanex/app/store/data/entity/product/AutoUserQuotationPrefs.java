/*
 * Value type for a user's quotation preferences read from JSON: optional string lists under
 * categoryData and areaCodeList, and a list of EntityEnums.QuotationType values under
 * deliveryType, converted through the adapter returned by typeAdapter.
 */
package com.gallanex.app.store.data.entity.product;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

import java.util.List;

@AutoValue
public abstract class AutoUserQuotationPrefs {

    @SerializedName("categoryData")
    @Nullable
    public abstract List<String> prefProducts();

    /**
     * Unlike the other two lists, this one is not marked nullable.
     */
    @SerializedName("deliveryType")
    public abstract List<EntityEnums.QuotationType> prefQuotationTypes();

    @SerializedName("areaCodeList")
    @Nullable
    public abstract List<String> prefRegions();

    public static TypeAdapter<AutoUserQuotationPrefs> typeAdapter(Gson gson) {
        return new AutoValue_AutoUserQuotationPrefs.GsonTypeAdapter(gson);
    }

}
