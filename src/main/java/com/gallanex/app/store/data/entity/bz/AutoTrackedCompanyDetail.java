/*
 * Value type for one company's detail record: an optional companyCode, an optional
 * followUpUserNames string and a list of InstrumentQuota rows, each holding contractName, purchase
 * and sales strings. The @SerializedName keys match those used by the adapters that typeAdapter
 * and InstrumentQuota.typeAdapter return.
 */
package com.gallanex.app.store.data.entity.bz;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@AutoValue
public abstract class AutoTrackedCompanyDetail {

    @SerializedName("companyCode")
    public abstract @Nullable
    String trackedCompanyId();

    @SerializedName("followUpUserNames")
    public abstract @Nullable
    String trackedUserNames();

    @SerializedName("quotaList")
    public abstract List<InstrumentQuota> quotaList();

    public static TypeAdapter<AutoTrackedCompanyDetail> typeAdapter(Gson gson) {
        return new AutoValue_AutoTrackedCompanyDetail.GsonTypeAdapter(gson);
    }

    @AutoValue
    public static abstract class InstrumentQuota {
        @SerializedName("contractName")
        public abstract String instrument();

        @SerializedName("purchase")
        public abstract @Nullable
        String quotaBuy();

        @SerializedName("sales")
        public abstract @Nullable
        String quotaSell();

        public static TypeAdapter<InstrumentQuota> typeAdapter(Gson gson) {
            return new AutoValue_AutoTrackedCompanyDetail_InstrumentQuota.GsonTypeAdapter(gson);
        }
    }
}
