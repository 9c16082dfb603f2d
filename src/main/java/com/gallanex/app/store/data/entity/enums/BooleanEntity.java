/*
 * Two-valued flag that Gson reads from "1"/"Y" as TRUE or "0"/"N" as FALSE. Its numeric code, 1 or
 * 0, is the single value behind getVal, getId and value().
 */
package com.gallanex.app.store.data.entity.enums;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.core.model.FieldToString;
import com.gallanex.app.store.data.entity.base.EnumDeserializers;

import java.io.Serializable;

public enum BooleanEntity implements EnumDeserializers.SerializableEnum, Serializable, FieldToString {
    @SerializedName(value = "1", alternate = "Y")
    TRUE(1),
    @SerializedName(value = "0", alternate = "N")
    FALSE(0);

    private int val;

    BooleanEntity(int val) {
        this.val = val;
    }

    public int getVal() {
        return val;
    }

    /**
     * Only 1 maps to TRUE. Every other int, for example 2 or -1, gives FALSE rather than failing.
     */
    public static BooleanEntity from(int i) {
        return i == TRUE.getVal() ? TRUE : FALSE;
    }

    public static BooleanEntity from(boolean value){
        return value? TRUE : FALSE;
    }

    public boolean getBooleanValue() {
        return TRUE.equals(this);
    }

    @Override
    public Object getId() {
        return val;
    }


    @Override
    public String value() {
        return String.valueOf(val);
    }

    /**
     * Returns the constant name (TRUE or FALSE), not the numeric code that value() gives.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
