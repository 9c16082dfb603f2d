/*
 * Defines the JSON shape of an order's bound physical stock: order code, total weight, record
 * count and the entry list. realStockIdsBound derives one identifier per entry from that list.
 */
package com.gallanex.app.store.data.entity.order;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.utils.StringUtils;

import java.util.List;

public abstract class AutoOrderRealStockDetailEntryWrapper {
  @SerializedName("orderCode") @Nullable public abstract String orderId();
  @SerializedName("totalWeight") @Nullable public abstract String realStockAmount();
  /**
   * totalRecord is a primitive int and is not checked against the list's size.
   */
  @SerializedName("totalRecord") public abstract int realStockQuantity();
  @SerializedName("physicalStockList") public abstract List<AutoOrderRealStockDetailEntry> realStocksBound();

  /**
   * Maps each entry to stockListNo, or to id when stockListNo is null, through
   * StringUtils.converterList. For example, entries (no "S1", id "7") and (no null, id "8") yield
   * S1 and 8. An empty stockListNo is kept, not replaced, and a null list returns null.
   */
  @Nullable public List<String> realStockIdsBound() {
    List<AutoOrderRealStockDetailEntry> realAmountDetails = realStocksBound();
    return realAmountDetails == null ? null : StringUtils.converterList(realAmountDetails,
        new StringUtils.EntryConverter<AutoOrderRealStockDetailEntry, String>() {
          @Override
          public String convert(AutoOrderRealStockDetailEntry input) {
            return input.stockListNo() == null ? input.id() : input.stockListNo();
          }
        });
  }

  public static TypeAdapter<AutoOrderRealStockDetailEntryWrapper> typeAdapter(Gson gson) {
    return new AutoValue_AutoOrderRealStockDetailEntryWrapper.GsonTypeAdapter(gson);
  }
}
