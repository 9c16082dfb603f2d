/*
 * Price alert on one of the user's instruments, built from select_for_user rows through the
 * Factory or from JSON through Gson. The Creator discards the row id and the user column and keeps
 * the alert values. Some model and InstrumentInterface accessors are fixed instead of stored: _id
 * is 0, user, product_id and product_symbol are null, and instrument_id is the symbol. The Func1
 * wrapper lets the row mapper run as an RxJava map over cursors.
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
import com.gallanex.data.entity.generated.DbUserAlertInstrumentModel;

import java.util.Date;

import rx.functions.Func1;

@AutoValue
public abstract class AutoValueUserAlertInstrument implements DbUserAlertInstrumentModel, InstrumentInterface {
    private static final ColumnAdapter<Date, Long> DATE_LONG_ADAPTER = ColumnAdapterHelper.DATE_TYPE_ADAPTER;
    /**
     * Stored Long to BooleanEntity for the status column.
     */
    private static final ColumnAdapter<BooleanEntity, Long> STATUS_ADAPTER = ColumnAdapterHelper.BOOLEAN_ENUM_ADAPTER_V2;
    /**
     * After the Creator come one status adapter and three date adapters, matching the Creator's
     * three Date columns: alerted_at, created_at and updated_at.
     */
    public static final Factory<AutoValueUserAlertInstrument> FACTORY = new Factory<>(new Creator<AutoValueUserAlertInstrument>() {
        @Override
        public AutoValueUserAlertInstrument create(long id, String alert, @NonNull String name, @NonNull String symbol, @Nullable BooleanEntity status, @Nullable Long rank, @NonNull String user, @Nullable String up_price, @Nullable String down_price, @Nullable String note, @Nullable Date alerted_at, @NonNull Date created_at, @NonNull Date updated_at) {
            // The row's id and user arguments are not passed on, so a mapped alert loses both.
            return new AutoValue_AutoValueUserAlertInstrument(alert,
                    name, symbol, status, rank, up_price, down_price, note, alerted_at, created_at, updated_at);
        }
    }, STATUS_ADAPTER, DATE_LONG_ADAPTER, DATE_LONG_ADAPTER, DATE_LONG_ADAPTER);
    public static final RowMapper<AutoValueUserAlertInstrument> MAPPER_SELECT_FOR_USER =
            FACTORY.select_for_userMapper();
    /**
     * Delegates each cursor to MAPPER_SELECT_FOR_USER so the mapping can be passed to RxJava
     * operators that expect a Func1.
     */
    public static final Func1<Cursor, AutoValueUserAlertInstrument> MAPPER_SELECT_FOR_USER_FUNC =
            new Func1<Cursor, AutoValueUserAlertInstrument>() {
                @Override
                public AutoValueUserAlertInstrument call(Cursor cursor) {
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

    /**
     * Alerts have no separate instrument id; the contract symbol stands in, so "CU2301" as the
     * symbol is also the instrument id.
     */
    @Override
    public String instrument_id() {
        return symbol();
    }

    /**
     * The user is discarded by the Creator, so this always returns null.
     */
    @Override
    public @NonNull String user() {
        return null;
    }

    /**
     * Product fields are not part of an alert; both this and product_symbol always return null.
     */
    @Override
    public String product_id() {
        return null;
    }

    @Override
    public String product_symbol() {
        return null;
    }

    public static TypeAdapter<AutoValueUserAlertInstrument> typeAdapter(Gson gson) {
        return new AutoValue_AutoValueUserAlertInstrument.GsonTypeAdapter(gson);
    }

    /**
     * Read from "id" or "alert_id".
     */
    @SerializedName(value = "id", alternate = "alert_id")
    @NonNull
    public abstract String alert_id();

    @SerializedName("contractCode")
    @NonNull
    public abstract String symbol();

    @SerializedName("contractName")
    @NonNull
    public abstract String name();

    @Nullable
    public abstract BooleanEntity status();

    @Nullable
    public abstract Long rank();

    /**
     * Upper and lower alert prices come from "highest" and "lowest" and are kept as strings, not
     * numbers.
     */
    @SerializedName(value = "highest")
    @Nullable
    public abstract String up_price();

    @SerializedName(value = "lowest")
    @Nullable
    public abstract String down_price();

    @SerializedName(value = "alertContent")
    @Nullable
    public abstract String note();

    /**
     * The three date properties are decoded by whatever Date adapter the Gson instance has
     * registered.
     */
    @SerializedName(value = "alertDate")
    @Nullable
    public abstract Date alerted_at();

    @SerializedName(value = "createDate")
    @Nullable
    public abstract Date created_at();

    @Nullable
    public abstract Date updated_at();

}
