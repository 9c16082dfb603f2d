/*
 * Opens the futures pricing SQLite database through one shared helper and defines its schema. A
 * new database gets every table at once in onCreate. An existing one is brought forward in
 * onUpgrade, which calls upgradeTo once for each version after the stored one. onOpen turns on
 * foreign keys each time the database opens, and the cascading references between the exchange,
 * product and instrument tables depend on that.
 */
package com.gallanex.app.store.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class FuturesDbOpenHelper extends SQLiteOpenHelper {

    /**
     * Must match the highest case in upgradeTo. Raising it without adding a matching case sends
     * upgradeTo to the default branch, which throws.
     */
    private static final int DATABASE_VERSION = 3;
    private static final String DB_NAME = "app_pricing_futures.db";

    /**
     * Created lazily by getInstance and then reused, so only the Context from the first call
     * reaches the helper.
     */
    private static FuturesDbOpenHelper instance = null;

    public static FuturesDbOpenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new FuturesDbOpenHelper(context);
        }

        return instance;
    }

    private FuturesDbOpenHelper(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the database has no schema version yet. It creates the full version-3 schema
     * directly, so no upgrade steps run for a new database.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // First Released Table
        //----------------------------------------------------------------------------------
        db.execSQL("CREATE TABLE IF NOT EXISTS dbMetadata (\n    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n    meta_id TEXT UNIQUE NOT NULL,\n    updatedAt INTEGER NOT NULL DEFAULT 0,\n    extra TEXT\n)");
        // exchange_id is UNIQUE because future_product uses it as a foreign key parent, and SQLite
        // requires a parent key to be unique.
        db.execSQL("CREATE TABLE IF NOT EXISTS exchange_store (\n    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n    exchange_id TEXT NOT NULL UNIQUE,\n    exchange_no TEXT, --NOT NULL,\n    name TEXT NOT NULL,\n    type INTEGER NOT NULL DEFAULT 1,\n    extra TEXT\n)");
        db.execSQL("CREATE INDEX IF NOT EXISTS  exchange_id_index on exchange_store(exchange_id)");
        // When foreign keys are on, deleting or changing an exchange_id in exchange_store cascades
        // to the products that reference it.
        db.execSQL("CREATE TABLE IF NOT EXISTS future_product (\n    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n    product_id TEXT NOT NULL UNIQUE,\n    exchange_id TEXT NOT NULL,\n    name TEXT NOT NULL,\n    symbol TEXT NOT NULL,\n    futures_class_id TEXT, -- NOT NULL,\n    code TEXT,\n    open_time_span TEXT,\n    rank INTEGER DEFAULT 0,\n    status INTEGER DEFAULT 1,\n\n    FOREIGN KEY(exchange_id) REFERENCES exchange_store(exchange_id) ON DELETE CASCADE ON UPDATE CASCADE\n)");
        db.execSQL("CREATE INDEX IF NOT EXISTS future_product_index ON future_product(product_id)");
        // Products cascade in turn to their instruments, so removing an exchange removes its
        // products and their instruments.
        db.execSQL("CREATE TABLE IF NOT EXISTS future_instrument (\n    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n    instrument_id TEXT NOT NULL UNIQUE,\n    product_id TEXT NOT NULL,\n    name TEXT NOT NULL,\n    symbol TEXT NOT NULL COLLATE NOCASE,\n    product_symbol TEXT NOT NULL COLLATE NOCASE,\n    rank INTEGER DEFAULT 0,\n    status INTEGER DEFAULT 1,\n\n    FOREIGN KEY(product_id) REFERENCES future_product(product_id) ON DELETE CASCADE ON UPDATE CASCADE\n)");
        db.execSQL("CREATE INDEX IF NOT EXISTS future_instrument_index on future_instrument(instrument_id)");
        // No foreign key ties this table to future_instrument. Because symbol uses NOCASE,
        // UNIQUE(symbol, user) treats symbols that differ only in letter case as the same symbol
        // for one user.
        db.execSQL("CREATE TABLE IF NOT EXISTS user_instrument (\n    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n    instrument_id TEXT NOT NULL,\n    product_id TEXT /*NOT NULL*/,\n    name TEXT NOT NULL,\n    symbol TEXT NOT NULL COLLATE NOCASE,\n    product_symbol TEXT /*NOT NULL*/ COLLATE NOCASE,\n    status INTEGER DEFAULT 1,\n    rank INTEGER DEFAULT 0,\n\n    created_at INTEGER NOT NULL DEFAULT 0,\n\n    user TEXT NOT NULL,\n    UNIQUE(symbol, user)\n)");
        // UNIQUE(alert_id, user) allows each user at most one row per alert_id.
        db.execSQL("CREATE TABLE IF NOT EXISTS user_alert_instrument (\n    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n    alert_id TEXT NOT NULL,\n    name TEXT NOT NULL,\n    symbol TEXT NOT NULL COLLATE NOCASE,\n    status INTEGER DEFAULT 1,\n    rank INTEGER DEFAULT 0,\n    user TEXT NOT NULL,\n    up_price TEXT,\n    down_price TEXT,\n    note TEXT,\n    alerted_at INTEGER DEFAULT 0,\n    created_at INTEGER NOT NULL DEFAULT 0,\n    updated_at INTEGER NOT NULL DEFAULT 0,\n--,\n   UNIQUE(alert_id, user) -- ??????????????????\n)");

        // Second Released Table
        //----------------------------------------------------------------------------------
        db.execSQL("CREATE TABLE IF NOT EXISTS DbPricingInstrumentConfig (\n    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n    symbol TEXT NOT NULL UNIQUE COLLATE NOCASE,\n    name TEXT,\n    currency INTEGER,\n    marketDate TEXT,\n    endDate TEXT,\n    amountBase TEXT, -- ????????????????????????????????????\n    amountEnd TEXT,  -- ????????????????????????\n    amountUnit TEXT,\n    priceFlow TEXT, -- ????????????\n    growthRate TEXT, -- ????????????\n    dropRate TEXT,\n    updatedAt INTEGER\n)");
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);

        // turn on foreign key support
        db.execSQL("PRAGMA foreign_keys=ON");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Steps one version at a time: going from 1 to 3 runs upgradeTo(2) and then upgradeTo(3),
        // so each case only has to add what its own version introduced.
        for (int i = oldVersion + 1; i <= newVersion; i++) {
            upgradeTo(db, i);
        }
    }

    private void upgradeTo(SQLiteDatabase db, int version) {
        switch (version) {
            case 1:
                // First Released Table
                //----------------------------------------------------------------------------------
                // can't be updated

                break;
            case 2:
                // Version 2 adds the first set of tables. Every statement uses IF NOT EXISTS, so a
                // table that is already present is kept as it is and its columns are not changed.
                db.execSQL("CREATE TABLE IF NOT EXISTS dbMetadata (\n    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n    meta_id TEXT UNIQUE NOT NULL,\n    updatedAt INTEGER NOT NULL DEFAULT 0,\n    extra TEXT\n)");
                db.execSQL("CREATE TABLE IF NOT EXISTS exchange_store (\n    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n    exchange_id TEXT NOT NULL UNIQUE,\n    exchange_no TEXT, --NOT NULL,\n    name TEXT NOT NULL,\n    type INTEGER NOT NULL DEFAULT 1,\n    extra TEXT\n)");
                db.execSQL("CREATE INDEX IF NOT EXISTS  exchange_id_index on exchange_store(exchange_id)");
                db.execSQL("CREATE TABLE IF NOT EXISTS future_product (\n    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n    product_id TEXT NOT NULL UNIQUE,\n    exchange_id TEXT NOT NULL,\n    name TEXT NOT NULL,\n    symbol TEXT NOT NULL,\n    futures_class_id TEXT, -- NOT NULL,\n    code TEXT,\n    open_time_span TEXT,\n    rank INTEGER DEFAULT 0,\n    status INTEGER DEFAULT 1,\n\n    FOREIGN KEY(exchange_id) REFERENCES exchange_store(exchange_id) ON DELETE CASCADE ON UPDATE CASCADE\n)");
                db.execSQL("CREATE INDEX IF NOT EXISTS future_product_index ON future_product(product_id)");
                db.execSQL("CREATE TABLE IF NOT EXISTS future_instrument (\n    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n    instrument_id TEXT NOT NULL UNIQUE,\n    product_id TEXT NOT NULL,\n    name TEXT NOT NULL,\n    symbol TEXT NOT NULL COLLATE NOCASE,\n    product_symbol TEXT NOT NULL COLLATE NOCASE,\n    rank INTEGER DEFAULT 0,\n    status INTEGER DEFAULT 1,\n\n    FOREIGN KEY(product_id) REFERENCES future_product(product_id) ON DELETE CASCADE ON UPDATE CASCADE\n)");
                db.execSQL("CREATE INDEX IF NOT EXISTS future_instrument_index on future_instrument(instrument_id)");
                db.execSQL("CREATE TABLE IF NOT EXISTS user_instrument (\n    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n    instrument_id TEXT NOT NULL,\n    product_id TEXT /*NOT NULL*/,\n    name TEXT NOT NULL,\n    symbol TEXT NOT NULL COLLATE NOCASE,\n    product_symbol TEXT /*NOT NULL*/ COLLATE NOCASE,\n    status INTEGER DEFAULT 1,\n    rank INTEGER DEFAULT 0,\n\n    created_at INTEGER NOT NULL DEFAULT 0,\n\n    user TEXT NOT NULL,\n    UNIQUE(symbol, user)\n)");
                db.execSQL("CREATE TABLE IF NOT EXISTS user_alert_instrument (\n    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n    alert_id TEXT NOT NULL,\n    name TEXT NOT NULL,\n    symbol TEXT NOT NULL COLLATE NOCASE,\n    status INTEGER DEFAULT 1,\n    rank INTEGER DEFAULT 0,\n    user TEXT NOT NULL,\n    up_price TEXT,\n    down_price TEXT,\n    note TEXT,\n    alerted_at INTEGER DEFAULT 0,\n    created_at INTEGER NOT NULL DEFAULT 0,\n    updated_at INTEGER NOT NULL DEFAULT 0,\n--,\n   UNIQUE(alert_id, user) -- ??????????????????\n)");
                break;
            // Version 3 adds the DbPricingInstrumentConfig table with the same IF NOT EXISTS
            // guard.
            case 3:
                // Second Released Table
                //----------------------------------------------------------------------------------
                db.execSQL("CREATE TABLE IF NOT EXISTS DbPricingInstrumentConfig (\n    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,\n    symbol TEXT NOT NULL UNIQUE COLLATE NOCASE,\n    name TEXT,\n    currency INTEGER,\n    marketDate TEXT,\n    endDate TEXT,\n    amountBase TEXT, -- ????????????????????????????????????\n    amountEnd TEXT,  -- ????????????????????????\n    amountUnit TEXT,\n    priceFlow TEXT, -- ????????????\n    growthRate TEXT, -- ????????????\n    dropRate TEXT,\n    updatedAt INTEGER\n)");

                break;
            default:
                // Any version without a case, such as 4, stops the upgrade here. SQLiteOpenHelper
                // does not commit the upgrade transaction, so the stored version stays as it was.
                throw new IllegalStateException("Don't know how to upgrade to " + version);
        }
    }
}
