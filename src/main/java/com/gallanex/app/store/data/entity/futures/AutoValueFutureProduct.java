/*
 * Immutable futures product that can be built from a database row through the SQLDelight-generated
 * Factory or from JSON through the AutoValue Gson adapter. Rows pass through the anonymous
 * Creator, which receives the status column already converted by the boolean enum adapter. The
 * Creator always sets the instrument list to null, so only JSON parsing can fill it. JSON parsing
 * reads the serialized names below and also accepts the listed alternate keys.
 */
package com.gallanex.app.store.data.entity.futures;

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
import com.gallanex.data.entity.generated.DbFutureProductModel;

import java.util.List;

@AutoValue
public abstract class AutoValueFutureProduct implements DbFutureProductModel {
    /**
     * Converts the status column between its stored Long and BooleanEntity; handed to the Factory
     * so rows arrive with status already decoded.
     */
    private static final ColumnAdapter<BooleanEntity, Long> STATUS_ADAPTER = ColumnAdapterHelper.BOOLEAN_ENUM_ADAPTER_V2;
    public static final Factory<AutoValueFutureProduct> FACTORY = new Factory<>(new Creator<AutoValueFutureProduct>() {
        @Override
        public AutoValueFutureProduct create(long _id, @NonNull String product_id, @NonNull String exchange_id, @NonNull String name, @NonNull String symbol, @NonNull String futures_class_id, @Nullable String code, @Nullable String open_time_span, @Nullable Long rank, @Nullable BooleanEntity status) {
            // The row has no instruments column, so every product built from the database carries
            // a null list.
            List<AutoValueFutureInstrument> instruments = null;
            return new AutoValue_AutoValueFutureProduct(_id, product_id, exchange_id, name, symbol, futures_class_id, code, open_time_span, rank, status, instruments);
        }
    }, STATUS_ADAPTER);
    /**
     * Row mapper for the product-symbol span query; each row it maps goes through the Creator
     * above.
     */
    public static final RowMapper<AutoValueFutureProduct> MAPPER_FOR_PRODUCT =
            FACTORY.select_span_for_product_symbolMapper();

    /**
     * Same Creator path, for the span query keyed by instrument.
     */
    public static final RowMapper<AutoValueFutureProduct> MAPPER_FOR_INSTRUMENT =
            FACTORY.select_span_for_instrumentMapper();

    public static TypeAdapter<AutoValueFutureProduct> typeAdapter(Gson gson) {
        return new AutoValue_AutoValueFutureProduct.GsonTypeAdapter(gson);
    }

    /**
     * Nullable here even though the Creator receives it as non-null, because JSON may omit "id".
     */
    @SerializedName(value = "id")
    @Nullable
    public abstract String product_id();

    /**
     * Either "futuresCode" or "symbol" is read; writing uses the primary name, "futuresCode".
     */
    @SerializedName(value = "futuresCode", alternate = {"symbol"})
    @NonNull
    public abstract String symbol();

    @SerializedName(value = "head", alternate = {"name"})
    @NonNull
    public abstract String name();

    /**
     * Read from "instruments" or "contracts"; stays null when neither key is present.
     */
    @SerializedName(value = "instruments", alternate = {"contracts"})
    @Nullable
    public abstract List<AutoValueFutureInstrument> instruments();

    /**
     * JSON gives this as "displayOrder" or "rank"; null if absent.
     */
    @SerializedName(value = "displayOrder", alternate = {"rank"})
    @Nullable
    public abstract Long rank();

    @SerializedName(value = "time_span", alternate = {"tradingHours"})
    @Nullable
    public abstract String open_time_span();

    @Override
    public abstract long _id();

    @Override
    @Nullable
    public abstract String code();

    @Override
    @Nullable
    public abstract String exchange_id();

    @Override
    @Nullable
    public abstract String futures_class_id();

    @Override
    @Nullable
    public abstract BooleanEntity status();
}
