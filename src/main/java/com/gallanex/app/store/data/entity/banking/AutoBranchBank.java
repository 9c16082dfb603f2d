/*
 * Describes a bank branch used when choosing where a card belongs: the parent bank, the branch
 * name, its CNAPS code and its province and city, all read through typeAdapter.
 */
package com.gallanex.app.store.data.entity.banking;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

/**
 * The JSON key "bank" feeds bankName() and the key "bankName" feeds bankBranchName(), so the
 * accessor names are shifted relative to the JSON keys.
 */
public abstract class AutoBranchBank {
    /**
     * 卡所属银行
     */
    @SerializedName("bank")
    @Nullable
    public abstract String bankName();
    /**
     * 卡所属支行
     */
    @SerializedName("bankName")
    @Nullable
    public abstract String bankBranchName();
    /**
     * 支行cnaps代码
     */
    @SerializedName("cnapsCode")
    @Nullable
    public abstract String bankCode();
    @SerializedName("province")
    @Nullable
    public abstract String locationProvince();
    @SerializedName("city")
    @Nullable
    public abstract String locationCity();

    /**
     * Gson uses this factory to build the abstract type.
     */
    public static TypeAdapter<AutoBranchBank> typeAdapter(Gson gson) {
        return new AutoValue_AutoBranchBank.GsonTypeAdapter(gson);
    }
}
