package com.gallanex.app.store.data.entity.search;

import com.gallanex.app.store.data.entity.base.EnumDeserializers;

/**
 * Kind of a recent search, by the search type the search screens use (1, 2 and 3 for the first,
 * second and third front page tab).
 */
public enum HistoryType implements EnumDeserializers.SerializableEnum {
    INSTRUMENT(1),
    QUOTATION(2),
    BILL(3);

    private final int id;

    HistoryType(int id) {
        this.id = id;
    }

    @Override
    public Object getId() {
        return id;
    }

    /**
     * Null when no type has this id.
     */
    public static HistoryType from(int id) {
        for (HistoryType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return null;
    }
}
