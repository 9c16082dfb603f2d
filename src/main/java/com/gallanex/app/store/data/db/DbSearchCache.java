/*
 * Keeps recent search entries for each HistoryType in the search-history database. Statements come
 * from the AutoHistoryEntry factory and run through DbUtils. Writes go through executeAndTrigger,
 * so anyone observing the affected tables is notified. Reads return a one-shot list for the given
 * type.
 */
package com.gallanex.app.store.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;

import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqldelight.SqlDelightStatement;
import com.gallanex.app.store.data.cache.SearchHistoryCache;
import com.gallanex.app.store.data.config.DbModule;
import com.gallanex.app.store.data.entity.search.AutoHistoryEntry;
import com.gallanex.app.store.data.entity.search.HistoryType;

import java.util.Date;
import java.util.List;

import rx.Observable;

public class DbSearchCache implements SearchHistoryCache {

    private BriteDatabase mBriteDatabase;

    public DbSearchCache(Context context) {
        SQLiteOpenHelper openHelper = DbModule.provideSearchHistoryOpenHelper(context);
        mBriteDatabase = DbModule.getWrapperDatabase(openHelper);
    }

    @Override
    public void clearRecentQuery(@NonNull HistoryType type) {
        // A null type is ignored, despite the @NonNull annotation, so the call does nothing and no
        // statement is built.
        if (type != null) {
            SqlDelightStatement statement = AutoHistoryEntry.FACTORY.delete_for_type(type);
            DbUtils.executeStatement(mBriteDatabase, statement);
        }
    }

    @Override
    public void removeRecentQuery(@NonNull HistoryType type, @NonNull String query) {
        if (query != null && type != null) {
            SqlDelightStatement statement = AutoHistoryEntry.FACTORY.delete_entry(type, query);
            DbUtils.executeStatement(mBriteDatabase, statement);
        }
    }

    @Override
    public void saveRecentQuery(AutoHistoryEntry entry) {
        // An entry without a date is stamped with the current time when it is saved.
        Date timestamp = entry.date() == null ? (new Date()) : entry.date();
        SqlDelightStatement statement = AutoHistoryEntry.FACTORY.insert_entry(entry.key(), entry.display(), entry.type(), timestamp);
        DbUtils.executeStatement(mBriteDatabase, statement);

        // The trim statement runs after every insert, for the same type, with a limit argument of
        // 100, so trimming is part of each save rather than a separate call.
        SqlDelightStatement trimStatement = AutoHistoryEntry.FACTORY.trim_for_type(entry.type(), 100L);
        DbUtils.executeStatement(mBriteDatabase, trimStatement);
    }

    @Override
    public Observable<List<AutoHistoryEntry>> getRecentQuery(HistoryType type) {

        SqlDelightStatement statement = AutoHistoryEntry.FACTORY.query_all_for_type(type);
        // The sqlbrite query observable emits again each time its table is triggered. take(1)
        // completes the stream after the first mapped list, so subscribers get a snapshot, not
        // live updates.
        return DbUtils.executeQuery(mBriteDatabase, statement)
                .mapToList(AutoHistoryEntry.MAPPER_FUNC_QUERY_ALL_FOR_TYPE)
                .take(1);
    }
}
