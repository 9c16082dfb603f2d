/*
 * Describes the historicalUser table of previously signed-in users, keyed by username, and the
 * helpers that read and write it through SQLDelight's support types. Mapper builds a caller-chosen
 * type from each cursor row through the Factory's Creator. Marshal fills ContentValues for writes.
 * Both convert updated_at between a Date and its stored INTEGER using the Factory's adapter. The
 * select queries sort by updated_at descending so the most recently updated user comes first, and
 * deletion by username is offered both as a one-off statement and as a compiled, rebindable one.
 */
package com.gallanex.data.entity.generated;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.squareup.sqldelight.ColumnAdapter;
import com.squareup.sqldelight.RowMapper;
import com.squareup.sqldelight.SqlDelightCompiledStatement;
import com.squareup.sqldelight.SqlDelightStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 历史登录用户
 */
public interface DbHistoricalUserModel {
  String TABLE_NAME = "historicalUser";

  String USERNAME = "username";

  String NICKNAME = "nickname";

  /**
   * 手机
   */
  String MOBILE = "mobile";

  /**
   * 头像
   */
  String AVATAR = "avatar";

  String UPDATED_AT = "updated_at";

  /**
   * 备注
   */
  String EXTRA = "extra";

  /**
   * username is the primary key, so there is at most one row per user. updated_at is NOT NULL and
   * holds whatever Long the Date adapter produces, which is also the value the queries sort on.
   */
  String CREATE_TABLE = ""
      + "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (\n"
      + "    " + USERNAME + " TEXT NOT NULL PRIMARY KEY,\n"
      + "    " + NICKNAME + " TEXT,\n"
      + "    " + MOBILE + " TEXT,\n"
      + "    " + AVATAR + " TEXT,\n"
      + "    " + UPDATED_AT + " INTEGER NOT NULL,\n"
      + "    " + EXTRA + " TEXT\n"
      + ")";

  String SELECT_ALL = ""
      + "SELECT *\n"
      + "FROM " + TABLE_NAME + "\n"
      + "ORDER BY " + UPDATED_AT + " DESC";

  /**
   * LIMIT 0, 1 means offset 0 and at most one row: the newest row by updated_at, or no row when
   * the table is empty. When rows tie on updated_at, SQLite decides which one comes back.
   */
  String SELECT_LATEST = ""
      + "SELECT *\n"
      + "FROM " + TABLE_NAME + "\n"
      + "ORDER BY " + UPDATED_AT + " DESC\n"
      + "LIMIT 0, 1";

  String DELETE_ALL = ""
      + "DELETE FROM " + TABLE_NAME;

  @NonNull
  String username();

  @Nullable
  String nickname();

  /**
   * 手机
   */
  @Nullable
  String mobile();

  /**
   * 头像
   */
  @Nullable
  String avatar();

  @NonNull
  Date updated_at();

  /**
   * 备注
   */
  @Nullable
  String extra();

  interface Creator<T extends DbHistoricalUserModel> {
    T create(@NonNull String username, @Nullable String nickname, @Nullable String mobile,
        @Nullable String avatar, @NonNull Date updated_at, @Nullable String extra);
  }

  /**
   * Builds one shared ContentValues the same way as the other model's Marshal; copying a model
   * sets all six columns, and each setter returns this for chaining.
   */
  final class Marshal {
    protected final ContentValues contentValues = new ContentValues();

    private final ColumnAdapter<Date, Long> updated_atAdapter;

    Marshal(@Nullable DbHistoricalUserModel copy, ColumnAdapter<Date, Long> updated_atAdapter) {
      this.updated_atAdapter = updated_atAdapter;
      if (copy != null) {
        this.username(copy.username());
        this.nickname(copy.nickname());
        this.mobile(copy.mobile());
        this.avatar(copy.avatar());
        this.updated_at(copy.updated_at());
        this.extra(copy.extra());
      }
    }

    public ContentValues asContentValues() {
      return contentValues;
    }

