/*
 * Converts between Calendar and a Long column of epoch milliseconds: a null column decodes to
 * null, and a null Calendar encodes to 0.
 */
package com.gallanex.app.store.data.entity.base.adapter;

import android.support.annotation.NonNull;

import com.squareup.sqldelight.ColumnAdapter;

import java.util.Calendar;
import java.util.Date;

public class LongCalendarAdapter implements ColumnAdapter<Calendar, Long> {
    @NonNull
    @Override
    public Calendar decode(Long databaseValue) {
        // A stored 0 gets no special treatment here, so it decodes to a Calendar set to the epoch
        // rather than to null.
        Calendar calendar = null;
        if (databaseValue != null) {
            calendar = Calendar.getInstance();
            calendar.setTime(new Date(databaseValue));
        }
        return calendar;
    }

    @Override
    public Long encode(@NonNull Calendar value) {
        if (value == null) {
            return Long.valueOf(0);
        }
        return value.getTime().getTime();
    }
}
