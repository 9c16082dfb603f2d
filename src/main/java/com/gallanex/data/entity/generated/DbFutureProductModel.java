/*
 * Describes the future_product table of futures products, plus the SQL and helpers that read and
 * write it through SQLDelight's support types. Mapper turns each cursor row into a caller-chosen
 * type through the Factory's Creator, and uses the Factory's adapter to decode the status column.
 * Marshal goes the other way and collects column values into ContentValues. Factory also builds
 * parameterized SqlDelightStatements for the lookups, and Insert_product_Entry and
 * Delete_for_exchange wrap statements that are compiled once against a writable database and
 * rebound for each use. Every query selects all columns of future_product, so one Mapper layout
 * serves them all.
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
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 期货所有品种
 */
public interface DbFutureProductModel {
  String TABLE_NAME = "future_product";

  String _ID = "_id";

  String PRODUCT_ID = "product_id";

  String EXCHANGE_ID = "exchange_id";

  /**
   * 品种名称
   */
  String NAME = "name";

  /**
   * 品种编码
   */
  String SYMBOL = "symbol";

  /**
   * 品种类别
   */
  String FUTURES_CLASS_ID = "futures_class_id";

  String CODE = "code";

  /**
   * 开盘时间
   */
  String OPEN_TIME_SPAN = "open_time_span";

  /**
   * 排序
   */
  String RANK = "rank";

  String STATUS = "status";

  /**
   * product_id is UNIQUE, so inserting a second row with the same product_id fails. The foreign
   * key ties each row to an exchange_store row and cascades deletes and key updates, but SQLite
   * applies this only when foreign key enforcement is on for the connection. rank defaults to 0
   * and status to 1 when an insert leaves them out, and both insert paths here leave out status.
   */
  String CREATE_TABLE = ""
      + "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (\n"
      + "    " + _ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n"
      + "    " + PRODUCT_ID + " TEXT NOT NULL UNIQUE,\n"
      + "    " + EXCHANGE_ID + " TEXT NOT NULL,\n"
      + "    " + NAME + " TEXT NOT NULL,\n"
      + "    " + SYMBOL + " TEXT NOT NULL,\n"
      + "    " + FUTURES_CLASS_ID + " TEXT, -- NOT NULL,\n"
      + "    " + CODE + " TEXT,\n"
      + "    " + OPEN_TIME_SPAN + " TEXT,\n"
      + "    " + RANK + " INTEGER DEFAULT 0,\n"
      + "    " + STATUS + " INTEGER DEFAULT 1,\n"
      + "\n"
      + "    FOREIGN KEY(" + EXCHANGE_ID + ") REFERENCES exchange_store(exchange_id) ON DELETE CASCADE ON UPDATE CASCADE\n"
      + ")";

  String CREATE_INDEX = ""
      + "CREATE INDEX IF NOT EXISTS " + TABLE_NAME + "_index ON " + TABLE_NAME + "(" + PRODUCT_ID + ")";

  String SELECT_ALL = ""
      + "SELECT *\n"
      + "FROM " + TABLE_NAME;

  String SELECT_SPAN_FOR_PRODUCT_ID = ""
      + "SELECT *  -- warehouseName, symbol, open_time_span\n"
      + "FROM " + TABLE_NAME + "\n"
      + "WHERE product_id = ?";

  String SELECT_SPAN_FOR_PRODUCT_SYMBOL = ""
      + "SELECT * --  warehouseName, symbol, open_time_span\n"
      + "FROM " + TABLE_NAME + "\n"
      + "WHERE symbol = ?";

  /**
   * Finds products by instrument symbol. The subquery collects the product_id values of
   * future_instrument rows with that symbol, and the outer query returns the matching
   * future_product rows, each only once even when several instruments share a product.
   */
  String SELECT_SPAN_FOR_INSTRUMENT = ""
      + "select * -- warehouseName, symbol, open_time_span\n"
      + "from " + DbFutureProductModel.TABLE_NAME + "\n"
      + "where " + DbFutureProductModel.PRODUCT_ID + " in (select " + DbFutureProductModel.PRODUCT_ID + " from future_instrument where future_instrument.symbol = ?)";

  /**
   * With no WHERE clause this removes every row of future_product.
   */
  String DELETE_ALL = ""
      + "DELETE\n"
      + "FROM " + TABLE_NAME;

  String SELECT_FOR_EXCHANGE = ""
      + "SELECT *\n"
      + "FROM " + TABLE_NAME + "\n"
      + "WHERE exchange_id = ?";

  long _id();

  @NonNull
  String product_id();

  @NonNull
  String exchange_id();

  /**
   * 品种名称
   */
  @NonNull
  String name();

