/*
 * Abstract bank entry with a bankCode not marked @Nullable and an optional name, plus a factory
 * that returns a Gson TypeAdapter for it.
 */
package com.gallanex.app.store.data.entity.banking;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

public abstract class AutoBank {

    @SerializedName("bankCode")
    public abstract String bankCode();

    @SerializedName("bankName")
    @Nullable
    public abstract String bankName();

    public static TypeAdapter<AutoBank> typeAdapter(Gson gson) {
        return new AutoValue_AutoBank.GsonTypeAdapter(gson);
    }
}
