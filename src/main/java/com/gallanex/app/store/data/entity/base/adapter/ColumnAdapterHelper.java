/*
 * Shared sqldelight column adapters. BooleanEntity is stored as its numeric id, with null written
 * as FALSE and unknown ids read as FALSE; the V2 field is the same instance, not a second adapter.
 */
package com.gallanex.app.store.data.entity.base.adapter;

import com.squareup.sqldelight.ColumnAdapter;
import com.gallanex.app.store.data.entity.enums.BooleanEntity;

import java.util.Calendar;
import java.util.Date;

public class ColumnAdapterHelper {
    public static final ColumnAdapter<BooleanEntity, Long> BOOLEAN_ENUM_ADAPTER = LongEnumColumnAdapter.create(BooleanEntity.class, BooleanEntity.FALSE);
    public static final ColumnAdapter<BooleanEntity, Long> BOOLEAN_ENUM_ADAPTER_V2 = BOOLEAN_ENUM_ADAPTER;
    public static final ColumnAdapter<Date, Long> DATE_TYPE_ADAPTER = new LongDateAdapter();
    public static final ColumnAdapter<Calendar, Long> CALENDAR_TYPE_ADAPTER = new LongCalendarAdapter();
}
