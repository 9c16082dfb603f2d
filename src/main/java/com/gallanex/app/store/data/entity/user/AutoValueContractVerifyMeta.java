/*
 * Value type read from JSON through the generated Gson adapter, holding the id, links and expiry
 * returned after contract verification.
 */
package com.gallanex.app.store.data.entity.user;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

/**
 * 签署合同验证之后生成的签署相关信息
 */
@AutoValue
public abstract class AutoValueContractVerifyMeta {

    /**
     * 该签署流程的编号。
     */
    @SerializedName(value = "bizId")
    @Nullable
    public abstract String generatedId();

    /**
     * 用户使用的签署连接。
     * 该连接有效期直到 {@link #expiredAt()}
     */
    @SerializedName(value = "url")
    @Nullable
    public abstract String verifyUrl();

    /**
     * 签署连接的短地址。该连接有效期直到 {@link #expiredAt()}
     */
    @SerializedName(value = "shortUrl")
    @Nullable
    public abstract String shortUrl();

    /**
     * 该链接的有效期。
     */
    @SerializedName(value = "failureTime")
    public abstract long expiredAt();

    /**
     * The expiry is a primitive long, so it has no null state, while the three String properties
     * stay null when their keys are absent.
     */
    public static TypeAdapter<AutoValueContractVerifyMeta> typeAdapter(Gson gson) {
        return new AutoValue_AutoValueContractVerifyMeta.GsonTypeAdapter(gson);
    }
}
