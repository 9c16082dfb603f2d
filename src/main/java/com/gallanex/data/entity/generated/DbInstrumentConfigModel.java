/*
 * Maps rows of the instrument configuration table to and from model objects through the SqlDelight
 * runtime. Factory holds a Creator and four ColumnAdapters, and the other helpers share them so
 * that each column is encoded and decoded the same way. Mapper reads a Cursor row by column
 * position and hands the decoded values to the Factory's Creator. Marshal collects values into
 * ContentValues, while insert_entry (a string-built statement) and Insert_entry (a compiled
 * statement) write a row through SQL parameters. Currency and updatedAt are stored as INTEGER, and
 * marketDate and endDate as TEXT. CREATE_TABLE must have run before any query or insert.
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
import java.util.Date;
import java.util.List;

/**
 * 品种配置表
 */
public interface DbInstrumentConfigModel {
    /**
     * Table name used by every statement here, and also the single entry in each statement's
     * affected-table set.
     */
    String TABLE_NAME = "DbPricingInstrumentConfig";

    /**
     * These constants double as ContentValues keys in Marshal, so each must equal a column name in
     * CREATE_TABLE or the write targets a column that does not exist.
     */
    String _ID = "_id";  // ID-数据库oid
    String SYMBOL = "symbol"; // 品种Id
    String NAME = "name"; // 品种名称
    String CURRENCY = "currency";
    String MARKETDATE = "marketDate";
    String ENDDATE = "endDate";
    String AMOUNTBASE = "amountBase";
    String AMOUNTEND = "amountEnd";
    String AMOUNTUNIT = "amountUnit";
    String GROWTHRATE = "growthRate"; // 增长率
    String DROPRATE = "dropRate";
    String PRICEFLOW = "priceFlow";
    String UPDATEDAT = "updatedAt"; // 更新时间戳

    /** 数据库ID-oid */
    long _id();

    /**
     * The table declares symbol NOT NULL UNIQUE COLLATE NOCASE, so symbols that differ only in
     * letter case cannot both be stored.
     */
    @NonNull
    String symbol();

    @Nullable
    String name();

    @Nullable
    EntityEnums.FutureExchangeCurrency currency();

    @Nullable
    Date marketDate();

    @Nullable
    Date endDate();

    @Nullable
    String amountBase();

    @Nullable
    String amountEnd();

    @Nullable
    String amountUnit();

    @Nullable
    String growthRate();

    @Nullable
    String dropRate();

    @Nullable
    String priceFlow();

    @Nullable
    Date updatedAt();

    interface Creator<T extends DbInstrumentConfigModel> {
        /**
         * Parameters follow the table's column order (priceFlow before growthRate), not the order
         * of the accessors above; Mapper passes cursor columns positionally and depends on this.
         */
        T create(long _id, @NonNull String symbol, @Nullable String name, @Nullable EntityEnums.FutureExchangeCurrency currency, @Nullable Date marketDate,
                 @Nullable Date endDate, @Nullable String amountBase, @Nullable String amountEnd, @Nullable String amountUnit,
                 @Nullable String priceFlow, @Nullable String growthRate, @Nullable String dropRate, @Nullable Date updatedAt);
    }

    final class Marshal {
        /**
         * One instance per Marshal; every setter writes into it, and setting the same key again
         * overwrites the earlier value.
         */
        protected final ContentValues contentValues = new ContentValues();
        private final ColumnAdapter<EntityEnums.FutureExchangeCurrency, Long> currencyAdapter;
        private final ColumnAdapter<Date, String> marketDateAdapter;
        private final ColumnAdapter<Date, String> endDateAdapter;
        private final ColumnAdapter<Date, Long> updatedAtAdapter;

        /**
         * The adapters are assigned before any copy values are written because the currency,
         * marketDate, endDate and updatedAt setters encode through them; reversing the order would
         * dereference unset adapters.
         */
        Marshal(@Nullable DbInstrumentConfigModel copy, ColumnAdapter<EntityEnums.FutureExchangeCurrency, Long> currencyAdapter,
                ColumnAdapter<Date, String> marketDateAdapter, ColumnAdapter<Date, String> endDateAdapter,
                ColumnAdapter<Date, Long> updatedAtAdapter) {
            this.currencyAdapter = currencyAdapter;
            this.marketDateAdapter = marketDateAdapter;
            this.endDateAdapter = endDateAdapter;
            this.updatedAtAdapter = updatedAtAdapter;
            // With a null copy the ContentValues starts empty and holds only the keys set later;
            // with a copy, all thirteen columns, including _id, are filled.
            if (copy != null) {
                _id(copy._id());
                symbol(copy.symbol());
                name(copy.name());
                currency(copy.currency());
                marketDate(copy.marketDate());
                endDate(copy.endDate());
                amountBase(copy.amountBase());
                amountEnd(copy.amountEnd());
                amountUnit(copy.amountUnit());
                priceFlow(copy.priceFlow());
                growthRate(copy.growthRate());
                dropRate(copy.dropRate());
                updatedAt(copy.updatedAt());
            }
        }

