/*
 * Describes one stamp on a contract: the stamp image URL, the company it belongs to, its size and
 * the user code that posted it, read by Gson from the contractSeal, company and userCode keys.
 * Every property may be null.
 */
package com.gallanex.app.store.data.entity.contract;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

@AutoValue
public abstract class AutoContractStampDetail {

    public static TypeAdapter<AutoContractStampDetail> typeAdapter(Gson gson) {
        return new AutoValue_AutoContractStampDetail.GsonTypeAdapter(gson);
    }

    @SerializedName("contractSealUrl")
    @Nullable
    public abstract String contractStampUrl();

    /**
     * Read from "companyCode"; AutoContractStampEntry holds the same company data but reads its
     * URL and size from "link" and "size".
     */
    @SerializedName("companyCode")
    @Nullable
    public abstract String targetCompanyId();
    @SerializedName("companyName")
    @Nullable
    public abstract String targetCompanyName();

    @SerializedName("contractSealSize")
    @Nullable
    public abstract EntityEnums.ContractStampSize stampSize();

    @SerializedName("userCode")
    @Nullable
    public abstract String postedBy();
}
