/*
 * Holds a lightweight contract description, used as the element of AutoFutureCategory's contract
 * lists. Keys have alternates so different payload shapes parse into it. It reads "ext1", "ext2"
 * and "ext3" like AutoInstrumentConfig, so one payload can fill either type.
 */
package com.gallanex.app.store.data.entity.futures;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

@AutoValue
public abstract class AutoSimpleInstrument{
    public static TypeAdapter<AutoSimpleInstrument> typeAdapter(Gson gson){
        return new AutoValue_AutoSimpleInstrument.GsonTypeAdapter(gson);
    }

    /**
     * Required. Note that "symbol" is only an alternate here, while productSymbol reads
     * "symbol_parent".
     */
    @SerializedName(value = "contractCode", alternate = {"symbol"})
    @NonNull
    public abstract String symbol() ;

    @SerializedName(value = "name", alternate = "contractName")
    @Nullable
    public abstract String instrumentName();

    /**
     * Holds the parent product code, from "symbol_parent" or "futuresCode".
     */
    @SerializedName(value = "symbol_parent", alternate = {"futuresCode"})
    @Nullable
    public abstract String productSymbol();

    @SerializedName(value = "ext1")
    @Nullable
    public abstract String instrumentAmountBase();

    @SerializedName(value = "ext3")
    @Nullable
    public abstract String amountUnit();

    @SerializedName(value = "ext2")
    @Nullable
    public abstract String instrumentPriceFlow();


    // 交易货币
    @SerializedName(value = "tradeMoney")
    @Nullable
    public abstract EntityEnums.FutureExchangeCurrency currency();

    // 基准价
    @SerializedName(value = "basePrice")
    @Nullable
    public abstract String basePrice();
}
