/*
 * Models payment display settings that arrive as two JSON flags and are stored as one database
 * flag. Gson fills showPayment1 and showPayment2, and showPayment() merges them into the single
 * value that DbMiscModel persists. FACTORY rebuilds an instance from a stored row by putting that
 * value into both flags. The row mappers and their Func1 wrappers turn cursors into either whole
 * instances or just the flag.
 */
package com.gallanex.app.store.data.entity.bz;

import android.database.Cursor;
import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.squareup.sqldelight.ColumnAdapter;
import com.squareup.sqldelight.RowMapper;
import com.gallanex.app.store.data.entity.base.adapter.ColumnAdapterHelper;
import com.gallanex.app.store.data.entity.enums.BooleanEntity;
import com.gallanex.data.entity.generated.DbMiscModel;

import rx.functions.Func1;

@AutoValue
public abstract class AutoPaymentMeta implements DbMiscModel {

    @SerializedName("introStatus")
    @Nullable
    public abstract BooleanEntity showPayment1();

    @SerializedName("whFinancingStatus")
    @Nullable
    public abstract BooleanEntity showPayment2();

    /**
     * Always 0, so every instance reports the same row id.
     */
    @Override
    public long _id() {
        return 0L;
    }

    @Override
    @Nullable
    public BooleanEntity showPayment() {
        BooleanEntity status1 = this.showPayment1();
        BooleanEntity status2 = this.showPayment2();
        // TRUE only when both flags are present and true. For example, flag one true and flag two
        // null gives FALSE, while a row read back with a true stored flag fills both flags and
        // yields TRUE again.
        return status1 != null && status1.getBooleanValue()
                && status2 != null && this.showPayment2().getBooleanValue() ? BooleanEntity.TRUE : BooleanEntity.FALSE;
    }

    public static TypeAdapter<AutoPaymentMeta> typeAdapter(Gson gson) {
        return new AutoValue_AutoPaymentMeta.GsonTypeAdapter(gson);
    }

    public final static ColumnAdapter<BooleanEntity, Long> SHOW_PAYMENT_ADAPTER = ColumnAdapterHelper.BOOLEAN_ENUM_ADAPTER;
    public final static DbMiscModel.Factory<AutoPaymentMeta> FACTORY = new DbMiscModel.Factory<>(
            new DbMiscModel.Creator<AutoPaymentMeta>() {
                @Override
                public AutoPaymentMeta create(long _id, @Nullable BooleanEntity showPayment) {
                    // the single stored flag stands for both payment flags
                    return new AutoValue_AutoPaymentMeta(showPayment, showPayment);
                }
            }, SHOW_PAYMENT_ADAPTER
    );

    /**
     * Static fields initialise in textual order, so FACTORY and its adapter must stay above the
     * mappers that read them, or FACTORY would still be null here.
     */
    public final static RowMapper<AutoPaymentMeta> MAPPER_SELECT_ALL = FACTORY.select_allMapper();
    public final static RowMapper<BooleanEntity> MAPPER_SELECT_VALUE = FACTORY.select_valueMapper();

    /**
     * Wraps the row mapper as an Rx Func1 so that a stream of cursors can be mapped to the stored
     * flag.
     */
    public final static Func1<Cursor, BooleanEntity> MAPPER_SELECT_VALUE_FUNC = new Func1<Cursor, BooleanEntity>() {
        @Override
        public BooleanEntity call(Cursor cursor) {
            return MAPPER_SELECT_VALUE.map(cursor);
        }
    };

    public final static Func1<Cursor, AutoPaymentMeta> MAPPER_SELECT_ALL_FUNC = new Func1<Cursor, AutoPaymentMeta>() {
        @Override
        public AutoPaymentMeta call(Cursor cursor) {
            return MAPPER_SELECT_ALL.map(cursor);
        }
    };
}
