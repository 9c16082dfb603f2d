/*
 * Declares a shorter JSON shape of a pickup letter than AutoPickupLetter. It keeps id, delivery
 * type, number, category, material number, creation date and weight, and it drops status,
 * companies and driver data. It adds spec, material, brand and other attributes plus warehouse
 * names. As in AutoPickupLetter, productCategoryId is the only property without @Nullable, and
 * amount alone accepts the totalWeight alternate.
 */
package com.gallanex.app.store.data.entity.letter;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

import java.util.Date;

public abstract class AutoPickupLetterAbstract {

    /**
     * Returns the adapter Gson needs to read and write this abstract type, built on the passed
     * Gson.
     */
    public static TypeAdapter<AutoPickupLetterAbstract> typeAdapter(Gson gson) {
        return new AutoValue_AutoPickupLetterAbstract.GsonTypeAdapter(gson);
    }

    @SerializedName(value = "id")
    @Nullable
    public abstract String id();

    /**
     * @see EntityEnums.LetterDeliveryType
     */
    @SerializedName(value = "deliveryPattern")
    @Nullable
    public abstract EntityEnums.LetterDeliveryType deliveryType();

    @SerializedName(value = "deliveryLetterNumber")
    @Nullable
    public abstract String pickupLetterNo();

    @SerializedName(value = "categoryName")
    @Nullable
    public abstract String productCategoryName();

    @SerializedName(value = "categoryCode")
    public abstract String productCategoryId();

    @SerializedName(value = "spec")
    @Nullable
    public abstract String productAttributeSpecs();

    @SerializedName(value = "material")
    @Nullable
    public abstract String productAttributeMaterial();

    @SerializedName(value = "brand")
    @Nullable
    public abstract String productAttributeBrand();

    @SerializedName(value = "other")
    @Nullable
    public abstract String productAttributeCustom();

    /**
     * A single String taken as-is from warehouseName; nothing here joins or splits names.
     */
    @SerializedName(value = "warehouseName")
    @Nullable
    public abstract String displayWarehouseNames();

    @SerializedName(value = "materialNumber")
    @Nullable
    public abstract String displayRealStockSerialNos();

    @SerializedName(value = "createTime")
    @Nullable
    public abstract Date createdDate();

    @SerializedName(value = "weight",alternate = "totalWeight")
    @Nullable
    public abstract String amount();

}
