/*
 * Defines the JSON shape of an order's stock summary, where the bound stock numbers arrive as one
 * comma-separated string. realStockIdsBound splits that string on the first call and caches the
 * resulting list in the instance.
 */
package com.gallanex.app.store.data.entity.order;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class AutoOrderRealStocksSimple {
  /**
   * Cache filled on the first realStockIdsBound call. It is not final and takes no part in equals
   * or hashCode.
   */
  private List<String> realStocksBound;

  /**
   * After the first call, returns the cached list. Null or empty text gives an empty ArrayList;
   * otherwise the text is split on commas, so "A1,B2" gives [A1, B2] and "A1,,B2" gives [A1, ,
   * B2]. split drops trailing empty strings, so "A1," gives [A1], and spaces are kept. The
   * Arrays.asList result has a fixed size, so calling add or remove on it throws
   * UnsupportedOperationException.
   */
  @Nullable public List<String> realStockIdsBound() {
    if (realStocksBound != null) {
      return realStocksBound;
    }
    if (realStocksBoundString() == null || TextUtils.isEmpty(realStocksBoundString())) {
      realStocksBound = new ArrayList<>();
    } else {
      String[] realAmountListBound = realStocksBoundString().split(",");
      realStocksBound = Arrays.asList(realAmountListBound);
    }
    return realStocksBound;
  }

  @SerializedName("totalWeight") @Nullable public abstract String orderRealAmount();
  @SerializedName("usedStock") @Nullable public abstract String realAmountBound();
  @SerializedName("remainingStock") @Nullable public abstract String realAmountAvailable();
  @SerializedName("allowExceed") @Nullable public abstract String realAllowedExceed();
  @SerializedName("orderCode") @Nullable public abstract String orderId();
  @SerializedName("physicalStockNumbers") @Nullable public abstract String realStocksBoundString();

  public static TypeAdapter<AutoOrderRealStocksSimple> typeAdapter(Gson gson) {
    return new AutoValue_AutoOrderRealStocksSimple.GsonTypeAdapter(gson);
  }
}
