/*
 * Models a refund record, which links three identifiers: the refund's own number, the number of
 * the payment being refunded and the shop order. It also carries the payee and creator companies.
 * Status, fee and date fields match the other record types, and typeAdapter provides the Gson
 * adapter that builds instances.
 */
package com.gallanex.app.store.data.entity.banking;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

/**
 * 退款记录
 */
public abstract class AutoBankingRefundRecord implements BankingRecordInterface {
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
     * Here remark1 is bound to refundPath, whereas the deposit, pay and withdraw records bind
     * remark1 to note().
     */
    @SerializedName("remark1")
    @Nullable
    public abstract String refundPath();
    /**
     * orderNo is the refund's own number; the original payment's number comes from payOrderNo, so
     * a refund can be traced back to its payment.
     */
    @SerializedName("orderNo")
    @Nullable
    public abstract String thirdRefundNo();
    @SerializedName("payOrderNo")
    @Nullable
    public abstract String thirdPayNo();
    @SerializedName("shopOrderNo")
    @Nullable
    public abstract String relatedOrderId();
    @SerializedName("sqPayFlowId")
    @Nullable
    @Override
    public abstract String flowId();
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
    @Nullable
    @Override
    public abstract String note();

    public static TypeAdapter<AutoBankingRefundRecord> typeAdapter(Gson gson) {
        return new AutoValue_AutoBankingRefundRecord.GsonTypeAdapter(gson);
    }
}
