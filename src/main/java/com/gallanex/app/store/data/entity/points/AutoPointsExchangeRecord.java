/*
 * Describes one points-redemption order: its status, points spent, timestamp, the redeemed
 * commodity, delivery tracking, and the recipient with an address split into province, city,
 * district and the remaining line. Only id lacks @Nullable, so it is the one value callers can
 * expect to be present. typeAdapter wires up the adapter for Gson.
 */
package com.gallanex.app.store.data.entity.points;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

public abstract class AutoPointsExchangeRecord {
  @SerializedName("id")
  public abstract String id();

  @SerializedName("integralOrderCode")
  @Nullable
  public abstract String displayId();

  @SerializedName("orderStatus")
  @Nullable
  public abstract EntityEnums.PointsExchangeStatus status();

  /**
   * Points spent are held as a Long, while the balances in AutoPointsDetail are strings, so
   * callers must convert before combining them.
   */
  @SerializedName("spendingIntegral")
  @Nullable
  public abstract Long consumedPoints();

  @SerializedName("createDate")
  @Nullable
  public abstract Long createdAt();

  /**
   * The alternate keys let payloads that use logisticsCompany or logisticsCode fill the same
   * values as the primary names.
   */
  @SerializedName(value = "logisticsCompanyName", alternate = {"logisticsCompany"})
  @Nullable
  public abstract String deliveryLogisticsCompany();

  @SerializedName(value = "logisticsNumber", alternate = { "logisticsCode"})
  @Nullable
  public abstract String deliveryLogisticsNumber();

  @SerializedName("commodityCode")
  @Nullable
  public abstract String bonusId();

  @SerializedName("commodityName")
  @Nullable
  public abstract String bonusName();

  @SerializedName("commodityPhoto")
  @Nullable
  public abstract String bonusIconUrl();

  @SerializedName("cashingNum")
  @Nullable
  public abstract Integer exchangeCount();

  @SerializedName("remark")
  @Nullable
  public abstract String recordRemark();

  @SerializedName("consigneeName")
  @Nullable
  public abstract String recipientName();

  @SerializedName("consigneePhone")
  @Nullable
  public abstract String recipientPhone();

  @SerializedName("province")
  @Nullable
  public abstract String recipientAddressProvince();

  @SerializedName("city")
  @Nullable
  public abstract String recipientAddressCity();

  @SerializedName("area")
  @Nullable
  public abstract String recipientAddressDistrict();

  @SerializedName("address")
  @Nullable
  public abstract String recipientAddressTail();

  public static TypeAdapter<AutoPointsExchangeRecord> typeAdapter(Gson gson) {
    return new AutoValue_AutoPointsExchangeRecord.GsonTypeAdapter(gson);
  }
}
