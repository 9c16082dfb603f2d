/*
 * Declares a single nullable freight-edit privilege flag read from isEditFreightCharge, with a
 * factory for its Gson adapter.
 */
package com.gallanex.app.store.data.entity.contract;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

public abstract class AutoWarehouseFreightPriv {

    @Nullable
    @SerializedName("isEditFreightCharge")
    public abstract Boolean hasFreightUpdatePrivilege();

    /**
     * Each call builds a new adapter backed by the given Gson.
     */
    public static TypeAdapter<AutoWarehouseFreightPriv> typeAdapter(Gson gson) {
        return new AutoValue_AutoWarehouseFreightPriv.GsonTypeAdapter(gson);
    }
}
