/*
 * Defines the exchange_store SQLite table (its schema, SQL strings and column names) and converts
 * rows to and from model objects. Mapper reads a cursor row by column position and builds a model
 * through the Factory's Creator, decoding the type column with the Factory's ColumnAdapter.
 * Marshal goes the other way, filling ContentValues and encoding type with the same adapter.
 * Factory holds the creator and adapter that Mapper, Marshal and both insert paths share.
 * Factory.insert_Exchange_Entry builds SQL text with numbered placeholders, while
 * Insert_Exchange_Entry binds values to a statement compiled once.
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
import com.gallanex.app.store.data.entity.enums.FutureEnums;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public interface DbExchangeStoreModel {
  String TABLE_NAME = "exchange_store";

  String _ID = "_id";

  String EXCHANGE_ID = "exchange_id";

  String EXCHANGE_NO = "exchange_no";

  String NAME = "name";

  String TYPE = "type";

  String EXTRA = "extra";

  /**
   * The text after "--" on the exchange_no line is an SQL comment, so that column accepts NULL.
   * Inserts that omit type store 1. A second row with an existing exchange_id breaks the UNIQUE
   * constraint.
   */
  String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS exchange_store (\n"
      + "    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n"
      + "    exchange_id TEXT NOT NULL UNIQUE,\n"
      + "    exchange_no TEXT, --NOT NULL,\n"
      + "    name TEXT NOT NULL,\n"
      + "    type INTEGER NOT NULL DEFAULT 1,\n"
      + "    extra TEXT\n"
      + ")";

  String CREATE_INDEX = "CREATE INDEX IF NOT EXISTS  exchange_id_index on exchange_store(exchange_id)";

  @NonNull
  FutureEnums.FutureExchangeType type();

  /**
   * SELECT * returns columns in CREATE_TABLE order, which is the order of positions 0 to 5 that
   * Mapper reads.
   */
  String SELECT_ALL = "SELECT *\n"
      + "FROM exchange_store";

  String DELETE_ALL = "DELETE FROM exchange_store";

  long _id();

  @NonNull
  String exchange_id();

  @Nullable
  String exchange_no();

  @NonNull
  String name();

  @Nullable
  String extra();

  interface Creator<T extends DbExchangeStoreModel> {
    T create(long _id, @NonNull String exchange_id, @Nullable String exchange_no,
        @NonNull String name, @NonNull FutureEnums.FutureExchangeType type,
        @Nullable String extra);
  }

  final class Mapper<T extends DbExchangeStoreModel> implements RowMapper<T> {
    private final Factory<T> dbExchangeStoreModelFactory;

    public Mapper(Factory<T> dbExchangeStoreModelFactory) {
      this.dbExchangeStoreModelFactory = dbExchangeStoreModelFactory;
    }

    @Override
    public T map(@NonNull Cursor cursor) {
      // Only columns 2 and 5 are checked for NULL because the schema declares the others NOT NULL.
      // The type column is read as a long and turned into the enum by typeAdapter.
      return dbExchangeStoreModelFactory.creator.create(
          cursor.getLong(0),
          cursor.getString(1),
          cursor.isNull(2) ? null : cursor.getString(2),
          cursor.getString(3),
          dbExchangeStoreModelFactory.typeAdapter.decode(cursor.getLong(4)),
          cursor.isNull(5) ? null : cursor.getString(5)
      );
    }
  }

  final class Marshal {
    /**
     * Only columns whose setters were called appear as keys, so an insert from a fresh Marshal
     * leaves the rest to their defaults.
     */
    protected final ContentValues contentValues = new ContentValues();

    private final ColumnAdapter<FutureEnums.FutureExchangeType, Long> typeAdapter;

    /**
     * A null copy gives an empty Marshal; a non-null copy puts all six columns, including _id.
     */
    Marshal(@Nullable DbExchangeStoreModel copy, ColumnAdapter<FutureEnums.FutureExchangeType, Long> typeAdapter) {
      this.typeAdapter = typeAdapter;
      if (copy != null) {
        _id(copy._id());
        exchange_id(copy.exchange_id());
        exchange_no(copy.exchange_no());
        name(copy.name());
        type(copy.type());
        extra(copy.extra());
      }
    }

    public ContentValues asContentValues() {
      return contentValues;
    }

    public Marshal _id(long _id) {
      contentValues.put("_id", _id);
      return this;
    }

    public Marshal exchange_id(String exchange_id) {
      contentValues.put("exchange_id", exchange_id);
      return this;
    }

    public Marshal exchange_no(String exchange_no) {
      contentValues.put("exchange_no", exchange_no);
      return this;
    }

    public Marshal name(String name) {
      contentValues.put("name", name);
      return this;
    }

    public Marshal type(@NonNull FutureEnums.FutureExchangeType type) {
      // Encoding through the same adapter that Mapper decodes with keeps stored values readable as
      // the enum.
      contentValues.put("type", typeAdapter.encode(type));
      return this;
    }

    public Marshal extra(String extra) {
      contentValues.put("extra", extra);
      return this;
    }
  }

  final class Factory<T extends DbExchangeStoreModel> {
    public final Creator<T> creator;

    public final ColumnAdapter<FutureEnums.FutureExchangeType, Long> typeAdapter;

    public Factory(Creator<T> creator,
        ColumnAdapter<FutureEnums.FutureExchangeType, Long> typeAdapter) {
      this.creator = creator;
      this.typeAdapter = typeAdapter;
    }

    @Deprecated
    public SqlDelightStatement insert_Exchange_Entry(@NonNull String exchange_id, @Nullable String exchange_no, @NonNull String name, @NonNull FutureEnums.FutureExchangeType type) {
      List<String> _args = new ArrayList<>();
      // Placeholders are numbered only for values that are actually bound. For example, a null
      // exchange_no gives "VALUES (?1, null, ?2, <encoded type>)" with args [exchange_id, name].
      int currentIndex = 1;
      StringBuilder query = new StringBuilder();
      query.append("INSERT INTO exchange_store (exchange_id, exchange_no, name, type)\n"
          + "VALUES (");
      query.append('?').append(currentIndex++);
      _args.add(exchange_id);
      query.append(", ");
      // A null exchange_no is written inline instead of being bound
      if (exchange_no == null) {
        query.append("null");
      } else {
        query.append('?').append(currentIndex++);
        _args.add(exchange_no);
      }
      query.append(", ");
      query.append('?').append(currentIndex++);
      _args.add(name);
      query.append(", ");
      // The encoded type goes straight into the SQL text because the argument array only holds
      // Strings.
      query.append(typeAdapter.encode(type));
      query.append(")");
      // The singleton names the table this statement changes.
      return new SqlDelightStatement(query.toString(), _args.toArray(new String[_args.size()]),
          Collections.<String>singleton("exchange_store"));
    }

    @Deprecated
    public Marshal marshal() {
      return new Marshal(null, typeAdapter);
    }

    @Deprecated
    public Marshal marshal(DbExchangeStoreModel copy) {
      return new Marshal(copy, typeAdapter);
    }

    public Mapper<T> select_allMapper() {
      return new Mapper<>(this);
    }
  }

  final class Insert_Exchange_Entry extends SqlDelightCompiledStatement.Insert {
    private final Factory<? extends DbExchangeStoreModel> dbExchangeStoreModelFactory;

    public Insert_Exchange_Entry(SQLiteDatabase database,
        Factory<? extends DbExchangeStoreModel> dbExchangeStoreModelFactory) {
      // The statement is compiled once here; each use calls bind and then runs the inherited
      // program.
      super("exchange_store", database.compileStatement("INSERT INTO exchange_store (exchange_id, exchange_no, name, type)\n"
          + "VALUES (?, ?, ?, ?)"));
      this.dbExchangeStoreModelFactory = dbExchangeStoreModelFactory;
    }

    public void bind(@NonNull String exchange_id, @Nullable String exchange_no, @NonNull String name, @NonNull FutureEnums.FutureExchangeType type) {
      program.bindString(1, exchange_id);
      // Android's bindString rejects null, so a missing exchange_no needs bindNull.
      if (exchange_no == null) {
        program.bindNull(2);
      } else {
        program.bindString(2, exchange_no);
      }
      program.bindString(3, name);
      // Type is bound as a long through the factory's adapter, matching the encoding Marshal and
      // Mapper use.
      program.bindLong(4, dbExchangeStoreModelFactory.typeAdapter.encode(type));
    }
  }
}
