/*
 * Value type holding three optional string lists read from JSON under the keys brandList,
 * materialList and specList; its static typeAdapter factory gives Gson the adapter that converts
 * it to and from JSON.
 */
package com.gallanex.app.store.data.entity.product;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@AutoValue
public abstract class AutoProductAttributesHolder {

    @SerializedName("brandList")
    @Nullable
    public abstract List<String> attrBrandList();

    @SerializedName("materialList")
    @Nullable
    public abstract List<String> attrMaterialList();

    @SerializedName("specList")
    @Nullable
    public abstract List<String> attrSpecList();

    public static TypeAdapter<AutoProductAttributesHolder> typeAdapter(Gson gson) {
        return new AutoValue_AutoProductAttributesHolder.GsonTypeAdapter(gson);
    }
}
