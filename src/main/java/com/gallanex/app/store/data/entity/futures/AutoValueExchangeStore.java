/*
 * Holds one exchange record, built either from JSON through Gson or from exchange table rows
 * through DbExchangeStoreModel's Factory. The exchange type is stored as a long via
 * EXCHANGE_TYPE_ADAPTER. The extra column is not kept: create discards it and extra() always
 * returns null.
 */
package com.gallanex.app.store.data.entity.futures;

import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.squareup.sqldelight.ColumnAdapter;
import com.squareup.sqldelight.RowMapper;
import com.gallanex.app.store.data.entity.base.adapter.LongEnumColumnAdapter;
import com.gallanex.app.store.data.entity.enums.FutureEnums;
import com.gallanex.data.entity.generated.DbExchangeStoreModel;

import rx.functions.Func1;

@AutoValue
public abstract class AutoValueExchangeStore implements DbExchangeStoreModel {
    /**
     * Public so other code can convert the exchange type column the same way; INNER is passed as
     * the second argument to create.
     */
    public static final ColumnAdapter<FutureEnums.FutureExchangeType, Long> EXCHANGE_TYPE_ADAPTER = LongEnumColumnAdapter.create(FutureEnums.FutureExchangeType.class, FutureEnums.FutureExchangeType.INNER);

    public static final Factory<AutoValueExchangeStore> FACTORY = new Factory<>(new Creator<AutoValueExchangeStore>() {
        @Override
        public AutoValueExchangeStore create(long _id, @NonNull String exchange_id, @Nullable String exchange_no,
                                             @NonNull String name, @NonNull FutureEnums.FutureExchangeType type, @Nullable String extra) {
            // Unlike the other Factory creators here, this one keeps the row _id but drops extra.
            return new AutoValue_AutoValueExchangeStore(_id, exchange_id, exchange_no, name, type);
        }
    }, EXCHANGE_TYPE_ADAPTER);

    public static final RowMapper<AutoValueExchangeStore> MAPPER_SELECT_ALL = FACTORY.select_allMapper();

    /**
     * Wraps the row mapper as an rx Func1 for mapping cursor streams.
     */
    public static final Func1<Cursor, AutoValueExchangeStore> MAPPER_SELECT_ALL_FUNC = new Func1<Cursor, AutoValueExchangeStore>() {
        @Override
        public AutoValueExchangeStore call(Cursor cursor) {
            return MAPPER_SELECT_ALL.map(cursor);
        }
    };

    public static TypeAdapter<AutoValueExchangeStore> typeAdapter(Gson gson){
        return new AutoValue_AutoValueExchangeStore.GsonTypeAdapter(gson);
    }

    /**
     * Read from "id" or "code" and required; JSON lacking both fails when the instance is built.
     */
    @Override
    @SerializedName(value = "id", alternate = {"code"})
    @NonNull
    public abstract String exchange_id();

    @Override
    @SerializedName(value = "exchange_no")
    @Nullable
    public abstract String exchange_no();

    @Override
    @NonNull
    @SerializedName("name")
    public abstract String name();

    @Override
    @SerializedName(value = "tag")
    @Nullable
    public abstract FutureEnums.FutureExchangeType type();

    /**
     * Always null, for both row-built and JSON-built instances.
     */
    @Override
    @Nullable
    public String extra() {
        return null;
    }

}
