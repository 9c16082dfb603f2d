/*
 * Defines one recent search as an immutable value read from the search history table. FACTORY ties
 * the table model's Creator to the AutoValue_AutoHistoryEntry constructor, and adds column
 * adapters for the HistoryType and Date columns. The two mapper fields reuse FACTORY to turn
 * cursor rows of the query_all_for_type query into entries. The Func1 form lets that mapping be
 * passed straight to rx operators.
 */
package com.gallanex.app.store.data.entity.search;

import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.squareup.sqldelight.RowMapper;
import com.gallanex.app.store.data.entity.base.adapter.ColumnAdapterHelper;
import com.gallanex.app.store.data.entity.base.adapter.LongEnumColumnAdapter;
import com.gallanex.data.entity.generated.DbSearchHistoryModel;

import java.util.Date;

import rx.functions.Func1;

/**
 * One recent search (row of suggestions).
 */
@AutoValue
public abstract class AutoHistoryEntry implements DbSearchHistoryModel {

  public static final Factory<AutoHistoryEntry> FACTORY = new Factory<>(
          new Creator<AutoHistoryEntry>() {
            @Override
            public AutoHistoryEntry create(long _id, @NonNull String key, @Nullable String display, @NonNull HistoryType type,
                                           @NonNull Date date, @Nullable String extra) {
              // A null key, type or date makes this constructor throw NullPointerException, so a
              // row missing any of them fails during mapping.
              return new AutoValue_AutoHistoryEntry(_id, key, display, type, date, extra);
            }
          },
          LongEnumColumnAdapter.create(HistoryType.class),
          ColumnAdapterHelper.DATE_TYPE_ADAPTER);

  /**
   * Built once from FACTORY when the class loads, so every caller shares this one mapper.
   */
  public static final RowMapper<AutoHistoryEntry> MAPPER_QUERY_ALL_FOR_TYPE = FACTORY.query_all_for_typeMapper();

  /**
   * Holds no state of its own and only delegates to the shared row mapper.
   */
  public static final Func1<Cursor, AutoHistoryEntry> MAPPER_FUNC_QUERY_ALL_FOR_TYPE = new Func1<Cursor, AutoHistoryEntry>() {
    @Override
    public AutoHistoryEntry call(Cursor cursor) {
      return MAPPER_QUERY_ALL_FOR_TYPE.map(cursor);
    }
  };
}
