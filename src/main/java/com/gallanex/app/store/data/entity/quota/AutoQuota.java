/*
 * Declares the read-only properties of a quota record and the JSON key for each, with status and
 * direction marked optional; instances and their Gson adapter come from the AutoValue_AutoQuota
 * classes.
 */
package com.gallanex.app.store.data.entity.quota;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.StringBooleanEntity;

public abstract class AutoQuota {

    @SerializedName(value = "quotaCode")
    public abstract String id();

    @SerializedName(value = "quotaNum")
    public abstract String totalUsedAmount();

    @SerializedName(value = "availableQuotaNum")
    public abstract String availableAmount();

    @SerializedName(value = "contractCode")
    public abstract String instrument();

    @SerializedName(value = "quotaStatus")
    @Nullable
    public abstract StringBooleanEntity status();

    @SerializedName(value = "deliverytypeCode")
    @Nullable
    public abstract EntityEnums.QuotaDirection quotaDirection();

    /**
     * Gives Gson a streaming adapter bound to the passed Gson, which looks up the per-property
     * adapters.
     */
    public static TypeAdapter<AutoQuota> typeAdapter(Gson gson) {
        return new AutoValue_AutoQuota.GsonTypeAdapter(gson);
    }
}
