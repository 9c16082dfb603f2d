/*
 * Defines the JSON shape of one physical stock item that can be offered for an order, with every
 * accessor nullable and a typeAdapter factory for Gson.
 */
package com.gallanex.app.store.data.entity.order;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

public abstract class AutoOrderRealStockEntry {
  @SerializedName("id") @Nullable public abstract String id();
  @SerializedName("remark") @Nullable public abstract String note();
  @SerializedName("physicalStockNumber") @Nullable public abstract String stockListNo();
  @SerializedName("materialNumber") @Nullable public abstract String stockProductSerialNo();
  @SerializedName("position") @Nullable public abstract String stockPositionNo();
  /**
   * isSelected and disabled are boxed Booleans, so null is possible and must be checked before
   * unboxing.
   */
  @SerializedName("isSelected") @Nullable public abstract Boolean isOrderBound();
  @SerializedName("disabled") @Nullable public abstract Boolean isDisabled();
  @SerializedName("weight") @Nullable public abstract String realAmount();

  public static TypeAdapter<AutoOrderRealStockEntry> typeAdapter(Gson gson) {
    return new AutoValue_AutoOrderRealStockEntry.GsonTypeAdapter(gson);
  }
}
