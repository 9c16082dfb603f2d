/*
 * Declares the compact company value type with its JSON keys, a Gson adapter factory, and a
 * factory that builds an entry from just an id and a name.
 */
package com.gallanex.app.store.data.entity.company;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.UserAvailableExchangeRole;

public abstract class AutoSimpleCompany {
    @SerializedName("companyName")
    @Nullable
    public abstract String name();

    @SerializedName("shortName")
    @Nullable
    public abstract String shortName();

    @SerializedName("companyCode")
    public abstract String id();

    /**
     * "fpy" is declared as an alternate key for the pinyin value.
     */
    @SerializedName(value = "pinyin", alternate = "fpy")
    @Nullable
    public abstract String pinyin();

    @SerializedName("companyIdentity")
    @Nullable
    public abstract UserAvailableExchangeRole role();

    @SerializedName("companyStatus")
    @Nullable
    public abstract EntityEnums.CompanyOrEmployeeAuditStatus status();

    @SerializedName("licensePicUrl")
    @Nullable
    public abstract String licenseUrl();


    public static TypeAdapter<AutoSimpleCompany> typeAdapter(Gson gson) {
        return new AutoValue_AutoSimpleCompany.GsonTypeAdapter(gson);
    }


    /**
     * The single name fills both name and shortName, and every other nullable field is null. For
     * example, create("C01", "North") yields name "North", shortName "North" and id "C01".
     */
    public static AutoSimpleCompany create(String id, String name) {
        return new AutoValue_AutoSimpleCompany(name, name, id, null,
                null, null, null);
    }
}
