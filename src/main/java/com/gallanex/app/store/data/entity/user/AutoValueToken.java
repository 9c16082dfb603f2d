/*
 * Holds the user's token as stored in a local SQLDelight table, with a factory for building
 * objects and a mapper for rows of the select_First query.
 */
package com.gallanex.app.store.data.entity.user;

import android.database.Cursor;
import android.support.annotation.NonNull;

import com.google.auto.value.AutoValue;
import com.squareup.sqldelight.RowMapper;
import com.gallanex.data.entity.generated.DbTokenModel;

import rx.functions.Func1;

/**
 * 用户的token
 */
@AutoValue
public abstract class AutoValueToken implements DbTokenModel {
    public static final Factory<AutoValueToken> FACTORY = new Factory<>(new Creator<AutoValueToken>() {
        @Override
        public AutoValueToken create(long _id, @NonNull String token) {
            return new AutoValue_AutoValueToken(_id, token);
        }
    });
    public static final RowMapper<AutoValueToken> MAPPER = FACTORY.select_FirstMapper();
    /**
     * Wraps the mapper as an RxJava Func1 so a cursor from that query can be mapped with it.
     */
    public static final Func1<Cursor, AutoValueToken> MAPPER_FUNC = new Func1<Cursor, AutoValueToken>() {
        @Override
        public AutoValueToken call(Cursor cursor) {
            return MAPPER.map(cursor);
        }
    };
}
