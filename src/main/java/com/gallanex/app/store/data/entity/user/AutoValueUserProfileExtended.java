/*
 * Gson value for a response that pairs an access token under key access_token with a full user
 * profile under key user.
 */
package com.gallanex.app.store.data.entity.user;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

/**
 * Profile extended.
 */
@AutoValue
public abstract class AutoValueUserProfileExtended {
    @SerializedName("access_token")
    @Nullable
    public abstract String token();

    /**
     * Not marked nullable, so AutoValue rejects a null user when the value is built.
     */
    @SerializedName("user")
    @NonNull
    public abstract AutoValueUserProfile user();

    public static TypeAdapter<AutoValueUserProfileExtended> typeAdapter(Gson gson) {
        return new AutoValue_AutoValueUserProfileExtended.GsonTypeAdapter(gson);
    }
}
