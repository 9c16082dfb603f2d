/*
 * Holds one company the user belongs to, as parsed from JSON through the Gson adapter: the company
 * code and name, the user's role and position, and the user-company audit status.
 */
package com.gallanex.app.store.data.entity.user;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.UserAvailableExchangeRole;

/**
 * 用户的企业信息
 */
@AutoValue
public abstract class AutoValueCompanyAccount {
    @Nullable
    @SerializedName(value = "id")
    public abstract String id();

    /**
     * Read from "companyCode" and annotated NonNull, unlike the optional "id".
     */
    @NonNull
    @SerializedName(value = "companyCode")
    public abstract String companyId();

    @Nullable
    @SerializedName(value = "companyName")
    public abstract String companyName();

    @Nullable
    @SerializedName(value = "companyIdentity")
    public abstract UserAvailableExchangeRole role();

    /**
     * Carries no nullability annotation, so the generated value class rejects null here.
     */
    @SerializedName(value = "userCompanyStatus")
    public abstract EntityEnums.CompanyOrEmployeeAuditStatus status();

    @Nullable
    @SerializedName(value = "roleCode")
    public abstract EntityEnums.UserPosition userPosition();

    public static TypeAdapter<AutoValueCompanyAccount> typeAdapter(Gson gson) {
        return new AutoValue_AutoValueCompanyAccount.GsonTypeAdapter(gson);
    }
}