    public Marshal username(String username) {
      contentValues.put(USERNAME, username);
      return this;
    }

    public Marshal nickname(String nickname) {
      contentValues.put(NICKNAME, nickname);
      return this;
    }

    public Marshal mobile(String mobile) {
      contentValues.put(MOBILE, mobile);
      return this;
    }

    public Marshal avatar(String avatar) {
      contentValues.put(AVATAR, avatar);
      return this;
    }

    /**
     * Needs a non-null Date because the adapter is called on it directly; the encoded Long is what
     * SELECT_ALL and SELECT_LATEST order by.
     */
    public Marshal updated_at(@NonNull Date updated_at) {
      contentValues.put(UPDATED_AT, updated_atAdapter.encode(updated_at));
      return this;
    }

    public Marshal extra(String extra) {
      contentValues.put(EXTRA, extra);
      return this;
    }
  }

  final class Mapper<T extends DbHistoricalUserModel> implements RowMapper<T> {
    private final Factory<T> dbHistoricalUserModelFactory;

    public Mapper(Factory<T> dbHistoricalUserModelFactory) {
      this.dbHistoricalUserModelFactory = dbHistoricalUserModelFactory;
    }

    @Override
    public T map(@NonNull Cursor cursor) {
      // Reads by position, matching the CREATE_TABLE order that SELECT * returns. updated_at is
      // decoded without an isNull check because its column is NOT NULL, while the four optional
      // text columns become null when absent.
      return dbHistoricalUserModelFactory.creator.create(
          cursor.getString(0),
          cursor.isNull(1) ? null : cursor.getString(1),
          cursor.isNull(2) ? null : cursor.getString(2),
          cursor.isNull(3) ? null : cursor.getString(3),
          dbHistoricalUserModelFactory.updated_atAdapter.decode(cursor.getLong(4)),
          cursor.isNull(5) ? null : cursor.getString(5)
      );
    }
  }

  final class Factory<T extends DbHistoricalUserModel> {
    public final Creator<T> creator;

    public final ColumnAdapter<Date, Long> updated_atAdapter;

    public Factory(Creator<T> creator, ColumnAdapter<Date, Long> updated_atAdapter) {
      this.creator = creator;
      this.updated_atAdapter = updated_atAdapter;
    }

    /**
     * Marshaling helper to convert `{@link DbHistoricalUserModel}` to `{@link android.content.ContentValues}`.
     */
    @Deprecated
    public Marshal marshal() {
      return new Marshal(null, updated_atAdapter);
    }

    /**
     * Marshaling helper to convert `{@link DbHistoricalUserModel}` to `{@link android.content.ContentValues}`.
     */
    @Deprecated
    public Marshal marshal(DbHistoricalUserModel copy) {
      return new Marshal(copy, updated_atAdapter);
    }

    @Deprecated
    public SqlDelightStatement delete_for_user(@NonNull String username) {
      List<String> _args = new ArrayList<>();
      int _argIndex = 1;
      StringBuilder query = new StringBuilder();
      // Removes at most one row, since username is the primary key.
      query.append("DELETE FROM historicalUser\n"
          + "WHERE username = ");
      query.append('?').append(_argIndex++);
      _args.add(username);
      return new SqlDelightStatement(query.toString(), _args.toArray(new String[_args.size()]), Collections.singleton(TABLE_NAME));
    }

    public Mapper<T> select_allMapper() {
      return new Mapper<>(this);
    }

    public Mapper<T> select_latestMapper() {
      return new Mapper<>(this);
    }
  }

  /**
   * Compiled once against a writable database; bind sets the username for the single placeholder
   * before each execution.
   */
  final class Delete_for_user extends SqlDelightCompiledStatement.Delete {
    public Delete_for_user(SQLiteDatabase writableDatabase) {
      super(TABLE_NAME, writableDatabase.compileStatement("DELETE FROM historicalUser\n"
          + "WHERE username = ?"));
    }

    public void bind(@NonNull String username) {
      program.bindString(1, username);
    }
  }
}
