package com.gallanex.app.store.data.entity.base;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

/**
 * Envelope for a typed payload under "returnObject", with a status code that must be present and
 * an optional message.
 */
public abstract class AutoValueHttpResult<T> {

    /**
     * Get error code info, 0000 is OK, others are fail.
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
     * Get response data.
     */
    @SerializedName("returnObject")
    public abstract @Nullable
    T data();

    /**
     * The token must be parameterized, because the adapter takes T from its first type argument.
     */
    public static <T> TypeAdapter<AutoValueHttpResult<T>> typeAdapter(Gson gson, TypeToken<? extends AutoValueHttpResult<T>> typeToken) {
        return new AutoValue_AutoValueHttpResult.GsonTypeAdapter<T>(gson, typeToken);
    }
}
