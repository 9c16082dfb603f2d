/*
 * Stamp record with the same company, size, poster and image data as AutoContractStampDetail, but
 * read from the shorter keys "link", "size" and "type", and with a stamp type added. Every
 * property is @Nullable, so any subset of keys may be missing.
 */
package com.gallanex.app.store.data.entity.contract;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

@AutoValue
public abstract class AutoContractStampEntry {

    public static TypeAdapter<AutoContractStampEntry> typeAdapter(Gson gson) {
        return new AutoValue_AutoContractStampEntry.GsonTypeAdapter(gson);
    }


    @Nullable
    @SerializedName("link")
    public abstract String contractStampUrl();

    @Nullable
    @SerializedName("size")
    public abstract EntityEnums.ContractStampSize stampSize();

    /**
     * The only property here with no counterpart in AutoContractStampDetail.
     */
    @Nullable
    @SerializedName("type")
    public abstract EntityEnums.ContractStampType stampType();

    @Nullable
    @SerializedName("companyCode")
    public abstract String targetCompanyId();

    @Nullable
    @SerializedName("companyName")
    public abstract String targetCompanyName();

    @Nullable
    @SerializedName("userCode")
    public abstract String postedBy();
}
