/*
 * Immutable order entity built by AutoValue and filled from JSON by the generated Gson adapter,
 * with each accessor's @SerializedName giving its key. It exposes the order fields of
 * OrderInterface and the delayed-pricing fields of DelayedPricingOrderInterface. The single
 * "dealStatus" string is read according to evaluationType(): pricing orders parse it into a
 * finished status and delayed-pricing orders into a delayed-pricing status, so at most one of the
 * two derived getters returns a value. The stock-binding members of OrderInterface return null
 * here, because this entity carries no stock fields.
 */
package com.gallanex.app.store.data.entity.order;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.EntityEnums.DelayedPricingOrderStatusAbstract;
import com.gallanex.app.store.data.entity.enums.EntityEnums.DelayedPricingOrderStatusAbstractHelper;
import com.gallanex.app.store.data.entity.enums.EntityEnums.EvaluationType;
import com.gallanex.app.store.data.entity.enums.EntityEnums.OrderCancelStatus;
import com.gallanex.app.store.data.entity.enums.EntityEnums.OrderCloseStatus;
import com.gallanex.app.store.data.entity.enums.EntityEnums.OrderFinishedStatus;
import com.gallanex.app.store.data.entity.enums.EntityEnums.OrderOrPricingPriceUpdateStatus;
import com.gallanex.app.store.data.entity.enums.EntityEnums.OrderStatus;
import com.gallanex.app.store.data.entity.enums.EntityEnums.PricingOrderFinishStatusAbstractHelper;
import com.gallanex.app.store.data.entity.enums.EntityEnums.QuotationFinalPricingPriceType;
import com.gallanex.app.store.data.entity.enums.EntityEnums.QuotationType;
import com.gallanex.app.store.data.entity.enums.StringBooleanEntity;

import java.util.List;

