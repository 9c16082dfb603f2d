/*
 * Value type for an optional warehouse name and region code, mapped to the JSON keys "wareHouse"
 * and "areaCode".
 */
package com.gallanex.app.store.data.entity.quotation;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

public abstract class AutoWarehouseEntry {

    @Nullable
    @SerializedName("wareHouse")
    public abstract String warehouse();

    @Nullable
    @SerializedName("areaCode")
    public abstract String regionCode();

    /**
     * Returns a new adapter on each call. The adapter hardcodes those two keys rather than reading
     * the annotations.
     */
    public static TypeAdapter<AutoWarehouseEntry> typeAdapter(Gson gson) {
        return new AutoValue_AutoWarehouseEntry.GsonTypeAdapter(gson);
    }
}
