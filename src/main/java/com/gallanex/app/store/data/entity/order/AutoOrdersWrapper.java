/*
 * Defines the JSON shape of one page of AutoOrder entries, with its count from total and its list
 * from list; typeAdapter supplies Gson's adapter.
 */
package com.gallanex.app.store.data.entity.order;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public abstract class AutoOrdersWrapper {
  @SerializedName("total") public abstract int count();
  @SerializedName("list") public abstract List<AutoOrder> orders();
  public static TypeAdapter<AutoOrdersWrapper> typeAdapter(Gson gson) {
    return new AutoValue_AutoOrdersWrapper.GsonTypeAdapter(gson);
  }
}
