/*
 * Pairs a contract template's id with its display name; instances come either from Gson or from
 * create.
 */
package com.gallanex.app.store.data.entity.contract;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

@AutoValue
public abstract class AutoContractTemplate {

    /**
     * Takes the id then the name, but passes them to the constructor as name then id, matching the
     * order in which name() and id() are declared.
     */
    public static AutoContractTemplate create(String id, String name) {
        return new AutoValue_AutoContractTemplate(name, id);
    }

    public static TypeAdapter<AutoContractTemplate> typeAdapter(Gson gson) {
        return new AutoValue_AutoContractTemplate.GsonTypeAdapter(gson);
    }

    @SerializedName("templateName")
    @Nullable
    public abstract String name();

    @SerializedName("id")
    public abstract String id();
}
