/*
 * Declares the company value type with its JSON key names, plus a factory that hands Gson the
 * adapter of the concrete AutoValue_AutoCompany class.
 */
package com.gallanex.app.store.data.entity.company;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.UserAvailableExchangeRole;

/**
 * AutoValue基类。
 */
public abstract class AutoCompany {
    /**
     * Creates a new adapter on each call, bound to the Gson passed in; Gson reads and writes
     * AutoCompany as JSON through it.
     */
    public static TypeAdapter<AutoCompany> typeAdapter(Gson gson) {
        return new AutoValue_AutoCompany.GsonTypeAdapter(gson);
    }

    /*第一部分，企业信息*/
    @SerializedName("companyName")
    public abstract String name();

    @SerializedName("companyCode")
    public abstract String id();

    /**
     * 报价经营业务
     */
    @SerializedName("companyIdentity")
    @Nullable
    public abstract UserAvailableExchangeRole role();

    @SerializedName("companyStatus")
    @Nullable
    public abstract EntityEnums.CompanyOrEmployeeAuditStatus status();

    @SerializedName("licensePicUrl")
    @Nullable
    public abstract String licenseUrl();

    /*结束部分，注册信息*/
    @SerializedName("address")
    @Nullable
    public abstract String address();

    /**
     * The generic keys "ext2" and "ext3" carry the contact name and the contact phone.
     */
    @SerializedName("ext2")
    @Nullable
    public abstract String contactName();

    @SerializedName("ext3")
    @Nullable
    public abstract String contactPhone();

}
