/*
 * Declares the JSON shape of one letter line: an id, which is the only property without @Nullable,
 * plus number, deliveryTime, categoryName, spec, price, finalSettlementPrice, totalPrice and
 * totalWeight. All values are Strings, including deliveryTime, so any date or price handling is
 * left to the caller.
 */
package com.gallanex.app.store.data.entity.letter;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

public abstract class AutoCheckupLetterMeta  {

    /**
     * Returns the adapter Gson needs for this abstract type, built on the passed Gson.
     */
    public static TypeAdapter<AutoCheckupLetterMeta> typeAdapter(Gson gson) {
        return new AutoValue_AutoCheckupLetterMeta.GsonTypeAdapter(gson);
    }

    @SerializedName("id")
    public abstract String letterId();

    @Nullable
    @SerializedName("number")
    public abstract String letterContractNo();

    @Nullable
    @SerializedName("deliveryTime")
    public abstract String letterDeliveryTime();

    @Nullable
    @SerializedName("categoryName")
    public abstract String letterProductName();

    @Nullable
    @SerializedName("spec")
    public abstract String letterProductAttributes();

    @Nullable
    @SerializedName("price")
    public abstract String letterPrice();

    @Nullable
    @SerializedName("finalSettlementPrice")
    public abstract String letterSettlementPrice();

    @Nullable
    @SerializedName("totalPrice")
    public abstract String letterTotalPrice();

    @Nullable
    @SerializedName("totalWeight")
    public abstract String letterTotalAmount();
}
