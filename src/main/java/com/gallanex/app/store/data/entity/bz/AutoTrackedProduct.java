/*
 * Value type for a category (categoryCode, categoryName) that holds its list of
 * AutoTargetTrackedCompany entries. The list is not @Nullable, and the adapter in
 * AutoValue_AutoTrackedProduct makes it an empty list when the key is missing.
 */
package com.gallanex.app.store.data.entity.bz;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@AutoValue
public abstract class AutoTrackedProduct {

    @SerializedName("categoryCode")
    public abstract @Nullable
    String id();

    @SerializedName("categoryName")
    public abstract @Nullable
    String name();

    @SerializedName("companyList")
    public abstract List<AutoTargetTrackedCompany> companyList();

    public static TypeAdapter<AutoTrackedProduct> typeAdapter(Gson gson) {
        return new AutoValue_AutoTrackedProduct.GsonTypeAdapter(gson);
    }
}
