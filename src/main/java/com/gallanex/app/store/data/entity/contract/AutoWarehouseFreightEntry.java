/*
 * Declares the abstract shape of a warehouse freight entry and its nested per-category fee type,
 * with their Gson key names. Each type also has a factory method that returns its concrete JSON
 * adapter.
 */
package com.gallanex.app.store.data.entity.contract;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public abstract class AutoWarehouseFreightEntry {

    /**
     * The alternate spelling matches the adapter's read cases, while the primary name is the one
     * that adapter writes.
     */
    @Nullable
    @SerializedName(value = "wareHouseShortName", alternate = {"warehouseShortName"})
    public abstract String warehouse();

    @Nullable
    @SerializedName("freight")
    public abstract String freight();

    /**
     * Holds the per-category fees and may be null when the JSON has no category key.
     */
    @Nullable
    @SerializedName("category")
    public abstract List<ProductPropertyTransferFee> productPropertyTransferFeeList();


    /**
     * The given Gson supplies every delegate of the returned adapter, including the one used for
     * the fee list's elements.
     */
    public static TypeAdapter<AutoWarehouseFreightEntry> typeAdapter(Gson gson) {
        return new AutoValue_AutoWarehouseFreightEntry.GsonTypeAdapter(gson);
    }

    public abstract static class ProductPropertyTransferFee {

        @SerializedName("categoryName")
        public abstract String categoryName();

        @SerializedName("categoryCode")
        public abstract String categoryId();

        @Nullable
        @SerializedName("transferFee")
        public abstract String fee();

        /**
         * Each call builds a new element adapter backed by the given Gson.
         */
        public static TypeAdapter<ProductPropertyTransferFee> typeAdapter(Gson gson) {
            return new AutoValue_AutoWarehouseFreightEntry_ProductPropertyTransferFee.GsonTypeAdapter(gson);
        }

    }



}
