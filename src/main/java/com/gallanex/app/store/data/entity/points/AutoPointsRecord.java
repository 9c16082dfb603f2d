/*
 * Abstract value type for one points-history entry: the amount, its type/status and operation
 * enums, the related order in two id forms, any exchanged item and a timestamp.
 * $AutoValue_AutoPointsRecord implements it and rejects a null id. typeAdapter returns
 * AutoValue_AutoPointsRecord's adapter bound to the supplied Gson.
 */
package com.gallanex.app.store.data.entity.points;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

@SuppressWarnings("unused")
public abstract class AutoPointsRecord {

  @SerializedName("id")
  public abstract String id();

  @SerializedName("integralCode")
  @Nullable
  public abstract String displayId();

  @SerializedName("integralNum")
  @Nullable
  public abstract Long points();

  @SerializedName("relatedOrderCode")
  @Nullable
  public abstract String relatedOrderId();

  @SerializedName("customerOrderCode")
  @Nullable
  public abstract String displayRelatedOrderId();

  @SerializedName("state")
  @Nullable
  public abstract EntityEnums.PointsTypeAndStatus pointsTypeAndStatus();

  @SerializedName("integralType")
  @Nullable
  public abstract EntityEnums.PointsOperation pointsOperation();

  @SerializedName("exchangeItemCode")
  @Nullable
  public abstract String bonusId();

  @SerializedName("exchangeItemName")
  @Nullable
  public abstract String bonusName();

  @SerializedName("exchangeItemNum")
  @Nullable
  public abstract Integer bonusQuantity();

  /**
   * The timestamp is accepted under either createDate or createTime and held as a Long.
   */
  @SerializedName(value = "createDate", alternate = { "createTime" })
  @Nullable
  public abstract Long createdAt();

  public static TypeAdapter<AutoPointsRecord> typeAdapter(Gson gson) {
    return new AutoValue_AutoPointsRecord.GsonTypeAdapter(gson);
  }
}
