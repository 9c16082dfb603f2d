/*
 * Region node with an optional name, a required short name and nested child regions, read from any
 * of three name keys.
 */
package com.gallanex.app.store.data.entity.region;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public abstract class AutoRegion {
    @Nullable
    @SerializedName(value = "provinceName", alternate = {"cityName", "areaName"})
    public abstract String provinceName();

    /**
     * Not nullable: building one without a short name throws NullPointerException in the
     * constructor.
     */
    @SerializedName(value = "shortName")
    public abstract String shortName();

    @SerializedName(value = "childs")
    public abstract List<AutoRegion> children();

    /**
     * Returns a new adapter bound to the given Gson, which also serves nested children through its
     * list lookup.
     */
    public static TypeAdapter<AutoRegion> typeAdapter(Gson gson) {
        return new AutoValue_AutoRegion.GsonTypeAdapter(gson);
    }
}