        /**
         * Returns the live instance, not a copy, so later setter calls also change a previously
         * returned object.
         */
        public ContentValues asContentValues() {
            return contentValues;
        }

        public Marshal _id(long _id) {
            contentValues.put(DbInstrumentConfigModel._ID, _id);
            return this;
        }

        /**
         * Plain String columns are stored as given; a null argument becomes SQL NULL through
         * ContentValues.
         */
        public Marshal symbol(String symbol) {
            contentValues.put(DbInstrumentConfigModel.SYMBOL, symbol);
            return this;
        }

        public Marshal name(String name) {
            contentValues.put(DbInstrumentConfigModel.NAME, name);
            return this;
        }

        /**
         * The adapter is called only for a non-null value; null is written with putNull, so the
         * column is set to NULL rather than left out.
         */
        public Marshal currency(@Nullable EntityEnums.FutureExchangeCurrency currency) {
            if (currency != null) {
                contentValues.put(DbInstrumentConfigModel.CURRENCY, currencyAdapter.encode(currency));
            } else {
                contentValues.putNull(DbInstrumentConfigModel.CURRENCY);
            }
            return this;
        }

        /**
         * marketDate and endDate go through String-typed adapters into TEXT columns, unlike
         * updatedAt, which becomes a Long.
         */
        public Marshal marketDate(@Nullable Date marketDate) {
            if (marketDate != null) {
                contentValues.put(DbInstrumentConfigModel.MARKETDATE, marketDateAdapter.encode(marketDate));
            } else {
                contentValues.putNull(DbInstrumentConfigModel.MARKETDATE);
            }
            return this;
        }

        public Marshal endDate(@Nullable Date endDate) {
            if (endDate != null) {
                contentValues.put(DbInstrumentConfigModel.ENDDATE, endDateAdapter.encode(endDate));
            } else {
                contentValues.putNull(DbInstrumentConfigModel.ENDDATE);
            }
            return this;
        }
        public Marshal amountBase(String amountBase) {
            contentValues.put(DbInstrumentConfigModel.AMOUNTBASE, amountBase);
            return this;
        }

        public Marshal amountEnd(String amountEnd) {
            contentValues.put(DbInstrumentConfigModel.AMOUNTEND, amountEnd);
            return this;
        }

        public Marshal amountUnit(String amountUnit) {
            contentValues.put(DbInstrumentConfigModel.AMOUNTUNIT, amountUnit);
            return this;
        }
        public Marshal priceFlow(String priceFlow) {
            contentValues.put(DbInstrumentConfigModel.PRICEFLOW, priceFlow);
            return this;
        }

        public Marshal growthRate(String growthRate) {
            contentValues.put(DbInstrumentConfigModel.GROWTHRATE, growthRate);
            return this;
        }

        public Marshal dropRate(String dropRate) {
            contentValues.put(DbInstrumentConfigModel.DROPRATE, dropRate);
            return this;
        }


        /**
         * updatedAt is encoded to a Long for the INTEGER column, matching Mapper's getLong(12) on
         * the read side.
         */
        public Marshal updatedAt(@Nullable Date updatedAt) {
            if (updatedAt != null) {
                contentValues.put(DbInstrumentConfigModel.UPDATEDAT, updatedAtAdapter.encode(updatedAt));
            } else {
                contentValues.putNull(DbInstrumentConfigModel.UPDATEDAT);
            }
            return this;
        }
    }

    /**
     * Converts the current cursor row into a T; it assumes the row carries every column in
     * CREATE_TABLE order, as "select *" returns it.
     */
    final class Mapper<T extends DbInstrumentConfigModel> implements RowMapper<T> {

        /**
         * Supplies both the Creator and the adapters that decode currency and the three date
         * columns.
         */
        private final Factory<T> dbInstrumentConfigModelFactory;

        public Mapper(Factory<T> dbInstrumentConfigModelFactory) {
            this.dbInstrumentConfigModelFactory = dbInstrumentConfigModelFactory;
        }