@AutoValue
public abstract class MultipleProductOrder
        implements OrderInterface, DelayedPricingOrderInterface {

    @SerializedName("orderCode") public abstract String id();
    @SerializedName("deliveryType") public abstract QuotationType quotationType();
    @SerializedName("priceType") public abstract EvaluationType evaluationType();
    /**
     * Nullable here, unlike in the detail entity, so list consumers must handle a missing
     * orderStatus.
     */
    @SerializedName("orderStatus") public abstract @Nullable OrderStatus status();
    @SerializedName("closeStatus") public abstract @Nullable OrderCloseStatus closeStatusOrNull();
    @SerializedName("cancelStatus") public abstract @Nullable OrderCancelStatus cancelStatusOrNull();

    /**
     * 订单状态摘要: 给定价订单可对应 finishedStatusOrNull
     * 延期点价订单可对应 delayedPricingStatusAbstractOrNull
     */
    @SerializedName("dealStatus") public abstract @Nullable String orderOrPricingStatusAbstractOrNull();

    /**
     * True only for TYPE_DELAYED_PRICING; TYPE_PRICING and any other evaluation type give false.
     */
    @Override public boolean isDelayedPricing() {
        return evaluationType() == EvaluationType.TYPE_DELAYED_PRICING;
    }

    /**
     * Passes the shared dealStatus string to the delayed-pricing parser only for delayed-pricing
     * orders. For any other evaluation type it returns null without parsing, even when dealStatus
     * is set.
     */
    @Override public @Nullable DelayedPricingOrderStatusAbstract delayedPricingStatusAbstractOrNull() {
        return evaluationType() == EvaluationType.TYPE_DELAYED_PRICING ?
                DelayedPricingOrderStatusAbstractHelper.parse(orderOrPricingStatusAbstractOrNull())
                : null;
    }

    /**
     * Mirrors the method above: the same dealStatus string goes through the pricing parser only
     * when evaluationType() is TYPE_PRICING, otherwise null. For example, a delayed-pricing order
     * gets its status from the method above and null from this one.
     */
    @Override public @Nullable OrderFinishedStatus finishedStatusOrNull() {
        return evaluationType() == EvaluationType.TYPE_PRICING ?
                PricingOrderFinishStatusAbstractHelper.parse(orderOrPricingStatusAbstractOrNull())
                : null;
    }

    @SerializedName("remark") public abstract @Nullable String quotationRemark();
    @SerializedName("releaseCode") public abstract @Nullable String quotationId();
    @SerializedName("purSalesContractId") public abstract @Nullable String contractId();
    /**
     * Gson reads either the camel-case or the snake_case key for this value, and writes
     * settleAccountsType.
     */
    @SerializedName(value = "settleAccountsType", alternate = "settle_accounts_type") public abstract @Nullable String paymentType();
    @SerializedName("deliveryPattern") public abstract @Nullable String deliveryType();
    @SerializedName("invoicedateType") public abstract @Nullable String billingDateType();
    /**
     * Same pattern: "wareHouse" or "warehouse" is read.
     */
    @SerializedName(value = "wareHouse", alternate = "warehouse") public abstract @Nullable String warehouse();
    /**
     * Like the other flags here, this is kept as a StringBooleanEntity rather than a boolean, and
     * it is null when the key is absent or null.
     */
    @SerializedName("autoHedgeOrder") public abstract @Nullable StringBooleanEntity hedged();

    @SerializedName("orderRemark") public abstract @Nullable String orderRemark();

    @SerializedName("categoryCode") public abstract String productCategoryId();
    @SerializedName("categoryName") public abstract @Nullable String productCategoryName();
    @SerializedName("attributeCode") public abstract @Nullable String productId();

    @SerializedName("spec") public abstract @Nullable String productAttributeSpecs();
    @SerializedName("material") public abstract @Nullable String productAttributeMaterial();
    @SerializedName("brand") public abstract @Nullable String productAttributeBrand();
    @SerializedName("other") public abstract @Nullable String productAttributeCustom();

    @SerializedName("priceMethod") public abstract @Nullable QuotationFinalPricingPriceType finalPricingPriceType();
    /**
     * Prices and quantities stay strings exactly as received, so no parsing or rounding happens in
     * this entity; callers convert them.
     */
    @SerializedName("basePrice") public abstract @Nullable String exactOrPricingPrice();
    @SerializedName("floatingPrice") public abstract @Nullable String premium();
    @SerializedName("showFloatingPrice") public abstract @Nullable
    StringBooleanEntity showPremium(); // 是否显示升贴水字段
    @SerializedName("contractCode") public abstract @Nullable String pivotInstrument();
    @SerializedName("contractName") public abstract @Nullable String pivotInstrumentName();

    @SerializedName("applyBasePrice") public abstract @Nullable String applyingUpdatePrice(); // 申请改价时的价格
    @SerializedName("editBasePrice") public abstract @Nullable
    StringBooleanEntity priceUpdated();
    @SerializedName("editPriceStatus") public abstract @Nullable
    OrderOrPricingPriceUpdateStatus orderOrPricingPriceUpdateStatusOrNull();

    @SerializedName("dealQuantity") public abstract @Nullable String orderAmountTraded();
    @SerializedName("quantity") public abstract @Nullable String orderAmount();
    @SerializedName("numUnit") public abstract @Nullable String amountUnit();

    @SerializedName("totalPrice") public abstract @Nullable String totalPrice();
    @SerializedName("sumPrice") public abstract @Nullable String priceWithTax();

    /**
     * A primitive long, so unlike the boxed deadline below it cannot signal absence with null.
     */
    @SerializedName("createDate") public abstract long createdAt();
    @SerializedName("createCompanyCode") public abstract String creatorCompanyCode();
    @SerializedName("createCompanyName") public abstract @Nullable String creatorCompanyName();
    @SerializedName("createCompanyShortName") public abstract @Nullable String creatorCompanyShortName();
    @SerializedName("createUserCode") public abstract String creatorUserCode();
    @SerializedName("createUserName") public abstract @Nullable String creatorUserName();

    @SerializedName("releaseCompanyCode") public abstract String publisherCompanyCode();
    @SerializedName("releaseCompanyName") public abstract @Nullable String publisherCompanyName();
    @SerializedName("releaseUserCode") public abstract String publisherUserCode();
    @SerializedName("releaseUserName") public abstract @Nullable String publisherUserName();

    @SerializedName("customCode") public abstract @Nullable String displayId();
    @SerializedName("closeRemark") public abstract @Nullable String closeReason();
    /**
     * Implements DelayedPricingOrderInterface.mayDelayedPricing() straight from the
     * "showGoDelayPricing" key.
     */
    @SerializedName("showGoDelayPricing") public abstract @Nullable StringBooleanEntity mayDelayedPricing(); // 是否显示申请延期点价按钮


    @SerializedName("advancePayment") public abstract @Nullable String delayedPricingPrepayAmountOrNull(); // 每次补充保证金
    @SerializedName("totalAdvancePayment") public abstract @Nullable String delayedPricingPrepayAmountTotalOrNull(); // 补充保证金合计
    @SerializedName("remainQuantity") public abstract @Nullable String delayedPricingRemainPricingAmountOrNull(); // 可操盘数量
    @SerializedName("refundPrice") public abstract @Nullable String delayedPricingRefund(); // 已退保证金/返还款
    @SerializedName("averagePrice") public abstract @Nullable String delayedPricingAveragePrice(); // 均价
    /**
     * A boxed Long, so a missing deadline stays null instead of becoming zero.
     */
    @SerializedName("delayPricingValidDate") public abstract @Nullable Long delayedPricingDeadlineOrNull(); // 延期点价截止时间

    /**
     * Always null. This method and the two below answer the OrderInterface stock members
     * unconditionally, because the list payload has no stock data; the detail entity reads them
     * from its own fields.
     */
    @Nullable
    @Override public String realAmountBound() {
        return null;
    }

    @Nullable
    @Override public String realAmountAvailable() {
        return null;
    }

    @Nullable
    @Override public List<String> realStockIdsBound() {
        return null;
    }

    /**
     * Returns the AutoValue-generated Gson adapter, which maps the JSON keys above to the
     * accessors and builds the immutable value.
     */
    public static TypeAdapter<MultipleProductOrder> typeAdapter(Gson gson) {
        return new AutoValue_MultipleProductOrder.GsonTypeAdapter(gson);
    }
}
