/*
 * Defines the JSON shape of one order history entry: nullable text from record and a primitive
 * long time from createDate, with a typeAdapter factory for Gson.
 */
package com.gallanex.app.store.data.entity.order;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

public abstract class AutoOrderRecord {

  @SerializedName("record") @Nullable public abstract String content();
  @SerializedName("createDate") public abstract long createdAt();

  public static TypeAdapter<AutoOrderRecord> typeAdapter(Gson gson) {
    return new AutoValue_AutoOrderRecord.GsonTypeAdapter(gson);
  }
}
