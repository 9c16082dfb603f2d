/*
 * Instrument on a user's list, built from select_all rows through the Factory or from JSON through
 * Gson. The Creator drops the row's _id and user columns. instrument_id prefers the stored id and
 * falls back to the symbol, so instruments without an id still have a usable key. _id and user are
 * fixed values, not stored ones.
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
import com.gallanex.app.store.data.entity.base.adapter.ColumnAdapterHelper;
import com.gallanex.app.store.data.entity.enums.BooleanEntity;
import com.gallanex.data.entity.generated.DbUserInstrumentModel;

import java.util.Date;

import rx.functions.Func1;

@AutoValue
public abstract class AutoValueUserInstrument implements DbUserInstrumentModel, InstrumentInterface {

    private static final ColumnAdapter<BooleanEntity, Long> STATUS_ADAPTER = ColumnAdapterHelper.BOOLEAN_ENUM_ADAPTER_V2;
    private static final ColumnAdapter<Date, Long> CREATED_AT_ADAPTER = ColumnAdapterHelper.DATE_TYPE_ADAPTER;
    /**
     * The Factory receives a status adapter and a date adapter for created_at, in that order after
     * the Creator.
     */
    public static final Factory<AutoValueUserInstrument> FACTORY = new Factory<>(new Creator<AutoValueUserInstrument>() {
        @Override
        public AutoValueUserInstrument create(long _id, @NonNull String instrument_id, @NonNull String product_id, @NonNull String name, @NonNull String symbol, @NonNull String product_symbol, @Nullable BooleanEntity status, @Nullable Long rank, @NonNull Date created_at, @NonNull String user) {
            // _id and user from the row are not passed on, so a mapped instrument keeps neither.
            return new AutoValue_AutoValueUserInstrument(instrument_id,
                    product_id, name, symbol, product_symbol, status, rank, created_at);
        }
    }, STATUS_ADAPTER, CREATED_AT_ADAPTER);
    /**
     * Despite the field name, this maps rows of the select_all query.
     */
    public static final RowMapper<AutoValueUserInstrument> MAPPER_SELECT_FOR_USER =
            FACTORY.select_allMapper();
    /**
     * Wraps the row mapper as a Func1 so cursors can be mapped inside RxJava chains.
     */
    public static final Func1<Cursor, AutoValueUserInstrument> MAPPER_SELECT_FOR_USER_FUNC =
            new Func1<Cursor, AutoValueUserInstrument>() {
                @Override
                public AutoValueUserInstrument call(Cursor cursor) {
                    return MAPPER_SELECT_FOR_USER.map(cursor);
                }
            };

    /**
     * No row id is kept, so this is always 0.
     */
    @Override
    public long _id() {
        return 0;
    }

    @Override
    public String instrument_id() {
        // With id "8812" the result is "8812"; with id null and symbol "IF2303" it is "IF2303".
        return id() != null ? id() : symbol();
    }

    @Override
    public @NonNull String user() {
        // The user column is dropped by the Creator, so this always returns null.
        return null;
    }

    @SerializedName(value = "id")
    @Nullable
    public abstract String id();

    /**
     * JSON may name the symbol "symbol", "contract" or "contractCode"; all three fill this field.
     */
    @SerializedName(value = "symbol", alternate = {"contract", "contractCode"})
    @NonNull
    public abstract String symbol();

    @SerializedName(value = "name", alternate = {"contractName"})
    @NonNull
    public abstract String name();

    /**
     * Product id and parent symbol come from snake_case keys and are null when absent.
     */
    @SerializedName("futures_product_id")
    @Nullable
    public abstract String product_id();

    @SerializedName("symbol_parent")
    @Nullable
    public abstract String product_symbol();

    @SerializedName(value = "rank", alternate = {"displayOrder"})
    @Nullable
    public abstract Long rank();

    @Nullable
    public abstract BooleanEntity status();

    /**
     * Nullable here although the Creator receives it as non-null, since JSON may not carry it.
     */
    @Nullable
    public abstract Date created_at();

    public static TypeAdapter<AutoValueUserInstrument> typeAdapter(Gson gson) {
        return new AutoValue_AutoValueUserInstrument.GsonTypeAdapter(gson);
    }
}
