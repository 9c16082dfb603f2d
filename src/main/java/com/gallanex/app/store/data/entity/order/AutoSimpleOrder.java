/*
 * Defines a JSON shape holding only the order code, read from orderCode, with a typeAdapter
 * factory for Gson.
 */
package com.gallanex.app.store.data.entity.order;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

public abstract class AutoSimpleOrder {
  @SerializedName("orderCode") public abstract String id();

  public static TypeAdapter<AutoSimpleOrder> typeAdapter(Gson gson) {
    return new AutoValue_AutoSimpleOrder.GsonTypeAdapter(gson);
  }
}
