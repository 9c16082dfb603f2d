/*
 * Stores a single access token string in the access_token table of the user database, using the
 * BriteDatabase wrapper built in the constructor. saveToken deletes every row before it inserts,
 * so this class leaves at most one row in the table. getToken reads back only the first row and
 * returns null when the table is empty.
 */
package com.gallanex.app.store.data.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.squareup.sqlbrite.BriteDatabase;
import com.gallanex.app.store.data.cache.TokenCache;
import com.gallanex.app.store.data.config.DbModule;
import com.gallanex.app.store.data.entity.user.AutoValueToken;

public class DbAccessTokenCache implements TokenCache {

    private BriteDatabase mBriteDatabase;

    public DbAccessTokenCache(Context context) {
        SQLiteOpenHelper openHelper = DbModule.provideUserOpenHelper(context);
        mBriteDatabase = DbModule.getWrapperDatabase(openHelper);

    }

    @Override
    public String getToken() {
        String token = null;
        Cursor cursor = mBriteDatabase.query("SELECT *\n" +
                "FROM access_token limit 0, 1");
        try {
            // The loop runs at most once: the query has LIMIT 0, 1 and the body ends with break,
            // so only the first row's token is mapped.
            while (cursor.moveToNext()) {
                AutoValueToken t = AutoValueToken.MAPPER.map(cursor);
                token = t.token();
                break;
            }
        } finally {
            // The cursor is closed in finally, so it is released even if mapping the row throws.
            cursor.close();
        }
        return token;
    }

    @Override
    public void saveToken(String token) {
        // Clears earlier rows before adding the new one; removeToken deletes every row.
        removeToken();
        mBriteDatabase.insert("access_token", AutoValueToken.FACTORY.marshal()
                .token(token)
                .asContentValues());
    }

    @Override
    public void removeToken() {
        mBriteDatabase.execute("DELETE FROM access_token");
    }
}
