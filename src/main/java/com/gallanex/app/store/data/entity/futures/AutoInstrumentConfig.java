/*
 * Holds a contract's trading configuration, which can be built either from JSON through Gson or
 * from database rows through DbInstrumentConfigModel's Factory. Only symbol, name, currency,
 * amountBase, amountUnit, priceFlow and updatedAt are kept. The other columns come from fixed
 * accessors: _id is 0, amountEnd mirrors amountBase, and the dates and rates are null. The row
 * mappers are also wrapped as rx Func1 so cursor results can be mapped inside reactive chains.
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
import com.gallanex.app.store.data.entity.base.adapter.LongEnumColumnAdapter;
import com.gallanex.app.store.data.entity.base.adapter.StringDateAdapter;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.data.entity.generated.DbInstrumentConfigModel;

import java.util.Date;

import rx.functions.Func1;

@AutoValue
public abstract class AutoInstrumentConfig implements DbInstrumentConfigModel {
    /**
     * A single instance is passed twice to the Factory, once for each string-stored date column.
     */
    private static final ColumnAdapter<Date, String> DATE_STRING_ADAPTER = new StringDateAdapter();
    private static final ColumnAdapter<Date, Long> DATE_LONG_ADAPTER = ColumnAdapterHelper.DATE_TYPE_ADAPTER;
    /**
     * Stores the currency enum as a long column, with CNY passed as the second argument to create.
     */
    private static final ColumnAdapter<EntityEnums.FutureExchangeCurrency, Long> CURRENCY_ADAPTER
            = LongEnumColumnAdapter.create(EntityEnums.FutureExchangeCurrency.class, EntityEnums.FutureExchangeCurrency.CNY);

    /**
     * The adapters after the creator line up with create's non-string columns in order: currency,
     * marketDate, endDate, then updatedAt.
     */
    public static final Factory<AutoInstrumentConfig> FACTORY = new Factory<>(new Creator<AutoInstrumentConfig>() {
        @Override
        public AutoInstrumentConfig create(long _id,
                                           @NonNull String symbol,
                                           @Nullable String name,
                                           @Nullable EntityEnums.FutureExchangeCurrency currency,
                                           @Nullable Date marketDate,
                                           @Nullable Date endDate,
                                           @Nullable String amountBase,
                                           @Nullable String amountEnd,
                                           @Nullable String amountUnit,
                                           @Nullable String priceFlow,
                                           @Nullable String growthRate,
                                           @Nullable String dropRate,
                                           @Nullable Date updatedAt) {
            // Drops _id, marketDate, endDate, amountEnd, growthRate and dropRate read from the
            // row. A row read back therefore reports the fixed values of the accessors below, not
            // its stored columns.
            return new AutoValue_AutoInstrumentConfig(symbol, name, currency, amountBase, amountUnit, priceFlow, updatedAt);
        }
    }, CURRENCY_ADAPTER, DATE_STRING_ADAPTER, DATE_STRING_ADAPTER, DATE_LONG_ADAPTER);
    public static final RowMapper<AutoInstrumentConfig> MAPPER_SELECT_ALL = FACTORY.select_allMapper();
    public static final RowMapper<AutoInstrumentConfig> MAPPER_SELECT_FOR_ID = FACTORY.select_for_idMapper();
    /**
     * Wraps the row mapper as an rx Func1 so it can be passed directly to map on a cursor stream.
     */
    public static final Func1<Cursor, AutoInstrumentConfig> MAPPER_SELECT_FOR_ID_FUNC = new Func1<Cursor, AutoInstrumentConfig>() {
        @Override
        public AutoInstrumentConfig call(Cursor cursor) {
            return MAPPER_SELECT_FOR_ID.map(cursor);
        }
    };
    public static final Func1<Cursor, AutoInstrumentConfig> MAPPER_SELECT_ALL_FUNC = new Func1<Cursor, AutoInstrumentConfig>() {
        @Override
        public AutoInstrumentConfig call(Cursor cursor) {
            return MAPPER_SELECT_ALL.map(cursor);
        }
    };

    public static TypeAdapter<AutoInstrumentConfig> typeAdapter(Gson gson) {
        return new AutoValue_AutoInstrumentConfig.GsonTypeAdapter(gson);
    }

    /**
     * Parsed from the JSON key "tradeMoney"; null when the key is missing.
     */
    @Override
    @SerializedName(value = "tradeMoney")
    @Nullable
    public abstract EntityEnums.FutureExchangeCurrency currency();

    /**
     * The unit, price step and base amount come from the generic keys "ext3", "ext2" and "ext1",
     * the same keys AutoSimpleInstrument uses.
     */
    @Override
    @SerializedName(value = "ext3")
    @Nullable
    public abstract String amountUnit();

    @Override
    @SerializedName(value = "ext2")
    @Nullable
    public abstract String priceFlow();

    @Override
    @SerializedName(value = "ext1")
    @Nullable
    public abstract String amountBase();

    /**
     * Returns amountBase, so the two values are always equal, including when both are null.
     */
    @Override
    @Nullable
    public String amountEnd() {
        return amountBase();
    }

    /**
     * Always 0, so instances cannot tell which stored row they came from.
     */
    @Override
    public long _id() {
        return 0L;
    }

    @Override
    @SerializedName(value = "name", alternate = {"contractName"})
    @Nullable
    public abstract String name();

    @Override
    @SerializedName(value = "contractCode", alternate = {"symbol"})
    @NonNull
    public abstract String symbol() ;

    /**
     * Always null, whatever the database row or JSON held.
     */
    @Override
    @Nullable
    public Date marketDate() {
        return null;
    }

    @Override
    @Nullable
    public Date endDate() {
        return null;
    }

    /**
     * Always null, like dropRate below.
     */
    @Override
    @Nullable
    public String growthRate() {
        return null;
    }

    @Override
    @Nullable
    public String dropRate() {
        return null;
    }

    @Override
    @Nullable
    public abstract Date updatedAt();
}