  /**
   * 品种编码
   */
  @NonNull
  String symbol();

  /**
   * 品种类别
   */
  @Nullable
  String futures_class_id();

  @Nullable
  String code();

  /**
   * 开盘时间
   */
  @Nullable
  String open_time_span();

  /**
   * 排序
   */
  @Nullable
  Long rank();

  /**
   * status is a BooleanEntity in code and an INTEGER in the table; the Factory's ColumnAdapter
   * converts between the two in Mapper and Marshal.
   */
  @Nullable
  BooleanEntity status();

  /**
   * Supplied by the caller so that Mapper can build any implementing type; arguments arrive in the
   * table's column order, with nullable columns already turned into null when absent.
   */
  interface Creator<T extends DbFutureProductModel> {
    T create(long _id, @NonNull String product_id, @NonNull String exchange_id,
        @NonNull String name, @NonNull String symbol, @Nullable String futures_class_id,
        @Nullable String code, @Nullable String open_time_span, @Nullable Long rank,
        @Nullable BooleanEntity status);
  }

  /**
   * Accumulates column values in one ContentValues that asContentValues hands out directly, so
   * setter calls made afterwards change a map the caller already holds. Each setter overwrites its
   * column's key and returns this, so calls can be chained.
   */
  final class Marshal {
    protected final ContentValues contentValues = new ContentValues();

    private final ColumnAdapter<BooleanEntity, Long> statusAdapter;

    /**
     * With a non-null copy, every column, _id included, is filled from it. With null the map
     * starts empty and holds only the columns set later, so a write built from it touches only
     * those columns.
     */
    Marshal(@Nullable DbFutureProductModel copy,
        ColumnAdapter<BooleanEntity, Long> statusAdapter) {
      this.statusAdapter = statusAdapter;
      if (copy != null) {
        this._id(copy._id());
        this.product_id(copy.product_id());
        this.exchange_id(copy.exchange_id());
        this.name(copy.name());
        this.symbol(copy.symbol());
        this.futures_class_id(copy.futures_class_id());
        this.code(copy.code());
        this.open_time_span(copy.open_time_span());
        this.rank(copy.rank());
        this.status(copy.status());
      }
    }

    public ContentValues asContentValues() {
      return contentValues;
    }

    public Marshal _id(long _id) {
      contentValues.put(_ID, _id);
      return this;
    }

    public Marshal product_id(String product_id) {
      contentValues.put(PRODUCT_ID, product_id);
      return this;
    }

    public Marshal exchange_id(String exchange_id) {
      contentValues.put(EXCHANGE_ID, exchange_id);
      return this;
    }

    public Marshal name(String name) {
      contentValues.put(NAME, name);
      return this;
    }

    public Marshal symbol(String symbol) {
      contentValues.put(SYMBOL, symbol);
      return this;
    }

    public Marshal futures_class_id(String futures_class_id) {
      contentValues.put(FUTURES_CLASS_ID, futures_class_id);
      return this;
    }

    public Marshal code(String code) {
      contentValues.put(CODE, code);
      return this;
    }

    public Marshal open_time_span(String open_time_span) {
      contentValues.put(OPEN_TIME_SPAN, open_time_span);
      return this;
    }

    public Marshal rank(Long rank) {
      contentValues.put(RANK, rank);
      return this;
    }

    /**
     * A null status is stored as SQL NULL and never passed to the adapter; otherwise the adapter's
     * Long encoding is stored.
     */
    public Marshal status(@Nullable BooleanEntity status) {
      if (status != null) {
        contentValues.put(STATUS, statusAdapter.encode(status));
      } else {
        contentValues.putNull(STATUS);
      }
      return this;
    }
  }

  /**
   * Reads columns by position, so it depends on the cursor's columns coming in CREATE_TABLE order,
   * which SELECT * from future_product gives.
   */
  final class Mapper<T extends DbFutureProductModel> implements RowMapper<T> {
    private final Factory<T> dbFutureProductModelFactory;

    public Mapper(Factory<T> dbFutureProductModelFactory) {
      this.dbFutureProductModelFactory = dbFutureProductModelFactory;
    }

    @Override
    public T map(@NonNull Cursor cursor) {
      // Columns 0 to 4 are read without checks because the table declares them NOT NULL. Columns 5
      // to 9 are tested with isNull first so that SQL NULL reaches the Creator as null rather than
      // as a default value, and status is decoded only when present.
      return dbFutureProductModelFactory.creator.create(
          cursor.getLong(0),
          cursor.getString(1),
          cursor.getString(2),
          cursor.getString(3),
          cursor.getString(4),
          cursor.isNull(5) ? null : cursor.getString(5),
          cursor.isNull(6) ? null : cursor.getString(6),
          cursor.isNull(7) ? null : cursor.getString(7),
          cursor.isNull(8) ? null : cursor.getLong(8),
          cursor.isNull(9) ? null : dbFutureProductModelFactory.statusAdapter.decode(cursor.getLong(9))
      );
    }
  }

