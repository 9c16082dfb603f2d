/*
 * Models a two-level category tree parsed from JSON. Each category carries a code, a name and
 * optional child product entries, and each child holds an optional list of AutoSimpleInstrument
 * contracts. Both levels read the same "categoryCode" and "categoryName" keys.
 */
package com.gallanex.app.store.data.entity.futures;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@AutoValue
public abstract class AutoFutureCategory {
    public static TypeAdapter<AutoFutureCategory> typeAdapter(Gson gson) {
        return new AutoValue_AutoFutureCategory.GsonTypeAdapter(gson);
    }

    @SerializedName(value = "categoryCode")
    public abstract String categoryId();

    @SerializedName(value = "categoryName")
    public abstract String categoryName();

    /**
     * May be null when "childs" is absent; callers must check before iterating.
     */
    @SerializedName(value = "childs")
    @Nullable
    public abstract List<FutureProductEntity> children();

    @AutoValue
    public static abstract class FutureProductEntity {
        public static TypeAdapter<FutureProductEntity> typeAdapter(Gson gson) {
            return new AutoValue_AutoFutureCategory_FutureProductEntity.GsonTypeAdapter(gson);
        }

        @SerializedName(value = "categoryCode")
        public abstract String categoryId();

        @SerializedName(value = "categoryName")
        public abstract String categoryName();

        /**
         * Contracts are read from "contracts" and may be null for a product without any.
         */
        @SerializedName(value = "contracts")
        @Nullable
        public abstract List<AutoSimpleInstrument> instruments();
    }
}
