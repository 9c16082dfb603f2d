/*
 * Defines the user_company_license table, which holds license entries belonging to a company, and
 * converts between those rows and objects of a caller-supplied type. Factory wraps the caller's
 * Creator. Its query builders return SqlDelightStatement objects, and its Mappers turn cursor rows
 * back into objects by column position. Marshal fills ContentValues for inserts or updates.
 * Insert_entry and Delete_for_company compile their SQL once, and bind fills the parameters before
 * each run.
 */
package com.gallanex.data.entity.generated;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.squareup.sqldelight.RowMapper;
import com.squareup.sqldelight.SqlDelightCompiledStatement;
import com.squareup.sqldelight.SqlDelightStatement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

public interface DbProfileCompanyLicenseModel {
  String TABLE_NAME = "user_company_license";

  String _ID = "_id";

  String ID = "id";

  String APPLY_ID = "apply_id";

  String NAME = "name";

  String FLAG = "flag";

  String URL = "url";

  String COMPANY_ID = "company_id";

  /**
   * Rows are unique by the text id, independent of _id. company_id must match a
   * user_company_detail row and follows that row's updates and deletes, but only while SQLite
   * foreign key support is on. The flag default of 0 applies only when the column is omitted from
   * an insert.
   */
  String CREATE_TABLE = ""
      + "CREATE TABLE IF NOT EXISTS user_company_license (\n"
      + "    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n"
      + "    id TEXT UNIQUE NOT NULL,\n"
      + "    apply_id TEXT,\n"
      + "    name TEXT,\n"
      + "    flag INTEGER DEFAULT 0,\n"
      + "    url TEXT,\n"
      + "    company_id TEXT NOT NULL,\n"
      + "    FOREIGN KEY (company_id) REFERENCES user_company_detail(company_id) ON UPDATE CASCADE ON DELETE CASCADE\n"
      + ")";

  String SELECT_FOR_COMPANY = ""
      + "select * from user_company_license\n"
      + "where company_id = ?";

  /**
   * Resolves the company through the user's profile row. If no profile row matches, nothing is
   * returned; if several match, SQLite uses the first.
   */
  String SELECT_FOR_USER = ""
      + "select * from user_company_license\n"
      + "where company_id = (select company from user_profile where user_id = ?)";

  /**
   * Clears the whole table across all companies.
   */
  String DELETE_ALL = ""
      + "delete\n"
      + "FROM user_company_license";

  String SELECT_ALL = ""
      + "SELECT *\n"
      + "FROM user_company_license";

  long _id();

  @NonNull
  String id();

  /**
   * 申请单
   */
  @Nullable
  String apply_id();

  @Nullable
  String name();

  /**
   * Nullable Long, because an explicit null may be stored even though the column defaults to 0.
   */
  @Nullable
  Long flag();

  @Nullable
  String url();

  @NonNull
  String company_id();

  /**
   * Its only state is the Creator that every Mapper built here uses to make row objects.
   */
  final class Factory<T extends DbProfileCompanyLicenseModel> {
    public final Creator<T> creator;

    public Factory(Creator<T> creator) {
      this.creator = creator;
    }

    @Deprecated
    public Marshal marshal() {
      return new Marshal(null);
    }

    @Deprecated
    public Marshal marshal(DbProfileCompanyLicenseModel copy) {
      return new Marshal(copy);
    }

    /**
     * Each non-null string takes the next numbered placeholder ?N and is added to args, and each
     * null becomes the literal null. For example, with name and url null and flag 1, the values
     * read (?1, ?2, null, 1, null, ?3), with three strings in args.
     */
    @Deprecated
    public SqlDelightStatement insert_entry(@NonNull String id, @Nullable String apply_id,
        @Nullable String name, @Nullable Long flag, @Nullable String url,
        @NonNull String company_id) {
      List<String> args = new ArrayList<String>();
      int argc = 1;
      StringBuilder builder = new StringBuilder();
      builder.append("INSERT INTO user_company_license (id, apply_id, name, flag, url, company_id)\nVALUES (");
      builder.append('?').append(argc++);
      args.add(id);
      builder.append(", ");
      if (apply_id == null) {
        builder.append("null");
      } else {
        builder.append('?').append(argc++);
        args.add(apply_id);
      }
      builder.append(", ");
      if (name == null) {
        builder.append("null");
      } else {
        builder.append('?').append(argc++);
        args.add(name);
      }
      builder.append(", ");
      if (flag == null) {
        builder.append("null");
      } else {
        // args holds only strings, so the numeric flag is written into the SQL text itself.
        builder.append(flag);
      }
      builder.append(", ");
      if (url == null) {
        builder.append("null");
      } else {
        builder.append('?').append(argc++);
        args.add(url);
      }
      builder.append(", ");
      builder.append('?').append(argc++);
      args.add(company_id);
      builder.append(")");
      return new SqlDelightStatement(builder.toString(), args.toArray(new String[args.size()]), Collections.<String>singleton("user_company_license"));
    }

    public SqlDelightStatement select_for_company(@NonNull String company_id) {
      List<String> args = new ArrayList<String>();
      int argc = 1;
      StringBuilder builder = new StringBuilder();
      builder.append("select * from user_company_license\nwhere company_id = ");
      builder.append('?').append(argc++);
      args.add(company_id);
      return new SqlDelightStatement(builder.toString(), args.toArray(new String[args.size()]), Collections.<String>singleton("user_company_license"));
    }

    public SqlDelightStatement select_for_user(@NonNull String user_id) {
      List<String> args = new ArrayList<String>();
      int argc = 1;
      StringBuilder builder = new StringBuilder();
      builder.append("select * from user_company_license\nwhere company_id = (select company from user_profile where user_id = ");
      builder.append('?').append(argc++);
      args.add(user_id);
      builder.append(")");
      // Lists user_profile as well, since the subquery reads it.
      return new SqlDelightStatement(builder.toString(), args.toArray(new String[args.size()]), Collections.<String>unmodifiableSet(new LinkedHashSet<String>(Arrays.asList("user_company_license", "user_profile"))));
    }

