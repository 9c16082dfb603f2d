/*
 * Describes the testV2 SQLite table and builds SQL for it: column name constants, the CREATE TABLE
 * text, and three SELECT templates that mix anonymous, numbered and named parameters. Factory
 * pairs a row creator with a ColumnAdapter that converts Calendar birthdays to and from INTEGER
 * longs. Its statement methods write birthdays and other non-text values into the SQL text as
 * literals. Mapper turns a cursor row back into a model through the same creator and adapter.
 * Marshal fills ContentValues column by column, and Insert_test binds values onto a precompiled
 * INSERT, so every birthday conversion goes through the one adapter a Factory holds.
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
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public interface ArgumentTestDataModel {
  /**
   * Must match the table name written literally in each statement built below and in Insert_test.
   */
  String TABLE_NAME = "testV2";

  String _ID = "_id";

  String FIRST_NAME = "first_name";

  String LAST_NAME = "last_name";

  String BIRTHDAY = "birthday";

  String IS_COOL = "is_cool";

  String HEIGHT = "height";

  String AGE = "age";

  /**
   * Mapper reads cursor indices 0 to 6 in this column order. birthday is an INTEGER column, which
   * matches the adapter's Long side, and is_cool stores 0 or 1 with 0 as the default.
   */
  String CREATE_TABLE = "CREATE TABLE testV2 (\n"
      + "    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n"
      + "    first_name TEXT NOT NULL,\n"
      + "    last_name TEXT,\n"
      + "    birthday INTEGER,\n"
      + "    is_cool INTEGER DEFAULT 0 NOT NULL,\n"
      + "    height REAL,\n"
      + "    age INTEGER NOT NULL\n"
      + ")";

  /**
   * Has four slots: two anonymous ?, the named :arg3, and ?1, which refers back to the first
   * parameter. select_one_at_back fills them in that order.
   */
  String SELECT_ONE_AT_BACK = "SELECT *\n"
      + "FROM testV2\n"
      + "WHERE birthday IN (?, ?, :arg3, ?1)";

  /**
   * Has seven slots that mix ?2, an anonymous ?, :arg4 twice, ?2 again, ?3 and ?4. late_index
   * writes one literal per slot.
   */
  String LATE_INDEX = "SELECT *\n"
      + "FROM testV2\n"
      + "WHERE birthday IN (?2, ?, :arg4, ?2, :arg4, ?3, ?4)";

  /**
   * array() expands the single ? into a parenthesised list of encoded values.
   */
  String ARRAY = "SELECT *\n"
      + "FROM testV2\n"
      + "WHERE birthday IN ?";

  long _id();

  @NonNull
  String first_name();

  @Nullable
  String last_name();

  @Nullable
  Calendar birthday();

  boolean is_cool();

  @Nullable
  Double height();

  long age();

  /**
   * Builds a model object from the seven column values, given in table order.
   */
  interface Creator<T extends ArgumentTestDataModel> {
    T create(long _id, @NonNull String first_name, @Nullable String last_name,
        @Nullable Calendar birthday, boolean is_cool, @Nullable Double height, long age);
  }

  /**
   * Holds the creator and the birthday adapter that Mapper, Marshal and Insert_test all draw on.
   */
  final class Factory<T extends ArgumentTestDataModel> {
    public final Creator<T> creator;

    public final ColumnAdapter<Calendar, Long> birthdayAdapter;

    public Factory(Creator<T> creator, ColumnAdapter<Calendar, Long> birthdayAdapter) {
      this.creator = creator;
      this.birthdayAdapter = birthdayAdapter;
    }

    /**
     * Starts with empty ContentValues, so only the columns set through later setter calls are
     * written.
     */
    @Deprecated
    public Marshal marshal() {
      return new Marshal(null, birthdayAdapter);
    }

    /**
     * Pre-fills all seven columns from copy, _id included.
     */
    @Deprecated
    public Marshal marshal(ArgumentTestDataModel copy) {
      return new Marshal(copy, birthdayAdapter);
    }

    /**
     * Passes first_name, and last_name when it is non-null, as numbered string arguments; every
     * other value goes into the SQL as a literal or null. Example: ("Ann", null, null, true, null,
     * 30) gives VALUES (?1, null, null, 1, null, 30) with args ["Ann"]. A non-null last_name would
     * take ?2.
     */
    @Deprecated
    public SqlDelightStatement insert_test(@NonNull String first_name,
        @Nullable String last_name, @Nullable Calendar birthday, boolean is_cool,
        @Nullable Double height, long age) {
      List<String> args = new ArrayList<>();
      int _argIndex = 1;
      StringBuilder query = new StringBuilder();
      query.append("INSERT INTO testV2 (first_name, last_name, birthday, is_cool, height, age)\n");
      query.append("VALUES (");
      // _argIndex is post-incremented, so the next string argument gets the next number.
      query.append('?').append(_argIndex++);
      args.add(first_name);
      query.append(", ");
      if (last_name == null) {
        query.append("null");
      } else {
        query.append('?').append(_argIndex++);
        args.add(last_name);
      }
      query.append(", ");
      if (birthday == null) {
        query.append("null");
      } else {
        // The encoded Long is appended as text, so birthday never goes into args.
        query.append(birthdayAdapter.encode(birthday));
      }
      query.append(", ");
      query.append(is_cool ? 1 : 0);
      query.append(", ");
      if (height == null) {
        query.append("null");
      } else {
        query.append(height);
      }
      query.append(", ");
      query.append(age);
      query.append(")");
      // The args array lines up in order with the ?N markers appended above.
      return new SqlDelightStatement(query.toString(), args.toArray(new String[args.size()]), Collections.singleton("testV2"));
    }

    /**
     * Writes four literals and reuses birthday for the last slot, mirroring ?1 in
     * SELECT_ONE_AT_BACK; args stays empty. Example: with birthday encoding to 5 and the other two
     * arguments null, the clause is IN (5, null, null, 5).
     */
    public SqlDelightStatement select_one_at_back(@Nullable Calendar birthday,
        @Nullable Calendar birthday_, @Nullable Calendar arg3) {
      List<String> args = new ArrayList<>();
      StringBuilder query = new StringBuilder();
      query.append("SELECT *\n");
      query.append("FROM testV2\n");
      query.append("WHERE birthday IN (");
      if (birthday == null) {
        query.append("null");
      } else {
        query.append(birthdayAdapter.encode(birthday));
      }
      query.append(", ");
      if (birthday_ == null) {
        query.append("null");
      } else {
        query.append(birthdayAdapter.encode(birthday_));
      }
      query.append(", ");
      if (arg3 == null) {
        query.append("null");
      } else {
        query.append(birthdayAdapter.encode(arg3));
      }
      query.append(", ");
      if (birthday == null) {
        query.append("null");
      } else {
        query.append(birthdayAdapter.encode(birthday));
      }
      query.append(")");
      return new SqlDelightStatement(query.toString(), args.toArray(new String[args.size()]), Collections.singleton("testV2"));
    }

    /**
     * Writes seven literals in the order birthday, birthday_, arg4, birthday, arg4, birthday_,
     * arg4, and binds no arguments.
     */
    public SqlDelightStatement late_index(@Nullable Calendar birthday, @Nullable Calendar birthday_,
        @Nullable Calendar arg4) {
      List<String> args = new ArrayList<>();
      StringBuilder query = new StringBuilder();
      query.append("SELECT *\n");
      query.append("FROM testV2\n");
      query.append("WHERE birthday IN (");
      if (birthday == null) {
        query.append("null");
      } else {
        query.append(birthdayAdapter.encode(birthday));
      }
      query.append(", ");
      if (birthday_ == null) {
        query.append("null");
      } else {
        query.append(birthdayAdapter.encode(birthday_));
      }
      query.append(", ");
      if (arg4 == null) {
        query.append("null");
      } else {
        query.append(birthdayAdapter.encode(arg4));
      }
      query.append(", ");
      if (birthday == null) {
        query.append("null");
      } else {
        query.append(birthdayAdapter.encode(birthday));
      }
      query.append(", ");
      if (arg4 == null) {
        query.append("null");
      } else {
        query.append(birthdayAdapter.encode(arg4));
      }
      query.append(", ");
      if (birthday_ == null) {
        query.append("null");
      } else {
        query.append(birthdayAdapter.encode(birthday_));
      }
      query.append(", ");
      if (arg4 == null) {
        query.append("null");
      } else {
        query.append(birthdayAdapter.encode(arg4));
      }
      query.append(")");
      return new SqlDelightStatement(query.toString(), args.toArray(new String[args.size()]), Collections.singleton("testV2"));
    }

    /**
     * Joins the encoded elements with commas inside parentheses. For example, two elements that
     * encode to 1 and 2 give IN (1, 2), and an empty array gives IN (). Each element is passed
     * straight to encode.
     */
    public SqlDelightStatement array(@Nullable Calendar[] birthday) {
      List<String> args = new ArrayList<>();
      StringBuilder query = new StringBuilder();
      query.append("SELECT *\n");
      query.append("FROM testV2\n");
      query.append("WHERE birthday IN ");
      query.append('(');
      for (int i = 0; i < birthday.length; i++) {
        if (i != 0) query.append(", ");
        query.append(birthdayAdapter.encode(birthday[i]));
      }
      query.append(')');
      return new SqlDelightStatement(query.toString(), args.toArray(new String[args.size()]), Collections.singleton("testV2"));
    }

    /**
     * Each of the three mapper methods returns a new Mapper over this factory. All three queries
     * select *, so one row layout serves them all.
     */
    public Mapper<T> select_one_at_backMapper() {
      return new Mapper<T>(this);
    }

    public Mapper<T> late_indexMapper() {
      return new Mapper<T>(this);
    }

    public Mapper<T> arrayMapper() {
      return new Mapper<T>(this);
    }
  }

  final class Mapper<T extends ArgumentTestDataModel> implements RowMapper<T> {
    private final Factory<T> argumentTestDataModelFactory;

    public Mapper(Factory<T> argumentTestDataModelFactory) {
      this.argumentTestDataModelFactory = argumentTestDataModelFactory;
    }

    @Override
    public T map(@NonNull Cursor cursor) {
      return argumentTestDataModelFactory.creator.create(
          cursor.getLong(0),
          cursor.getString(1),
          cursor.isNull(2) ? null : cursor.getString(2),
          cursor.isNull(3) ? null : argumentTestDataModelFactory.birthdayAdapter.decode(cursor.getLong(3)),
          cursor.getInt(4) == 1,
          !cursor.isNull(5) ? cursor.getDouble(5) : null,
          cursor.getLong(6)
      );
    }
  }

  /**
   * Collects column values in ContentValues, and each setter returns this so that calls can be
   * chained.
   */
  final class Marshal {
    protected final ContentValues contentValues = new ContentValues();

    private final ColumnAdapter<Calendar, Long> birthdayAdapter;

    Marshal(@Nullable ArgumentTestDataModel copy, ColumnAdapter<Calendar, Long> birthdayAdapter) {
      this.birthdayAdapter = birthdayAdapter;
      if (copy != null) {
        _id(copy._id());
        first_name(copy.first_name());
        last_name(copy.last_name());
        birthday(copy.birthday());
        is_cool(copy.is_cool());
        height(copy.height());
        age(copy.age());
      }
    }

    /**
     * Returns the live ContentValues rather than a copy, so later setter calls still change it.
     */
    public ContentValues asContentValues() {
      return contentValues;
    }

    public Marshal _id(long _id) {
      contentValues.put(ArgumentTestDataModel._ID, _id);
      return this;
    }

    public Marshal first_name(String first_name) {
      contentValues.put(ArgumentTestDataModel.FIRST_NAME, first_name);
      return this;
    }

    public Marshal last_name(String last_name) {
      contentValues.put(ArgumentTestDataModel.LAST_NAME, last_name);
      return this;
    }

    /**
     * A non-null Calendar is stored as the adapter's Long. A null one is written as an explicit
     * SQL NULL, so the column is still present in the values.
     */
    public Marshal birthday(@Nullable Calendar birthday) {
      if (birthday != null) {
        contentValues.put(ArgumentTestDataModel.BIRTHDAY, birthdayAdapter.encode(birthday));
      } else {
        contentValues.putNull(ArgumentTestDataModel.BIRTHDAY);
      }
      return this;
    }

    public Marshal is_cool(boolean is_cool) {
      // Stored as 1 or 0, which matches Mapper's test for equality with 1.
      contentValues.put(ArgumentTestDataModel.IS_COOL, is_cool ? 1 : 0);
      return this;
    }

    public Marshal height(Double height) {
      contentValues.put(ArgumentTestDataModel.HEIGHT, height);
      return this;
    }

    public Marshal age(long age) {
      contentValues.put(ArgumentTestDataModel.AGE, age);
      return this;
    }
  }

  /**
   * Compiles the six-placeholder INSERT once, at construction, and bind fills it for each row. _id
   * is not in the column list, so AUTOINCREMENT assigns it.
   */
  final class Insert_test extends SqlDelightCompiledStatement.Insert {
    private final Factory<? extends ArgumentTestDataModel> argumentTestDataModelFactory;

    public Insert_test(SQLiteDatabase database,
        Factory<? extends ArgumentTestDataModel> argumentTestDataModelFactory) {
      super("testV2", database.compileStatement("INSERT INTO testV2 (first_name, last_name, birthday, is_cool, height, age)\n"
          + "VALUES (?, ?, ?, ?, ?, ?)"));
      this.argumentTestDataModelFactory = argumentTestDataModelFactory;
    }

    /**
     * Binds positions 1 to 6 in column order. A null last_name, birthday or height is bound as
     * NULL, and is_cool is bound as 1 or 0.
     */
    public void bind(@NonNull String first_name, @Nullable String last_name,
        @Nullable Calendar birthday, boolean is_cool, @Nullable Double height, long age) {
      program.bindString(1, first_name);
      if (last_name == null) {
        program.bindNull(2);
      } else {
        program.bindString(2, last_name);
      }
      if (birthday == null) {
        program.bindNull(3);
      } else {
        program.bindLong(3, argumentTestDataModelFactory.birthdayAdapter.encode(birthday));
      }
      program.bindLong(4, is_cool ? 1L : 0L);
      if (height == null) {
        program.bindNull(5);
      } else {
        program.bindDouble(5, height);
      }
      program.bindLong(6, age);
    }
  }
}
