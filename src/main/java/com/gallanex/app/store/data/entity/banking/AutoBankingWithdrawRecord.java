/*
 * Models a withdrawal record, with the same thirteen keys and accessor names as the deposit
 * record: title, amount, fee, orderNo, flow id, creator company and user, result code and text,
 * create date and remark1. Every accessor is a nullable String, and typeAdapter supplies the Gson
 * adapter that builds instances.
 */
package com.gallanex.app.store.data.entity.banking;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

/**
 * 提现记录
 */
public abstract class AutoBankingWithdrawRecord implements BankingRecordInterface {
    @SerializedName("title")
    @Nullable
    @Override
    public abstract String affairTitle();
    /**
     * Amount and fee stay as the strings read from JSON, with no numeric parsing at this level.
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
     * The only path from JSON to this abstract type.
     */
    public static TypeAdapter<AutoBankingWithdrawRecord> typeAdapter(Gson gson) {
        return new AutoValue_AutoBankingWithdrawRecord.GsonTypeAdapter(gson);
    }
}
