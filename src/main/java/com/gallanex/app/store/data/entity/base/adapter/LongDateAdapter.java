/*
 * Converts between Date and a Long column of epoch milliseconds, with 0 standing for no date: null
 * encodes to 0, and both null and 0 decode to null.
 */
package com.gallanex.app.store.data.entity.base.adapter;

import android.support.annotation.NonNull;

import com.squareup.sqldelight.ColumnAdapter;

import java.util.Date;

public class LongDateAdapter implements ColumnAdapter<Date, Long> {
    @NonNull
    @Override
    public Date decode(Long databaseValue) {
        return databaseValue == null || databaseValue == 0 ? null : new Date(databaseValue);
    }

    @Override
    public Long encode(@NonNull Date value) {
        return value == null ? Long.valueOf(0) : value.getTime();
    }
}
