/*
 * Declares the contract summary model as an AutoValue abstract class whose accessors carry the
 * JSON keys. Its static typeAdapter returns AutoValue_AutoContract.GsonTypeAdapter for a given
 * Gson instance. Most fields are nullable, but id and systemSerialNo are not, and createdAt is a
 * primitive long.
 */
package com.gallanex.app.store.data.entity.contract;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;

@AutoValue
public abstract class AutoContract {

  /**
   * Returns a new adapter bound to the given Gson on every call; nothing is cached here.
   */
  public static TypeAdapter<AutoContract> typeAdapter(Gson gson) {
    return new AutoValue_AutoContract.GsonTypeAdapter(gson);
  }

  @SerializedName(value = "id", alternate = {"purSalesContractId"})
  public abstract String id();

  @SerializedName("systemCode")
  public abstract String systemSerialNo();

  @SerializedName("number")
  @Nullable
  public abstract String customSerialNo();

  @SerializedName("quantity")
  @Nullable
  public abstract String contractTotalAmount();

  @SerializedName("unit")
  @Nullable
  public abstract String amountUnit();

  /**
   * Quantity and price are strings, so any arithmetic requires the caller to parse them first.
   */
  @SerializedName("price")
  @Nullable
  public abstract String contractTotalPrice();

  @SerializedName("status")
  @Nullable
  public abstract EntityEnums.ContractStatus contractStatus();

  @SerializedName("categoryCode")
  @Nullable
  public abstract String productCategoryId();

  @SerializedName("categoryName")
  @Nullable
  public abstract String productCategoryName();

  @SerializedName("buyUserCompanyShortName")
  @Nullable
  public abstract String companyShortNameBuyer();

  @SerializedName("buyUserCompanyCode")
  @Nullable
  public abstract String companyCodeBuyer();

  @SerializedName("sellUserCompanyShortName")
  @Nullable
  public abstract String companyShortNameSeller();

  @SerializedName("sellUserCompanyCode")
  @Nullable
  public abstract String companyCodeSeller();

  @SerializedName("contractType")
  @Nullable
  public abstract EntityEnums.ExchangeDirection exchangeDirection();

  /**
   * A primitive long, so it cannot be null.
   */
  @SerializedName("createDate")
  public abstract long createdAt();
}
