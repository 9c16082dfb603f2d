/*
 * Defines the misc table, which holds an optional showPayment flag, and converts that flag between
 * BooleanEntity and a stored integer. A Factory carries the Creator and the single ColumnAdapter.
 * Mapper and the one-column select_valueMapper decode with that adapter, while Marshal,
 * insert_value and the compiled Insert_value encode with it. Both reads use limit 0, 1, so at most
 * the first row comes back however many rows were inserted.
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
import java.util.List;

public interface DbMiscModel {
  /**
   * showPayment has no NOT NULL, so rows may hold null. It becomes 0 only when an insert omits the
   * column.
   */
  String CREATE_TABLE = ""
      + "CREATE TABLE IF NOT EXISTS misc (\n"
      + "    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n"
      + "    showPayment INTEGER default 0\n"
      + ")";

  String TABLE_NAME = "misc";

  String _ID = "_id";

  String SHOWPAYMENT = "showPayment";

  /**
   * limit 0, 1 skips no rows and returns at most one, so an empty table yields no row.
   */
  String SELECT_VALUE = ""
      + "SELECT showPayment\n"
      + "FROM misc limit 0, 1";

  String SELECT_ALL = ""
      + "SELECT *\n"
      + "FROM misc limit 0, 1";

  String DELETE_ALL = ""
      + "DELETE FROM misc";

  long _id();

  @Nullable
  BooleanEntity showPayment();

  interface Creator<T extends DbMiscModel> {
    T create(long _id, @Nullable BooleanEntity showPayment);
  }

  final class Marshal {
    protected final ContentValues contentValues = new ContentValues();

    private final ColumnAdapter<BooleanEntity, Long> showPaymentAdapter;

    Marshal(@Nullable DbMiscModel copy,
        ColumnAdapter<BooleanEntity, Long> showPaymentAdapter) {
      this.showPaymentAdapter = showPaymentAdapter;
      if (copy != null) {
        this._id(copy._id());
        this.showPayment(copy.showPayment());
      }
    }

    public ContentValues asContentValues() {
      return contentValues;
    }

    public Marshal _id(long _id) {
      contentValues.put("_id", _id);
      return this;
    }

    /**
     * A null flag is stored with putNull and never passed to the adapter, so the adapter only ever
     * receives non-null values.
     */
    public Marshal showPayment(@Nullable BooleanEntity showPayment) {
      if (showPayment != null) {
        contentValues.put("showPayment", showPaymentAdapter.encode(showPayment));
      } else {
        contentValues.putNull("showPayment");
      }
      return this;
    }
  }

  final class Factory<T extends DbMiscModel> {
    public final Creator<T> creator;

    public final ColumnAdapter<BooleanEntity, Long> showPaymentAdapter;

    public Factory(Creator<T> creator,
        ColumnAdapter<BooleanEntity, Long> showPaymentAdapter) {
      this.creator = creator;
      this.showPaymentAdapter = showPaymentAdapter;
    }

    @Deprecated
    public Marshal marshal() {
      return new Marshal(null, showPaymentAdapter);
    }

    @Deprecated
    public Marshal marshal(DbMiscModel copy) {
      return new Marshal(copy, showPaymentAdapter);
    }

    /**
     * Uses no bind arguments: the encoded value, or the word null, is written straight into the
     * SQL. For example, an encoded value of 1 gives VALUES (1).
     */
    @Deprecated
    public SqlDelightStatement insert_value(@Nullable BooleanEntity showPayment) {
      List<String> args = new ArrayList<String>();
      StringBuilder query = new StringBuilder();
      query.append("INSERT INTO misc (showPayment)\n"
          + "VALUES (");
      if (showPayment == null) {
        query.append("null");
      } else {
        query.append(showPaymentAdapter.encode(showPayment));
      }
      query.append(")");
      return new SqlDelightStatement(query.toString(), args.toArray(new String[args.size()]),
          Collections.singleton("misc"));
    }

    /**
     * Reads column 0 because SELECT_VALUE returns only showPayment. A null column maps to null
     * without calling the adapter.
     */
    public RowMapper<BooleanEntity> select_valueMapper() {
      return new RowMapper<BooleanEntity>() {
        @Override
        public BooleanEntity map(Cursor cursor) {
          return cursor.isNull(0) ? null : showPaymentAdapter.decode(cursor.getLong(0));
        }
      };
    }

    public Mapper<T> select_allMapper() {
      return new Mapper<T>(this);
    }
  }

  final class Mapper<T extends DbMiscModel> implements RowMapper<T> {
    private final Factory<T> dbMiscModelFactory;

    public Mapper(Factory<T> dbMiscModelFactory) {
      this.dbMiscModelFactory = dbMiscModelFactory;
    }

    /**
     * Column 0 is _id and column 1 is showPayment, matching the table order that SELECT * returns.
     */
    @Override
    public T map(@NonNull Cursor cursor) {
      return dbMiscModelFactory.creator.create(
          cursor.getLong(0),
          cursor.isNull(1) ? null : dbMiscModelFactory.showPaymentAdapter.decode(cursor.getLong(1))
      );
    }
  }

  /**
   * bind must be called before each run. A null flag is bound as SQL null rather than passed
   * through the adapter.
   */
  final class Insert_value extends SqlDelightCompiledStatement.Insert {
    private final Factory<? extends DbMiscModel> dbMiscModelFactory;

    public Insert_value(SQLiteDatabase database,
        Factory<? extends DbMiscModel> dbMiscModelFactory) {
      super(TABLE_NAME, database.compileStatement(""
          + "INSERT INTO misc (showPayment)\n"
          + "VALUES (?)"));
      this.dbMiscModelFactory = dbMiscModelFactory;
    }

    public void bind(@Nullable BooleanEntity showPayment) {
      if (showPayment == null) {
        program.bindNull(1);
      } else {
        program.bindLong(1, dbMiscModelFactory.showPaymentAdapter.encode(showPayment));
      }
    }
  }
}
