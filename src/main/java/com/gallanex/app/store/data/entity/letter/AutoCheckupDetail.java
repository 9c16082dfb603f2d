/*
 * Declares the detailed form of the record that AutoCheckup summarizes. It shares that type's keys
 * and adds update time, the creating and updating users, company codes and full names, the
 * remaining balance, preview pages, the delivery type and a list of related
 * AutoCheckupPickupLetter entries. Every property except checkupNo is marked @Nullable, and
 * instances come through the Gson TypeAdapter from typeAdapter.
 */
package com.gallanex.app.store.data.entity.letter;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.utils.JsonHelper;

import java.util.Date;
import java.util.List;

public abstract class AutoCheckupDetail {

    /**
     * As in the other letter types, the returned adapter is built on the passed Gson and handles
     * this abstract type.
     */
    public static TypeAdapter<AutoCheckupDetail> typeAdapter(Gson gson) {
        return new AutoValue_AutoCheckupDetail.GsonTypeAdapter(gson);
    }

    @SerializedName(value = "id")
    @Nullable
    public abstract String id();

    @SerializedName(value = "status")
    @Nullable
    public abstract EntityEnums.CheckupStatus status();

    @SerializedName(value = "statementNumber")
    public abstract String checkupNo();

    @SerializedName(value = "createTime")
    @Nullable
    public abstract Date createdDate();

    @SerializedName(value = "updateTime")
    @Nullable
    public abstract Date updatedDate();

    @SerializedName(value = "createUser")
    @Nullable
    public abstract String userIdCreatedBy();

    @SerializedName(value = "updateUser")
    @Nullable
    public abstract String userIdUpdatedBy();

    @SerializedName(value = "createUserName")
    @Nullable
    public abstract String userNameCreatedBy();

    @SerializedName(value = "updateUserName")
    @Nullable
    public abstract String userNameUpdatedBy();

    /**
     * Short and full company names come from different keys, …ShortName versus …Name. In
     * AutoCheckup, by contrast, buyerCompanyName already holds the short name.
     */
    @SerializedName(value = "buyUserCompanyShortName")
    @Nullable
    public abstract String buyerCompanyShortName();

    @SerializedName(value = "sellUserCompanyShortName")
    @Nullable
    public abstract String sellerCompanyShortName();

    @SerializedName(value = "buyUserCompanyCode")
    @Nullable
    public abstract String buyerCompanyId();

    @SerializedName(value = "sellUserCompanyCode")
    @Nullable
    public abstract String sellerCompanyId();

    @SerializedName(value = "buyUserCompanyName")
    @Nullable
    public abstract String buyerCompanyName();

    @SerializedName(value = "sellUserCompanyName")
    @Nullable
    public abstract String sellerCompanyName();

    @SerializedName(value = "deliveryLetterNumber")
    @Nullable
    public abstract String displayPickupLetterNo();

    @SerializedName(value = "totalTradeReceivables")
    @Nullable
    public abstract String moneyReceivable();

    /**
     * totalBalance is kept as a String, like the other money totals. Nothing here computes any
     * relation between it, totalTradeReceivables and totalPaymentReceived.
     */
    @SerializedName(value = "totalBalance")
    @Nullable
    public abstract String restMoney();

    @SerializedName(value = "totalPaymentReceived")
    @Nullable
    public abstract String moneyReceived();

    @SerializedName(value = "totalWeight")
    @Nullable
    public abstract String checkupTotalAmount();

    @SerializedName(value = "ossImgLink")
    @Nullable
    public abstract JsonHelper.StringList previewPages();
    /**
     * @see EntityEnums.LetterDeliveryType
     */
    @SerializedName(value = "deliveryPattern")
    @Nullable
    public abstract EntityEnums.LetterDeliveryType deliveryType();

    /**
     * 已关联的提货联单
     */
    @Nullable
    @SuppressWarnings("AutoValueImmutableFields")
    @SerializedName(alternate = {"deliveryLetter"}, value = "deliveryCulvert")
    public abstract List<AutoCheckupPickupLetter> relatedPickupLetterList();

}
