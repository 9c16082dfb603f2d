/*
 * Describes one redeemable bonus item read from JSON. A raw key arrives under "id" and is kept
 * apart from the commodity code, which id() exposes. typeAdapter hands Gson the matching adapter,
 * built from the Gson instance passed in.
 */
package com.gallanex.app.store.data.entity.points;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.StringBooleanEntity;

@SuppressWarnings("unused")
public abstract class AutoPointsBonus {

  @SerializedName("id")
  public abstract String rawId();

  @SerializedName("commodityCode")
  @Nullable
  public abstract String id();

  @SerializedName("commodityName")
  @Nullable
  public abstract String bonusName();

  @SerializedName("commodityPhoto")
  @Nullable
  public abstract String bonusIcon();

  @SerializedName("cashingIntegral")
  @Nullable
  public abstract Integer points();

  @SerializedName("remainingStock")
  @Nullable
  public abstract Integer availableCount();

  @Nullable
  public abstract StringBooleanEntity exchangeable();

  public static TypeAdapter<AutoPointsBonus> typeAdapter(Gson gson) {
    return new AutoValue_AutoPointsBonus.GsonTypeAdapter(gson);
  }
}
