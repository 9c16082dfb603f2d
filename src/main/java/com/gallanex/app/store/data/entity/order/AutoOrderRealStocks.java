/*
 * Defines the JSON shape of an order's stock picture: order code, bound and remaining amounts, the
 * exceed allowance, product attributes and the candidate stock entries. typeAdapter gives Gson an
 * adapter for the concrete class.
 */
package com.gallanex.app.store.data.entity.order;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public abstract class AutoOrderRealStocks {
  @SerializedName("orderCode") @Nullable public abstract String orderId();

  /**
   * The amounts and the exceed allowance are strings read from usedStock, remainingStock and
   * allowExceed, the same keys AutoOrderRealStocksSimple uses.
   */
  @SerializedName("usedStock") @Nullable public abstract String realAmountBound();
  @SerializedName("remainingStock") @Nullable public abstract String realAmountAvailable();
  @SerializedName("allowExceed") @Nullable public abstract String realAllowedExceed();


  @SerializedName("categoryName") @Nullable public abstract String productCategoryName();
  @SerializedName("material") @Nullable public abstract String productAttributeMaterial();
  @SerializedName("spec") @Nullable public abstract String productAttributeSpecs();
  @SerializedName("brand") @Nullable public abstract String productAttributeBrand();
  /**
   * Reads from the same three warehouse keys as AutoOrderRealStockDetailEntry.
   */
  @SerializedName(value = "wareHouseShortName", alternate = {"warehouseName", "wareHouse"}) @Nullable public abstract String productWarehouseName();
  @SerializedName("other") @Nullable public abstract String productAttributeCustom();



  @SerializedName("physicalStockList") public abstract List<AutoOrderRealStockEntry> realStockEntries();





  public static TypeAdapter<AutoOrderRealStocks> typeAdapter(Gson gson) {
    return new AutoValue_AutoOrderRealStocks.GsonTypeAdapter(gson);
  }
}
