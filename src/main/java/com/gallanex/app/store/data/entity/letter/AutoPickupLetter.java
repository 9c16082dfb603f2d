/*
 * Declares the full JSON shape of a pickup letter. It covers the id, status, number, delivery
 * type, category, material number and weight, the related contract id, buyer, seller and target
 * company names and codes, and driver details. It also holds audit times and users and a remark.
 * Each property maps to one key, and only amount also accepts an alternate, totalWeight. Every
 * property except productCategoryId is marked @Nullable.
 */
package com.gallanex.app.store.data.entity.letter;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

import java.util.Date;

public abstract class AutoPickupLetter {

    public static TypeAdapter<AutoPickupLetter> typeAdapter(Gson gson) {
        return new AutoValue_AutoPickupLetter.GsonTypeAdapter(gson);
    }

    @SerializedName(value = "id")
    @Nullable
    public abstract String id();

    /**
     * Uses EntityEnums.PickupLetterStatus, a different enum from the CheckupStatus used by
     * AutoCheckup and AutoCheckupDetail.
     */
    @SerializedName(value = "status")
    @Nullable
    public abstract EntityEnums.PickupLetterStatus status();

    @SerializedName(value = "deliveryLetterNumber")
    @Nullable
    public abstract String pickupLetterNo();

    /**
     * @see EntityEnums.LetterDeliveryType
     */
    @SerializedName(value = "deliveryPattern")
    @Nullable
    public abstract EntityEnums.LetterDeliveryType deliveryType();

    @SerializedName(value = "categoryName")
    @Nullable
    public abstract String productCategoryName();

    @SerializedName(value = "categoryCode")
    public abstract String productCategoryId();

    @SerializedName(value = "materialNumber")
    @Nullable
    public abstract String displayRealStockNo();

    /**
     * Written as weight, with totalWeight also accepted on input, and kept as a String.
     */
    @SerializedName(value = "weight",alternate = "totalWeight")
    @Nullable
    public abstract String amount();

    @SerializedName(value = "contractId")
    @Nullable
    public abstract String relatedContractId();

    @SerializedName(value = "buyUserCompanyName")
    @Nullable
    public abstract String buyerCompanyName();

    @SerializedName(value = "buyUserCompanyShortName")
    @Nullable
    public abstract String buyerCompanyShortName();

    /**
     * The company id accessors read the …Code keys (buyUserCompanyCode, sellUserCompanyCode,
     * targetCompanyCode), so they hold those code values.
     */
    @SerializedName(value = "buyUserCompanyCode")
    @Nullable
    public abstract String buyerCompanyId();

    @SerializedName(value = "sellUserCompanyName")
    @Nullable
    public abstract String sellerCompanyName();

    @SerializedName(value = "sellUserCompanyShortName")
    @Nullable
    public abstract String sellerCompanyShortName();

    @SerializedName(value = "sellUserCompanyCode")
    @Nullable
    public abstract String sellerCompanyId();

    @SerializedName(value = "targetCompanyName")
    @Nullable
    public abstract String transferCompanyName();

    @SerializedName(value = "targetCompanyCode")
    @Nullable
    public abstract String transferCompanyId();

    /**
     * driverName, phoneNumber, idNumber and carNumber are independent nullable Strings, and
     * nothing here requires them to be set together.
     */
    @SerializedName(value = "driverName")
    @Nullable
    public abstract String selfDriverName();

    @SerializedName(value = "phoneNumber")
    @Nullable
    public abstract String selfDriverPhone();

    @SerializedName(value = "idNumber")
    @Nullable
    public abstract String selfDriverIdCard();

    @SerializedName(value = "carNumber")
    @Nullable
    public abstract String selfDriverCarNo();

    /**
     * createTime and updateTime are typed as java.util.Date. The user fields below hold only the
     * createUser and updateUser values, with no user names, unlike AutoCheckupDetail.
     */
    @SerializedName(value = "createTime")
    @Nullable
    public abstract Date createdDate();

    @SerializedName(value = "updateTime")
    @Nullable
    public abstract Date updatedDate();

    @SerializedName(value = "updateUser")
    @Nullable
    public abstract String userIdUpdatedBy();

    @SerializedName(value = "createUser")
    @Nullable
    public abstract String userIdCreatedBy();

    @SerializedName(value = "remark")
    @Nullable
    public abstract String note();
}
