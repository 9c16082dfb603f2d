/*
 * Declares the read-only shape of a deposit record as the server sends it: thirteen nullable
 * String accessors, twelve of them overriding BankingRecordInterface. Each accessor is tied to a
 * JSON key by @SerializedName. Gson cannot build this abstract class on its own, so typeAdapter
 * supplies the nested GsonTypeAdapter of AutoValue_AutoBankingDepositRecord, which reads those
 * keys into a concrete instance.
 */
package com.gallanex.app.store.data.entity.banking;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

/**
 * 充值记录
 */
public abstract class AutoBankingDepositRecord implements BankingRecordInterface {
    @SerializedName("title")
    @Nullable
    @Override
    public abstract String affairTitle();
    /**
     * Amount and fee stay Strings, exactly as read; a JSON number such as 12.5 arrives as "12.5",
     * so any arithmetic or formatting is left to the caller.
     */
    @SerializedName("amount")
    @Nullable
    @Override
    public abstract String amount();
    @SerializedName("fee")
    @Nullable
    @Override
    public abstract String commission();
    @SerializedName("orderNo")
    @Nullable
    public abstract String thirdNo();
    @SerializedName("sqPayFlowId")
    @Nullable
    @Override
    public abstract String flowId();
    @SerializedName("companyName")
    @Nullable
    @Override
    public abstract String creatorCompanyName();
    @SerializedName("companyCode")
    @Nullable
    @Override
    public abstract String creatorCompanyId();
    @SerializedName("createUserName")
    @Nullable
    @Override
    public abstract String creatorName();
    @SerializedName("createUserCode")
    @Nullable
    @Override
    public abstract String creatorId();
    @SerializedName("resultCode")
    @Nullable
    @Override
    public abstract String status();
    @SerializedName("resultContent")
    @Nullable
    @Override
    public abstract String statusText();
    @SerializedName("createDate")
    @Nullable
    @Override
    public abstract String createdAtString();
    @SerializedName("remark1")
    @Nullable
    @Override
    public abstract String note();

    /**
     * The only way to turn JSON into this abstract type; the adapter keeps the given Gson's String
     * adapters, so pass the same Gson that will do the parsing.
     */
    public static TypeAdapter<AutoBankingDepositRecord> typeAdapter(Gson gson) {
        return new AutoValue_AutoBankingDepositRecord.GsonTypeAdapter(gson);
    }
}
