/*
 * Describes one exchange parsed from JSON: an optional id and name plus its futures products. The
 * products can arrive under "futures_product" or under "data".
 */
package com.gallanex.app.store.data.entity.futures;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@AutoValue
public abstract class AutoExchangeFutures {
    /**
     * Gson uses this adapter to build instances, so every JSON key mapping below applies only
     * through it.
     */
    public static TypeAdapter<AutoExchangeFutures> typeAdapter(Gson gson) {
        return new AutoValue_AutoExchangeFutures.GsonTypeAdapter(gson);
    }
    @SuppressWarnings("unused")
    @SerializedName(value = "exchange") @Nullable
    public abstract String exchangeId();
    @SuppressWarnings("unused")
    @SerializedName(value = "name") @Nullable
    public abstract String exchangeName();
    @SuppressWarnings("unused")
    @SerializedName(value = "futures_product", alternate = {"data"})
    public abstract List<AutoValueFutureProduct> products();
}
