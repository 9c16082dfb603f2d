/*
 * Declares a contract entry as read from JSON. Several properties accept two key spellings, so the
 * same type can be filled from payloads that name them differently.
 */
package com.gallanex.app.store.data.entity.letter;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.product.AutoProductAttributes;

import java.util.Date;
import java.util.List;

public abstract class AutoLetterPickerContract {

    public static TypeAdapter<AutoLetterPickerContract> typeAdapter(Gson gson) {
        return new AutoValue_AutoLetterPickerContract.GsonTypeAdapter(gson);
    }

    /**
     * Written as id, with purSalesContractId also accepted on input.
     */
    @SerializedName(alternate = {"purSalesContractId"},value = "id")
    @Nullable
    public abstract String id();

    @SerializedName(alternate = "createTime",value = "createDate")
    @Nullable
    public abstract Date createdAt();

    /**
     * Holds one String from the key number, not a collection.
     */
    @SerializedName(value = "number")
    @Nullable
    public abstract String displayRealStockNoList();

    @SerializedName(value = "orderCode")
    @Nullable
    public abstract String displayOrderNoList();

    @SerializedName(alternate = {"buyUserCompanyName"},value = "buyerUserCompanyName")
    @Nullable
    public abstract String buyerCompanyName();

    @SerializedName(value = "systemCode")
    @Nullable
    public abstract String systemSerialNo();

    @SerializedName(value = "categoryName")
    @Nullable
    public abstract String displayProductAttributesFullName();

    /**
     * This is the only list-valued property here. Each element is an AutoProductAttributes, and
     * the list itself may be null.
     */
    @SerializedName(value = "productInfo")
    @Nullable
    public abstract List<AutoProductAttributes> productAttributesList();

    /**
     * Uses the key weight with no totalWeight alternate, unlike the pickup letter types.
     */
    @SerializedName(value = "weight")
    @Nullable
    public abstract String contractTotalAmount();

}
