/*
 * Immutable detail view of one order, built by AutoValue and deserialized by the generated Gson
 * adapter. It reads the same keys as the list entity plus detail-only data. Beyond the shared
 * order and delayed-pricing fields, it carries contact phones, the stock bound to the order,
 * service charges, permission flags, price-edit limits and the pricing records. As in the list
 * entity, one "dealStatus" string feeds both derived status getters, and evaluationType() chooses
 * between them. The stock ids that OrderInterface asks for are derived from the bound stock list
 * rather than stored.
 */
package com.gallanex.app.store.data.entity.order;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.enums.BooleanEntity;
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
import com.gallanex.app.store.data.entity.pricing.AutoPricing;
import com.gallanex.app.store.data.utils.StringUtils;

import java.util.List;

@AutoValue
public abstract class MultipleProductOrderDetail
        implements OrderInterface, DelayedPricingOrderDetailInterface {

    @SerializedName("orderCode") public abstract String id();
    @SerializedName("deliveryType") public abstract QuotationType quotationType();
    @SerializedName("priceType") public abstract EvaluationType evaluationType();
    /**
     * Unlike MultipleProductOrder.status(), this is not nullable, so a detail payload must carry
     * orderStatus.
     */
    @SerializedName("orderStatus") public abstract OrderStatus status();
    @SerializedName("closeStatus") public abstract @Nullable OrderCloseStatus closeStatusOrNull();
    @SerializedName("cancelStatus") public abstract @Nullable OrderCancelStatus cancelStatusOrNull();

    /**
     * 订单状态摘要: 给定价订单可对应 finishedStatusOrNull
     * 延期点价订单可对应 delayedPricingStatusAbstractOrNull
     */
    @SerializedName("dealStatus") public abstract @Nullable String orderOrPricingStatusAbstractOrNull();

    /**
     * Parses dealStatus with the pricing parser only for TYPE_PRICING orders; every other
     * evaluation type returns null, even when dealStatus is present.
     */
    @Override public @Nullable OrderFinishedStatus finishedStatusOrNull() {
        return evaluationType() == EvaluationType.TYPE_PRICING ?
                PricingOrderFinishStatusAbstractHelper.parse(orderOrPricingStatusAbstractOrNull())
                : null;
    }

    /**
     * Decided by the evaluation type alone, not by any JSON flag.
     */
    @Override public boolean isDelayedPricing() {
        return evaluationType() == EvaluationType.TYPE_DELAYED_PRICING;
    }

    /**
     * Routes the same dealStatus string as finishedStatusOrNull() to the delayed-pricing parser,
     * but only for TYPE_DELAYED_PRICING. So for a given order at most one of the two getters
     * returns a value.
     */
    @Override public @Nullable DelayedPricingOrderStatusAbstract delayedPricingStatusAbstractOrNull() {
        return evaluationType() == EvaluationType.TYPE_DELAYED_PRICING ?
                DelayedPricingOrderStatusAbstractHelper.parse(orderOrPricingStatusAbstractOrNull())
                : null;
    }

    @SerializedName("remark") public abstract @Nullable String quotationRemark();
    @SerializedName("releaseCode") public abstract @Nullable String quotationId();
    @SerializedName("purSalesContractId") public abstract @Nullable String contractId();
    /**
     * Either key is read; the camel-case one is used when writing.
     */
    @SerializedName(value = "settleAccountsType", alternate = "settle_accounts_type") public abstract @Nullable String paymentType();
    @SerializedName("deliveryPattern") public abstract @Nullable String deliveryType();
    @SerializedName("invoicedateType") public abstract @Nullable String billingDateType();
    /**
     * Again, both spellings are accepted.
     */
    @SerializedName(value = "wareHouse", alternate = "warehouse") public abstract @Nullable String warehouse();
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
    @SerializedName("basePrice") public abstract @Nullable String exactOrPricingPrice();
    @SerializedName("floatingPrice") public abstract @Nullable String premium();
    @SerializedName("showFloatingPrice") public abstract @Nullable StringBooleanEntity showPremium(); // 是否显示升贴水字段
    @SerializedName("contractCode") public abstract @Nullable String pivotInstrument();
    @SerializedName("contractName") public abstract @Nullable String pivotInstrumentName();

    @SerializedName("applyBasePrice") public abstract @Nullable String applyingUpdatePrice(); // 申请改价时的价格
    @SerializedName("editBasePrice") public abstract @Nullable StringBooleanEntity priceUpdated();
    @SerializedName("editPriceStatus") public abstract @Nullable OrderOrPricingPriceUpdateStatus orderOrPricingPriceUpdateStatusOrNull();

    @SerializedName("dealQuantity") public abstract @Nullable String orderAmountTraded();
    @SerializedName("quantity") public abstract @Nullable String orderAmount();
    @SerializedName("numUnit") public abstract @Nullable String amountUnit();

    @SerializedName("totalPrice") public abstract @Nullable String totalPrice();
    @SerializedName("sumPrice") public abstract @Nullable String priceWithTax();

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
     * The flag stays a StringBooleanEntity and is null when the key is absent or null in the
     * response.
     */
    @SerializedName("showExamineCloseOrder") public abstract @Nullable StringBooleanEntity hasCloseOrderRequestToHandle(); // 是否有待处理关闭申请

    // owner data
    @SerializedName("buyUserPhone") public abstract @Nullable String buyerUserPhone();
    @SerializedName("sellUserPhone") public abstract @Nullable String sellerUserPhone();
    /**
     * Kept as the raw string rather than a number or boolean; callers interpret it.
     */
    @SerializedName("allowExceed") public abstract @Nullable String realAllowedExceed();
    /**
     * Source list for realStockIdsBound(); each entry supplies either a stockListNo or an id.
     */
    @SerializedName("physicalStockList") public abstract @Nullable List<AutoOrderRealStockDetailEntry> realStockListBound();

        @Nullable
        @SerializedName("feeScale") public abstract String serviceChargeUnit();
        @Nullable
        @SerializedName("serviceCharge") public abstract String serviceCharge();
        @Nullable
        @SerializedName("totalServiceCharge") public abstract String finalServiceCharge();// 当前下单人服务费

        @Nullable
        @SerializedName("subsidy") public abstract String orderSubsidy();// 补贴
        /**
         * This flag and the viewPrice, editPrice and editProduct flags use BooleanEntity, while
         * showApplyCloseOrder and the other flags use StringBooleanEntity, so keep each key's
         * wrapper type when you change it.
         */
        @Nullable
        @SerializedName("showServiceCharge") public abstract BooleanEntity showServiceCharge(); // 能否查看服务费
        @Nullable
        @SerializedName("showApplyCloseOrder") public abstract StringBooleanEntity mayCloseOrder(); // 是否显示申请关闭订单按钮

        @Nullable
        @SerializedName("viewPrice") public abstract BooleanEntity canViewQuotation(); // 能否查看点价

        @Nullable
        @SerializedName("editPrice") public abstract BooleanEntity canUpdatedPrice(); // 能申请修改订单
        @Nullable
        @SerializedName("editProduct") public abstract BooleanEntity canUpdatedProduct();// 能申请修改订单的产品
        /**
         * Boxed Integers, so null means the limit or the remaining count was not sent, which is
         * distinct from zero.
         */
        @Nullable
        @SerializedName("priceEditMaximum") public abstract Integer priceUpdateTimesMax(); // 申请修改次数上限
        @Nullable
        @SerializedName("priceEditRemaining") public abstract Integer priceUpdateTimesRemain(); // 还能申请修改的次数

        /**
         * Implement the OrderInterface stock amounts from "remainingStock" and "usedStock"; the
         * list entity answers these with null.
         */
        @Nullable
        @SerializedName("remainingStock") public abstract String realAmountAvailable();
        @Nullable
        @SerializedName("usedStock")public abstract String realAmountBound();

        /**
         * Null when "childList" is absent; an empty array gives an empty list.
         */
        @SerializedName("childList") public abstract @Nullable List<AutoPricing> pricingEntries(); // 点价记录



    /**
     * Implements the delayed-pricing button flag from the same key as the list entity.
     */
    @SerializedName("showGoDelayPricing") public abstract @Nullable StringBooleanEntity mayDelayedPricing(); // 是否显示申请延期点价按钮


    @SerializedName("advancePayment") public abstract @Nullable String delayedPricingPrepayAmountOrNull(); // 每次补充保证金
    @SerializedName("totalAdvancePayment") public abstract @Nullable String delayedPricingPrepayAmountTotalOrNull(); // 补充保证金合计
    @SerializedName("remainQuantity") public abstract @Nullable String delayedPricingRemainPricingAmountOrNull(); // 可操盘数量
    @SerializedName("refundPrice") public abstract @Nullable String delayedPricingRefund(); // 已退保证金/返还款
    @SerializedName("averagePrice") public abstract @Nullable String delayedPricingAveragePrice(); // 均价
    /**
     * A boxed Long, so an absent deadline stays null.
     */
    @SerializedName("delayPricingValidDate") public abstract @Nullable Long delayedPricingDeadlineOrNull(); // 延期点价截止时间

    /**
     * Derives the ids from realStockListBound(): a null list gives null, and otherwise
     * StringUtils.converterList converts the entries with the converter below.
     */
    @Nullable
    @Override public List<String> realStockIdsBound() {
        final List<AutoOrderRealStockDetailEntry> realStockList = realStockListBound();
        return realStockList == null ? null :
                StringUtils.converterList(realStockList,
                        new StringUtils.EntryConverter<AutoOrderRealStockDetailEntry, String>() {
                    @Override
                    public String convert(AutoOrderRealStockDetailEntry orderRealDetailEntry) {
                        // Prefers the entry's stockListNo and falls back to id() only when
                        // stockListNo is null. For example, an entry with stockListNo "S1" maps to
                        // "S1", and one with no stockListNo and id "42" maps to "42". An empty
                        // stockListNo is not null, so it is kept as it is.
                        return orderRealDetailEntry.stockListNo() == null ?
                                orderRealDetailEntry.id() :
                                orderRealDetailEntry.stockListNo();
                    }
                });
    }

    /**
     * Returns the AutoValue-generated Gson adapter, which reads and writes this entity by the keys
     * above.
     */
    public static TypeAdapter<MultipleProductOrderDetail> typeAdapter(Gson gson) {
        return new AutoValue_MultipleProductOrderDetail.GsonTypeAdapter(gson);
    }
}
