/*
 * Holds the futures exchange-type enum, whose constants Gson reads from "1" (INNER) or "2"
 * (EXTRO). Its int id backs both getId and the lookup in from.
 */
package com.gallanex.app.store.data.entity.enums;

import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.base.EnumDeserializers;

public class FutureEnums {

    public enum FutureExchangeType implements EnumDeserializers.SerializableEnum {
        @SerializedName("2")
        EXTRO(2),
        @SerializedName("1")
        INNER(1);
        int id;

        FutureExchangeType(int id) {
            this.id = id;
        }

        @Override
        public Object getId() {
            return id;
        }

        /**
         * Does a linear scan of the constants by id. An unmatched value such as 0 returns null
         * rather than a default, so callers must null-check.
         */
        public static FutureExchangeType from(int type) {
            for (FutureExchangeType futureExchangeType : values()) {
                if(type == futureExchangeType.id){
                    return futureExchangeType;
                }
            }
            return null;
        }
    }
}
