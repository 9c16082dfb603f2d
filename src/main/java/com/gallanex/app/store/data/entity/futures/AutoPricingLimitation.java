/*
 * Holds per-product price-difference bounds parsed from JSON, with separate upper and lower limits
 * for customer and supplier. Only id is required; every bound is an optional string left for
 * callers to parse.
 */
package com.gallanex.app.store.data.entity.futures;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

@AutoValue
public abstract class AutoPricingLimitation {
    public static TypeAdapter<AutoPricingLimitation> typeAdapter(Gson gson){
        return new AutoValue_AutoPricingLimitation.GsonTypeAdapter(gson);
    }

    @SerializedName(value = "id")
    public abstract String id() ;
    // 产品id
    @SerializedName(value = "categoryCode")
    @Nullable
    public abstract String productId();
    // 产品名称
    @SerializedName(value = "categoryName")
    @Nullable
    public abstract String productName();

    @SerializedName(value = "customerPriceMaxLimit")
    @Nullable
    public abstract String maxPositivePriceDiffCustomer(); // 最大正价差

    @SerializedName(value = "supplierPriceMaxLimit")
    @Nullable
    public abstract String maxPositivePriceDiffSupplier();    // 供应商最大正价差

    /**
     * Although named maxNegative, this reads the "customerPriceMinLimit" key.
     */
    @SerializedName(value = "customerPriceMinLimit")
    @Nullable
    public abstract String maxNegativePriceDiffCustomer();    // 最小 负 价差
    /**
     * Reads the "supplierPriceMinLimit" key.
     */
    @SerializedName(value = "supplierPriceMinLimit")
    @Nullable
    public abstract String maxNegativePriceDiffSupplier();    // 最小 负 价差
}
