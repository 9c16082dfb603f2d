/*
 * Defines the dbMetadata table and converts its rows to and from SQLite. Each row has a unique
 * meta_id, an update time and optional extra text. A Factory holds a Creator and two
 * ColumnAdapters, which encode MetadataId as text and Calendar as a long. Mapper, Marshal, the
 * statement builders and the compiled Insert_entry and Delete_for_id classes all use those same
 * adapters. Build the Factory first, because the mapper and the compiled statements read their
 * adapters from it.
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
import com.gallanex.app.store.data.db.model.MetadataId;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public interface DbMetadataModel {
  /**
   * meta_id is UNIQUE, so SQLite rejects a second row with the same id. updatedAt falls back to 0
   * only when an insert leaves the column out.
   */
  String CREATE_TABLE = ""
      + "CREATE TABLE IF NOT EXISTS dbMetadata (\n"
      + "    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n"
      + "    meta_id TEXT UNIQUE NOT NULL,\n"
      + "    updatedAt INTEGER NOT NULL DEFAULT 0,\n"
      + "    extra TEXT\n"
      + ")";

  String TABLE_NAME = "dbMetadata";

  String _ID = "_id";

  String META_ID = "meta_id";

  String UPDATEDAT = "updatedAt";

  String EXTRA = "extra";

  String SELECT_ALL = ""
      + "SELECT *\n"
      + "FROM dbMetadata";

  String SELECT_FOR_ID = ""
      + "SELECT *\n"
      + "FROM dbMetadata\n"
      + "where meta_id = ?";

  String DELETE_ALL = ""
      + "DELETE FROM dbMetadata";

  long _id();

  @NonNull
  MetadataId meta_id();

  @NonNull
  Calendar updatedAt();

  @Nullable
  String extra();

  /**
   * Lets callers supply their own model class; Mapper calls create once per cursor row, passing
   * already decoded values.
   */
  interface Creator<T extends DbMetadataModel> {
    T create(long _id, @NonNull MetadataId meta_id, @NonNull Calendar updatedAt,
        @Nullable String extra);
  }

  /**
   * Collects column values in one ContentValues. asContentValues returns that same object rather
   * than a snapshot, so setter calls made afterwards still change what a caller already holds.
   */
  final class Marshal {
    protected final ContentValues contentValues = new ContentValues();

    private final ColumnAdapter<MetadataId, String> meta_idAdapter;

    private final ColumnAdapter<Calendar, Long> updatedAtAdapter;

    /**
     * When copy is given, every column including _id is copied, so the values carry the copy's
     * primary key as well as its data.
     */
    Marshal(@Nullable DbMetadataModel copy, ColumnAdapter<MetadataId, String> meta_idAdapter,
        ColumnAdapter<Calendar, Long> updatedAtAdapter) {
      this.meta_idAdapter = meta_idAdapter;
      this.updatedAtAdapter = updatedAtAdapter;
      if (copy != null) {
        this._id(copy._id());
        this.meta_id(copy.meta_id());
        this.updatedAt(copy.updatedAt());
        this.extra(copy.extra());
      }
    }

    public ContentValues asContentValues() {
      return contentValues;
    }

    public Marshal _id(long _id) {
      contentValues.put("_id", _id);
      return this;
    }

    public Marshal meta_id(@NonNull MetadataId meta_id) {
      contentValues.put("meta_id", meta_idAdapter.encode(meta_id));
      return this;
    }

    public Marshal updatedAt(@NonNull Calendar updatedAt) {
      contentValues.put("updatedAt", updatedAtAdapter.encode(updatedAt));
      return this;
    }

    /**
     * A null extra is put as an explicit null entry rather than left out of the values.
     */
    public Marshal extra(String extra) {
      contentValues.put("extra", extra);
      return this;
    }
  }

  /**
   * Its fields are public and final because Mapper and the compiled statements read the creator
   * and adapters straight from it.
   */
  final class Factory<T extends DbMetadataModel> {
    public final Creator<T> creator;

    public final ColumnAdapter<MetadataId, String> meta_idAdapter;

    public final ColumnAdapter<Calendar, Long> updatedAtAdapter;

    public Factory(Creator<T> creator, ColumnAdapter<MetadataId, String> meta_idAdapter,
        ColumnAdapter<Calendar, Long> updatedAtAdapter) {
      this.creator = creator;
      this.meta_idAdapter = meta_idAdapter;
      this.updatedAtAdapter = updatedAtAdapter;
    }

    @Deprecated
    public Marshal marshal() {
      return new Marshal(null, meta_idAdapter, updatedAtAdapter);
    }

    @Deprecated
    public Marshal marshal(DbMetadataModel copy) {
      return new Marshal(copy, meta_idAdapter, updatedAtAdapter);
    }

    /**
     * Only meta_id and a non-null extra become numbered placeholders, since argc advances only
     * when one is written. The encoded updatedAt is appended as a literal number. For example,
     * with extra null and an encoded time of 5000, the text ends in VALUES (?1, 5000, null) and
     * args holds one string.
     */
    @Deprecated
    public SqlDelightStatement Insert_entry(@NonNull MetadataId meta_id,
        @NonNull Calendar updatedAt, @Nullable String extra) {
      List<String> args = new ArrayList<String>();
      int argc = 1;
      StringBuilder query = new StringBuilder();
      query.append("INSERT INTO dbMetadata (meta_id, updatedAt, extra)\n"
          + "VALUES (");
      query.append('?').append(argc++);
      args.add(meta_idAdapter.encode(meta_id));
      query.append(", ");
      query.append(updatedAtAdapter.encode(updatedAt));
      query.append(", ");
      if (extra == null) { query.append("null"); } else {
        query.append('?').append(argc++);
        args.add(extra);
      }
      query.append(")");
      return new SqlDelightStatement(query.toString(), args.toArray(new String[args.size()]),
          Collections.singleton("dbMetadata"));
    }

    /**
     * Binds the encoded meta_id as ?1 and lists dbMetadata as the only table the statement
     * touches.
     */
    public SqlDelightStatement select_For_id(@NonNull MetadataId meta_id) {
      List<String> args = new ArrayList<String>();
      int argc = 1;
      StringBuilder query = new StringBuilder();
      query.append("SELECT *\n"
          + "FROM dbMetadata\n"
          + "where meta_id = ");
      query.append('?').append(argc++);
      args.add(meta_idAdapter.encode(meta_id));
      return new SqlDelightStatement(query.toString(), args.toArray(new String[args.size()]),
          Collections.singleton("dbMetadata"));
    }

    @Deprecated
    public SqlDelightStatement delete_for_id(@NonNull MetadataId meta_id) {
      List<String> args = new ArrayList<String>();
      int argc = 1;
      StringBuilder query = new StringBuilder();
      query.append("DELETE FROM dbMetadata\n"
          + "where meta_id = ");
      query.append('?').append(argc++);
      args.add(meta_idAdapter.encode(meta_id));
      return new SqlDelightStatement(query.toString(), args.toArray(new String[args.size()]),
          Collections.singleton("dbMetadata"));
    }

    /**
     * Both mapper methods return the same Mapper, because both queries select every column in
     * table order.
     */
    public Mapper<T> select_allMapper() {
      return new Mapper<T>(this);
    }

    public Mapper<T> select_For_idMapper() {
      return new Mapper<T>(this);
    }
  }

  final class Mapper<T extends DbMetadataModel> implements RowMapper<T> {
    private final Factory<T> dbMetadataModelFactory;

    public Mapper(Factory<T> dbMetadataModelFactory) {
      this.dbMetadataModelFactory = dbMetadataModelFactory;
    }

    /**
     * Reads columns by position 0 to 3, the order CREATE_TABLE gives and SELECT * returns. A
     * projection in another order would feed the wrong values to the adapters. extra is
     * null-checked because its column allows null.
     */
    @Override
    public T map(@NonNull Cursor cursor) {
      return dbMetadataModelFactory.creator.create(
          cursor.getLong(0),
          dbMetadataModelFactory.meta_idAdapter.decode(cursor.getString(1)),
          dbMetadataModelFactory.updatedAtAdapter.decode(cursor.getLong(2)),
          cursor.isNull(3) ? null : cursor.getString(3)
      );
    }
  }

  /**
   * Wraps one compiled DELETE. bind sets ?1 to the encoded meta_id, so it must be called before
   * each run.
   */
  final class Delete_for_id extends SqlDelightCompiledStatement.Delete {
    private final Factory<? extends DbMetadataModel> dbMetadataModelFactory;

    public Delete_for_id(SQLiteDatabase database,
        Factory<? extends DbMetadataModel> dbMetadataModelFactory) {
      super(TABLE_NAME, database.compileStatement(""
          + "DELETE FROM dbMetadata\n"
          + "where meta_id = ?"));
      this.dbMetadataModelFactory = dbMetadataModelFactory;
    }

    public void bind(@NonNull MetadataId meta_id) {
      program.bindString(1, dbMetadataModelFactory.meta_idAdapter.encode(meta_id));
    }
  }

  final class Insert_entry extends SqlDelightCompiledStatement.Insert {
    private final Factory<? extends DbMetadataModel> dbMetadataModelFactory;

    public Insert_entry(SQLiteDatabase database,
        Factory<? extends DbMetadataModel> dbMetadataModelFactory) {
      super(TABLE_NAME, database.compileStatement(""
          + "INSERT INTO dbMetadata (meta_id, updatedAt, extra)\n"
          + "VALUES (?, ?, ?)"));
      this.dbMetadataModelFactory = dbMetadataModelFactory;
    }

    /**
     * Binds all three placeholders on every call, using bindNull for a missing extra so that a
     * string from an earlier bind is not reused.
     */
    public void bind(@NonNull MetadataId meta_id, @NonNull Calendar updatedAt,
        @Nullable String extra) {
      program.bindString(1, dbMetadataModelFactory.meta_idAdapter.encode(meta_id));
      program.bindLong(2, dbMetadataModelFactory.updatedAtAdapter.encode(updatedAt));
      if (extra == null) {
        program.bindNull(3);
      } else {
        program.bindString(3, extra);
      }
    }
  }
}
