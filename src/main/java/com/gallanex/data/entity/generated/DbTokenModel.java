/*
 * Describes a one-table store for an access token string: the SQL to create, read and clear the
 * access_token table, plus helpers that turn rows into objects and objects into column values.
 * Rows are read through Mapper, which passes cursor columns to the Creator held by a Factory.
 * Writes go either through Marshal's ContentValues or through an insert whose only parameter is
 * the token.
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
import java.util.Collections;
import java.util.List;

public interface DbTokenModel {
  String TABLE_NAME = "access_token";

  String _ID = "_id";

  String TOKEN = "token";

  String CREATE_TABLE = ""
      + "CREATE TABLE IF NOT EXISTS access_token (\n"
      + "    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n"
      + "    token TEXT NOT NULL\n"
      + ")";

  /**
   * LIMIT 0, 1 skips no rows and returns at most one. There is no ORDER BY, so when several rows
   * exist, SQLite decides which one comes back.
   */
  String SELECT_FIRST = ""
      + "SELECT *\n"
      + "FROM access_token limit 0, 1";

  String DELETE_ALL = ""
      + "DELETE FROM access_token";

  long _id();

  @NonNull
  String token();

  interface Creator<T extends DbTokenModel> {
    T create(long _id, @NonNull String token);
  }

  final class Mapper<T extends DbTokenModel> implements RowMapper<T> {
    private final Factory<T> dbTokenModelFactory;

    public Mapper(Factory<T> dbTokenModelFactory) {
      this.dbTokenModelFactory = dbTokenModelFactory;
    }

    @Override
    public T map(@NonNull Cursor cursor) {
      // Columns are read by position, so this relies on SELECT * returning _id and then token, in
      // the CREATE_TABLE order.
      return dbTokenModelFactory.creator.create(
          cursor.getLong(0),
          cursor.getString(1)
      );
    }
  }

  final class Marshal {
    protected final ContentValues contentValues = new ContentValues();

    Marshal(@Nullable DbTokenModel copy) {
      if (copy != null) {
        _id(copy._id());
        token(copy.token());
      }
    }

    public ContentValues asContentValues() {
      return contentValues;
    }

    public Marshal _id(long _id) {
      contentValues.put("_id", _id);
      return this;
    }

    public Marshal token(String token) {
      contentValues.put("token", token);
      return this;
    }
  }

  final class Factory<T extends DbTokenModel> {
    public final Creator<T> creator;

    public Factory(Creator<T> creator) {
      this.creator = creator;
    }

    @Deprecated
    public Marshal marshal() {
      return new Marshal(null);
    }

    @Deprecated
    public Marshal marshal(DbTokenModel copy) {
      return new Marshal(copy);
    }

    /**
     * Prefer using {@link InsertToken}
     */
    @Deprecated
    public SqlDelightStatement insertToken(@NonNull String token) {
      List<String> args = new ArrayList<>();
      int _idx = 1;
      StringBuilder query = new StringBuilder();
      // Since _idx starts at 1, the text becomes INSERT INTO access_token (token) VALUES (?1), and
      // args holds the token as parameter 1. The singleton set names the one table the statement
      // writes to.
      query.append("INSERT INTO access_token (token)\n");
      query.append("VALUES (").append('?').append(_idx++).append(")");
      args.add(token);
      return new SqlDelightStatement(query.toString(), args.toArray(new String[args.size()]), Collections.singleton(TABLE_NAME));
    }

    public Mapper<T> select_FirstMapper() {
      return new Mapper(this);
    }
  }

  final class InsertToken extends SqlDelightCompiledStatement.Insert {
    public InsertToken(SQLiteDatabase database) {
      super("access_token", database.compileStatement(""
          + "INSERT INTO access_token (token)\n"
          + "VALUES (?)"));
    }

    /**
     * Fills the single ? placeholder of the compiled insert with the token text.
     */
    public void bind(@NonNull String token) {
      program.bindString(1, token);
    }
  }
}
