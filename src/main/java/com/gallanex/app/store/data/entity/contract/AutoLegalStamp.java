/*
 * Holds a stamp's type and image URL, read by Gson from "personSealType" and "sealUrl". Both are
 * optional: a missing key leaves its getter null.
 */
package com.gallanex.app.store.data.entity.contract;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

@AutoValue
public abstract class AutoLegalStamp {

    public static TypeAdapter<AutoLegalStamp> typeAdapter(Gson gson) {
        return new AutoValue_AutoLegalStamp.GsonTypeAdapter(gson);
    }

    @SerializedName("personSealType")
    @Nullable
    public abstract EntityEnums.LegalStampType stampType();

    
    @SerializedName("sealUrl")
    @Nullable
    public abstract String stampUrl();
}
