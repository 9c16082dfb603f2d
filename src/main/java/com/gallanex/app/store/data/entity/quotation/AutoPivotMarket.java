/*
 * Abstract AutoValue type for a pivot market: a required id from "abbr", an optional name, and an
 * optional list of linked products from "child", each with its own id and name. All of it is read
 * by Gson through the typeAdapter methods.
 */
package com.gallanex.app.store.data.entity.quotation;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@AutoValue
public abstract class AutoPivotMarket {

    public static final String ID_VOID = "0";

    /**
     * Builds the outer adapter; reading the "child" items also needs the adapter of
     * MarketAttributedProduct.
     */
    public static TypeAdapter<AutoPivotMarket> typeAdapter(Gson gson) {
        return new AutoValue_AutoPivotMarket.GsonTypeAdapter(gson);
    }


    /**
     * 关联市场ID
     */
    @SerializedName("abbr")
    public abstract @NonNull
    String id();

    /**
     * 关联市场名称
     */
    @SerializedName("name")
    public abstract @Nullable
    String name();

    /**
     * May be null when the payload has no "child" key, so callers must check for null before
     * iterating.
     */
    @SerializedName("child")
    public abstract @Nullable
    List<MarketAttributedProduct> attributedProducts();

    @AutoValue
    public static abstract class MarketAttributedProduct {

        public static TypeAdapter<MarketAttributedProduct> typeAdapter(Gson gson) {
            return new AutoValue_AutoPivotMarket_MarketAttributedProduct.GsonTypeAdapter(gson);
        }

        /**
         * 报价交易方式ID
         */
        @SerializedName("id")
        public abstract @Nullable
        String pivotId();

        /**
         * 报价交易方式名称
         */
        @SerializedName("name")
        public abstract @Nullable
        String name();

    }

}
