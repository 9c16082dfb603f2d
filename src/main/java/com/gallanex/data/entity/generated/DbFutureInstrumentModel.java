/*
 * Defines the SQLite schema, query strings and row conversion for a table of futures instruments,
 * each row linked to a row of future_product by product_id. Reads go through a Factory, which
 * builds SqlDelightStatement objects with numbered placeholders and hands out Mapper objects that
 * turn cursor rows into model objects through the caller's Creator. Writes go either through the
 * compiled Insert and Delete classes, which bind values into a precompiled program, or through
 * Marshal, which fills a ContentValues map. The Factory's statusAdapter is the one place where the
 * stored integer status is converted to and from BooleanEntity, and every reader and writer of
 * that column goes through it.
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

@SuppressWarnings("UnnecessaryInterfaceModifier")
public interface DbFutureInstrumentModel {
    String TABLE_NAME = "future_instrument";

    String _ID = "_id";

    String INSTRUMENT_ID = "instrument_id";

    String PRODUCT_ID = "product_id";

    String NAME = "name";

    String SYMBOL = "symbol";

    String PRODUCT_SYMBOL = "product_symbol";

    String RANK = "rank";

    String STATUS = "status";

    /**
     * Column order here fixes the cursor indexes 0 to 7 that both mappers read. instrument_id is
     * UNIQUE, so inserting a second row with an existing instrument_id fails with a constraint
     * error. symbol and product_symbol compare case-insensitively because of COLLATE NOCASE. With
     * SQLite foreign key enforcement turned on, deleting or renaming a product's product_id
     * cascades to its instruments.
     */
    String CREATE_TABLE = ""
            + "CREATE TABLE IF NOT EXISTS future_instrument (\n"
            + "    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n"
            + "    instrument_id TEXT NOT NULL UNIQUE,\n"
            + "    product_id TEXT NOT NULL,\n"
            + "    name TEXT NOT NULL,\n"
            + "    symbol TEXT NOT NULL COLLATE NOCASE,\n"
            + "    product_symbol TEXT NOT NULL COLLATE NOCASE,\n"
            + "    rank INTEGER DEFAULT 0,\n"
            + "    status INTEGER DEFAULT 1,\n"
            + "\n"
            + "    FOREIGN KEY(product_id) REFERENCES future_product(product_id)"
            + " ON DELETE CASCADE ON UPDATE CASCADE\n"
            + ")";

    String CREATE_INDEX = "CREATE INDEX IF NOT EXISTS future_instrument_index on future_instrument(instrument_id)";

    String SELECT_ALL = "SELECT *\n"
            + "FROM future_instrument";

    /**
     * Joins both tables, so each row holds the instrument's eight columns followed by the
     * product's columns; only Select_for_exchange_v1Mapper reads that layout.
     */
    String SELECT_FOR_EXCHANGE_V1 = "select * from future_instrument\n"
            + "JOIN future_product ON future_instrument.product_id = future_product.product_id\n"
            + "WHERE future_product.exchange_id = ?";

    /**
     * Returns only future_instrument columns, so the plain Mapper can read its rows.
     */
    String SELECT_FOR_EXCHANGE_V2 = "SELECT * FROM future_instrument\n"
            + "WHERE product_id IN (SELECT product_id FROM future_product WHERE exchange_id = ?)";

    /**
     * Selects future_instrument.* from a derived table of matching product ids, so the rows have
     * the same eight-column layout as a plain table scan.
     */
    String SELECT_FOR_EXCHANGE_V3 = "SELECT future_instrument.*\n"
            + "FROM future_instrument, (SELECT product_id FROM future_product WHERE exchange_id = ?) product\n"
            + "WHERE future_instrument.product_id = product.product_id";

    /**
     * Despite its name, this query matches on symbol, not instrument_id, and the match ignores
     * case because of the column's NOCASE collation.
     */
    String SELECT_FOR_ID = "SELECT *\n"
            + "FROM future_instrument\n"
            + "WHERE symbol = ?";

    /**
     * The single IN placeholder in this constant is not a bound list; select_for_ids builds the
     * actual list of placeholders at runtime.
     */
    String SELECT_FOR_IDS = "SELECT *\n"
            + "FROM future_instrument\n"
            + "WHERE symbol IN ?";

    String SELECT_FOR_PRODUCT = "SELECT *\n"
            + "FROM future_instrument\n"
            + "WHERE product_id = ?";

    long _id();

    @NonNull
    String instrument_id();

    @NonNull
    String product_id();

    @NonNull
    String name();

    @NonNull
    String symbol();

    @NonNull
    String product_symbol();

    /**
     * Null when the column holds NULL, which happens when rank was written as null or Marshal put
     * a null rank.
     */
    @Nullable
    Long rank();

    /**
     * Decoded from the stored integer by the Factory's statusAdapter; null only when the column is
     * NULL.
     */
    @Nullable
    BooleanEntity status();

    /**
     * Called by the mappers with the values of one row, in table column order, so implementations
     * decide the concrete model type.
     */
    interface Creator<T extends DbFutureInstrumentModel> {
        T create(
                long _id,
                @NonNull String instrument_id,
                @NonNull String product_id,
                @NonNull String name,
                @NonNull String symbol,
                @NonNull String product_symbol,
                @Nullable Long rank,
                @Nullable BooleanEntity status
        );
    }

    /**
     * Reads a row whose first eight columns follow the CREATE_TABLE order, which holds for
     * SELECT_ALL and the v2, v3, id, ids and product queries.
     */
    final class Mapper<T extends DbFutureInstrumentModel> implements RowMapper<T> {
        private final Factory<T> dbFutureInstrumentModelFactory;

        public Mapper(Factory<T> dbFutureInstrumentModelFactory) {
            this.dbFutureInstrumentModelFactory = dbFutureInstrumentModelFactory;
        }

        @Override
        public T map(@NonNull Cursor cursor) {
            // Nullable columns are checked with isNull first, because getLong on a NULL column
            // returns 0 instead of null. Status goes through the factory's adapter so the decoding
            // matches the encoding Marshal uses.
            return dbFutureInstrumentModelFactory.creator.create(
                    cursor.getLong(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getString(5),
                    cursor.isNull(6) ? null : cursor.getLong(6),
                    cursor.isNull(7) ? null : dbFutureInstrumentModelFactory.statusAdapter.decode(cursor.getLong(7))
            );
        }
    }

    /**
     * Accumulates column values for use with SQLiteDatabase insert or update calls. Each setter
     * returns this, so calls can be chained, and a later call for the same column overwrites the
     * earlier value.
     */
    final class Marshal {
        private final ColumnAdapter<BooleanEntity, Long> statusAdapter;
        /**
         * Shared mutable map returned as is by asContentValues, so changes made after that call
         * are visible to whoever holds the map.
         */
        protected final ContentValues contentValues = new ContentValues();

        /**
         * With a non-null copy, every column including _id is prefilled, so inserting the result
         * unchanged repeats that row's primary key. With null, the map starts empty and only the
         * columns set later are written.
         */
        Marshal(@Nullable DbFutureInstrumentModel copy, ColumnAdapter<BooleanEntity, Long> statusAdapter) {
            this.statusAdapter = statusAdapter;
            if (copy != null) {
                _id(copy._id());
                instrument_id(copy.instrument_id());
                product_id(copy.product_id());
                name(copy.name());
                symbol(copy.symbol());
                product_symbol(copy.product_symbol());
                rank(copy.rank());
                status(copy.status());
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
         * A null rank is stored as an explicit NULL rather than letting the column default of 0
         * apply.
         */
        public Marshal rank(Long rank) {
            contentValues.put("rank", rank);
            return this;
        }

        /**
         * A null status writes NULL explicitly, which overrides the column default of 1. A
         * non-null status is stored as the integer the adapter encodes.
         */
        public Marshal status(@Nullable BooleanEntity status) {
            if (status != null) {
                contentValues.put("status", statusAdapter.encode(status));
            } else {
                contentValues.putNull("status");
            }
            return this;
        }
    }

    /**
     * The column list leaves out _id and status, so SQLite assigns the next autoincrement id and
     * stores the default status of 1.
     */
    final class Insert_instrument_Entry extends SqlDelightCompiledStatement.Insert {
        public Insert_instrument_Entry(SQLiteDatabase database) {
            super(TABLE_NAME, database.compileStatement(""
                    + "INSERT INTO future_instrument (instrument_id, product_id, name, symbol,product_symbol, rank)\n"
                    + "VALUES (?, ?, ?, ?, ?, ?)"));
        }

        /**
         * Binds the parameters to positions 1 to 6 in the order of the INSERT column list. The
         * bound values stay in the compiled program until they are bound again.
         */
        public void bind(
                @NonNull String instrument_id,
                @NonNull String product_id,
                @NonNull String name,
                @NonNull String symbol,
                @NonNull String product_symbol,
                @Nullable Long rank
        ) {
            program.bindString(1, instrument_id);
            program.bindString(2, product_id);
            program.bindString(3, name);
            program.bindString(4, symbol);
            program.bindString(5, product_symbol);
            // A null rank is bound as SQL NULL, so the row stores NULL, not the default 0.
            if (rank == null) {
                program.bindNull(6);
            } else {
                program.bindLong(6, rank);
            }
        }
    }

    /**
     * Removes every instrument whose product_id equals the bound value. Instruments of other
     * products are not touched.
     */
    final class Delete_for_product extends SqlDelightCompiledStatement.Delete {
        public Delete_for_product(SQLiteDatabase database) {
            super(TABLE_NAME, database.compileStatement(""
                    + "DELETE\n"
                    + "FROM future_instrument\n"
                    + "WHERE product_id = ?"));
        }

        public void bind(@NonNull String product_id) {
            program.bindString(1, product_id);
        }
    }

    /**
     * Looks up the product ids for an exchange in future_product and deletes the matching
     * instruments; the products themselves are kept.
     */
    final class Delete_for_exchange extends SqlDelightCompiledStatement.Delete {
        public Delete_for_exchange(SQLiteDatabase database) {
            super(TABLE_NAME, database.compileStatement(""
                    + "DELETE\n"
                    + "FROM future_instrument\n"
                    + "WHERE product_id  IN  (select product_id FROM future_product WHERE exchange_id = ?)"));
        }

        public void bind(@NonNull String exchange_id) {
            program.bindString(1, exchange_id);
        }
    }

    /**
     * Result shape for the join query: one instrument and its product built from the same cursor
     * row.
     */
    interface Select_for_exchange_v1Model<T1 extends DbFutureInstrumentModel, T2 extends DbFutureProductModel> {
        @NonNull
        T1 future_instrument();

        @NonNull
        T2 future_product();
    }

    /**
     * Lets the caller choose the class that pairs the two models built from one joined row.
     */
    interface Select_for_exchange_v1Creator<T1 extends DbFutureInstrumentModel, T2 extends DbFutureProductModel, T extends Select_for_exchange_v1Model<T1, T2>> {
        T create(
                @NonNull T1 future_instrument,
                @NonNull T2 future_product
        );
    }

    /**
     * Splits one joined row into two models by fixed cursor positions.
     */
    final class Select_for_exchange_v1Mapper<T1 extends DbFutureInstrumentModel, T2 extends DbFutureProductModel, T extends Select_for_exchange_v1Model<T1, T2>> implements RowMapper<T> {
        private final Factory<T1> dbFutureInstrumentModelFactory;
        private final DbFutureProductModel.Factory<T2> dbFutureProductModelFactory;
        private final Select_for_exchange_v1Creator<T1, T2, T> creator;

        public Select_for_exchange_v1Mapper(Select_for_exchange_v1Creator<T1, T2, T> creator,
                Factory<T1> dbFutureInstrumentModelFactory,
                DbFutureProductModel.Factory<T2> dbFutureProductModelFactory) {
            this.creator = creator;
            this.dbFutureInstrumentModelFactory = dbFutureInstrumentModelFactory;
            this.dbFutureProductModelFactory = dbFutureProductModelFactory;
        }

        @Override
        @NonNull
        public T map(@NonNull Cursor cursor) {
            // Indexes 0 to 7 are the instrument columns in table order and 8 to 17 are read as the
            // product's columns, so this relies on the join's SELECT * listing future_instrument
            // columns first. Changing either table's columns or the join order shifts these
            // indexes.
            return creator.create(
                    dbFutureInstrumentModelFactory.creator.create(
                            cursor.getLong(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5),
                            cursor.isNull(6) ? null : cursor.getLong(6),
                            cursor.isNull(7) ? null : dbFutureInstrumentModelFactory.statusAdapter.decode(cursor.getLong(7))
                    ),
                    dbFutureProductModelFactory.creator.create(
                            cursor.getLong(8),
                            cursor.getString(9),
                            cursor.getString(10),
                            cursor.getString(11),
                            cursor.getString(12),
                            cursor.isNull(13) ? null : cursor.getString(13),
                            cursor.isNull(14) ? null : cursor.getString(14),
                            cursor.isNull(15) ? null : cursor.getString(15),
                            cursor.isNull(16) ? null : cursor.getLong(16),
                            cursor.isNull(17) ? null : dbFutureProductModelFactory.statusAdapter.decode(cursor.getLong(17))
                    )
            );
        }
    }

    /**
     * Holds the creator and status adapter that all mappers and marshals built from it share, and
     * builds the read and delete statements as SQL text plus a string argument array.
     */
    final class Factory<T extends DbFutureInstrumentModel> {
        public final Creator<T> creator;

        /**
         * Public so that Select_for_exchange_v1Mapper and Mapper can decode status with the same
         * adapter Marshal uses to encode it.
         */
        public final ColumnAdapter<BooleanEntity, Long> statusAdapter;

        public Factory(Creator<T> creator, ColumnAdapter<BooleanEntity, Long> statusAdapter) {
            this.creator = creator;
            this.statusAdapter = statusAdapter;
        }

        @Deprecated
        public Marshal marshal() {
            return new Marshal(null, statusAdapter);
        }

        @Deprecated
        public Marshal marshal(DbFutureInstrumentModel copy) {
            return new Marshal(copy, statusAdapter);
        }

        /**
         * Builds the same insert as Insert_instrument_Entry as text. The five strings become
         * numbered placeholders ?1 to ?5, and rank is written into the SQL as a literal because
         * the argument array holds only strings. For example, rank 3 gives "VALUES (?1, ?2, ?3,
         * ?4, ?5, 3)" with five arguments.
         */
        @Deprecated
        public SqlDelightStatement insert_instrument_Entry(
                @NonNull String instrument_id,
                @NonNull String product_id,
                @NonNull String name,
                @NonNull String symbol,
                @NonNull String product_symbol,
                @Nullable Long rank
        ) {
            List<String> _args = new ArrayList<>();
            int _argIndex = 1;
            StringBuilder query = new StringBuilder()
                    .append("INSERT INTO future_instrument (instrument_id, product_id, name, symbol,product_symbol, rank)\n" +
                            "VALUES (");
            // Each placeholder carries its 1-based index, which is also its position in _args, so
            // the numbering and the argument array stay aligned.
            query.append('?').append(_argIndex++); _args.add(instrument_id);
            query.append(", ");
            query.append('?').append(_argIndex++); _args.add(product_id);
            query.append(", ");
            query.append('?').append(_argIndex++); _args.add(name);
            query.append(", ");
            query.append('?').append(_argIndex++); _args.add(symbol);
            query.append(", ");
            query.append('?').append(_argIndex++); _args.add(product_symbol);
            query.append(", ");
            // A null rank is written as the SQL keyword null, so the column stores NULL, not its
            // default.
            if (rank == null) {
                query.append("null");
            } else {
                query.append(rank);
            }
            query.append(")");
            return new SqlDelightStatement(query.toString(), _args.toArray(new String[_args.size()]), Collections.<String>singleton("future_instrument"));
        }

        /**
         * Reads both tables, so both names go into the statement's table set. Rows must be read
         * with select_for_exchange_v1Mapper, not the plain Mapper.
         */
        public SqlDelightStatement select_for_exchange_v1(@NonNull String exchange_id) {
            List<String> _args = new ArrayList<>();
            int _argIndex = 1;
            StringBuilder query = new StringBuilder()
                    .append("select * from future_instrument\n" +
                            "JOIN future_product ON future_instrument.product_id = future_product.product_id\n" +
                            "WHERE future_product.exchange_id = ");
            query.append('?').append(_argIndex++); _args.add(exchange_id);
            // The LinkedHashSet keeps the listed table order and drops duplicates before being
            // wrapped as unmodifiable.
            return new SqlDelightStatement(query.toString(), _args.toArray(new String[_args.size()]), Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList("future_instrument", "future_product"))));
        }

        /**
         * Same filter as v1 through a subquery, returning only instrument columns. The table set
         * still names future_product because the subquery reads it.
         */
        public SqlDelightStatement select_for_exchange_v2(@NonNull String exchange_id) {
            List<String> _args = new ArrayList<>();
            int _argIndex = 1;
            StringBuilder query = new StringBuilder()
                    .append("SELECT * FROM future_instrument\n" +
                            "WHERE product_id IN (SELECT product_id FROM future_product WHERE exchange_id = ");
            query.append('?').append(_argIndex++); _args.add(exchange_id);
            query.append(")");
            return new SqlDelightStatement(query.toString(), _args.toArray(new String[_args.size()]), Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList("future_instrument", "future_product"))));
        }

        /**
         * The closing parenthesis and the alias product are appended after the placeholder,
         * because the bound argument sits inside the derived table.
         */
        public SqlDelightStatement select_for_exchange_v3(@NonNull String exchange_id) {
            List<String> _args = new ArrayList<>();
            int _argIndex = 1;
            StringBuilder query = new StringBuilder()
                    .append("SELECT future_instrument.*\n" +
                            "FROM future_instrument, (SELECT product_id FROM future_product WHERE exchange_id = ");
            query.append('?').append(_argIndex++); _args.add(exchange_id);
            query.append(") product\n" +
                            "WHERE future_instrument.product_id = product.product_id");
            return new SqlDelightStatement(query.toString(), _args.toArray(new String[_args.size()]), Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList("future_instrument", "future_product"))));
        }

        /**
         * Matches one symbol case-insensitively, so the result can hold more than one row if
         * symbols differ only in case.
         */
        public SqlDelightStatement select_for_id(@NonNull String symbol) {
            List<String> _args = new ArrayList<>();
            int _argIndex = 1;
            StringBuilder query = new StringBuilder()
                    .append("SELECT *\n" +
                            "FROM future_instrument\n" +
                            "WHERE symbol = ");
            query.append('?').append(_argIndex++); _args.add(symbol);
            return new SqlDelightStatement(query.toString(), _args.toArray(new String[_args.size()]), Collections.<String>singleton("future_instrument"));
        }

        /**
         * Expands the array into one numbered placeholder per element. For example, {"A", "B"}
         * gives "WHERE symbol IN (?1, ?2)" with arguments ["A", "B"]. An empty array gives "IN ()"
         * with no arguments.
         */
        public SqlDelightStatement select_for_ids(@NonNull String[] symbol) {
            List<String> _args = new ArrayList<>();
            int _argIndex = 1;
            StringBuilder query = new StringBuilder()
                    .append("SELECT *\n" +
                            "FROM future_instrument\n" +
                            "WHERE symbol IN ");
            // The separator is added only before the second and later placeholders, so no leading
            // comma is produced.
            query.append('(');
            for (int symbolIndex = 0; symbolIndex < symbol.length; symbolIndex++) {
                if (symbolIndex != 0) query.append(", ");
                query.append('?').append(_argIndex++); _args.add(symbol[symbolIndex]);
            }
            query.append(')');
            return new SqlDelightStatement(query.toString(), _args.toArray(new String[_args.size()]), Collections.<String>singleton("future_instrument"));
        }

        /**
         * Returns all instruments of one product; reads only future_instrument, so only that table
         * is listed.
         */
        public SqlDelightStatement select_for_product(@NonNull String product_id) {
            List<String> _args = new ArrayList<>();
            int _argIndex = 1;
            StringBuilder query = new StringBuilder()
                    .append("SELECT *\n" +
                            "FROM future_instrument\n" +
                            "WHERE product_id = ");
            query.append('?').append(_argIndex++); _args.add(product_id);
            return new SqlDelightStatement(query.toString(), _args.toArray(new String[_args.size()]), Collections.<String>singleton("future_instrument"));
        }

        /**
         * Text form of Delete_for_product with the product id as argument ?1.
         */
        @Deprecated
        public SqlDelightStatement delete_for_product(@NonNull String product_id) {
            List<String> _args = new ArrayList<>();
            int _argIndex = 1;
            StringBuilder query = new StringBuilder()
                    .append("DELETE\n" +
                            "FROM future_instrument\n" +
                            "WHERE product_id = ");
            query.append('?').append(_argIndex++); _args.add(product_id);
            return new SqlDelightStatement(query.toString(), _args.toArray(new String[_args.size()]), Collections.<String>singleton("future_instrument"));
        }

        /**
         * Text form of Delete_for_exchange. Although the subquery reads future_product, only
         * future_instrument is listed because it is the only table whose rows change.
         */
        @Deprecated
        public SqlDelightStatement delete_for_exchange(@NonNull String exchange_id) {
            List<String> _args = new ArrayList<>();
            int _argIndex = 1;
            StringBuilder query = new StringBuilder()
                    .append("DELETE\n" +
                            "FROM future_instrument\n" +
                            "WHERE product_id  IN  (select product_id FROM future_product WHERE exchange_id = ");
            query.append('?').append(_argIndex++); _args.add(exchange_id);
            query.append(")");
            return new SqlDelightStatement(query.toString(), _args.toArray(new String[_args.size()]), Collections.<String>singleton("future_instrument"));
        }

        /**
         * Each of these methods returns a new Mapper bound to this factory; they differ only in
         * name, since all six queries return the same eight-column layout.
         */
        public Mapper<T> select_allMapper() {
            return new Mapper<T>(this);
        }

        public Mapper<T> select_for_exchange_v2Mapper() {
            return new Mapper<T>(this);
        }

        public Mapper<T> select_for_exchange_v3Mapper() {
            return new Mapper<T>(this);
        }

        public Mapper<T> select_for_idMapper() {
            return new Mapper<T>(this);
        }

        public Mapper<T> select_for_idsMapper() {
            return new Mapper<T>(this);
        }

        public Mapper<T> select_for_productMapper() {
            return new Mapper<T>(this);
        }

        /**
         * The instrument side of the join reuses this factory as T, while the caller supplies the
         * product factory and the creator that pairs the two models.
         */
        public <T2 extends DbFutureProductModel, R extends Select_for_exchange_v1Model<T, T2>> Select_for_exchange_v1Mapper<T, T2, R> select_for_exchange_v1Mapper(
                Select_for_exchange_v1Creator<T, T2, R> creator,
                DbFutureProductModel.Factory<T2> dbFutureProductModelFactory
        ) {
            return new Select_for_exchange_v1Mapper<T, T2, R>(creator, this, dbFutureProductModelFactory);
        }
    }
}
