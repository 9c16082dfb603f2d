/*
 * Declares the employee value type: each abstract accessor names the JSON key for its value, and
 * typeAdapter hands Gson the adapter of the concrete AutoValue_AutoEmployee class.
 */
package com.gallanex.app.store.data.entity.company;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.UserAvailableExchangeRole;

public abstract class AutoEmployee {
    @SerializedName("userCode")
    public abstract String userId();

    /**
     * rawId reads the key "id", while userId reads "userCode".
     */
    @SerializedName("id")
    public abstract String rawId();

    @SerializedName("userName")
    @Nullable
    public abstract String name();

    @SerializedName("userPhone")
    @Nullable
    public abstract String phone();

    @SerializedName("userCompanyStatus")
    public abstract EntityEnums.CompanyOrEmployeeAuditStatus status();

    @SerializedName("allowPricing")
    @Nullable
    public abstract EntityEnums.EmployPricingStatus pricingEnable();

    @SerializedName("businessDirection")
    @Nullable
    public abstract UserAvailableExchangeRole userBusinessDirection();

    @SerializedName("roleCode")
    @Nullable
    public abstract EntityEnums.UserPosition userPosition();

    /**
     * A primitive long with no null state, unlike expireAt below, which is a boxed Long so that it
     * can be absent.
     */
    @SerializedName("createDate")
    public abstract long createdAt();

    @SerializedName("indate")
    @Nullable
    public abstract Long expireAt();

    @SerializedName("indateType")
    @Nullable
    public abstract String userPricingPeriod();

    /**
     * Builds a new adapter on each call, bound to the given Gson.
     */
    public static TypeAdapter<AutoEmployee> typeAdapter(Gson gson) {
        return new AutoValue_AutoEmployee.GsonTypeAdapter(gson);
    }

}
