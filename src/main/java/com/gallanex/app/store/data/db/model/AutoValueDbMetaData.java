/*
 * Binds rows of the dbMetadata table to immutable AutoValueDbMetaData values through the generated
 * DbMetadataModel. DB_TYPE_ADAPTER converts a MetadataId to its stored string and back, the
 * calendar adapter handles the update time, and FACTORY joins both with a creator that builds
 * AutoValue_AutoValueDbMetaData. The row mappers and allMetadatas all read cursors through that
 * factory.
 */
package com.gallanex.app.store.data.db.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.squareup.sqldelight.ColumnAdapter;
import com.squareup.sqldelight.RowMapper;
import com.gallanex.app.store.data.entity.base.adapter.ColumnAdapterHelper;
import com.gallanex.data.entity.generated.DbMetadataModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.functions.Func1;

public abstract class AutoValueDbMetaData implements DbMetadataModel {

    /**
     * Stored text comes from getMetadataIdAsString, so EXCHANGE with extra id "7" is written as
     * "1_7"; decode parses it back with MetadataId.from, which gives null when the text has no
     * underscore.
     */
    public static final ColumnAdapter<MetadataId, String> DB_TYPE_ADAPTER =
            new ColumnAdapter<MetadataId, String>() {
                @NonNull
                @Override
                public MetadataId decode(String databaseValue) {
                    return MetadataId.from(databaseValue);
                }

                @Override
                public String encode(@NonNull MetadataId value) {
                    return value.getMetadataIdAsString();
                }
            };

    public static final DbMetadataModel.Factory<AutoValueDbMetaData> FACTORY =
            new DbMetadataModel.Factory<>(
                    new Creator<AutoValueDbMetaData>() {
                        @Override
                        public AutoValueDbMetaData create(long _id, @NonNull MetadataId meta_id, @NonNull Calendar updated_at, @Nullable String extra) {
                            return new AutoValue_AutoValueDbMetaData(_id, meta_id, updated_at, extra);
                        }
                    },
                    DB_TYPE_ADAPTER,
                    ColumnAdapterHelper.CALENDAR_TYPE_ADAPTER
            );

    public static final RowMapper<AutoValueDbMetaData> MAPPER_SELECT_ALL = FACTORY.select_allMapper();
    public static final RowMapper<AutoValueDbMetaData> MAPPER_SELECT_FOR = FACTORY.select_For_idMapper();
    /**
     * Wraps the single-row mapper as an RxJava Func1 so it can be passed wherever a
     * cursor-to-object function is expected.
     */
    public static final Func1<Cursor, AutoValueDbMetaData> MAPPER_SELECT_FOR_FUNC = new Func1<Cursor, AutoValueDbMetaData>() {
        @Override
        public AutoValueDbMetaData call(Cursor cursor) {
            return MAPPER_SELECT_FOR.map(cursor);
        }
    };


    /**
     * Maps every dbMetadata row into a new list, which is empty when the table has no rows; the
     * finally block closes the cursor even when mapping throws.
     */
    public List<AutoValueDbMetaData> allMetadatas(SQLiteDatabase db) {
        List<AutoValueDbMetaData> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT *\nFROM dbMetadata", new String[0]);
            while (cursor.moveToNext()) {
                AutoValueDbMetaData e = MAPPER_SELECT_ALL.map(cursor);
                result.add(e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    @Override
    public abstract long _id();

    @Nullable
    @Override
    public abstract String extra();

    @Nullable
    @Override
    public abstract MetadataId meta_id();

    /**
     * Nullable accessors; DbMetaConfigHelper treats a null meta_id or updatedAt as a dirty cache.
     */
    @Nullable
    @Override
    public abstract Calendar updatedAt();
}
