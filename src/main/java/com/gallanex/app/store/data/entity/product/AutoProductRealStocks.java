/*
 * Value type for a stock query result: an optional list of AutoOrderRealStockEntry rows under
 * physicalStockList and a total count held as an int, converted to and from JSON through the
 * adapter returned by typeAdapter.
 */
package com.gallanex.app.store.data.entity.product;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.order.AutoOrderRealStockEntry;

import java.util.List;

@AutoValue
public abstract class AutoProductRealStocks {
    @SerializedName("physicalStockList")
    @Nullable
    public abstract List<AutoOrderRealStockEntry> realStockEntries();

    @SerializedName("total")
    public abstract int count();

    public static TypeAdapter<AutoProductRealStocks> typeAdapter(Gson gson) {
        return new AutoValue_AutoProductRealStocks.GsonTypeAdapter(gson);
    }

}