        @Override
        public T map(@NonNull Cursor cursor) {
            // _id and symbol are read without an isNull check because both columns are NOT NULL;
            // every other column passes null without calling an adapter. For example, a row with
            // NULL in currency yields currency == null, and index 9 is priceFlow while 10 is
            // growthRate.
            return dbInstrumentConfigModelFactory.creator.create(
                    cursor.getLong(0)/* id*/,
                    cursor.getString(1) /*symbol*/,
                    cursor.isNull(2) ? null : cursor.getString(2) /*name*/,
                    cursor.isNull(3) ? null : dbInstrumentConfigModelFactory.currencyAdapter.decode(cursor.getLong(3)) /*currency*/,
                    cursor.isNull(4) ? null : dbInstrumentConfigModelFactory.marketDateAdapter.decode(cursor.getString(4)) /*marketDate*/,
                    cursor.isNull(5) ? null : dbInstrumentConfigModelFactory.endDateAdapter.decode(cursor.getString(5)) /*endDate*/,
                    cursor.isNull(6) ? null : cursor.getString(6) /*amountBase*/,
                    cursor.isNull(7) ? null : cursor.getString(7) /*amountEnd*/,
                    cursor.isNull(8) ? null : cursor.getString(8) /*amountUnit*/,
                    cursor.isNull(9) ? null : cursor.getString(9) /*priceFlow*/,
                    cursor.isNull(10) ? null : cursor.getString(10) /*growthRate*/,
                    cursor.isNull(11) ? null : cursor.getString(11) /*dropRate*/,
                    cursor.isNull(12) ? null : dbInstrumentConfigModelFactory.updatedAtAdapter.decode(cursor.getLong(12)) /*updatedAt*/
                     );
        }
    }

    /**
     * Shared holder of the creator and adapters that Mapper, Marshal and Insert_entry read, so one
     * adapter governs each column on both read and write.
     */
    final class Factory<T extends DbInstrumentConfigModel> {
        /**
         * The fields are public so Mapper and Insert_entry can reach them directly.
         */
        public final Creator<T> creator;
        public final ColumnAdapter<EntityEnums.FutureExchangeCurrency, Long> currencyAdapter;
        public final ColumnAdapter<Date, String> marketDateAdapter;
        public final ColumnAdapter<Date, String> endDateAdapter;
        public final ColumnAdapter<Date, Long> updatedAtAdapter;

        public Factory(Creator<T> creator, ColumnAdapter<EntityEnums.FutureExchangeCurrency, Long> currencyAdapter, ColumnAdapter<Date,
                String> marketDateAdapter, ColumnAdapter<Date, String> endDateAdapter, ColumnAdapter<Date, Long> updatedAtAdapter) {
            this.creator = creator;
            this.currencyAdapter = currencyAdapter;
            this.marketDateAdapter = marketDateAdapter;
            this.endDateAdapter = endDateAdapter;
            this.updatedAtAdapter = updatedAtAdapter;
        }

        /**
         * Builds an empty Marshal that carries this factory's adapters.
         */
        @Deprecated
        public Marshal marshal() {
            return new Marshal(null, currencyAdapter, marketDateAdapter, endDateAdapter, updatedAtAdapter);
        }

        /**
         * Builds a Marshal pre-filled from copy, including its _id.
         */
        @Deprecated
        public Marshal marshal(DbInstrumentConfigModel copy) {
            return new Marshal(copy, currencyAdapter, marketDateAdapter, endDateAdapter, updatedAtAdapter);
        }

        /**
         * Builds a query with the numbered placeholder ?1 bound to args[0]. For example,
         * select_for_id("au") yields "where symbol = ?1" with args ["au"]. Because the column uses
         * COLLATE NOCASE, SQLite also matches a stored "AU".
         */
        public SqlDelightStatement select_for_id(@NonNull String symbol) {
            List<String> args = new ArrayList<String>();
            int argCounter = 1;
            StringBuilder query = new StringBuilder();
            query.append("select * from DbPricingInstrumentConfig\nwhere symbol = ");
            query.append('?').append(argCounter++);
            args.add(symbol);
            return new SqlDelightStatement(query.toString(),
                    args.toArray(new String[args.size()]),
                    Collections.singleton(DbInstrumentConfigModel.TABLE_NAME));
        }

        /**
         * Both mappers are the same plain Mapper, because both queries select all columns in table
         * order.
         */
        public Mapper<T> select_for_idMapper() {
            return new Mapper<T>(this);
        }