    /**
     * Builds a delete of every license belonging to the given company, with the id as its one
     * argument.
     */
    @Deprecated
    public SqlDelightStatement delete_for_company(@NonNull String company_id) {
      List<String> args = new ArrayList<String>();
      int argc = 1;
      StringBuilder builder = new StringBuilder();
      builder.append("DELETE FROM user_company_license\nWHERE company_id = ");
      builder.append('?').append(argc++);
      args.add(company_id);
      return new SqlDelightStatement(builder.toString(), args.toArray(new String[args.size()]), Collections.<String>singleton("user_company_license"));
    }

    /**
     * Each of the three methods returns a new Mapper over this factory. They share one layout
     * because each query selects every column of this table.
     */
    public Mapper<T> select_for_companyMapper() {
      return new Mapper<T>(this);
    }

    public Mapper<T> select_for_userMapper() {
      return new Mapper<T>(this);
    }

    public Mapper<T> select_allMapper() {
      return new Mapper<T>(this);
    }
  }

  /**
   * Collects values for an insert or update, with chainable setters. A copy fills every column,
   * _id included, and asContentValues hands back the live map.
   */
  final class Marshal {
    protected final ContentValues contentValues = new ContentValues();

    Marshal(@Nullable DbProfileCompanyLicenseModel copy) {
      if (copy != null) {
        _id(copy._id());
        id(copy.id());
        apply_id(copy.apply_id());
        name(copy.name());
        flag(copy.flag());
        url(copy.url());
        company_id(copy.company_id());
      }
    }

    public ContentValues asContentValues() {
      return contentValues;
    }

    public Marshal _id(long _id) {
      contentValues.put("_id", _id);
      return this;
    }

    public Marshal id(String id) {
      contentValues.put("id", id);
      return this;
    }

    public Marshal apply_id(String apply_id) {
      contentValues.put("apply_id", apply_id);
      return this;
    }

    public Marshal name(String name) {
      contentValues.put("name", name);
      return this;
    }

    /**
     * A null flag is kept as a null entry, so an update built from these values sets the column to
     * null rather than leaving it alone.
     */
    public Marshal flag(Long flag) {
      contentValues.put("flag", flag);
      return this;
    }

    public Marshal url(String url) {
      contentValues.put("url", url);
      return this;
    }

    public Marshal company_id(String company_id) {
      contentValues.put("company_id", company_id);
      return this;
    }
  }

  final class Mapper<T extends DbProfileCompanyLicenseModel>
      implements RowMapper<T> {
    private final Factory<T> dbProfileCompanyLicenseModelFactory;

    public Mapper(Factory<T> dbProfileCompanyLicenseModelFactory) {
      this.dbProfileCompanyLicenseModelFactory = dbProfileCompanyLicenseModelFactory;
    }

    /**
     * Reads positions 0 to 6 in CREATE_TABLE order, so it matches only rows selected with * from
     * this table. id and company_id are read without null checks because both columns are NOT
     * NULL.
     */
    @Override
    public T map(@NonNull Cursor cursor) {
      return dbProfileCompanyLicenseModelFactory.creator.create(
        cursor.getLong(0),
        cursor.getString(1),
        cursor.isNull(2) ? null : cursor.getString(2),
        cursor.isNull(3) ? null : cursor.getString(3),
        cursor.isNull(4) ? null : cursor.getLong(4),
        cursor.isNull(5) ? null : cursor.getString(5),
        cursor.getString(6)
      );
    }
  }

  /**
   * Supplied by the caller to build its row type from the values in table column order.
   */
  interface Creator<T extends DbProfileCompanyLicenseModel> {
    T create(long _id, @NonNull String id, @Nullable String apply_id, @Nullable String name,
        @Nullable Long flag, @Nullable String url, @NonNull String company_id);
  }

  /**
   * Compiles the six-placeholder insert once. id and company_id are bound with bindString, which
   * rejects null, so both must be non-null.
   */
  final class Insert_entry extends SqlDelightCompiledStatement.Insert {
    public Insert_entry(SQLiteDatabase database) {
      super("user_company_license", database.compileStatement("INSERT INTO user_company_license (id, apply_id, name, flag, url, company_id)\nVALUES (?, ?, ?, ?, ?, ?)"));
    }

    public void bind(@NonNull String id, @Nullable String apply_id, @Nullable String name,
        @Nullable Long flag, @Nullable String url, @NonNull String company_id) {
      program.bindString(1, id);
      if (apply_id == null) {
        program.bindNull(2);
      } else {
        program.bindString(2, apply_id);
      }
      if (name == null) {
        program.bindNull(3);
      } else {
        program.bindString(3, name);
      }
      if (flag == null) {
        program.bindNull(4);
      } else {
        // The nullable flag takes bindNull when absent, and bindLong unboxes it when present.
        program.bindLong(4, flag);
      }
      if (url == null) {
        program.bindNull(5);
      } else {
        program.bindString(5, url);
      }
      program.bindString(6, company_id);
    }
  }

  /**
   * Compiled once; bind sets the company id, and each execution removes all of that company's
   * licenses.
   */
  final class Delete_for_company extends SqlDelightCompiledStatement.Delete {
    public Delete_for_company(SQLiteDatabase database) {
      super("user_company_license", database.compileStatement("DELETE FROM user_company_license\nWHERE company_id = ?"));
    }

    public void bind(@NonNull String company_id) {
      program.bindString(1, company_id);
    }
  }
}
