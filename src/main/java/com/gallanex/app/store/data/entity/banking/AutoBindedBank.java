/*
 * Describes a bank card bound to the account: its id, holder title, bank code and name, the card
 * number as sent, the branch, an icon URL, a numeric card type and a BankStatus. Gson reads it
 * through the adapter returned by typeAdapter.
 */
package com.gallanex.app.store.data.entity.banking;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

public abstract class AutoBindedBank {
    @SerializedName("bankCardId")
    @Nullable
    public abstract String id();
    @SerializedName("account")
    @Nullable
    public abstract String bankAccountTitle();
    @SerializedName("bankCode")
    @Nullable
    public abstract String bankCode();
    /**
     * The JSON "cardNum" value is exposed as bankCardTail.
     */
    @SerializedName("cardNum")
    @Nullable
    public abstract String bankCardTail();
    @SerializedName("bankName")
    @Nullable
    public abstract String bankName();
    /**
     * cardType is a primitive int, so unlike the String fields it can never be null.
     */
    @SerializedName("cardType")
    public abstract int cardType();
    @SerializedName("branchBankName")
    @Nullable
    public abstract String branchName();

    @SerializedName("bankIcon")
    @Nullable
    public abstract String bankIconUrl();

    /**
     * 卡状态
     */
    @SerializedName("status")
    public abstract EntityEnums.BankStatus status();
    /**
     * Gson uses this factory to build the abstract type.
     */
    public static TypeAdapter<AutoBindedBank> typeAdapter(Gson gson) {
        return new AutoValue_AutoBindedBank.GsonTypeAdapter(gson);
    }
}
