/*
 * Holds per-contract flags for the current user: whether quotes exist and whether the contract may
 * be added to favorites. It uses BooleanEntity rather than boolean, so a missing key stays null
 * instead of becoming false.
 */
package com.gallanex.app.store.data.entity.futures;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.BooleanEntity;

@AutoValue
public abstract class AutoUserInstrumentStatus {
    public static TypeAdapter<AutoUserInstrumentStatus> typeAdapter(Gson gson){
        return new AutoValue_AutoUserInstrumentStatus.GsonTypeAdapter(gson);
    }
    // 是否有行情
    @SerializedName(value = "priceButton")
    @Nullable
    public abstract BooleanEntity quotationExist();
    // 是否可添加自选合约
    @SerializedName(value = "addOptional")
    @Nullable
    public abstract BooleanEntity mayAddToFav();
    // 合约编码
    @SerializedName(value = "contractCode", alternate = {"symbol"})
    @Nullable
    public abstract String instrument();
}
