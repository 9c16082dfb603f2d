/*
 * Value type for a category code and four optional string lists, mapped to the JSON keys
 * "categoryCode", "brand", "spec", "material" and "other".
 */
package com.gallanex.app.store.data.entity.quotation;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public abstract class ProductAttributeHolder {

    /**
     * The id comes from the JSON key "categoryCode".
     */
    @SerializedName("categoryCode")
    @Nullable
    public abstract String id();

    @SerializedName("brand")
    @Nullable
    public abstract List<String> attributeBrand();

    @SerializedName("spec")
    @Nullable
    public abstract List<String> attributeSpec();

    @SerializedName("material")
    @Nullable
    public abstract List<String> attributeMaterial();

    @SerializedName("other")
    @Nullable
    public abstract List<String> attributeCustom();

    /**
     * Returns a new adapter on each call, built on the given Gson for its String and List<String>
     * lookups.
     */
    public static TypeAdapter<ProductAttributeHolder> typeAdapter(Gson gson) {
        return new AutoValue_ProductAttributeHolder.GsonTypeAdapter(gson);
    }

}
