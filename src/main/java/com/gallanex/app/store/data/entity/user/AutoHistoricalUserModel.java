/*
 * Turns database rows of user history into AutoHistoricalUserModel objects. FACTORY holds a
 * Creator that builds the concrete AutoValue_AutoHistoricalUserModel from six column values,
 * together with the adapter for the Date column. MAPPER_QUERY is the row mapper FACTORY provides
 * for the select_latest query. MAPPER_FUNC_QUERY wraps that mapper as an RxJava Func1, so a Cursor
 * can be mapped inside an Rx chain.
 */
package com.gallanex.app.store.data.entity.user;

import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.squareup.sqldelight.RowMapper;
import com.gallanex.app.store.data.entity.base.adapter.ColumnAdapterHelper;
import com.gallanex.data.entity.generated.DbHistoricalUserModel;

import java.util.Date;

import rx.functions.Func1;

public abstract class AutoHistoricalUserModel implements DbHistoricalUserModel {

  public static final Factory<AutoHistoricalUserModel> FACTORY = new Factory<>(
          new Creator<AutoHistoricalUserModel>() {
            @Override
            public AutoHistoricalUserModel create(@NonNull String username, @Nullable String nickname, @Nullable String mobile,
                                                  @Nullable String avatar, @NonNull Date updated_at, @Nullable String extra) {
              // The argument order here must match the concrete class's constructor; the two
              // middle Strings are easy to swap without a compile error.
              return new AutoValue_AutoHistoricalUserModel(username, nickname, mobile, avatar, updated_at, extra);
            }
          },
          ColumnAdapterHelper.DATE_TYPE_ADAPTER);
  /**
   * This line must stay below FACTORY: static fields initialise in text order, and it dereferences
   * FACTORY.
   */
  public static final RowMapper<AutoHistoricalUserModel> MAPPER_QUERY = FACTORY.select_latestMapper();
  public static final Func1<Cursor, AutoHistoricalUserModel> MAPPER_FUNC_QUERY = new Func1<Cursor, AutoHistoricalUserModel>() {
    @Override
    public AutoHistoricalUserModel call(Cursor cursor) {
      // Maps whatever row the cursor is currently on; the caller must have moved the cursor to a
      // valid row first.
      return MAPPER_QUERY.map(cursor);
    }
  };
  public AutoHistoricalUserModel() {
  }

  @Nullable
  @Override
  public abstract String avatar();

  @Nullable
  @Override
  public abstract String extra();

  @Nullable
  @Override
  public abstract String mobile();

  @Nullable
  @Override
  public abstract String nickname();

  @NonNull
  @Override
  public abstract Date updated_at();

  @NonNull
  @Override
  public abstract String username();
}