        public Mapper<T> select_allMapper() {
            return new Mapper<T>(this);
        }

        /**
         * Null values are written as the literal null and use no placeholder, so placeholder
         * numbers stay consecutive over the non-null values only. For example, with name null,
         * marketDate set and the rest null, the text becomes "VALUES(?1, null, ?2, null, ..." and
         * args holds [symbol, encoded marketDate].
         */
        @Deprecated
        public SqlDelightStatement insert_entry(@NonNull String symbol, @Nullable String name, @Nullable Date marketDate,
                @Nullable EntityEnums.FutureExchangeCurrency currency, @Nullable Date endDate, @Nullable String amountBase,
                @Nullable String amountEnd, @Nullable String amountUnit, @Nullable String priceFlow, @Nullable String growthRate,
                @Nullable String dropRate, @Nullable Date updatedAt) {
            List<String> args = new ArrayList<String>();

            // SQLite's ?NNN numbering starts at 1; each placeholder increments this counter and
            // appends one arg, so ?n always pairs with args[n-1].
            int argCounter = 1;
            StringBuilder query = new StringBuilder();
            // The column list puts marketDate before currency, unlike the table. Every value
            // appended below follows this list, not CREATE_TABLE.
            query.append("insert into DbPricingInstrumentConfig(symbol,name, marketDate, currency, endDate, amountBase, amountEnd, amountUnit, priceFlow, growthRate, dropRate, updatedAt)\nVALUES(");
            // symbol is NOT NULL, so it is always bound as ?1 with no null branch.
            query.append('?').append(argCounter++);
            args.add(symbol);
            query.append(", ");
            if (name == null) {
                query.append("null");
            } else {
                query.append('?').append(argCounter++);
                args.add(name);
            }
            query.append(", ");
            if (marketDate == null) {
                query.append("null");
            } else {
                query.append('?').append(argCounter++);
                args.add(marketDateAdapter.encode(marketDate));
            }
            query.append(", ");
            if (currency == null) {
                query.append("null");
            } else {
                // The encoded Long is appended directly into the SQL text instead of as a
                // parameter, so it takes no placeholder number. If the adapter returns 2, the text
                // reads ", 2, ".
                query.append(currencyAdapter.encode(currency));
            }
            query.append(", ");
            if (endDate == null) {
                query.append("null");
            } else {
                query.append('?').append(argCounter++);
                args.add(endDateAdapter.encode(endDate));
            }
            query.append(", ");
            if (amountBase == null) {
                query.append("null");
            } else {
                query.append('?').append(argCounter++);
                args.add(amountBase);
            }
            query.append(",");
            if (amountEnd == null) {
                query.append("null");
            } else {
                query.append('?').append(argCounter++);
                args.add(amountEnd);
            }
            query.append(", ");
            if (amountUnit == null) {
                query.append("null");
            } else {
                query.append('?').append(argCounter++);
                args.add(amountUnit);
            }
            query.append(", ");
            if (priceFlow == null) {
                query.append("null");
            } else {
                query.append('?').append(argCounter++);
                args.add(priceFlow);
            }
            query.append(", ");
            if (growthRate == null) {
                query.append("null");
            } else {
                query.append('?').append(argCounter++);
                args.add(growthRate);
            }
            query.append(", ");
            if (dropRate == null) {
                query.append("null");
            } else {
                query.append('?').append(argCounter++);
                args.add(dropRate);
            }
            query.append(", ");
            if (updatedAt == null) {
                query.append("null");
            } else {
                // updatedAt is inlined the same way as currency, as its encoded Long, without a
                // placeholder.
                query.append(updatedAtAdapter.encode(updatedAt));
            }
            query.append(")");
            // args holds exactly as many strings as placeholders were numbered, in the same order.
            return new SqlDelightStatement(query.toString(),
                    args.toArray(new String[args.size()]),
                    Collections.singleton(DbInstrumentConfigModel.TABLE_NAME));
        }
    }

    /**
     * Uses an anonymous ? where select_for_id uses ?1; the caller supplies the single symbol
     * argument.
     */
    String SELECT_FOR_ID = "select *"
            + " from " + DbInstrumentConfigModel.TABLE_NAME
            + "\nwhere " + DbInstrumentConfigModel.SYMBOL + " = ?";

    /**
     * Has no ORDER BY, so the query itself sets no row order; select_allMapper reads its rows.
     */
    String SELECT_ALL = "select *"
            + " from " + DbInstrumentConfigModel.TABLE_NAME;

