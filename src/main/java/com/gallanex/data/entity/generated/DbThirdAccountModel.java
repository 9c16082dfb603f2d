/*
 * Stores accounts linked from third-party platforms, one row per unique uid, and gives typed ways
 * to insert rows and read them back. Factory pairs the caller's Creator with a ColumnAdapter that
 * turns EntityEnums.ThirdPlatform into the long kept in the platform column, and the statement
 * builders, Marshal, Mapper and compiled Insert_entry all encode or decode platform through it.
 * Factory builds SqlDelightStatement text with numbered arguments for inserts and uid lookups,
 * Mapper rebuilds models from SELECT * rows, and Insert_entry compiles the insert once for
 * repeated binding.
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
import com.gallanex.app.store.data.entity.enums.EntityEnums;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public interface DbThirdAccountModel {
  String TABLE_NAME = "third_account";

  String _ID = "_id";

  String UID = "uid";

  String OPEN_ID = "open_id";

  String NICKNAME = "nickname";

  String GENDER = "gender";

  String PORTRAITURL = "portraitUrl";

  String PLATFORM = "platform";

  String BOUND_USER = "bound_user";

  /**
   * uid is UNIQUE, so the plain INSERT used by both insert forms fails on a second row with the
   * same uid instead of replacing it; the platform default of 0 applies only when an insert omits
   * that column, which neither insert does.
   */
  String CREATE_TABLE = ""
      + "CREATE TABLE IF NOT EXISTS third_account (\n"
      + "    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n"
      + "    uid TEXT UNIQUE NOT NULL,\n"
      + "    open_id TEXT,\n"
      + "    nickname TEXT,\n"
      + "    gender TEXT,\n"
      + "    portraitUrl TEXT,\n"
      + "    platform INTEGER NOT NULL DEFAULT 0,\n"
      + "    bound_user TEXT\n"
      + ")";

  String SELECT_ALL = ""
      + "SELECT *\n"
      + "FROM third_account";

  /**
   * The single ? stands for a whole list; select_for_ids expands it into (?1, ?2, ...) with one
   * argument per uid.
   */
  String SELECT_FOR_IDS = ""
      + "SELECT *\n"
      + "FROM third_account\n"
      + "WHERE uid IN ?";

  String SELECT_FOR_ID = ""
      + "SELECT *\n"
      + "FROM third_account\n"
      + "WHERE uid = ?";

  long _id();

  @NonNull
  String uid();

  @Nullable
  String open_id();

  /**
   * 昵称
   */
  @Nullable
  String nickname();

  @Nullable
  String gender();

  /**
   * 头像URL地址
   */
  @Nullable
  String portraitUrl();

  /**
   * 第三方平台，对应{@link EntityEnums.ThirdPlatform}
   */
  @NonNull
  EntityEnums.ThirdPlatform platform();

  @Nullable
  String bound_user();

  interface Creator<T extends DbThirdAccountModel> {
    T create(long _id, @NonNull String uid, @Nullable String open_id, @Nullable String nickname,
        @Nullable String gender, @Nullable String portraitUrl, @NonNull EntityEnums.ThirdPlatform platform,
        @Nullable String bound_user);
  }

  /**
   * One instance feeds the Mapper, Marshal and compiled insert, so they share the same platform
   * encoding.
   */
  final class Factory<T extends DbThirdAccountModel> {
    public final Creator<T> creator;

    public final ColumnAdapter<EntityEnums.ThirdPlatform, Long> platformAdapter;

    public Factory(Creator<T> creator, ColumnAdapter<EntityEnums.ThirdPlatform, Long> platformAdapter) {
      this.creator = creator;
      this.platformAdapter = platformAdapter;
    }

    @Deprecated
    public Marshal marshal() {
      return new Marshal(null, platformAdapter);
    }

    @Deprecated
    public Marshal marshal(DbThirdAccountModel copy) {
      // Copies every column of copy, _id included, into the new Marshal.
      return new Marshal(copy, platformAdapter);
    }

    @Deprecated
    public SqlDelightStatement insert_entry(@NonNull String uid, @Nullable String open_id,
        @Nullable String nickname, @Nullable String gender, @Nullable String portraitUrl,
        @NonNull EntityEnums.ThirdPlatform platform, @Nullable String bound_user) {
      List<String> _argsAndPredicate = new ArrayList<>();
      // Increment the bind parameter index for each subsequent query.
      int _argIndex = 1;

      StringBuilder query = new StringBuilder();
      query.append("INSERT INTO third_account (uid, open_id, nickname, gender, portraitUrl, platform, bound_user)\n"
          + "VALUES (");
      // Each nullable column takes the next ?N only when non-null and otherwise the literal null,
      // so indexes stay consecutive over the values actually bound. For uid "u1", open_id null,
      // nickname "Ann", gender null, portraitUrl null and bound_user "b", the values read (?1,
      // null, ?2, null, null, <platform>, ?3) with arguments ["u1", "Ann", "b"].
      query.append('?').append(_argIndex++);
      _argsAndPredicate.add(uid);
      query.append(", ");
      if (open_id == null) {
        query.append("null");
      } else {
        query.append('?').append(_argIndex++);
        _argsAndPredicate.add(open_id);
      }
      query.append(", ");
      if (nickname == null) {
        query.append("null");
      } else {
        query.append('?').append(_argIndex++);
        _argsAndPredicate.add(nickname);
      }
      query.append(", ");
      if (gender == null) {
        query.append("null");
      } else {
        query.append('?').append(_argIndex++);
        _argsAndPredicate.add(gender);
      }
      query.append(", ");
      if (portraitUrl == null) {
        query.append("null");
      } else {
        query.append('?').append(_argIndex++);
        _argsAndPredicate.add(portraitUrl);
      }
      query.append(", ");
      // platform is encoded and written as a number in the SQL text, so it takes no ?N and adds no
      // argument.
      query.append(platformAdapter.encode(platform));
      query.append(", ");
      if (bound_user == null) {
        query.append("null");
      } else {
        query.append('?').append(_argIndex++);
        _argsAndPredicate.add(bound_user);
      }
      query.append(")");

      return new SqlDelightStatement(
          query.toString(),
          _argsAndPredicate.toArray(new String[_argsAndPredicate.size()]),
          Collections.<String>singleton("third_account")
      );
    }

    public SqlDelightStatement select_for_ids(@NonNull String[] uid) {
      List<String> _argsAndPredicate = new ArrayList<>();
      // Increment the bind parameter index for each subsequent query.
      int _argIndex = 1;

      StringBuilder query = new StringBuilder();
      query.append("SELECT *\n"
          + "FROM third_account\n"
          + "WHERE uid IN ");
      // Builds one ?N per array element in array order; for {"a", "b"} the clause is IN (?1, ?2)
      // with arguments ["a", "b"]. An empty array gives IN (), which SQLite accepts and which
      // matches no rows.
      query.append('(');
      for (int _index = 0; _index < uid.length; _index++) {
        if (_index != 0) {
          query.append(", ");
        }
        query.append('?').append(_argIndex++);
        _argsAndPredicate.add(uid[_index]);
      }
      query.append(')');

      return new SqlDelightStatement(
          query.toString(),
          _argsAndPredicate.toArray(new String[_argsAndPredicate.size()]),
          Collections.<String>singleton("third_account")
      );
    }

    public SqlDelightStatement select_for_id(@NonNull String uid) {
      List<String> _argsAndPredicate = new ArrayList<>();
      // Increment the bind parameter index for each subsequent query.
      int _argIndex = 1;

      StringBuilder query = new StringBuilder();
      query.append("SELECT *\n"
          + "FROM third_account\n"
          + "WHERE uid = ");
      // Binds the single uid as ?1; since uid is UNIQUE the result has at most one row.
      query.append('?').append(_argIndex++);
      _argsAndPredicate.add(uid);

      return new SqlDelightStatement(
          query.toString(),
          _argsAndPredicate.toArray(new String[_argsAndPredicate.size()]),
          Collections.<String>singleton("third_account")
      );
    }

    /**
     * All three mapper methods return equivalent Mappers because each query selects every column
     * of third_account in table order.
     */
    public Mapper<T> select_allMapper() {
      return new Mapper<T>(this);
    }

    public Mapper<T> select_for_idsMapper() {
      return new Mapper<T>(this);
    }

    public Mapper<T> select_for_idMapper() {
      return new Mapper<T>(this);
    }
  }

  /**
   * Collects column values through chained setters, encoding platform with the factory's adapter;
   * asContentValues hands out the same live instance.
   */
  final class Marshal {
    protected final ContentValues contentValues = new ContentValues();

    private final ColumnAdapter<EntityEnums.ThirdPlatform, Long> platformAdapter;

    Marshal(@Nullable DbThirdAccountModel copy,
        ColumnAdapter<EntityEnums.ThirdPlatform, Long> platformAdapter) {
      this.platformAdapter = platformAdapter;
      if (copy != null) {
        this._id(copy._id());
        this.uid(copy.uid());
        this.open_id(copy.open_id());
        this.nickname(copy.nickname());
        this.gender(copy.gender());
        this.portraitUrl(copy.portraitUrl());
        this.platform(copy.platform());
        this.bound_user(copy.bound_user());
      }
    }

    public ContentValues asContentValues() {
      return contentValues;
    }

    public Marshal _id(long _id) {
      contentValues.put("_id", _id);
      return this;
    }

    public Marshal uid(String uid) {
      contentValues.put("uid", uid);
      return this;
    }

    public Marshal open_id(String open_id) {
      contentValues.put("open_id", open_id);
      return this;
    }

    public Marshal nickname(String nickname) {
      contentValues.put("nickname", nickname);
      return this;
    }

    public Marshal gender(String gender) {
      contentValues.put("gender", gender);
      return this;
    }

    public Marshal portraitUrl(String portraitUrl) {
      contentValues.put("portraitUrl", portraitUrl);
      return this;
    }

    public Marshal platform(@NonNull EntityEnums.ThirdPlatform platform) {
      contentValues.put("platform", platformAdapter.encode(platform));
      return this;
    }

    public Marshal bound_user(String bound_user) {
      contentValues.put("bound_user", bound_user);
      return this;
    }
  }

  final class Mapper<T extends DbThirdAccountModel> implements RowMapper<T> {
    private final Factory<T> dbThirdAccountModelFactory;

    public Mapper(Factory<T> dbThirdAccountModelFactory) {
      this.dbThirdAccountModelFactory = dbThirdAccountModelFactory;
    }

    @Override
    public T map(@NonNull Cursor cursor) {
      // Reads columns 0 to 7 in CREATE_TABLE order; uid is NOT NULL and read directly, platform is
      // read as a long and decoded, and the five nullable text columns check isNull so SQL NULL
      // becomes Java null.
      return dbThirdAccountModelFactory.creator.create(
          cursor.getLong(0),
          cursor.getString(1),
          cursor.isNull(2) ? null : cursor.getString(2),
          cursor.isNull(3) ? null : cursor.getString(3),
          cursor.isNull(4) ? null : cursor.getString(4),
          cursor.isNull(5) ? null : cursor.getString(5),
          dbThirdAccountModelFactory.platformAdapter.decode(cursor.getLong(6)),
          cursor.isNull(7) ? null : cursor.getString(7)
      );
    }
  }

  /**
   * Compiles the plain INSERT once; bind fills all seven positions each time, so unlike
   * Factory.insert_entry the numbering never shifts for null values.
   */
  final class Insert_entry extends SqlDelightCompiledStatement.Insert {
    private final Factory<? extends DbThirdAccountModel> dbThirdAccountModelFactory;

    public Insert_entry(SQLiteDatabase database,
        Factory<? extends DbThirdAccountModel> dbThirdAccountModelFactory) {
      super("third_account", database.compileStatement(""
          + "INSERT INTO third_account (uid, open_id, nickname, gender, portraitUrl, platform, bound_user)\n"
          + "VALUES (?, ?, ?, ?, ?, ?, ?)"));
      this.dbThirdAccountModelFactory = dbThirdAccountModelFactory;
    }

    public void bind(@NonNull String uid, @Nullable String open_id, @Nullable String nickname,
        @Nullable String gender, @Nullable String portraitUrl,
        @NonNull EntityEnums.ThirdPlatform platform, @Nullable String bound_user) {
      program.bindString(1, uid);
      // Each nullable string is bound with bindNull when null, so that position is set to SQL NULL
      // rather than keeping a value bound by an earlier call.
      if (open_id == null) {
        program.bindNull(2);
      } else {
        program.bindString(2, open_id);
      }
      if (nickname == null) {
        program.bindNull(3);
      } else {
        program.bindString(3, nickname);
      }
      if (gender == null) {
        program.bindNull(4);
      } else {
        program.bindString(4, gender);
      }
      if (portraitUrl == null) {
        program.bindNull(5);
      } else {
        program.bindString(5, portraitUrl);
      }
      // platform is bound as the adapter's long at position 6, the value Mapper later decodes from
      // column index 6.
      program.bindLong(6, dbThirdAccountModelFactory.platformAdapter.encode(platform));
      if (bound_user == null) {
        program.bindNull(7);
      } else {
        program.bindString(7, bound_user);
      }
    }
  }
}
