/*
 * Flat region entry with an optional name, short name and key, with the name accepted under three
 * JSON keys.
 */
package com.gallanex.app.store.data.entity.region;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

public abstract class AutoRegion1 {
    @Nullable
    @SerializedName(value = "provinceName", alternate = {"cityName", "areaName"})
    public abstract String name();

    @Nullable
    @SerializedName(value = "shortName")
    public abstract String shortName();

    /**
     * Unlike AutoRegion, this entry has a key and no children, and every field is optional.
     */
    @Nullable
    @SerializedName(value = "key")
    public abstract String key();

    /**
     * Returns a new adapter bound to the given Gson for its three String fields.
     */
    public static TypeAdapter<AutoRegion1> typeAdapter(Gson gson) {
        return new AutoValue_AutoRegion1.GsonTypeAdapter(gson);
    }
}
