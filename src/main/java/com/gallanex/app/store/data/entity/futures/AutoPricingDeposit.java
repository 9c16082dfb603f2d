/*
 * Describes one deposit pricing rule for a product, parsed from JSON. Only id is required. The
 * time-limit type, window bounds, product code and name, and both amounts are optional and kept as
 * strings, except the type, which is an enum.
 */
package com.gallanex.app.store.data.entity.futures;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

@AutoValue
public abstract class AutoPricingDeposit {
    public static TypeAdapter<AutoPricingDeposit> typeAdapter(Gson gson) {
        return new AutoValue_AutoPricingDeposit.GsonTypeAdapter(gson);
    }

    @SerializedName(value = "id")
    public abstract String id();

    @SerializedName(value = "timeLimitType")
    @Nullable
    public abstract EntityEnums.PricingLimitationDurationType limitationDurationType();

    /**
     * The window start and end stay raw strings; no date parsing happens here.
     */
    @SerializedName(value = "timeLimitStart")
    @Nullable
    public abstract String limitationDurationStart();

    @SerializedName(value = "timeLimitEnd")
    @Nullable
    public abstract String limitationDurationEnd();

    @SerializedName(value = "categoryCode")
    @Nullable
    public abstract String productId();

    @SerializedName(value = "categoryName")
    @Nullable
    public abstract String productName();

    /**
     * proportion is read from "priceLimit" and exempt from "freePriceLimit", so the accessor names
     * differ from the keys.
     */
    @SerializedName(value = "priceLimit")
    @Nullable
    public abstract String proportion();

    @SerializedName(value = "freePriceLimit")
    @Nullable
    public abstract String exempt();
}
