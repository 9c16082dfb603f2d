/*
 * Describes the account summary returned for a banking account: its status both as an enum and as
 * a display message, the account id, balance, the contact details bound to it and the withdrawable
 * maximum. Gson reads it through the adapter returned by typeAdapter.
 */
package com.gallanex.app.store.data.entity.banking;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

public abstract class AutoBankingDetail {
    /**
     * The status is mapped to EntityEnums.BankingStatus, while displayedBankingStatus keeps the
     * server's "message" text for showing to the user.
     */
    @SerializedName("accountStatus")
    @Nullable
    public abstract EntityEnums.BankingStatus bankingStatus();
    @SerializedName("message")
    @Nullable
    public abstract String displayedBankingStatus();
    /**
     * 账户ID
     */
    @SerializedName("loanPlatformAccount")
    @Nullable
    public abstract String accountId();
    @SerializedName("transactionMoney")
    @Nullable
    public abstract String accountBalance();
    @SerializedName("mobile")
    @Nullable
    public abstract String mobileBinded();
    @SerializedName("email")
    @Nullable
    public abstract String emailBinded();
    /**
     * Balance and withdraw limit are kept as the raw strings sent, so comparing them needs parsing
     * first.
     */
    @SerializedName("withDrawsMoney")
    @Nullable
    public abstract String accountWithdrawMax();

    public static TypeAdapter<AutoBankingDetail> typeAdapter(Gson gson) {
        return new AutoValue_AutoBankingDetail.GsonTypeAdapter(gson);
    }
}
