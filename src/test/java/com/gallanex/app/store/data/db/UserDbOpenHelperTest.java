/*
 * Checks that a token row written with the generated compiled insert statement is read back
 * intact. The row is inserted on the writable database, then the first row is selected with a raw
 * query and turned into a token by the mapper.
 */
package com.gallanex.app.store.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gallanex.app.store.data.entity.user.AutoValueToken;
import com.gallanex.data.entity.generated.DbTokenModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UserDbOpenHelperTest {

    @Test
    public void tokenRowWrittenThroughCompiledInsertIsReadBackByMapper() {
        SQLiteDatabase db = UserDbOpenHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        DbTokenModel.InsertToken insert = new DbTokenModel.InsertToken(db);
        insert.bind("token-1");
        insert.program.executeInsert();

        Cursor cursor = db.rawQuery(DbTokenModel.SELECT_FIRST, new String[0]);
        try {
            cursor.moveToFirst();
            AutoValueToken token = AutoValueToken.MAPPER.map(cursor);
            assertEquals("token-1", token.token());
        } finally {
            cursor.close();
            // Runs in finally so the inserted row is deleted even when the assertion fails,
            // leaving no token row for a later read of the first row.
            db.execSQL(DbTokenModel.DELETE_ALL);
        }
    }
}
