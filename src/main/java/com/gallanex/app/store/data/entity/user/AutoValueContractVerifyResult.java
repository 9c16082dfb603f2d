/*
 * Value type for the contract verification status read from JSON, holding a status enum and the
 * link expiry; the enum maps the numeric strings in the JSON to named states.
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
public abstract class AutoValueContractVerifyResult {

    /**
     * 签署结果状态。
     */
    @SerializedName(value = "status")
    @Nullable
    public abstract VerifyResultStatus status();

    /**
     * 该链接的有效期。
     */
    @SerializedName(value = "failureTime")
    public abstract long expiredAt();

    public static TypeAdapter<AutoValueContractVerifyResult> typeAdapter(Gson gson) {
        return new AutoValue_AutoValueContractVerifyResult.GsonTypeAdapter(gson);
    }

    /**
     * 签署结果，以数字字符串表示：
     * 0：进行中，1：成功，2：失败。
     */
    public enum VerifyResultStatus implements EnumDeserializers.SerializableEnum, Serializable, FieldToString {
        /**
         * Gson matches these strings rather than the constant names, so a JSON value of "1"
         * becomes SUCCEED; a string outside these three maps to null.
         */
        @SerializedName("0")
        IN_PROGRESS(0),
        @SerializedName("1")
        SUCCEED(1),
        @SerializedName("2")
        FAILED(2);

        private int val;

        VerifyResultStatus(int val) {
            this.val = val;
        }

        public int getVal() {
            return val;
        }

        /**
         * Returns the int boxed as an Integer, for example 2 for FAILED, while value() gives the
         * same number as the string "2".
         */
        @Override
        public Object getId() {
            return val;
        }

        @Override
        public String value() {
            return String.valueOf(val);
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }
}
