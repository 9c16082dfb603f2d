/*
 * Carries three points balances as strings under availableIntegral, beenusedIntegral and
 * aboutToIntegral, the keys AutoPointsBonusWrapper also uses. typeAdapter supplies the Gson
 * adapter.
 */
package com.gallanex.app.store.data.entity.points;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public abstract class AutoPointsDetail {

  @SerializedName("availableIntegral")
  @Nullable
  public abstract String totalPoints();

  @SerializedName("beenusedIntegral")
  @Nullable
  public abstract String consumedPoints();

  @SerializedName("aboutToIntegral")
  @Nullable
  public abstract String pendingPoints();

  public static TypeAdapter<AutoPointsDetail> typeAdapter(Gson gson) {
    return new AutoValue_AutoPointsDetail.GsonTypeAdapter(gson);
  }
}
