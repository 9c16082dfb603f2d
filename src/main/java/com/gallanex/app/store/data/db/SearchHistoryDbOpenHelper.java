/*
 * Opens app_search_history.db once per process and creates its table from
 * DbSearchHistoryModel.CREATE_TABLE when the file is first made.
 */
package com.gallanex.app.store.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gallanex.data.entity.generated.DbSearchHistoryModel;

/**
 * Single opener for app_search_history.db, which holds the recent searches (table suggestions).
 */
public final class SearchHistoryDbOpenHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DB_NAME = "app_search_history.db";

    private static SearchHistoryDbOpenHelper instance = null;

    /**
     * Synchronized so two threads cannot build two helpers; the first context passed is kept for
     * good.
     */
    public static synchronized SearchHistoryDbOpenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SearchHistoryDbOpenHelper(context);
        }
        return instance;
    }

    private SearchHistoryDbOpenHelper(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DbSearchHistoryModel.CREATE_TABLE);
    }

    /**
     * Empty: at version 1 there is no older schema, and raising DATABASE_VERSION alone would leave
     * the table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
