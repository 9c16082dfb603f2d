/*
 * Stores search-history suggestions, one row per key and history type, and gives typed ways to
 * write, read, trim and delete them. Factory pairs the caller's Creator with two ColumnAdapters
 * that turn HistoryType and Date into the longs kept in the type and date columns. Every statement
 * builder, Marshal, Mapper and compiled statement goes through those same adapters, so what is
 * written decodes back to the same values. Factory methods build SqlDelightStatement text with
 * arguments, while the nested Insert_entry, Delete_entry, Delete_for_type and Trim_for_type
 * compile their SQL once and are rebound before each use.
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
import com.gallanex.app.store.data.entity.search.HistoryType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public interface DbSearchHistoryModel {
  String TABLE_NAME = "suggestions";

  String _ID = "_id";

  String KEY = "key";

  String DISPLAY = "display";

  String TYPE = "type";

  String DATE = "date";

  String EXTRA = "extra";

  /**
   * UNIQUE(key, type) lets a key appear once per history type; with INSERT OR REPLACE, inserting a
   * key again for the same type deletes the old row and adds a new one with a fresh _id and the
   * new date, and extra, which neither insert sets, comes back null.
   */
  String CREATE_TABLE = ""
      + "CREATE TABLE IF NOT EXISTS suggestions (\n"
      + "    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n"
      + "    key TEXT NOT NULL, -- UNIQUE ON CONFLICT REPLACE,\n"
      + "    display TEXT,\n"
      + "    type INTEGER NOT NULL,\n"
      + "    -- date LONG NOT NULL,\n"
      + "    date INTEGER NOT NULL,\n"
      + "    extra TEXT,\n"
      + "    UNIQUE(key, type)\n"
      + "\n"
      + "\n"
      + ")";

  /**
   * Lists one type's rows with the largest date value first; Factory.query_all_for_type builds the
   * runnable form with the type inlined.
   */
  String QUERY_ALL_FOR_TYPE = ""
      + "SELECT *\n"
      + "FROM suggestions\n"
      + "WHERE type = ?\n"
      + "ORDER BY date DESC";

  long _id();

  @NonNull
  String key();

  @Nullable
  String display();

  @NonNull
  HistoryType type();

  @NonNull
  Date date();

  @Nullable
  String extra();

  /**
   * Implemented by the caller to build its own model class; Mapper calls it once per cursor row,
   * passing null for display and extra when those columns are SQL NULL.
   */
  interface Creator<T extends DbSearchHistoryModel> {
    T create(long _id, @NonNull String key, @Nullable String display, @NonNull HistoryType type,
        @NonNull Date date, @Nullable String extra);
  }

  /**
   * One instance backs the Mapper, Marshal and compiled statements built from it, so they all
   * encode type and date identically.
   */
  final class Factory<T extends DbSearchHistoryModel> {
    public final Creator<T> creator;

    public final ColumnAdapter<HistoryType, Long> typeAdapter;

    public final ColumnAdapter<Date, Long> dateAdapter;

    public Factory(Creator<T> creator, ColumnAdapter<HistoryType, Long> typeAdapter,
        ColumnAdapter<Date, Long> dateAdapter) {
      this.creator = creator;
      this.typeAdapter = typeAdapter;
      this.dateAdapter = dateAdapter;
    }

    @Deprecated
    public Marshal marshal() {
      // Starts with empty ContentValues, so only columns later set through the chained setters are
      // present.
      return new Marshal(null, typeAdapter, dateAdapter);
    }

    @Deprecated
    public Marshal marshal(DbSearchHistoryModel copy) {
      // Pre-fills all six columns from copy, _id included.
      return new Marshal(copy, typeAdapter, dateAdapter);
    }

    @Deprecated
    public SqlDelightStatement insert_entry(@NonNull String key, @Nullable String display,
        @NonNull HistoryType type, @NonNull Date date) {
      List<String> _argsAndPredicate = new ArrayList<>();
      // Increment the bind parameter index for each subsequent query.
      int _argIndex = 1;

      StringBuilder query = new StringBuilder();
      query.append("INSERT OR REPLACE INTO suggestions (\n"
          + "    key, display, type, date\n"
          + ")\n"
          + "VALUES (");
      // Key always takes ?1, while display takes the next index only when non-null and otherwise
      // becomes the literal null with no argument added, keeping the argument array aligned with
      // the ?N markers. For key "cat" and display null the values read (?1, null, <type>, <date>)
      // with arguments ["cat"]; with display "Cat" they read (?1, ?2, ...) with ["cat", "Cat"].
      query.append('?').append(_argIndex++);
      _argsAndPredicate.add(key);
      query.append(", ");
      if (display == null) {
        query.append("null");
      } else {
        query.append('?').append(_argIndex++);
        _argsAndPredicate.add(display);
      }
      query.append(", ");
      // Type and date are encoded to longs and written into the SQL text as numbers, so they add
      // no argument.
      query.append(typeAdapter.encode(type));
      query.append(", ");
      query.append(dateAdapter.encode(date));
      query.append(")");

      return new SqlDelightStatement(
          query.toString(),
          _argsAndPredicate.toArray(new String[_argsAndPredicate.size()]),
          Collections.<String>singleton("suggestions")
      );
    }

    /**
     * Inlines the encoded type as a number, leaving the argument array empty; rows should be read
     * with query_all_for_typeMapper.
     */
    public SqlDelightStatement query_all_for_type(@NonNull HistoryType type) {
      List<String> _argsAndPredicate = new ArrayList<>();

      String _typeOut = String.valueOf(typeAdapter.encode(type));
      return new SqlDelightStatement(
          "SELECT *\n"
          + "FROM suggestions\n"
          + "WHERE type = " + _typeOut + "\n"
          + "ORDER BY date DESC",
          _argsAndPredicate.toArray(new String[_argsAndPredicate.size()]),
          Collections.<String>singleton("suggestions")
      );
    }

    /**
     * Returns a new Mapper over this factory; the query selects every column in table order, which
     * Mapper's fixed indexes expect.
     */
    public Mapper<T> query_all_for_typeMapper() {
      return new Mapper<T>(this);
    }

    @Deprecated
    public SqlDelightStatement delete_for_type(@NonNull HistoryType type) {
      List<String> _argsAndPredicate = new ArrayList<>();

      String _typeOut = String.valueOf(typeAdapter.encode(type));
      return new SqlDelightStatement(
          "DELETE FROM suggestions\n"
          + "WHERE type = " + _typeOut,
          _argsAndPredicate.toArray(new String[_argsAndPredicate.size()]),
          Collections.<String>singleton("suggestions")
      );
    }

    @Deprecated
    public SqlDelightStatement delete_entry(@NonNull HistoryType type, @NonNull String key) {
      List<String> _argsAndPredicate = new ArrayList<>();
      // Increment the bind parameter index for each subsequent query.
      int _argIndex = 1;

      StringBuilder query = new StringBuilder();
      query.append("DELETE FROM suggestions\n"
          + "WHERE type = ");
      // Type is inlined as a number while key is bound as ?1, so the argument array holds only the
      // key.
      query.append(typeAdapter.encode(type));
      query.append(" AND key = ");
      query.append('?').append(_argIndex++);
      _argsAndPredicate.add(key);

      return new SqlDelightStatement(
          query.toString(),
          _argsAndPredicate.toArray(new String[_argsAndPredicate.size()]),
          Collections.<String>singleton("suggestions")
      );
    }

    @Deprecated
    public SqlDelightStatement trim_for_type(@NonNull HistoryType type, long remain) {
      List<String> _argsAndPredicate = new ArrayList<>();

      String _typeOut = String.valueOf(typeAdapter.encode(type));
      StringBuilder query = new StringBuilder();
      // Keeps the remain rows of the type with the largest date and deletes the rest: the subquery
      // sorts that type's rows by date descending, LIMIT -1 lifts the row limit in SQLite, and
      // OFFSET remain skips the rows to keep. With 15 rows and remain 10 the other five are
      // deleted; remain 0 deletes every row of the type.
      query.append("DELETE FROM suggestions\n"
          + "WHERE _id IN (\n"
          + "    SELECT _id FROM suggestions\n"
          + "    WHERE type = ");
      query.append(_typeOut);
      query.append("\n"
          + "    ORDER BY ");
      query.append(" date ");
      query.append(" DESC LIMIT -1 OFFSET ");
      query.append(remain);
      query.append(")");

      return new SqlDelightStatement(
          query.toString(),
          _argsAndPredicate.toArray(new String[_argsAndPredicate.size()]),
          Collections.<String>singleton("suggestions")
      );
    }
  }

  /**
   * Collects column values through chained setters; type and date pass through the factory's
   * adapters so they are stored as the same longs the statements and Mapper use.
   */
  final class Marshal {
    protected final ContentValues contentValues = new ContentValues();

    private final ColumnAdapter<HistoryType, Long> typeAdapter;

    private final ColumnAdapter<Date, Long> dateAdapter;

    Marshal(@Nullable DbSearchHistoryModel copy, ColumnAdapter<HistoryType, Long> typeAdapter,
        ColumnAdapter<Date, Long> dateAdapter) {
      this.typeAdapter = typeAdapter;
      this.dateAdapter = dateAdapter;
      if (copy != null) {
        this._id(copy._id());
        this.key(copy.key());
        this.display(copy.display());
        this.type(copy.type());
        this.date(copy.date());
        this.extra(copy.extra());
      }
    }

    /**
     * Returns the live ContentValues rather than a snapshot, so setters called afterwards change
     * what the caller already holds.
     */
    public ContentValues asContentValues() {
      return contentValues;
    }

    public Marshal _id(long _id) {
      contentValues.put("_id", _id);
      return this;
    }

    public Marshal key(String key) {
      contentValues.put("key", key);
      return this;
    }

    public Marshal display(String display) {
      contentValues.put("display", display);
      return this;
    }

    public Marshal type(@NonNull HistoryType type) {
      contentValues.put("type", typeAdapter.encode(type));
      return this;
    }

    public Marshal date(@NonNull Date date) {
      contentValues.put("date", dateAdapter.encode(date));
      return this;
    }

    public Marshal extra(String extra) {
      contentValues.put("extra", extra);
      return this;
    }
  }

  final class Mapper<T extends DbSearchHistoryModel> implements RowMapper<T> {
    private final Factory<T> dbSearchHistoryModelFactory;

    public Mapper(Factory<T> dbSearchHistoryModelFactory) {
      this.dbSearchHistoryModelFactory = dbSearchHistoryModelFactory;
    }

    @Override
    public T map(@NonNull Cursor cursor) {
      // Reads by position 0 to 5, matching the CREATE_TABLE column order of a SELECT * row;
      // display and extra check isNull first so SQL NULL becomes Java null.
      return dbSearchHistoryModelFactory.creator.create(
          cursor.getLong(0),
          cursor.getString(1),
          cursor.isNull(2) ? null : cursor.getString(2),
          dbSearchHistoryModelFactory.typeAdapter.decode(cursor.getLong(3)),
          dbSearchHistoryModelFactory.dateAdapter.decode(cursor.getLong(4)),
          cursor.isNull(5) ? null : cursor.getString(5)
      );
    }
  }

  /**
   * Compiles the INSERT OR REPLACE once against the given database; bind is called before each
   * execution, and positions stay fixed at 1 to 4 whether or not display is null.
   */
  final class Insert_entry extends SqlDelightCompiledStatement.Insert {
    private final Factory<? extends DbSearchHistoryModel> dbSearchHistoryModelFactory;

    public Insert_entry(SQLiteDatabase database,
        Factory<? extends DbSearchHistoryModel> dbSearchHistoryModelFactory) {
      super("suggestions", database.compileStatement(""
          + "INSERT OR REPLACE INTO suggestions (\n"
          + "    key, display, type, date\n"
          + ")\n"
          + "VALUES (?, ?, ?, ?)"));
      this.dbSearchHistoryModelFactory = dbSearchHistoryModelFactory;
    }

    public void bind(@NonNull String key, @Nullable String display, @NonNull HistoryType type,
        @NonNull Date date) {
      program.bindString(1, key);
      // A null display goes through bindNull so position 2 is set to SQL NULL, not left holding a
      // value from an earlier bind.
      if (display == null) {
        program.bindNull(2);
      } else {
        program.bindString(2, display);
      }
      // Type and date are bound as the adapters' longs, the same numbers Factory.insert_entry
      // writes inline.
      program.bindLong(3, dbSearchHistoryModelFactory.typeAdapter.encode(type));
      program.bindLong(4, dbSearchHistoryModelFactory.dateAdapter.encode(date));
    }
  }

  /**
   * Deletes one key within one type; because key and type are unique together, at most one row is
   * removed per execution.
   */
  final class Delete_entry extends SqlDelightCompiledStatement.Delete {
    private final Factory<? extends DbSearchHistoryModel> dbSearchHistoryModelFactory;

    public Delete_entry(SQLiteDatabase database,
        Factory<? extends DbSearchHistoryModel> dbSearchHistoryModelFactory) {
      super("suggestions", database.compileStatement(""
          + "DELETE FROM suggestions\n"
          + "WHERE type = ? AND key = ?"));
      this.dbSearchHistoryModelFactory = dbSearchHistoryModelFactory;
    }

    public void bind(@NonNull HistoryType type, @NonNull String key) {
      program.bindLong(1, dbSearchHistoryModelFactory.typeAdapter.encode(type));
      program.bindString(2, key);
    }
  }

  final class Delete_for_type extends SqlDelightCompiledStatement.Delete {
    private final Factory<? extends DbSearchHistoryModel> dbSearchHistoryModelFactory;

    public Delete_for_type(SQLiteDatabase database,
        Factory<? extends DbSearchHistoryModel> dbSearchHistoryModelFactory) {
      super("suggestions", database.compileStatement(""
          + "DELETE FROM suggestions\n"
          + "WHERE type = ?"));
      this.dbSearchHistoryModelFactory = dbSearchHistoryModelFactory;
    }

    public void bind(@NonNull HistoryType type) {
      program.bindLong(1, dbSearchHistoryModelFactory.typeAdapter.encode(type));
    }
  }

  /**
   * Compiled form of trim_for_type with both the type and the offset bound, so one statement can
   * trim any type to any size.
   */
  final class Trim_for_type extends SqlDelightCompiledStatement.Delete {
    private final Factory<? extends DbSearchHistoryModel> dbSearchHistoryModelFactory;

    public Trim_for_type(SQLiteDatabase database,
        Factory<? extends DbSearchHistoryModel> dbSearchHistoryModelFactory) {
      super("suggestions", database.compileStatement(""
          + "DELETE FROM suggestions\n"
          + "WHERE _id IN (\n"
          + "    SELECT _id FROM suggestions\n"
          + "    WHERE type = ?\n"
          + "    ORDER BY "
          + " date "
          + " DESC LIMIT -1 OFFSET ?)"));
      this.dbSearchHistoryModelFactory = dbSearchHistoryModelFactory;
    }

    /**
     * remain is bound as the OFFSET, the number of rows of the type left in place.
     */
    public void bind(@NonNull HistoryType type, long remain) {
      program.bindLong(1, dbSearchHistoryModelFactory.typeAdapter.encode(type));
      program.bindLong(2, remain);
    }
  }
}
