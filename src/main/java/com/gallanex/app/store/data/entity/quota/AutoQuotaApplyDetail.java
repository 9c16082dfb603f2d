/*
 * Declares the read-only properties of a quota change application with their JSON keys; only the
 * application code and the contract code are not marked Nullable. Instances come from
 * AutoValue_AutoQuotaApplyDetail, whose nested adapter handles JSON through the typeAdapter
 * factory below.
 */
package com.gallanex.app.store.data.entity.quota;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.StringBooleanEntity;

public abstract class AutoQuotaApplyDetail {

    /**
     * The application code is read from modifyQuotaCode, not from the quotaCode key of a quota
     * record.
     */
    @SerializedName(value = "modifyQuotaCode")
    public abstract String id();

    @SerializedName(value = "alreadyUsedQuotaNum")
    @Nullable
    public abstract String totalUsedAmount();

    @SerializedName(value = "availableQuotaNum")
    @Nullable
    public abstract String availableAmount();

    @SerializedName(value = "applyQuotaNum")
    @Nullable
    public abstract String applyAmount();

    @SerializedName(value = "contractCode")
    public abstract String instrument();

    @SerializedName(value = "quotaStatus")
    @Nullable
    public abstract StringBooleanEntity status();

    /**
     * The alternate spellings here repeat those on the implementing accessors.
     */
    @SerializedName(value = "deliverytypeCode", alternate = {"deliveryTypeCode"})
    @Nullable
    public abstract EntityEnums.QuotaDirection quotaDirection();

    @SerializedName(value = "apply_user")
    @Nullable
    public abstract String applyUser();

    @SerializedName(value = "apply_company_id")
    @Nullable
    public abstract String applyCompanyId();

    @SerializedName(value = "apply_company_name", alternate = {"applyCompanyName"})
    @Nullable
    public abstract String applyCompanyName();

    @SerializedName(value = "audit_user")
    @Nullable
    public abstract String auditUser();

    @SerializedName(value = "audit_company_name",alternate = {"examineCompanyName"})
    @Nullable
    public abstract String auditCompanyName();

    @SerializedName(value = "audit_company_id")
    @Nullable
    public abstract String auditCompanyId();

    /**
     * Returns the adapter Gson uses for this type, created with the given Gson instance.
     */
    public static TypeAdapter<AutoQuotaApplyDetail> typeAdapter(Gson gson) {
        return new AutoValue_AutoQuotaApplyDetail.GsonTypeAdapter(gson);
    }
}
