/*
 * Pairs the three points balances, kept as strings, with the list of redeemable bonuses. The
 * balances use the same keys as AutoPointsDetail, and typeAdapter returns the adapter that handles
 * all four keys.
 */
package com.gallanex.app.store.data.entity.points;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public abstract class AutoPointsBonusWrapper {

  @SerializedName("availableIntegral")
  @Nullable
  public abstract String totalPoints();

  @SerializedName("beenusedIntegral")
  @Nullable
  public abstract String consumedPoints();

  @SerializedName("aboutToIntegral")
  @Nullable
  public abstract String pendingPoints();

  @SerializedName("list")
  @Nullable
  public abstract List<AutoPointsBonus> bonusList();

  public static TypeAdapter<AutoPointsBonusWrapper> typeAdapter(Gson gson) {
    return new AutoValue_AutoPointsBonusWrapper.GsonTypeAdapter(gson);
  }
}
