/*
 * Holds one stock line of a pickup letter as an immutable AutoValue object that Gson decodes
 * through typeAdapter, with every property nullable and quantity and weight kept as unparsed
 * strings. Product attributes (spec, brand, material, free-form other) arrive under separate keys,
 * and the warehouse name accepts three key spellings.
 */
package com.gallanex.app.store.data.entity.letter;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

@AutoValue
public abstract class AutoPickupLetterRealStock {
    public static TypeAdapter<AutoPickupLetterRealStock> typeAdapter(Gson gson) {
        return new AutoValue_AutoPickupLetterRealStock.GsonTypeAdapter(gson);
    }

    @SerializedName("id")
    @Nullable
    public abstract String id();

    @SerializedName("materialNumber")
    @Nullable
    public abstract String stockProductSerialNo();

    @SerializedName("spec")
    @Nullable
    public abstract String productAttributeSpecs();

    @SerializedName("other")
    @Nullable
    public abstract String productAttributeCustom();

    @SerializedName("brand")
    @Nullable
    public abstract String productAttributeBrand();

    @SerializedName("material")
    @Nullable
    public abstract String productAttributeMaterial();

    /**
     * Written as wareHouseShortName; warehouseName and wareHouse are alternate names accepted when
     * reading.
     */
    @SerializedName(alternate = {"warehouseName", "wareHouse"}, value = "wareHouseShortName")
    @Nullable
    public abstract String productWarehouseName();

    @SerializedName("categoryCode")
    @Nullable
    public abstract String productCategoryId();

    @SerializedName("categoryName")
    @Nullable
    public abstract String productCategoryName();

    @SerializedName("quantity")
    @Nullable
    public abstract String quantity();

    /**
     * Written as weight with totalWeight as the alternate, and kept apart from quantity.
     */
    @SerializedName(alternate = "totalWeight", value = "weight")
    @Nullable
    public abstract String amount();
}
