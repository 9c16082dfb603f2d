/*
 * Two-valued flag keyed by letters: Gson reads "Y" or "1" as TRUE and "N" or "0" as FALSE. Both
 * constants use the two-string constructor, which keeps the letter, stores the digit as the
 * alternate and parses that digit into val. So getVal and getId give 1 or 0, while value() gives
 * the letter.
 */
package com.gallanex.app.store.data.entity.enums;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.core.model.FieldToString;
import com.gallanex.app.store.data.entity.base.EnumDeserializers;

import java.io.Serializable;

public enum StringBooleanEntity implements EnumDeserializers.SerializableEnum, Serializable, FieldToString {
    @SerializedName(value = "Y", alternate = "1")
    TRUE("Y", "1"),
    @SerializedName(value = "N", alternate = "0")
    FALSE("N", "0");

    private int val;
    private String stringVal;
    private String alternate;

    StringBooleanEntity(int val) {
        this.val = val;
    }

    StringBooleanEntity(String val) {
        this.stringVal = val;
    }

    StringBooleanEntity(String val, String alternate) {
        this.stringVal = val;
        this.alternate = alternate;
        // Integer.parseInt turns "1" or "0" into the val that from(int) compares against.
        this.val = Integer.parseInt(alternate);
    }

    public int getVal() {
        return val;
    }

    public static StringBooleanEntity from(int i) {
        return i == TRUE.getVal() ? TRUE : FALSE;
    }
    public static StringBooleanEntity from(boolean value){
        return value? TRUE : FALSE;
    }

    /**
     * Accepts either the letter or the digit, so "Y" and "1" both return TRUE. Any other string,
     * null included, matches neither constant and returns null.
     */
    public static StringBooleanEntity from(String value) {
        for (StringBooleanEntity booleanEntity: StringBooleanEntity.values()){
            if(booleanEntity.stringVal.equals(value) || booleanEntity.alternate.equals(value)){
                return booleanEntity;
            }
        }
        return null;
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
        // stringVal is set for both constants, so this yields "Y" or "N"; the digit fallback is
        // used only when stringVal is null.
        return stringVal != null? stringVal : String.valueOf(val);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
