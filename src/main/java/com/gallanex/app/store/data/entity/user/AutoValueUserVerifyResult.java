/*
 * JSON wrapper around a single verification status, read from key status and mapped to the enum
 * below.
 */
package com.gallanex.app.store.data.entity.user;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.core.model.FieldToString;
import com.gallanex.app.store.data.entity.base.EnumDeserializers;

import java.io.Serializable;

@AutoValue
public abstract class AutoValueUserVerifyResult {
    @SerializedName("status")
    public abstract @Nullable VerifyResultStatus status();

    /**
     * Each constant is read from its quoted digit through SerializedName and keeps the same digit
     * in val; getId returns it boxed and value returns it as text, e.g. SUCCEED gives 2 and "2".
     */
    public enum VerifyResultStatus implements EnumDeserializers.SerializableEnum, Serializable, FieldToString {
        @SerializedName("0")
        DEFAULT(0),
        @SerializedName("1")
        IN_PROGRESS(1),
        @SerializedName("2")
        SUCCEED(2),
        @SerializedName("3")
        FAILED(3);

        private int val;

        VerifyResultStatus(int val) {
            this.val = val;
        }

        public int getVal() {
            return val;
        }

        @Override
        public Object getId() {
            return this.val;
        }

        @Override
        public String value() {
            return String.valueOf(this.val);
        }

        /**
         * Keeps the constant name, e.g. FAILED, rather than the digit that value returns.
         */
        @Override
        public String toString() {
            return super.toString();
        }
    }

    public static TypeAdapter<AutoValueUserVerifyResult> typeAdapter(Gson gson) {
        return new AutoValue_AutoValueUserVerifyResult.GsonTypeAdapter(gson);
    }
}
