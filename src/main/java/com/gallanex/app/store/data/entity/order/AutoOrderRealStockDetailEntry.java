/*
 * Defines the JSON shape of one physical stock item bound to an order, with every accessor
 * nullable; typeAdapter gives Gson an adapter for the concrete class.
 * AutoOrderRealStockDetailEntryWrapper holds a list of these and builds its id list from
 * stockListNo, falling back to id.
 */
package com.gallanex.app.store.data.entity.order;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

public abstract class AutoOrderRealStockDetailEntry {
  @SerializedName("id") @Nullable public abstract String id();
  @SerializedName("physicalStockId") @Nullable public abstract String realStockId();
  @SerializedName("remark") @Nullable public abstract String note();
  @SerializedName("physicalStockNumber") @Nullable public abstract String stockListNo();
  @SerializedName("categoryName") @Nullable public abstract String productCategoryName();
  @SerializedName("materialNumber") @Nullable public abstract String stockProductSerialNo();
  /**
   * When reading, the warehouse name accepts wareHouseShortName or the alternates warehouseName
   * and wareHouse.
   */
  @SerializedName(value = "wareHouseShortName", alternate = {"warehouseName", "wareHouse"}) @Nullable public abstract String productWarehouseName();
  @SerializedName("position") @Nullable public abstract String stockPositionNo();
  /**
   * weight is kept as a string and must be parsed before any arithmetic.
   */
  @SerializedName("weight") @Nullable public abstract String realAmount();
  @SerializedName("material") @Nullable public abstract String productAttributeMaterial();
  @SerializedName("spec") @Nullable public abstract String productAttributeSpecs();
  @SerializedName("brand") @Nullable public abstract String productAttributeBrand();
  @SerializedName("other") @Nullable public abstract String productAttributeCustom();



  /**
   * quantity reads record, or quantity as an alternate key. It is a boxed Integer and may be null,
   * so it must be checked before unboxing.
   */
  @SerializedName(value = "record", alternate = {"quantity"}) @Nullable public abstract Integer quantity();
  public static TypeAdapter<AutoOrderRealStockDetailEntry> typeAdapter(Gson gson) {
    return new AutoValue_AutoOrderRealStockDetailEntry.GsonTypeAdapter(gson);
  }
}
