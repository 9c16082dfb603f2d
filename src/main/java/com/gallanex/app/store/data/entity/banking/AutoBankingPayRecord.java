/*
 * Models a payment record. It has the same creator, status and fee fields as the deposit and
 * withdraw records, plus the payee company and the shop order the payment belongs to. Every
 * accessor is nullable and bound to a JSON key by @SerializedName, and typeAdapter is the entry
 * point Gson uses to build instances.
 */
package com.gallanex.app.store.data.entity.banking;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

/**
 * 支付记录
 */
public abstract class AutoBankingPayRecord implements BankingRecordInterface {
    @SerializedName("title")
    @Nullable
    @Override
    public abstract String affairTitle();
    @SerializedName("amount")
    @Nullable
    @Override
    public abstract String amount();
    @SerializedName("fee")
    @Nullable
    @Override
    public abstract String commission();
    /**
     * orderNo holds the third-party payment number, while shopOrderNo below links to the store's
     * own order; keep the two distinct when matching payments to orders.
     */
    @SerializedName("orderNo")
    @Nullable
    public abstract String thirdPayNo();
    @SerializedName("shopOrderNo")
    @Nullable
    public abstract String relatedOrderId();
    @SerializedName("sqPayFlowId")
    @Nullable
    @Override
    public abstract String flowId();
    /**
     * payeeCompany* names the receiving company; the companyName and companyCode fields further
     * down describe the company that created the payment.
     */
    @SerializedName("payeeCompanyName")
    @Nullable
    public abstract String targetCompanyName();
    @SerializedName("payeeCompanyCode")
    @Nullable
    public abstract String targetCompanyId();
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
     * Gson needs this factory because the class is abstract.
     */
    public static TypeAdapter<AutoBankingPayRecord> typeAdapter(Gson gson) {
        return new AutoValue_AutoBankingPayRecord.GsonTypeAdapter(gson);
    }
}
