package com.gallanex.app.store.data.entity.base.adapter;

import com.squareup.sqldelight.ColumnAdapter;

/**
 * Stores an enum in a TEXT column by its name; an unknown or missing name reads back as the
 * default.
 */
public class DefaultEnumColumnAdapter<E extends Enum<E>> implements ColumnAdapter<E, String> {
    private final Class<E> mClass;
    private final E mDefault;

    private DefaultEnumColumnAdapter(Class<E> cls, E defaultValue) {
        mClass = cls;
        mDefault = defaultValue;
    }

    public static <E extends Enum<E>> DefaultEnumColumnAdapter<E> create(Class<E> cls, E defaultValue) {
        return new DefaultEnumColumnAdapter<>(cls, defaultValue);
    }

    @Override
    public E decode(String databaseValue) {
        for (E constant : mClass.getEnumConstants()) {
            if (constant.name().equals(databaseValue)) {
                return constant;
            }
        }
        return mDefault;
    }

    @Override
    public String encode(E value) {
        return value == null ? null : value.name();
    }
}
