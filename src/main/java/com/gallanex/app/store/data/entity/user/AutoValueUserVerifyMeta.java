/*
 * JSON result of starting a real-name check: a generated account id, a flow id, an expiry time and
 * two verification URLs, all nullable except the expiry.
 */
package com.gallanex.app.store.data.entity.user;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

@AutoValue
public abstract class AutoValueUserVerifyMeta {
    @SerializedName("accountId")
    public abstract @Nullable String generatedId();

    @SerializedName("flowId")
    public abstract @Nullable String checkFlowId();

    /**
     * A primitive long, so unlike the other fields it always holds a number.
     */
    @SerializedName("failureTime")
    public abstract long expiredAt();

    @SerializedName("originalUrl")
    public abstract @Nullable String verifyUrlAlipay();

    @SerializedName("authUrl")
    public abstract @Nullable String verifyUrlThird();

    public static TypeAdapter<AutoValueUserVerifyMeta> typeAdapter(Gson gson) {
        return new AutoValue_AutoValueUserVerifyMeta.GsonTypeAdapter(gson);

    }
}