  /**
   * Holds the Creator and status adapter that every Mapper and Marshal it makes reads from, so one
   * Factory fixes both the row type and the status encoding.
   */
  final class Factory<T extends DbFutureProductModel> {
    public final Creator<T> creator;

    public final ColumnAdapter<BooleanEntity, Long> statusAdapter;

    public Factory(Creator<T> creator, ColumnAdapter<BooleanEntity, Long> statusAdapter) {
      this.creator = creator;
      this.statusAdapter = statusAdapter;
    }

    /**
     * Marshaling helper to convert `{@link DbFutureProductModel}` to `{@link android.content.ContentValues}`.
     */
    @Deprecated
    public Marshal marshal() {
      return new Marshal(null, statusAdapter);
    }

    /**
     * Marshaling helper to convert `{@link DbFutureProductModel}` to `{@link android.content.ContentValues}`.
     */
    @Deprecated
    public Marshal marshal(DbFutureProductModel copy) {
      return new Marshal(copy, statusAdapter);
    }

    @Deprecated
    public SqlDelightStatement insert_product_Entry(@NonNull String product_id,
        @NonNull String exchange_id, @NonNull String name, @NonNull String symbol,
        @Nullable String futures_class_id, @Nullable String code, @Nullable String open_time_span,
        @Nullable Long rank) {
      // Placeholders are numbered ?1, ?2 and so on, and _argIndex advances only when a value is
      // actually bound, so each number matches its position in _args; a null optional column is
      // written as the literal null instead. Example: futures_class_id null and code "A" give
      // VALUES (?1, ?2, ?3, ?4, null, ?5, ...) with "A" as the fifth argument.
      List<String> _args = new ArrayList<>();
      int _argIndex = 1;
      StringBuilder query = new StringBuilder();
      query.append("INSERT INTO future_product (product_id, exchange_id, name, symbol, futures_class_id, code, open_time_span, rank)\n"
          + "VALUES (");
      query.append('?').append(_argIndex++);
      _args.add(product_id);
      query.append(", ");
      query.append('?').append(_argIndex++);
      _args.add(exchange_id);
      query.append(", ");
      query.append('?').append(_argIndex++);
      _args.add(name);
      query.append(", ");
      query.append('?').append(_argIndex++);
      _args.add(symbol);
      query.append(", ");
      if (futures_class_id == null) {
        query.append("null");
      } else {
        query.append('?').append(_argIndex++);
        _args.add(futures_class_id);
      }
      query.append(", ");
      if (code == null) {
        query.append("null");
      } else {
        query.append('?').append(_argIndex++);
        _args.add(code);
      }
      query.append(", ");
      if (open_time_span == null) {
        query.append("null");
      } else {
        query.append('?').append(_argIndex++);
        _args.add(open_time_span);
      }
      query.append(", ");
      // rank is written into the SQL text as a number rather than bound, because _args holds only
      // strings; rank 3 ends the list with ", 3)".
      if (rank == null) {
        query.append("null");
      } else {
        query.append(rank);
      }
      query.append(")");
      // The table set names the tables this statement touches: here only future_product.
      return new SqlDelightStatement(query.toString(), _args.toArray(new String[_args.size()]), Collections.singleton(TABLE_NAME));
    }

    public SqlDelightStatement select_span_for_product_id(@NonNull String product_id) {
      List<String> _args = new ArrayList<>();
      int _argIndex = 1;
      StringBuilder query = new StringBuilder();
      query.append("SELECT *  -- warehouseName, symbol, open_time_span\n"
          + "FROM future_product\n"
          + "WHERE product_id = ");
      query.append('?').append(_argIndex++);
      _args.add(product_id);
      return new SqlDelightStatement(query.toString(), _args.toArray(new String[_args.size()]), Collections.singleton(TABLE_NAME));
    }

    public SqlDelightStatement select_span_for_product_symbol(@NonNull String symbol) {
      List<String> _args = new ArrayList<>();
      int _argIndex = 1;
      StringBuilder query = new StringBuilder();
      query.append("SELECT * --  warehouseName, symbol, open_time_span\n"
          + "FROM future_product\n"
          + "WHERE symbol = ");
      query.append('?').append(_argIndex++);
      _args.add(symbol);
      return new SqlDelightStatement(query.toString(), _args.toArray(new String[_args.size()]), Collections.singleton(TABLE_NAME));
    }

