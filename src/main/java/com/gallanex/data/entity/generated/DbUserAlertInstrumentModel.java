/*
 * Defines storage for per-user price alerts on named instruments: the user_alert_instrument schema
 * and its queries, mapping from rows to objects, and marshalling from objects to columns. Four
 * ColumnAdapters, given once to Factory, convert the status flag and the three timestamps to and
 * from INTEGER columns. Factory passes those same adapters to every Marshal it makes, and Mapper
 * reads them from its Factory, so reads and writes share one encoding. Reads come from
 * select_for_user or SELECT_ALL and become objects through Mapper and the Factory's Creator.
 * Deletes scoped to a user exist both as one-off statement builders and as compiled statements
 * that are bound per call.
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
import com.gallanex.app.store.data.entity.enums.BooleanEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public interface DbUserAlertInstrumentModel {
  String TABLE_NAME = "user_alert_instrument";

  String _ID = "_id";

  String ALERT_ID = "alert_id";

  String NAME = "name";

  String SYMBOL = "symbol";

  String STATUS = "status";

  String RANK = "rank";

  String USER = "user";

  String UP_PRICE = "up_price";

  String DOWN_PRICE = "down_price";

  String NOTE = "note";

  String ALERTED_AT = "alerted_at";

  String CREATED_AT = "created_at";

  String UPDATED_AT = "updated_at";

  /**
   * The --, line is an SQL comment and is ignored. The comma that ends the updated_at line is what
   * separates the columns from the UNIQUE(alert_id, user) constraint, so an alert_id may appear
   * once per user, and a second row with an existing pair violates the constraint. symbol uses
   * NOCASE, so equality tests on it ignore ASCII letter case.
   */
  String CREATE_TABLE = ""
      + "CREATE TABLE IF NOT EXISTS user_alert_instrument (\n"
      + "    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n"
      + "    alert_id TEXT NOT NULL,\n"
      + "    name TEXT NOT NULL,\n"
      + "    symbol TEXT NOT NULL COLLATE NOCASE,\n"
      + "    status INTEGER DEFAULT 1,\n"
      + "    rank INTEGER DEFAULT 0,\n"
      + "    user TEXT NOT NULL,\n"
      + "    up_price TEXT,\n"
      + "    down_price TEXT,\n"
      + "    note TEXT,\n"
      + "    alerted_at INTEGER DEFAULT 0,\n"
      + "    created_at INTEGER NOT NULL DEFAULT 0,\n"
      + "    updated_at INTEGER NOT NULL DEFAULT 0,\n"
      + "--"
      + ",\n"
      + "   UNIQUE(alert_id, user) -- ??????????????????\n"
      + ")";

  String SELECT_ALL = ""
      + "SELECT *\n"
      + "FROM user_alert_instrument";

  /**
   * This holds the plain ? form of the query, while select_for_user builds the same text with a
   * numbered ?1 placeholder.
   */
  String SELECT_FOR_USER = ""
      + "SELECT * FROM user_alert_instrument\n"
      + "WHERE user = ?";

  String DROP_TABLE = ""
      + "DROP TABLE IF EXISTS user_alert_instrument";

  String DELETE_ALL = ""
      + "DELETE FROM user_alert_instrument";

  long _id();

  @NonNull
  String alert_id();

  @NonNull
  String name();

  @NonNull
  String symbol();

  /**
   * Null only when the stored status is NULL. A Marshal given a null status writes an explicit
   * NULL, which replaces the column's DEFAULT 1 on insert.
   */
  @Nullable
  BooleanEntity status();

  @Nullable
  Long rank();

  @NonNull
  String user();

  @Nullable
  String up_price();

  @Nullable
  String down_price();

  @Nullable
  String note();

  @Nullable
  Date alerted_at();

  @NonNull
  Date created_at();

  @NonNull
  Date updated_at();

  interface Creator<T extends DbUserAlertInstrumentModel> {
    T create(long _id, @NonNull String alert_id, @NonNull String name, @NonNull String symbol,
        @Nullable BooleanEntity status, @Nullable Long rank, @NonNull String user,
        @Nullable String up_price, @Nullable String down_price, @Nullable String note,
        @Nullable Date alerted_at, @NonNull Date created_at, @NonNull Date updated_at);
  }

  final class Mapper<T extends DbUserAlertInstrumentModel> implements RowMapper<T> {
    private final Factory<T> dbUserAlertInstrumentModelFactory;

    public Mapper(Factory<T> dbUserAlertInstrumentModelFactory) {
      this.dbUserAlertInstrumentModelFactory = dbUserAlertInstrumentModelFactory;
    }

    @Override
    public T map(@NonNull Cursor cursor) {
      // Positions 0 to 12 follow the CREATE_TABLE column order, which SELECT * keeps. Nullable
      // columns are checked with isNull first, so NULL maps to null instead of being read as a
      // number and decoded. created_at and updated_at are NOT NULL in the schema and are decoded
      // directly.
      return dbUserAlertInstrumentModelFactory.creator.create(
          cursor.getLong(0),
          cursor.getString(1),
          cursor.getString(2),
          cursor.getString(3),
          cursor.isNull(4) ? null : dbUserAlertInstrumentModelFactory.statusAdapter.decode(cursor.getLong(4)),
          cursor.isNull(5) ? null : cursor.getLong(5),
          cursor.getString(6),
          cursor.isNull(7) ? null : cursor.getString(7),
          cursor.isNull(8) ? null : cursor.getString(8),
          cursor.isNull(9) ? null : cursor.getString(9),
          cursor.isNull(10) ? null : dbUserAlertInstrumentModelFactory.alerted_atAdapter.decode(cursor.getLong(10)),
          dbUserAlertInstrumentModelFactory.created_atAdapter.decode(cursor.getLong(11)),
          dbUserAlertInstrumentModelFactory.updated_atAdapter.decode(cursor.getLong(12))
      );
    }
  }

  /**
   * Collects column values in one ContentValues that every setter writes into, and each setter
   * returns this for chaining. asContentValues returns that same instance, not a copy, so later
   * setter calls still change it.
   */
  final class Marshal {
    protected final ContentValues contentValues = new ContentValues();

    private final ColumnAdapter<BooleanEntity, Long> statusAdapter;

    private final ColumnAdapter<Date, Long> alerted_atAdapter;

    private final ColumnAdapter<Date, Long> created_atAdapter;

    private final ColumnAdapter<Date, Long> updated_atAdapter;

    /**
     * The adapters are stored before the copy branch because the status, alerted_at, created_at
     * and updated_at setters encode through them. A non-null copy fills every column, _id
     * included, while null leaves the values empty.
     */
    Marshal(@Nullable DbUserAlertInstrumentModel copy,
        ColumnAdapter<BooleanEntity, Long> statusAdapter,
        ColumnAdapter<Date, Long> alerted_atAdapter, ColumnAdapter<Date, Long> created_atAdapter,
        ColumnAdapter<Date, Long> updated_atAdapter) {
      this.statusAdapter = statusAdapter;
      this.alerted_atAdapter = alerted_atAdapter;
      this.created_atAdapter = created_atAdapter;
      this.updated_atAdapter = updated_atAdapter;
      if (copy != null) {
        _id(copy._id());
        alert_id(copy.alert_id());
        name(copy.name());
        symbol(copy.symbol());
        status(copy.status());
        rank(copy.rank());
        user(copy.user());
        up_price(copy.up_price());
        down_price(copy.down_price());
        note(copy.note());
        alerted_at(copy.alerted_at());
        created_at(copy.created_at());
        updated_at(copy.updated_at());
      }
    }

    public ContentValues asContentValues() {
      return contentValues;
    }

    public Marshal _id(long _id) {
      contentValues.put("_id", _id);
      return this;
    }

    public Marshal alert_id(String alert_id) {
      contentValues.put("alert_id", alert_id);
      return this;
    }

    public Marshal name(String name) {
      contentValues.put("name", name);
      return this;
    }

    public Marshal symbol(String symbol) {
      contentValues.put("symbol", symbol);
      return this;
    }

    /**
     * A null status becomes an explicit NULL instead of being left out, so an insert or update
     * with it stores NULL rather than leaving the column to its default.
     */
    public Marshal status(@Nullable BooleanEntity status) {
      if (status != null) {
        contentValues.put("status", statusAdapter.encode(status));
      } else  {
        contentValues.putNull("status");
      }
      return this;
    }

    public Marshal rank(Long rank) {
      contentValues.put("rank", rank);
      return this;
    }

    public Marshal user(String user) {
      contentValues.put("user", user);
      return this;
    }

    public Marshal up_price(String up_price) {
      contentValues.put("up_price", up_price);
      return this;
    }

    public Marshal down_price(String down_price) {
      contentValues.put("down_price", down_price);
      return this;
    }

    public Marshal note(String note) {
      contentValues.put("note", note);
      return this;
    }

    /**
     * Null handling matches status: null writes NULL, which on insert overrides the default of 0.
     */
    public Marshal alerted_at(@Nullable Date alerted_at) {
      if (alerted_at != null) {
        contentValues.put("alerted_at", alerted_atAdapter.encode(alerted_at));
      } else  {
        contentValues.putNull("alerted_at");
      }
      return this;
    }

    /**
     * There is no null branch here: created_at and updated_at are always encoded, matching their
     * NOT NULL columns.
     */
    public Marshal created_at(@NonNull Date created_at) {
      contentValues.put("created_at", created_atAdapter.encode(created_at));
      return this;
    }

    public Marshal updated_at(@NonNull Date updated_at) {
      contentValues.put("updated_at", updated_atAdapter.encode(updated_at));
      return this;
    }
  }

  /**
   * Holds the Creator and the four adapters that Mapper and Marshal share. Both paths use these
   * same adapters, so each pair must decode exactly what it encodes for a written row to read back
   * unchanged.
   */
  final class Factory<T extends DbUserAlertInstrumentModel> {
    public final Creator<T> creator;

    public final ColumnAdapter<BooleanEntity, Long> statusAdapter;

    public final ColumnAdapter<Date, Long> alerted_atAdapter;

    public final ColumnAdapter<Date, Long> created_atAdapter;

    public final ColumnAdapter<Date, Long> updated_atAdapter;

    public Factory(Creator<T> creator, ColumnAdapter<BooleanEntity, Long> statusAdapter,
        ColumnAdapter<Date, Long> alerted_atAdapter, ColumnAdapter<Date, Long> created_atAdapter,
        ColumnAdapter<Date, Long> updated_atAdapter) {
      this.creator = creator;
      this.statusAdapter = statusAdapter;
      this.alerted_atAdapter = alerted_atAdapter;
      this.created_atAdapter = created_atAdapter;
      this.updated_atAdapter = updated_atAdapter;
    }

    @Deprecated
    public Marshal marshal() {
      return new Marshal(null, statusAdapter, alerted_atAdapter, created_atAdapter, updated_atAdapter);
    }

    @Deprecated
    public Marshal marshal(DbUserAlertInstrumentModel copy) {
      return new Marshal(copy, statusAdapter, alerted_atAdapter, created_atAdapter, updated_atAdapter);
    }

    public Mapper<T> select_allMapper() {
      return new Mapper(this);
    }

    /**
     * Builds WHERE user = ?1 with the user string as its one argument and names
     * user_alert_instrument as the table it reads. Results are turned into objects with
     * select_for_userMapper.
     */
    public SqlDelightStatement select_for_user(@NonNull String user) {
      List<String> args = new ArrayList<>();
      int _idx = 1;
      StringBuilder query = new StringBuilder();
      query.append("SELECT * FROM user_alert_instrument\n");
      query.append("WHERE user = ").append('?').append(_idx++);
      args.add(user);
      return new SqlDelightStatement(query.toString(), args.toArray(new String[args.size()]), Collections.singleton(TABLE_NAME));
    }

    public Mapper<T> select_for_userMapper() {
      return new Mapper(this);
    }

    /**
     * Prefer using {@link Delete_for_user}
     */
    @Deprecated
    public SqlDelightStatement delete_for_user(@NonNull String user) {
      List<String> args = new ArrayList<>();
      int _idx = 1;
      StringBuilder query = new StringBuilder();
      query.append("DELETE FROM user_alert_instrument\n");
      query.append("WHERE user = ").append('?').append(_idx++);
      args.add(user);
      return new SqlDelightStatement(query.toString(), args.toArray(new String[args.size()]), Collections.singleton(TABLE_NAME));
    }

    /**
     * Prefer using {@link Delete_entries_for_user}
     */
    @Deprecated
    public SqlDelightStatement delete_entries_for_user(@NonNull String symbol, @NonNull String user) {
      // Parameters are numbered in the order they are appended: symbol becomes ?1 and user becomes
      // ?2, matching the order of args. Because symbol is NOCASE, symbol "abc" with user "u1" also
      // removes a row stored with symbol "ABC" for "u1".
      List<String> args = new ArrayList<>();
      int _idx = 1;
      StringBuilder query = new StringBuilder();
      query.append("DELETE FROM user_alert_instrument\n");
      query.append("WHERE symbol = ").append('?').append(_idx++);
      args.add(symbol);
      query.append(" and user = ").append('?').append(_idx++);
      args.add(user);
      return new SqlDelightStatement(query.toString(), args.toArray(new String[args.size()]), Collections.singleton(TABLE_NAME));
    }

    /**
     * Prefer using {@link Delete_entry_for_user}
     */
    @Deprecated
    public SqlDelightStatement delete_entry_for_user(@NonNull String alert_id, @NonNull String user) {
      // Removes at most one row, since (alert_id, user) is UNIQUE in the schema.
      List<String> args = new ArrayList<>();
      int _idx = 1;
      StringBuilder query = new StringBuilder();
      query.append("DELETE FROM user_alert_instrument\n");
      query.append("WHERE alert_id = ").append('?').append(_idx++);
      args.add(alert_id);
      query.append(" and user = ").append('?').append(_idx++);
      args.add(user);
      return new SqlDelightStatement(query.toString(), args.toArray(new String[args.size()]), Collections.singleton(TABLE_NAME));
    }
  }

  /**
   * Compiled once against the given database and reused. bind sets the user for the next
   * execution, which removes every alert row of that user.
   */
  final class Delete_for_user extends SqlDelightCompiledStatement.Delete {
    public Delete_for_user(SQLiteDatabase database) {
      super("user_alert_instrument", database.compileStatement(""
          + "DELETE FROM user_alert_instrument\n"
          + "WHERE user = ?"));
    }

    public void bind(@NonNull String user) {
      program.bindString(1, user);
    }
  }

  final class Delete_entries_for_user extends SqlDelightCompiledStatement.Delete {
    public Delete_entries_for_user(SQLiteDatabase database) {
      super("user_alert_instrument", database.compileStatement(""
          + "DELETE FROM user_alert_instrument\n"
          + "WHERE symbol = ? and user = ?"));
    }

    /**
     * Binding order follows the placeholders: index 1 is symbol and index 2 is user.
     */
    public void bind(@NonNull String symbol, @NonNull String user) {
      program.bindString(1, symbol);
      program.bindString(2, user);
    }
  }

  final class Delete_entry_for_user extends SqlDelightCompiledStatement.Delete {
    public Delete_entry_for_user(SQLiteDatabase database) {
      super("user_alert_instrument", database.compileStatement(""
          + "DELETE FROM user_alert_instrument\n"
          + "WHERE alert_id = ? and user = ?"));
    }

    /**
     * Binds alert_id and then user; because the pair is UNIQUE, this targets a single row.
     */
    public void bind(@NonNull String alert_id, @NonNull String user) {
      program.bindString(1, alert_id);
      program.bindString(2, user);
    }
  }
}
