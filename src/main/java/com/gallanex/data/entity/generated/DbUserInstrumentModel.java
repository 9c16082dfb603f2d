/*
 * Describes one SQLite table that keeps each user's saved instruments, and turns its rows into
 * Java objects and back. Factory builds SqlDelightStatement objects whose numbered placeholders
 * line up with their argument arrays. Marshal writes column values into ContentValues for inserts
 * and updates. Mapper reads cursor rows by column position and passes them to the Creator. The
 * status and created_at adapters held by Factory are the same ones Marshal is given, so stored
 * longs decode with the adapter that encoded them. The compiled delete classes are built once per
 * database and get fresh arguments through bind before each run.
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

/**
 * Implementations supply one accessor per column; the accessor order matches the column order
 * Mapper reads by index.
 */
public interface DbUserInstrumentModel {
    String TABLE_NAME = "user_instrument";

    String _ID = "_id";

    String INSTRUMENT_ID = "instrument_id";

    String PRODUCT_ID = "product_id";

    String NAME = "name";

    String SYMBOL = "symbol";

    String PRODUCT_SYMBOL = "product_symbol";

    String STATUS = "status";

    String RANK = "rank";

    String CREATED_AT = "created_at";

    String USER = "user";

    /**
     * COLLATE NOCASE makes symbol comparisons ignore case, so UNIQUE(symbol, user) rejects "abc"
     * next to "ABC" for the same user. When an insert leaves them out, status defaults to 1, rank
     * to 0 and created_at to 0. product_id and product_symbol accept NULL because their NOT NULL
     * sits inside an SQL comment.
     */
    String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS user_instrument (\n"
            + "    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n"
            + "    instrument_id TEXT NOT NULL,\n"
            + "    product_id TEXT /*NOT NULL*/,\n"
            + "    name TEXT NOT NULL,\n"
            + "    symbol TEXT NOT NULL COLLATE NOCASE,\n"
            + "    product_symbol TEXT /*NOT NULL*/ COLLATE NOCASE,\n"
            + "    status INTEGER DEFAULT 1,\n"
            + "    rank INTEGER DEFAULT 0,\n"
            + "\n"
            + "    created_at INTEGER NOT NULL DEFAULT 0,\n"
            + "\n"
            + "    user TEXT NOT NULL,\n"
            + "    UNIQUE(symbol, user)\n"
            + ")";

    String DROP_TABLE = "DROP TABLE IF EXISTS user_instrument";

    /**
     * Newest rows come first, since created_at is sorted descending.
     */
    String SELECT_ALL = "SELECT *\n"
            + "FROM user_instrument\n"
            + "WHERE user = ?\n"
            + "ORDER BY created_at DESC";

    String SELECTUSERINSTRUMENT = "SELECT *\n"
            + "FROM user_instrument\n"
            + "WHERE user = ? AND symbol = ?";

    /**
     * The single "in ?" placeholder is expanded by Factory.deleteUserFavInstruments into one
     * numbered placeholder per symbol.
     */
    String DELETEUSERFAVINSTRUMENTS = "DELETE FROM user_instrument\n"
            + "WHERE user = ? AND symbol in ?";

    /**
     * This query does not filter by user, so it can return one row for each user holding the
     * symbol.
     */
    String QUERY_INSTRUMENT = "SELECT *\n"
            + "FROM user_instrument\n"
            + "WHERE symbol = ?";

    long _id();

    @NonNull
    String instrument_id();

    @Nullable
    String product_id();

    @NonNull
    String name();

    @NonNull
    String symbol();

    @Nullable
    String product_symbol();

    /**
     * Nullable because the column has a default but no NOT NULL, so an explicit NULL can be
     * stored.
     */
    @Nullable
    BooleanEntity status();

    @Nullable
    Long rank();

    @NonNull
    Date created_at();

    @NonNull
    String user();

    /**
     * The parameters follow the table's column order, which is the order Mapper passes cursor
     * values in.
     */
    interface Creator<T extends DbUserInstrumentModel> {
        T create(long _id, @NonNull String instrument_id, @Nullable String product_id,
                @NonNull String name, @NonNull String symbol, @Nullable String product_symbol,
                @Nullable BooleanEntity status, @Nullable Long rank, @NonNull Date created_at,
                @NonNull String user);
    }

    /**
     * Holds the Creator and both adapters; every Mapper it returns reads these fields to build
     * rows.
     */
    final class Factory<T extends DbUserInstrumentModel> {
        public final Creator<T> creator;

        public final ColumnAdapter<BooleanEntity, Long> statusAdapter;

        public final ColumnAdapter<Date, Long> created_atAdapter;

        public Factory(Creator<T> creator, ColumnAdapter<BooleanEntity, Long> statusAdapter,
                ColumnAdapter<Date, Long> created_atAdapter) {
            this.creator = creator;
            this.statusAdapter = statusAdapter;
            this.created_atAdapter = created_atAdapter;
        }

        /**
         * Returns an empty Marshal that only carries the adapters.
         */
        @Deprecated
        public Marshal marshal() {
            return new Marshal(null, statusAdapter, created_atAdapter);
        }

        /**
         * Every column of copy, _id included, is pre-filled; later setter calls overwrite single
         * columns.
         */
        @Deprecated
        public Marshal marshal(DbUserInstrumentModel copy) {
            return new Marshal(copy, statusAdapter, created_atAdapter);
        }

        /**
         * Builds "WHERE user = ?1" and the argument array [user]. The table set tells SqlDelight
         * which table the statement reads.
         */
        public SqlDelightStatement select_all(@NonNull String user) {
            List<String> _statement_args = new ArrayList<>();
            int _statement_args_index = 1;
            StringBuilder _statement_string = new StringBuilder();
            _statement_string.append("SELECT *\n");
            _statement_string.append("FROM user_instrument\n");
            _statement_string.append("WHERE user = ");
            // The post-increment numbers placeholders ?1, ?2, … in the order arguments are added
            // to the list, so argument i fills placeholder i.
            _statement_string.append('?').append(_statement_args_index++);
            _statement_args.add(user);
            _statement_string.append("\nORDER BY created_at DESC");
            return new SqlDelightStatement(
                    _statement_string.toString(),
                    _statement_args.toArray(new String[_statement_args.size()]),
                    Collections.singleton("user_instrument")
            );
        }

        /**
         * Returns at most one row, because of UNIQUE(symbol, user); symbol matches ignore case
         * through NOCASE.
         */
        public SqlDelightStatement selectUserInstrument(@NonNull String user, @NonNull String symbol) {
            List<String> _statement_args = new ArrayList<>();
            int _statement_args_index = 1;
            StringBuilder _statement_string = new StringBuilder();
            _statement_string.append("SELECT *\n");
            _statement_string.append("FROM user_instrument\n");
            _statement_string.append("WHERE user = ");
            _statement_string.append('?').append(_statement_args_index++);
            _statement_args.add(user);
            _statement_string.append(" AND symbol = ");
            _statement_string.append('?').append(_statement_args_index++);
            _statement_args.add(symbol);
            return new SqlDelightStatement(
                    _statement_string.toString(),
                    _statement_args.toArray(new String[_statement_args.size()]),
                    Collections.singleton("user_instrument")
            );
        }

        /**
         * Removes every row of the given user, whatever the symbol.
         */
        @Deprecated
        public SqlDelightStatement deleteUserAllInstruments(@NonNull String user) {
            List<String> _statement_args = new ArrayList<>();
            int _statement_args_index = 1;
            StringBuilder _statement_string = new StringBuilder();
            _statement_string.append("DELETE FROM user_instrument\n");
            _statement_string.append("WHERE user = ");
            _statement_string.append('?').append(_statement_args_index++);
            _statement_args.add(user);
            return new SqlDelightStatement(
                    _statement_string.toString(),
                    _statement_args.toArray(new String[_statement_args.size()]),
                    Collections.singleton("user_instrument")
            );
        }

        /**
         * Uses the same SQL as the compiled DeleteUserFavInstrument, but as a one-off statement
         * object.
         */
        @Deprecated
        public SqlDelightStatement deleteUserFavInstrument(@NonNull String user,
                @NonNull String symbol) {
            List<String> _statement_args = new ArrayList<>();
            int _statement_args_index = 1;
            StringBuilder _statement_string = new StringBuilder();
            _statement_string.append("DELETE FROM user_instrument\n");
            _statement_string.append("WHERE user = ");
            _statement_string.append('?').append(_statement_args_index++);
            _statement_args.add(user);
            _statement_string.append(" AND symbol = ");
            _statement_string.append('?').append(_statement_args_index++);
            _statement_args.add(symbol);
            return new SqlDelightStatement(
                    _statement_string.toString(),
                    _statement_args.toArray(new String[_statement_args.size()]),
                    Collections.singleton("user_instrument")
            );
        }

        /**
         * For symbols {"A","B"} the SQL becomes "WHERE user = ?1 AND symbol in (?2, ?3)" with
         * arguments [user, "A", "B"].
         */
        public SqlDelightStatement deleteUserFavInstruments(@NonNull String user,
                @NonNull String[] symbol) {
            List<String> _statement_args = new ArrayList<>();
            int _statement_args_index = 1;
            StringBuilder _statement_string = new StringBuilder();
            _statement_string.append("DELETE FROM user_instrument\n");
            _statement_string.append("WHERE user = ");
            _statement_string.append('?').append(_statement_args_index++);
            _statement_args.add(user);
            _statement_string.append(" AND symbol in ");
            _statement_string.append('(');
            for (int i = 0; i < symbol.length; i++) {
                // Puts a separator before each element except the first, so no trailing comma
                // appears.
                if (i != 0) {
                    _statement_string.append(", ");
                }
                _statement_string.append('?').append(_statement_args_index++);
                _statement_args.add(symbol[i]);
            }
            _statement_string.append(')');
            return new SqlDelightStatement(
                    _statement_string.toString(),
                    _statement_args.toArray(new String[_statement_args.size()]),
                    Collections.singleton("user_instrument")
            );
        }

        /**
         * Matches the symbol across all users.
         */
        public SqlDelightStatement query_instrument(@NonNull String symbol) {
            List<String> _statement_args = new ArrayList<>();
            int _statement_args_index = 1;
            StringBuilder _statement_string = new StringBuilder();
            _statement_string.append("SELECT *\n");
            _statement_string.append("FROM user_instrument\n");
            _statement_string.append("WHERE symbol = ");
            _statement_string.append('?').append(_statement_args_index++);
            _statement_args.add(symbol);
            return new SqlDelightStatement(
                    _statement_string.toString(),
                    _statement_args.toArray(new String[_statement_args.size()]),
                    Collections.singleton("user_instrument")
            );
        }

        /**
         * The three mapper methods return equal Mappers, because each of those queries selects
         * every column in table order.
         */
        public Mapper<T> select_allMapper() {
            return new Mapper<>(this);
        }

        public Mapper<T> selectUserInstrumentMapper() {
            return new Mapper<>(this);
        }

        public Mapper<T> query_instrumentMapper() {
            return new Mapper<>(this);
        }
    }

    /**
     * Collects column values for one insert or update; each setter returns this, so calls can be
     * chained. Only columns that were set appear in the values, so an insert that skips status,
     * rank or created_at gets the table defaults.
     */
    final class Marshal {
        /**
         * asContentValues hands out this same object, so setters called afterwards still change
         * what the caller holds.
         */
        protected final ContentValues contentValues = new ContentValues();

        private final ColumnAdapter<BooleanEntity, Long> statusAdapter;

        private final ColumnAdapter<Date, Long> created_atAdapter;

        Marshal(@Nullable DbUserInstrumentModel copy,
                ColumnAdapter<BooleanEntity, Long> statusAdapter,
                ColumnAdapter<Date, Long> created_atAdapter) {
            this.statusAdapter = statusAdapter;
            this.created_atAdapter = created_atAdapter;
            // With a null copy no column is set, and the values start empty.
            if (copy != null) {
                _id(copy._id());
                instrument_id(copy.instrument_id());
                product_id(copy.product_id());
                name(copy.name());
                symbol(copy.symbol());
                product_symbol(copy.product_symbol());
                status(copy.status());
                rank(copy.rank());
                created_at(copy.created_at());
                user(copy.user());
            }
        }

        public ContentValues asContentValues() {
            return contentValues;
        }

        public Marshal _id(long _id) {
            contentValues.put("_id", _id);
            return this;
        }

        public Marshal instrument_id(String instrument_id) {
            contentValues.put("instrument_id", instrument_id);
            return this;
        }

        public Marshal product_id(String product_id) {
            contentValues.put("product_id", product_id);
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

        public Marshal product_symbol(String product_symbol) {
            contentValues.put("product_symbol", product_symbol);
            return this;
        }

        /**
         * A null status is written as an explicit SQL NULL instead of being skipped, which
         * overrides the column default of 1. Otherwise the adapter encodes it to a long.
         */
        public Marshal status(@Nullable BooleanEntity status) {
            if (status != null) {
                contentValues.put("status", statusAdapter.encode(status));
            } else {
                contentValues.putNull("status");
            }
            return this;
        }

        public Marshal rank(Long rank) {
            contentValues.put("rank", rank);
            return this;
        }

        /**
         * The adapter is called without a null check, so a null date is passed straight to encode.
         */
        public Marshal created_at(@NonNull Date created_at) {
            contentValues.put("created_at", created_atAdapter.encode(created_at));
            return this;
        }

        public Marshal user(String user) {
            contentValues.put("user", user);
            return this;
        }
    }

    /**
     * Reads columns 0 to 9 by position, so any reordering of CREATE_TABLE or of the selected
     * columns shifts every value.
     */
    final class Mapper<T extends DbUserInstrumentModel> implements RowMapper<T> {
        private final Factory<T> dbUserInstrumentModelFactory;

        public Mapper(Factory<T> dbUserInstrumentModelFactory) {
            this.dbUserInstrumentModelFactory = dbUserInstrumentModelFactory;
        }

        @Override
        public T map(@NonNull Cursor cursor) {
            // Only the nullable columns (2, 5, 6, 7) are checked with isNull; rank is boxed into a
            // Long when present.
            return dbUserInstrumentModelFactory.creator.create(
                    cursor.getLong(0),
                    cursor.getString(1),
                    cursor.isNull(2) ? null : cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.isNull(5) ? null : cursor.getString(5),
                    cursor.isNull(6) ? null : dbUserInstrumentModelFactory.statusAdapter.decode(cursor.getLong(6)),
                    !cursor.isNull(7) ? cursor.getLong(7) : null,
                    dbUserInstrumentModelFactory.created_atAdapter.decode(cursor.getLong(8)),
                    cursor.getString(9)
            );
        }
    }

    /**
     * The SQL is compiled once in the constructor; callers bind user and symbol to positions 1 and
     * 2 before each execution and can reuse the instance.
     */
    final class DeleteUserFavInstrument extends SqlDelightCompiledStatement.Delete {
        public DeleteUserFavInstrument(SQLiteDatabase database) {
            super("user_instrument", database.compileStatement("DELETE FROM user_instrument\n"
                    + "WHERE user = ? AND symbol = ?"));
        }

        public void bind(@NonNull String user, @NonNull String symbol) {
            program.bindString(1, user);
            program.bindString(2, symbol);
        }
    }

    /**
     * Same pattern as DeleteUserFavInstrument, with one bound argument: the user.
     */
    final class DeleteUserAllInstruments extends SqlDelightCompiledStatement.Delete {
        public DeleteUserAllInstruments(SQLiteDatabase database) {
            super("user_instrument", database.compileStatement("DELETE FROM user_instrument\n"
                    + "WHERE user = ?"));
        }

        public void bind(@NonNull String user) {
            program.bindString(1, user);
        }
    }
}
