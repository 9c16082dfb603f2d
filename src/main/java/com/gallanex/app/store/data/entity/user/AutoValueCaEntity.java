/*
 * Describes the Ca status payload parsed from JSON: user details, company details, the
 * "openAccount" bank details, the "pay" verification details, and two status enums for the user
 * and the company. Each section is its own nested AutoValue class with its own typeAdapter. Every
 * property may be absent and then reads as null, except the int count of remaining verification
 * attempts.
 */
package com.gallanex.app.store.data.entity.user;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

@AutoValue
public abstract class AutoValueCaEntity {
    @SerializedName(value = "user")
    @Nullable
    public abstract AutoUserInf caUserInf();

    @SerializedName(value = "company")
    @Nullable
    public abstract AutoCompanyBasicInf caCompanyBasicInf();

    @SerializedName(value = "openAccount")
    @Nullable
    public abstract AutoCompanyAccountInf caCompanyAccountInf();

    @SerializedName(value = "pay")
    @Nullable
    public abstract AutoCompanyLastVerifyInf caCompanyLastVerifyInf();

    @SerializedName(value = "userCaStatus")
    @Nullable
    public abstract EntityEnums.CaUserStatus caUserStatus();

    @SerializedName(value = "companyCaStatus")
    @Nullable
    public abstract EntityEnums.CaUserCompanyStatus caUserCompanyStatus();

    /**
     * Returns the generated Gson adapter that reads the six keys named above; a key missing from
     * the JSON leaves its property null.
     */
    public static TypeAdapter<AutoValueCaEntity> typeAdapter(Gson gson) {
        return new AutoValue_AutoValueCaEntity.GsonTypeAdapter(gson);
    }

    /**
     * Section read from the JSON key "user".
     */
    @AutoValue
    public static abstract class AutoUserInf {
        @SerializedName(value = "userName")
        @Nullable
        public abstract String userName();

        /**
         * Gson reads this value from either "idCard" or "userIdentity", and writes it back as
         * "idCard".
         */
        @SerializedName(alternate = "userIdentity", value = "idCard")
        @Nullable
        public abstract String userIdCard();

        /**
         * Each section carries its own Long under a different key ("personalDate", "companyDate",
         * "openAccountDate", "amountDate"), and all four are exposed as createdOrUpdatedAt.
         */
        @SerializedName(value = "personalDate")
        @Nullable
        public abstract Long createdOrUpdatedAt();

        public static TypeAdapter<AutoUserInf> typeAdapter(Gson gson) {
            return new AutoValue_AutoValueCaEntity_AutoUserInf.GsonTypeAdapter(gson);
        }
    }

    /**
     * Section read from the JSON key "company".
     */
    @AutoValue
    public static abstract class AutoCompanyBasicInf {
        @SerializedName(value = "companyName")
        @Nullable
        public abstract String companyName();

        @SerializedName(value = "creditNum")
        @Nullable
        public abstract String socialCredit();

        @SerializedName(value = "companyDate")
        @Nullable
        public abstract Long createdOrUpdatedAt();

        @SerializedName(value = "legalPerson")
        @Nullable
        public abstract String legalRepresentative();

        @SerializedName(value = "legalPersonCard")
        @Nullable
        public abstract String legalRepresentativeId();

        public static TypeAdapter<AutoCompanyBasicInf> typeAdapter(Gson gson) {
            return new AutoValue_AutoValueCaEntity_AutoCompanyBasicInf.GsonTypeAdapter(gson);
        }
    }

    /**
     * Section read from the JSON key "openAccount"; its properties hold bank account name, number,
     * branch and a contact phone.
     */
    @AutoValue
    public static abstract class AutoCompanyAccountInf {
        @SerializedName(value = "bankAccountName")
        @Nullable
        public abstract String bankAccountName();

        @SerializedName(value = "bankCard")
        @Nullable
        public abstract String bankAccountNumber();

        @SerializedName(value = "openBankBranch")
        @Nullable
        public abstract String bankName();

        @SerializedName(value = "openAccountDate")
        @Nullable
        public abstract Long createdOrUpdatedAt();

        @SerializedName(value = "phone")
        @Nullable
        public abstract String contactPhone();

        public static TypeAdapter<AutoCompanyAccountInf> typeAdapter(Gson gson) {
            return new AutoValue_AutoValueCaEntity_AutoCompanyAccountInf.GsonTypeAdapter(gson);
        }
    }

    /**
     * Section read from the JSON key "pay".
     */
    @AutoValue
    public static abstract class AutoCompanyLastVerifyInf {
        @SerializedName(value = "amountDate")
        @Nullable
        public abstract Long createdOrUpdatedAt();

        /**
         * A primitive int with no Nullable annotation, so unlike every other property in this
         * payload it has no null state.
         */
        @SerializedName(value = "paymentsNum")
        public abstract int remainVerifyTimes();

        public static TypeAdapter<AutoCompanyLastVerifyInf> typeAdapter(Gson gson) {
            return new AutoValue_AutoValueCaEntity_AutoCompanyLastVerifyInf.GsonTypeAdapter(gson);
        }
    }
}
