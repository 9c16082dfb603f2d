/*
 * Holds a futures contract, built from JSON through Gson or from database rows through
 * DbFutureInstrumentModel's Factory, and is also paired with AutoValueFutureProduct for exchange
 * join queries. product_symbol is not a value property but a mutable field set after construction.
 * It is therefore left out of AutoValue's equals, hashCode and toString, and it stays null on
 * JSON-built instances unless setProductSymbol is called. _id always returns 0.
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
import com.gallanex.data.entity.generated.DbFutureInstrumentModel;

import rx.functions.Func1;

@AutoValue
public abstract class AutoValueFutureInstrument implements DbFutureInstrumentModel, InstrumentInterface {
    /**
     * Stores the BooleanEntity status as a long column.
     */
    private static final ColumnAdapter<BooleanEntity, Long> STATUS_ADAPTER = ColumnAdapterHelper.BOOLEAN_ENUM_ADAPTER_V2;

    public static final Factory<AutoValueFutureInstrument> FACTORY = new Factory<>(new Creator<AutoValueFutureInstrument>() {
        @Override
        public AutoValueFutureInstrument create(long _id, @NonNull String instrument_id, @NonNull String product_id,
                                                @NonNull String name, @NonNull String symbol, @NonNull String product_symbol,
                                                @Nullable Long rank, @Nullable BooleanEntity status) {
            // The value constructor has no slot for product_symbol, so the row's value is attached
            // through the setter after construction. Skipping that step leaves it null.
            AutoValue_AutoValueFutureInstrument instrument = new AutoValue_AutoValueFutureInstrument(instrument_id, product_id, name, symbol, rank, status);
            instrument.setProductSymbol(product_symbol);
            return instrument;
        }
    }, STATUS_ADAPTER);

    /**
     * Maps rows of the select_for_exchange_v2 query into instruments alone, without product data.
     */
    public static final RowMapper<AutoValueFutureInstrument> MAPPER_SELECT_FOR_EXCHANGE_V2 = FACTORY.select_for_exchange_v2Mapper();
    public static final Func1<Cursor, AutoValueFutureInstrument> MAPPER_SELECT_FOR_EXCHANGE_V2_FUNC = new Func1<Cursor, AutoValueFutureInstrument>() {
        @Override
        public AutoValueFutureInstrument call(Cursor cursor) {
            return MAPPER_SELECT_FOR_EXCHANGE_V2.map(cursor);
        }
    };

    /**
     * The result type of the v1 exchange query, where each row pairs an instrument with its
     * product.
     */
    public static abstract class Auto_Select_for_exchange_v1Model implements DbFutureInstrumentModel.Select_for_exchange_v1Model<AutoValueFutureInstrument, AutoValueFutureProduct> {
    }

    /**
     * Passes AutoValueFutureProduct.FACTORY so each row's product columns are decoded by the
     * product's own factory, while FACTORY decodes the instrument columns.
     */
    public static final Select_for_exchange_v1Mapper<AutoValueFutureInstrument, AutoValueFutureProduct, Auto_Select_for_exchange_v1Model>
            MAPPER_FOR_EXCHANGE_PRODUCT = FACTORY.select_for_exchange_v1Mapper(new Select_for_exchange_v1Creator<AutoValueFutureInstrument, AutoValueFutureProduct, Auto_Select_for_exchange_v1Model>() {
        @Override
        public Auto_Select_for_exchange_v1Model create(@NonNull AutoValueFutureInstrument future_instrument, @NonNull AutoValueFutureProduct future_product) {
            return new AutoValue_AutoValueFutureInstrument_Auto_Select_for_exchange_v1Model(future_instrument, future_product);
        }
    }, AutoValueFutureProduct.FACTORY);

    public static final Func1<Cursor, Auto_Select_for_exchange_v1Model> MAPPER_FOR_EXCHANGE_PRODUCT_FUNC = new Func1<Cursor, Auto_Select_for_exchange_v1Model>() {
        @Override
        public Auto_Select_for_exchange_v1Model call(Cursor cursor) {
            return MAPPER_FOR_EXCHANGE_PRODUCT.map(cursor);
        }
    };

    /**
     * Maps the select_for_id query, wrapped as a Func1 below.
     */
    public static final RowMapper<AutoValueFutureInstrument> MAPPER_FOR_ID = FACTORY.select_for_idMapper();

    public static final Func1<Cursor, AutoValueFutureInstrument> MAPPER_FOR_ID_FUNC = new Func1<Cursor, AutoValueFutureInstrument>() {
        @Override
        public AutoValueFutureInstrument call(Cursor cursor) {
            return MAPPER_FOR_ID.map(cursor);
        }
    };

    public static TypeAdapter<AutoValueFutureInstrument> typeAdapter(Gson gson) {
        return new AutoValue_AutoValueFutureInstrument.GsonTypeAdapter(gson);
    }

    /**
     * Always 0, so the row id is not exposed even though create receives it.
     */
    @Override
    public long _id() {
        return 0L;
    }

    @Override
    @SerializedName(value = "id")
    @Nullable
    public abstract String instrument_id();

    /**
     * The name is read from "contractName" first, or from "name".
     */
    @Override
    @SerializedName(value = "contractName", alternate = {"name"})
    @NonNull
    public abstract String name();

    @Override
    @SerializedName(value = "contractCode", alternate = {"symbol"})
    @NonNull
    public abstract String symbol();

    /**
     * Read from "futures_product_id"; null when absent.
     */
    @Override
    @SerializedName(value = "futures_product_id")
    @Nullable
    public abstract String product_id();

    /**
     * Kept outside the value properties, so two instances that differ only here compare equal.
     */
    private String productSymbol;

    @Override
    @Nullable
    public String product_symbol() {
        return productSymbol;
    }

    /**
     * Must be called after construction for product_symbol() to return anything but null.
     */
    public void setProductSymbol(String productSymbol){
        this.productSymbol = productSymbol;
    }

    @Override
    @Nullable
    public abstract Long rank();

    @Override
    @Nullable
    public abstract BooleanEntity status();
}