    /**
     * Compiles the insert once at construction and rebinds values on each use; bind only fills the
     * twelve parameters and does not run the statement.
     */
    final class Insert_entry extends SqlDelightCompiledStatement.Insert {

        private final Factory<? extends DbInstrumentConfigModel> dbInstrumentConfigModelFactory;

        public Insert_entry(SQLiteDatabase database,
                Factory<? extends DbInstrumentConfigModel> dbInstrumentConfigModelFactory) {
            // The twelve positional placeholders follow the column list, so position 3 is
            // marketDate and position 4 is currency, not table order.
            super(DbInstrumentConfigModel.TABLE_NAME, database.compileStatement(""
                    + "insert into DbPricingInstrumentConfig(symbol,name, marketDate, currency, endDate, amountBase, amountEnd, amountUnit, priceFlow, "
                    + "growthRate, dropRate, updatedAt)\nVALUES(?, ?, ?, ?, ?, ?,?, ?, ?, ?, ?, ?)"));
            // The factory supplies the adapters that bind uses to encode currency and the three
            // dates.
            this.dbInstrumentConfigModelFactory = dbInstrumentConfigModelFactory;
        }

        /**
         * Every parameter is bound on every call, with nulls going to bindNull, so no value from a
         * previous bind carries over into the next insert.
         */
        public void bind( @NonNull String symbol, @Nullable String name, @Nullable Date marketDate,
                @Nullable EntityEnums.FutureExchangeCurrency currency, @Nullable Date endDate, @Nullable String amountBase,
                @Nullable String amountEnd, @Nullable String amountUnit, @Nullable String priceFlow, @Nullable String growthRate,
                @Nullable String dropRate, @Nullable Date updatedAt) {
            // Bound without a null check because the column is NOT NULL; a second insert of the
            // same symbol, in any letter case, violates its UNIQUE constraint.
            program.bindString(1, symbol);
            if (name == null) {
                program.bindNull(2);
            } else {
                program.bindString(2, name);
            }
            if (marketDate == null) {
                program.bindNull(3);
            } else {
                // Encoded through the same String adapter that Mapper uses to decode column 4,
                // keeping the TEXT format consistent on both sides.
                program.bindString(3,dbInstrumentConfigModelFactory.marketDateAdapter.encode(marketDate) );
            }
            if (currency == null) {
                program.bindNull(4);
            } else {
                // Bound as a long to match the INTEGER column and Mapper's getLong(3).
                program.bindLong(4, dbInstrumentConfigModelFactory.currencyAdapter.encode(currency));
            }
            if (endDate == null) {
                program.bindNull(5);
            } else {
                program.bindString(5, dbInstrumentConfigModelFactory.endDateAdapter.encode(endDate));
            }
            if (amountBase == null) {
                program.bindNull(6);
            } else {
                program.bindString(6, amountBase);
            }
            if (amountEnd == null) {
                program.bindNull(7);
            } else {
                program.bindString(7, amountEnd);
            }
            if (amountUnit == null) {
                program.bindNull(8);
            } else {
                program.bindString(8, amountUnit);
            }
            if (priceFlow == null) {
                program.bindNull(9);
            } else {
                program.bindString(9, priceFlow);
            }
            if (growthRate == null) {
                program.bindNull(10);
            } else {
                program.bindString(10, growthRate);
            }
            if (dropRate == null) {
                program.bindNull(11);
            } else {
                program.bindString(11, dropRate);
            }
            if (updatedAt == null) {
                program.bindNull(12);
            } else {
                // Bound as a long through the updatedAt adapter, the same value shape that Marshal
                // and insert_entry produce.
                program.bindLong(12, dbInstrumentConfigModelFactory.updatedAtAdapter.encode(updatedAt));
            }
        }
    }

    /**
     * IF NOT EXISTS makes running this again harmless, and its column order fixes the cursor
     * indices Mapper reads after "select *". Because _id is an AUTOINCREMENT primary key, the
     * inserts leave it out and SQLite assigns it.
     */
    String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS DbPricingInstrumentConfig (\n    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n    symbol TEXT NOT NULL UNIQUE COLLATE NOCASE,\n    name TEXT,\n    currency INTEGER,\n    marketDate TEXT,\n    endDate TEXT,\n    amountBase TEXT, -- ????????????????????????????????????\n    amountEnd TEXT,  -- ????????????????????????\n    amountUnit TEXT,\n    priceFlow TEXT, -- ????????????\n    growthRate TEXT, -- ????????????\n    dropRate TEXT,\n    updatedAt INTEGER\n)";

}
