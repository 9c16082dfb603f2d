package com.gallanex.app.store.data.entity.base.adapter;

import com.squareup.sqldelight.ColumnAdapter;
import com.gallanex.app.store.data.entity.base.EnumDeserializers;

/**
 * Stores an enum in an INTEGER column as its numeric id (or its ordinal when asked to). A null
 * value is stored as the default, and a value with no matching constant reads back as the default;
 * the default may be null.
 */
public class LongEnumColumnAdapter<E extends Enum<E> & EnumDeserializers.SerializableEnum> implements ColumnAdapter<E, Long> {
    private final E[] mConstants;
    private final E mDefault;
    private final boolean mByOrdinal;

    private LongEnumColumnAdapter(Class<E> cls, E defaultValue, boolean byOrdinal) {
        mConstants = cls.getEnumConstants();
        mDefault = defaultValue;
        mByOrdinal = byOrdinal;
    }

    public static <E extends Enum<E> & EnumDeserializers.SerializableEnum> LongEnumColumnAdapter<E> create(Class<E> cls) {
        return new LongEnumColumnAdapter<>(cls, null, false);
    }

    public static <E extends Enum<E> & EnumDeserializers.SerializableEnum> LongEnumColumnAdapter<E> create(Class<E> cls, E defaultValue) {
        return new LongEnumColumnAdapter<>(cls, defaultValue, false);
    }

    public static <E extends Enum<E> & EnumDeserializers.SerializableEnum> LongEnumColumnAdapter<E> create(Class<E> cls, boolean byOrdinal) {
        return new LongEnumColumnAdapter<>(cls, null, byOrdinal);
    }

    @Override
    public E decode(Long databaseValue) {
        if (databaseValue != null) {
            for (E constant : mConstants) {
                if (databaseValue == toLong(constant)) {
                    return constant;
                }
            }
        }
        return mDefault;
    }

    @Override
    public Long encode(E value) {
        if (value == null) {
            return mDefault == null ? null : toLong(mDefault);
        }
        return toLong(value);
    }

    private long toLong(E constant) {
        return mByOrdinal ? constant.ordinal() : Long.parseLong(String.valueOf(constant.getId()));
    }
}
