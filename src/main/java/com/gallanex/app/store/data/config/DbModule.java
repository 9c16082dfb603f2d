package com.gallanex.app.store.data.config;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;
import com.gallanex.app.store.data.db.FuturesDbOpenHelper;
import com.gallanex.app.store.data.db.SearchHistoryDbOpenHelper;
import com.gallanex.app.store.data.db.UserDbOpenHelper;

import java.util.HashMap;
import java.util.Map;

import rx.schedulers.Schedulers;

/**
 * Open helpers of the app's databases and their sqlbrite wrappers. One wrapper per open helper,
 * so a write through any cache notifies the queries of every other cache on the same database.
 */
public class DbModule {
    private static final Map<SQLiteOpenHelper, BriteDatabase> sDatabases = new HashMap<>();

    public static SQLiteOpenHelper provideUserOpenHelper(Context context) {
        return UserDbOpenHelper.getInstance(context.getApplicationContext());
    }

    public static SQLiteOpenHelper provideFuturesOpenHelper(Context context) {
        return FuturesDbOpenHelper.getInstance(context.getApplicationContext());
    }

    public static SQLiteOpenHelper provideSearchHistoryOpenHelper(Context context) {
        return SearchHistoryDbOpenHelper.getInstance(context.getApplicationContext());
    }

    public static synchronized BriteDatabase getWrapperDatabase(SQLiteOpenHelper openHelper) {
        BriteDatabase database = sDatabases.get(openHelper);
        if (database == null) {
            database = SqlBrite.create().wrapDatabaseHelper(openHelper, Schedulers.io());
            sDatabases.put(openHelper, database);
        }
        return database;
    }
}
