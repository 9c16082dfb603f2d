package com.gallanex.app.store.data.entity.base;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

/**
 * Status-only envelope; any payload is ignored.
 */
public abstract class AutoValueHttpResultCode {
    /**
     * Get error code info, 0000 is OK, others are fail.
     * See {@link #isStatusOk()}
     */
    @SerializedName("errorCode")
    public abstract String statusCode();

    /**
     * Get message related with {@link #statusCode()}
     */
    @SerializedName("errorMsg")
    public abstract @Nullable
    String msg();

    /**
     * Exact string match: "0000" passes, while "0" or "00000" fail; the constant on the left never
     * dereferences the code.
     */
    public boolean isStatusOk() {
        return "0000".equals(statusCode());
    }

    public static TypeAdapter<AutoValueHttpResultCode> typeAdapter(Gson gson, TypeToken<? extends AutoValueHttpResultCode> typeToken) {
        return new AutoValue_AutoValueHttpResultCode.GsonTypeAdapter(gson);
    }
}
