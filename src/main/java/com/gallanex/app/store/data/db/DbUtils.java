/*
 * Static helpers that run SQLDelight statements and raw SQL against a BriteDatabase: writes that
 * notify table observers, synchronous and observable queries, inserts and deletes. Each method
 * works only on the database passed in and keeps no state.
 */
package com.gallanex.app.store.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.QueryObservable;
import com.squareup.sqldelight.SqlDelightStatement;

public class DbUtils {

    /**
     * Joins two argument arrays with left first: left {"a"} and right {"b","c"} give
     * {"a","b","c"}. A null or empty left returns the right array itself, not a copy.
     */
    public static String[] appendSelectionArgs(String[] left, String[] right) {
        if (left == null || left.length == 0) {
            return right;
        }
        final int leftSize = left.length;
        String[] selectionArgs = new String[leftSize + right.length];
        System.arraycopy(left, 0, selectionArgs, 0, leftSize);
        System.arraycopy(right, 0, selectionArgs, leftSize, right.length);
        return selectionArgs;
    }

    /**
     * executeAndTrigger runs the statement and then notifies every table in statement.tables, so
     * QueryObservables on those tables query again.
     */
    public static void executeStatement(BriteDatabase briteDatabase, SqlDelightStatement statement) {
        //noinspection PrimitiveArrayArgumentToVarargsMethod
        briteDatabase.executeAndTrigger(statement.tables, statement.statement, (Object[]) statement.args);
    }

    /**
     * Returns an open Cursor, which the caller must close.
     */
    public static Cursor executeQuerySync(BriteDatabase briteDatabase, SqlDelightStatement statement) {
        //noinspection PrimitiveArrayArgumentToVarargsMethod
        return briteDatabase.query(statement.statement, statement.args);
    }

    /**
     * Only the first table in the statement is watched, so changes to any other table named in the
     * query do not re-run it. An empty table set makes iterator().next() throw
     * NoSuchElementException.
     */
    public static QueryObservable executeQuery(BriteDatabase briteDatabase, SqlDelightStatement statement) {
        //noinspection PrimitiveArrayArgumentToVarargsMethod
        return briteDatabase.createQuery(statement.tables.iterator().next(),
                statement.statement, statement.args);
    }

    public static long insertContentValue(BriteDatabase briteDatabase, String tableName, ContentValues contentValues) {
        // Defaults to CONFLICT_REPLACE: a row that clashes on a unique column replaces the
        // existing row.
        return insertContentValue(briteDatabase, tableName, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static long insertContentValue(BriteDatabase briteDatabase, String tableName, ContentValues contentValues, int conflictAlgorithm) {
        // drop the auto increment id so the database assigns its own
        contentValues.remove("_id");
        //noinspection ResourceType
        return briteDatabase.insert(tableName, contentValues, conflictAlgorithm);
    }

    public static int delete(BriteDatabase briteDatabase, String table, SQLiteStatement statement) {
        return briteDatabase.executeUpdateDelete(table, statement);
    }

    /**
     * Compiles the query on the writable database and binds every argument as a string. It runs
     * through executeUpdateDelete so the table's observers are triggered, and returns the changed
     * row count. The statement is closed in finally, even when execution throws.
     */
    public static int deleteV2(BriteDatabase briteDatabase, String table, String query, String... args) {
        final SQLiteStatement statement = briteDatabase.getWriteableDatabase().compileStatement(query);
        try {
            statement.bindAllArgsAsStrings(args);
            return briteDatabase.executeUpdateDelete(table, statement);
        } finally {
            statement.close();
        }
    }

    /**
     * Delegates to BriteDatabase.delete and returns the number of rows deleted.
     */
    public static int delete(BriteDatabase briteDatabase, String table, String selection, String... selectionArgs) {
        return briteDatabase.delete(table, selection, selectionArgs);
    }

}
