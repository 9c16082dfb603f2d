/*
 * Declares ten nullable values of a record keyed by statementNumber, each tied to a JSON key by
 * @SerializedName. status is an EntityEnums.CheckupStatus, createTime is a Date, and the money and
 * weight totals stay as Strings.
 */
package com.gallanex.app.store.data.entity.letter;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

import java.util.Date;

public abstract class AutoCheckup {

    /**
     * Gson cannot construct an abstract class by reflection, so this type is read and written
     * through the TypeAdapter returned here, which is built around the passed Gson instance.
     */
    public static TypeAdapter<AutoCheckup> typeAdapter(Gson gson) {
        return new AutoValue_AutoCheckup.GsonTypeAdapter(gson);
    }

    @SerializedName(value = "id")
    @Nullable
    public abstract String id();

    @SerializedName(value = "status")
    @Nullable
    public abstract EntityEnums.CheckupStatus status();

    @SerializedName(value = "statementNumber")
    @Nullable
    public abstract String checkupNo();

    @SerializedName(value = "createTime")
    @Nullable
    public abstract Date createdDate();

    @SerializedName(value = "totalTradeReceivables")
    @Nullable
    public abstract String moneyReceivable();

    @SerializedName(value = "totalPaymentReceived")
    @Nullable
    public abstract String moneyReceived();

    @SerializedName(value = "deliveryLetterNumber")
    @Nullable
    public abstract String displayPickupLetterNo();

    /**
     * Reads the short-name key buyUserCompanyShortName, and sellerCompanyName below does the same
     * for the seller. AutoCheckupDetail keeps short and full company names in separate properties.
     */
    @SerializedName(value = "buyUserCompanyShortName")
    @Nullable
    public abstract String buyerCompanyName();

    @SerializedName(value = "sellUserCompanyShortName")
    @Nullable
    public abstract String sellerCompanyName();

    @SerializedName(value = "totalWeight")
    @Nullable
    public abstract String checkupTotalAmount();
}
