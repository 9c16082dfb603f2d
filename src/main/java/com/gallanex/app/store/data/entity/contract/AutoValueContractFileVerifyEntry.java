/*
 * Carries the result of checking a contract file: a pass flag, plus an optional serial number,
 * issuer name, date string and partner name.
 */
package com.gallanex.app.store.data.entity.contract;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

@AutoValue
public abstract class AutoValueContractFileVerifyEntry {

    public static TypeAdapter<AutoValueContractFileVerifyEntry> typeAdapter(Gson gson) {
        return new AutoValue_AutoValueContractFileVerifyEntry.GsonTypeAdapter(gson);
    }

    /**
     * Accepts either "validata" or "valiData" when reading. As a primitive boolean it is never
     * null.
     */
    @SerializedName(value = "validata", alternate = {"valiData"})
    public abstract boolean verified();

    @Nullable
    @SerializedName(value = "sn")
    public abstract String serialNo();

    @Nullable
    @SerializedName(value = "issuerCn")
    public abstract String issuerName();

    /**
     * The date stays the raw string from "singDate"; nothing here parses it.
     */
    @Nullable
    @SerializedName(value = "singDate")
    public abstract String signDateString();

    @Nullable
    @SerializedName(value = "cn")
    public abstract String partner();
}
