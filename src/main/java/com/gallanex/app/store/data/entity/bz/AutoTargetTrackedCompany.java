/*
 * Immutable value type for a company entry in JSON: a code, an optional name, an optional fpy
 * string and an optional list of nested TrackedUser entries. Each accessor's @SerializedName key
 * is the JSON key that the adapter in AutoValue_AutoTargetTrackedCompany reads and writes, and
 * typeAdapter returns that adapter to Gson.
 */
package com.gallanex.app.store.data.entity.bz;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@AutoValue
public abstract class AutoTargetTrackedCompany {

    @SerializedName("companyCode")
    public abstract String id();

    @SerializedName("companyName")
    public @Nullable
    abstract String name();

    @SerializedName("fpy")
    public abstract @Nullable
    String pinyin();

    @SerializedName("userList")
    public abstract @Nullable
    List<TrackedUser> userList();

    /**
     * Returns a new adapter bound to the given Gson, which it uses to look up each field's
     * adapter, including the one for the TrackedUser list.
     */
    public static TypeAdapter<AutoTargetTrackedCompany> typeAdapter(Gson gson) {
        return new AutoValue_AutoTargetTrackedCompany.GsonTypeAdapter(gson);
    }

    @AutoValue
    public static abstract class TrackedUser {
        @SerializedName("userCode")
        public abstract String id();

        @SerializedName("userName")
        public abstract @Nullable
        String name();

        @SerializedName("userPhone")
        public abstract @Nullable
        String phone();

        public static TypeAdapter<TrackedUser> typeAdapter(Gson gson) {
            return new AutoValue_AutoTargetTrackedCompany_TrackedUser.GsonTypeAdapter(gson);
        }
    }
}
