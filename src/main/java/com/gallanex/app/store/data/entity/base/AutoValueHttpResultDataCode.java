/*
 * Abstract response shape that exposes only the returnObject payload, read as
 * JsonHelper.StringObject.
 */
package com.gallanex.app.store.data.entity.base;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.gallanex.app.store.data.utils.JsonHelper;

public abstract class AutoValueHttpResultDataCode {

    /**
     * Get response data.
     */
    @SerializedName("returnObject")
    public abstract @Nullable
    JsonHelper.StringObject data();

    /**
     * The type token is ignored; Gson gets an adapter that reads only returnObject and skips every
     * other key.
     */
    public static TypeAdapter<AutoValueHttpResultDataCode> typeAdapter(Gson gson, TypeToken<? extends AutoValueHttpResultDataCode> typeToken) {
        return new AutoValue_AutoValueHttpResultDataCode.GsonTypeAdapter(gson);
    }
}
