/*
 * Declares an area as a value type with an optional code and name, which Gson reads from areaCode
 * and areaName through the adapter that typeAdapter returns.
 */
package com.gallanex.app.store.data.entity.bz;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

@AutoValue
public abstract class AutoAreaEntry {

    @Nullable
    @SerializedName("areaCode")
    public abstract String id();

    @Nullable
    @SerializedName("areaName")
    public abstract String name();


    public static TypeAdapter<AutoAreaEntry> typeAdapter(Gson gson) {
        return new AutoValue_AutoAreaEntry.GsonTypeAdapter(gson);
    }
}
