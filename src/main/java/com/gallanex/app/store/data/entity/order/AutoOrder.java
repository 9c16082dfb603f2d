/*
 * Defines the JSON shape of an order, marked deprecated. Each abstract accessor names the JSON key
 * it maps to with @SerializedName, and the static typeAdapter gives Gson an adapter for the
 * concrete class. It covers order, buyer and publisher identity, quantities, pricing, billing and
 * payment terms, creation time and product details. Nullable accessors may return null, and
 * enum-typed ones use EntityEnums types. AutoOrdersWrapper carries lists of these.
 */
package com.gallanex.app.store.data.entity.order;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.StringBooleanEntity;
import com.gallanex.app.store.data.entity.quotation.AutoQuotation;

import java.util.List;

@Deprecated
public abstract class AutoOrder {
  @SerializedName("orderCode") public abstract String id();
  @SerializedName("orderStatus") public abstract EntityEnums.OrderStatus status();

  @SerializedName("buyCompanyCode") public abstract String creatorCompanyCode();
  @SerializedName("buyCompanyName") @Nullable public abstract String creatorCompanyName();
  @SerializedName("shortName") @Nullable public abstract String creatorCompanyShortName();
  @SerializedName("byCompanyUsercode") public abstract String creatorUserCode();
  @SerializedName("byCompanyUserName") @Nullable public abstract String creatorUserName();
  @SerializedName("releaseCompanyCode") public abstract String publisherCompanyCode();
  @SerializedName("releaseCompanyName") @Nullable public abstract String publisherCompanyName();
  @SerializedName("releaseUserCode") public abstract String publisherUserCode();
  @SerializedName("releaseUserName") @Nullable public abstract String publisherUserName();

  /**
   * displayId reads customCode and quotationId reads releaseCode, so neither is the orderCode that
   * id() returns.
   */
  @SerializedName("customCode") @Nullable public abstract String displayId();
  @SerializedName("releaseCode") @Nullable public abstract String quotationId();

  @SerializedName("contractCode") @Nullable public abstract String pivotInstrument();
  @SerializedName("contractName") @Nullable public abstract String pivotInstrumentName();

  /**
   * Quantities and prices are typed String, so they must be parsed before any arithmetic.
   */
  @SerializedName("quantity") @Nullable public abstract String orderAmount();
  @SerializedName("numUnit") @Nullable public abstract String amountUnit();
  @SerializedName("dealQuantity") @Nullable public abstract String orderAmountTraded();
  @SerializedName("deliveryPattern") public abstract EntityEnums.DeliveryType deliveryType();

  /**
   * The generic keys ext1 and ext2 carry the cancel and finished statuses; both may be null, as
   * the OrNull names say.
   */
  @SerializedName("ext1") @Nullable public abstract EntityEnums.OrderCancelStatus cancelStatusOrNull();
  @SerializedName("ext2") @Nullable public abstract EntityEnums.OrderFinishedStatus finishedStatusOrNull();

  /**
   * The JSON key deliveryType feeds quotationType, while deliveryType() reads deliveryPattern. The
   * Java names and JSON keys are crossed here, so renaming either side breaks parsing.
   */
  @SerializedName("deliveryType") public abstract EntityEnums.QuotationType quotationType();


  @SerializedName("priceType") public abstract EntityEnums.EvaluationType evaluationType();

  @SerializedName("basePrice") @Nullable public abstract String exactOrPricingPrice();

  @SerializedName("floatingPrice") @Nullable public abstract String premium();

  /**
   * showFloatingPrice is wrapped in StringBooleanEntity rather than a boolean, and it may be null.
   */
  @SerializedName("showFloatingPrice") @Nullable public abstract StringBooleanEntity showPremium();
  @SerializedName("sumPrice") @Nullable public abstract String priceWithTax();
  @SerializedName("totalPrice") @Nullable public abstract String totalPrice();

  @SerializedName("invoicedateType") public abstract EntityEnums.BillingDateType billingDateType();
  /**
   * When reading, Gson accepts both settleAccountsType and the alternate settle_accounts_type for
   * this value.
   */
  @SerializedName(value = "settleAccountsType", alternate = {"settle_accounts_type"}) public abstract EntityEnums.PaymentType paymentType();
  @SerializedName("remark") @Nullable public abstract String remark();
  /**
   * createdAt is a primitive long read from createDate, so it can never be null.
   */
  @SerializedName("createDate") public abstract long createdAt();

  @SerializedName("categoryCode") public abstract String productCategoryId();
  @SerializedName("categoryName") @Nullable public abstract String productCategoryName();

  /**
   * Product attributes reuse the key-value entity type from AutoQuotation; the list may be null.
   */
  @SerializedName("attributes") @Nullable public abstract List<AutoQuotation.ProductAttributeKeyValueEntity> productAttributes();


  /**
   * Gson calls this factory to get the adapter that reads and writes AutoOrder, and the factory
   * passes gson on to the adapter it builds.
   */
  public static TypeAdapter<AutoOrder> typeAdapter(Gson gson) {
    return new AutoValue_AutoOrder.GsonTypeAdapter(gson);
  }
}
