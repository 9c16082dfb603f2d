/*
 * Declares one entry of the list held by AutoCheckupDetail.relatedPickupLetterList. Each entry has
 * an id, number, creation date, delivery type, category, warehouse, material number and weight,
 * and all of them are nullable.
 */
package com.gallanex.app.store.data.entity.letter;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

import java.util.Date;

/**
 * Related to {@link AutoCheckupDetail}
 */
public abstract class AutoCheckupPickupLetter {

    public static TypeAdapter<AutoCheckupPickupLetter> typeAdapter(Gson gson) {
        return new AutoValue_AutoCheckupPickupLetter.GsonTypeAdapter(gson);
    }

    @SerializedName(value = "id")
    @Nullable
    public abstract String id();

    @SerializedName(value = "deliveryLetterNumber")
    @Nullable
    public abstract String pickupLetterNo();

    @SerializedName(value = "createTime")
    @Nullable
    public abstract Date createdDate();

    @SerializedName(value = "deliveryPattern")
    @Nullable
    public abstract EntityEnums.LetterDeliveryType deliveryType();


    @SerializedName(value = "categoryName")
    @Nullable
    public abstract String displayProductFullName();


    /**
     * displayWarehouseNames and displayRealStockSerialNos are single Strings taken as-is from
     * warehouseName and materialNumber; nothing here joins or splits them.
     */
    @SerializedName(value = "warehouseName")
    @Nullable
    public abstract String displayWarehouseNames();

    @SerializedName(value = "materialNumber")
    @Nullable
    public abstract String displayRealStockSerialNos();


    /**
     * Written as weight, with totalWeight also accepted on input, which matches AutoPickupLetter
     * and AutoPickupLetterAbstract.
     */
    @SerializedName(value = "weight",alternate = "totalWeight")
    @Nullable
    public abstract String amount();

}
