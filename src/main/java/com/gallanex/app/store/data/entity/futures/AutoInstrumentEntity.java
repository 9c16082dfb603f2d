/*
 * Holds a quote snapshot for one contract parsed from JSON. Most fields accept a primary key plus
 * alternate spellings, so the same type can read payloads that name fields differently. Prices and
 * volumes stay as strings. The class satisfies PriceInstrumentInterface by exposing instrumentId
 * as the symbol and price as the price.
 */
package com.gallanex.app.store.data.entity.futures;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.domain.model.futures.PriceInstrumentInterface;

@AutoValue
@SuppressWarnings("unused")
public abstract class AutoInstrumentEntity implements PriceInstrumentInterface {

    @Override
    public String getSymbol() {
        return instrumentId();
    }

    @Override
    public String getPrice() {
        return price();
    }

    /**
     * Accepts "instrumentId", "code" or "symbol" as the JSON key.
     */
    @SerializedName(value = "instrumentId", alternate = {"code", "symbol"})
    public abstract String instrumentId();

    @SerializedName(value = "name")
    @Nullable
    public abstract String instrumentName();

    @SerializedName("lastPrice")
    @Nullable
    public abstract String price();

    @SerializedName(value = "change")
    @Nullable
    public abstract String upDown();

    @SerializedName(value = "chg")
    @Nullable
    public abstract String upDownPercent();

    @Nullable
    @SerializedName(value = "openPrice", alternate = {"open"})
    public abstract String open();

    @Nullable
    @SerializedName(value = "preSettlementPrice", alternate = {"last_settle"})
    public abstract String lastSettle();

    @SerializedName(value = "volumn", alternate = {"volume"})
    public abstract String volume();

    @Nullable
    @SerializedName(value = "openInterest", alternate = {"open_interest"})
    public abstract String openInterest();

    @Nullable
    @SerializedName(value = "highestPrice", alternate = {"high"})
    public abstract String high();

    @Nullable
    @SerializedName(value = "lowestPrice", alternate = {"low"})
    public abstract String low();

    @Nullable
    @SerializedName(value = "lowerLimitPrice", alternate = {"lower_limit_price"})
    public abstract String lowerLimitPrice();

    @Nullable
    @SerializedName(value = "upperLimitPrice", alternate = {"upper_limit_price"})
    public abstract String upperLimitPrice();

    /**
     * Bid fields map to buy and ask fields map to sell; only the first price level is kept.
     */
    @SerializedName(value = "bidVolumn1", alternate = {"buy_volume"})
    @Nullable
    public abstract String buyVolume();

    @SerializedName(value = "bidPrice1", alternate = {"buy_price"})
    @Nullable
    public abstract String buyPrice();

    @Nullable
    @SerializedName(value = "askPrice1", alternate = {"sell_price"})
    public abstract String sellPrice();

    @SerializedName(value = "askVolumn1", alternate = {"sell_volume"})
    @Nullable
    public abstract String sellVolume();

    /**
     * Read from "masukura"; null when absent.
     */
    @Nullable
    @SerializedName(value = "masukura")
    public abstract String addPosition();

    public static TypeAdapter<AutoInstrumentEntity> typeAdapter(Gson gson) {
        return new AutoValue_AutoInstrumentEntity.GsonTypeAdapter(gson);
    }
}