    public SqlDelightStatement select_span_for_instrument(@NonNull String symbol) {
      List<String> _args = new ArrayList<>();
      int _argIndex = 1;
      StringBuilder query = new StringBuilder();
      query.append("select * -- warehouseName, symbol, open_time_span\n"
          + "from future_product\n"
          + "where product_id in (select product_id from future_instrument where future_instrument.symbol = ");
      query.append('?').append(_argIndex++);
      _args.add(symbol);
      query.append(")");
      // Names both tables because the subquery reads future_instrument as well as future_product.
      return new SqlDelightStatement(query.toString(), _args.toArray(new String[_args.size()]), Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(TABLE_NAME, "future_instrument"))));
    }

    @Deprecated
    public SqlDelightStatement delete_for_exchange(@NonNull String exchange_id) {
      List<String> _args = new ArrayList<>();
      int _argIndex = 1;
      StringBuilder query = new StringBuilder();
      query.append("DELETE\n"
          + "FROM future_product\n"
          + "WHERE exchange_id = ");
      query.append('?').append(_argIndex++);
      _args.add(exchange_id);
      return new SqlDelightStatement(query.toString(), _args.toArray(new String[_args.size()]), Collections.singleton(TABLE_NAME));
    }

    public SqlDelightStatement select_for_exchange(@NonNull String exchange_id) {
      List<String> _args = new ArrayList<>();
      int _argIndex = 1;
      StringBuilder query = new StringBuilder();
      query.append("SELECT *\n"
          + "FROM future_product\n"
          + "WHERE exchange_id = ");
      query.append('?').append(_argIndex++);
      _args.add(exchange_id);
      return new SqlDelightStatement(query.toString(), _args.toArray(new String[_args.size()]), Collections.singleton(TABLE_NAME));
    }

    /**
     * All five mapper methods return the same column mapping, since each query they pair with
     * selects every future_product column in table order.
     */
    public Mapper<T> select_allMapper() {
      return new Mapper<>(this);
    }

    public Mapper<T> select_span_for_product_idMapper() {
      return new Mapper<>(this);
    }

    public Mapper<T> select_span_for_product_symbolMapper() {
      return new Mapper<>(this);
    }

    public Mapper<T> select_span_for_instrumentMapper() {
      return new Mapper<>(this);
    }

    public Mapper<T> select_for_exchangeMapper() {
      return new Mapper<>(this);
    }
  }

  /**
   * Compiles the eight-column insert once against the given writable database; callers bind new
   * values before each use.
   */
  final class Insert_product_Entry extends SqlDelightCompiledStatement.Insert {
    public Insert_product_Entry(SQLiteDatabase writableDatabase) {
      super(TABLE_NAME, writableDatabase.compileStatement("INSERT INTO future_product (product_id, exchange_id, name, symbol, futures_class_id, code, open_time_span, rank)\n"
          + "VALUES (?, ?, ?, ?, ?, ?, ?, ?)"));
    }

    public void bind(@NonNull String product_id, @NonNull String exchange_id,
        @NonNull String name, @NonNull String symbol, @Nullable String futures_class_id,
        @Nullable String code, @Nullable String open_time_span, @Nullable Long rank) {
      // Each call binds all eight slots, using bindNull for absent optional values, so no value
      // from an earlier bind carries over. status is not part of the insert, so new rows get the
      // column default of 1.
      program.bindString(1, product_id);
      program.bindString(2, exchange_id);
      program.bindString(3, name);
      program.bindString(4, symbol);
      if (futures_class_id == null) {
        program.bindNull(5);
      } else {
        program.bindString(5, futures_class_id);
      }
      if (code == null) {
        program.bindNull(6);
      } else {
        program.bindString(6, code);
      }
      if (open_time_span == null) {
        program.bindNull(7);
      } else {
        program.bindString(7, open_time_span);
      }
      if (rank == null) {
        program.bindNull(8);
      } else {
        program.bindLong(8, rank);
      }
    }
  }

  /**
   * Compiled delete of every product belonging to one exchange; bind supplies that exchange_id for
   * the single slot.
   */
  final class Delete_for_exchange extends SqlDelightCompiledStatement.Delete {
    public Delete_for_exchange(SQLiteDatabase writableDatabase) {
      super(TABLE_NAME, writableDatabase.compileStatement("DELETE\n"
          + "FROM future_product\n"
          + "WHERE exchange_id = ?"));
    }

    public void bind(@NonNull String exchange_id) {
      program.bindString(1, exchange_id);
    }
  }
}
