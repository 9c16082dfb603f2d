/*
 * Abstract AutoValue type for the full detail of a quotation that can cover several products in
 * one category, read by Gson through typeAdapter and the adapters of its three nested types.
 * Per-product prices, stock, warehouse, points and status sit in ProductEntity entries, while
 * top-level counterparts of some of them remain as deprecated fields. The pivot market, points
 * rule and target companies arrive as nested objects or lists rather than the flat strings of
 * AutoMultipleProductsQuotation. Delayed-pricing values come from
 * DelayedPricingQuotationInterface.
 */
package com.gallanex.app.store.data.entity.quotation;

import android.support.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.gallanex.app.store.data.entity.company.AutoSimpleCompany;
import com.gallanex.app.store.data.entity.enums.EntityEnums;
import com.gallanex.app.store.data.entity.enums.StringBooleanEntity;
import com.gallanex.app.store.data.entity.futures.AutoSimpleInstrument;

import java.util.Date;
import java.util.List;

/**
 * 支持多品类的报价数据结构
 */
@AutoValue
public abstract class AutoMultipleProductsQuotationDetail implements DelayedPricingQuotationInterface {

    /**
     * Builds an adapter bound to the given Gson; the nested entity types each supply their own
     * adapter for the lists and objects read here.
     */
    public static TypeAdapter<AutoMultipleProductsQuotationDetail> typeAdapter(Gson gson) {
        return new AutoValue_AutoMultipleProductsQuotationDetail.GsonTypeAdapter(gson);
    }

    //region basic

    @SerializedName("releaseCode")
    public abstract String id();

    @SerializedName("categoryCode")
    public abstract String productCategoryId();

    @SerializedName("categoryName")
    public abstract @Nullable String productCategoryName();

    /**
     * Per-product entries read from "attributeData"; the list may be null or empty, so code that
     * reads products must handle both cases.
     */
    @SerializedName("attributeData")
    public abstract @Nullable List<ProductEntity> productEntities();

    /**
     * The deprecated top-level price, premium and stock can still be read, but the same keys also
     * appear inside each ProductEntity, which holds the per-product values.
     */
    @SerializedName("basePrice")
    @Deprecated
    public abstract @Nullable String exactPrice();

    @SerializedName("floatingPrice")
    @Deprecated
    public abstract @Nullable String premium();

    @SerializedName("stockNum")
    @Deprecated
    public abstract @Nullable String amount();

    @SerializedName("numUnit")
    public abstract @Nullable String amountUnit();

    @SerializedName("purchaseMultiplier")
    public abstract @Nullable String purchaseMultiplier();

    @SerializedName("companyCode")
    public abstract String publisherCompanyCode();

    @SerializedName("companyName")
    public abstract @Nullable String publisherCompanyName();

    @SerializedName("shortName")
    public abstract @Nullable String publisherCompanyNameShort();

    @SerializedName("releaseUserCode")
    public abstract @Nullable String publisherCode();

    @SerializedName("userName")
    public abstract @Nullable String publisherName();

    @SerializedName("priceMethod")
    public abstract @Nullable EntityEnums.QuotationFinalPricingPriceType finalPricingPriceType();

    @SerializedName("tradingUnit")
    public abstract @Nullable String instrumentAmountBase();

    /**
     * Market reference read as an object from "selectSpotMarket", holding the market id and name
     * and the linked product id and name.
     */
    @SerializedName("selectSpotMarket")
    public abstract @Nullable QuotationPivotMarketEntity pivotMarket();

    /**
     * Deprecated single instrument code; alongside it, pivotInstruments holds a list of
     * AutoSimpleInstrument objects read from "contractValues".
     */
    @SerializedName("contractCode")
    @Deprecated
    public abstract @Nullable String pivotInstrument();

    /**
     * Points rule for the whole quotation; each ProductEntity can also carry its own under the
     * same "integral" key.
     */
    @SerializedName("integral")
    public abstract @Nullable QuotationPointsAffairsEntity pointsAffairs();

    @SerializedName("remark")
    public abstract @Nullable String remark();

    @SerializedName("contractName")
    @Deprecated
    public abstract @Nullable String pivotInstrumentName();

    @SerializedName("contractValues")
    public abstract @Nullable List<AutoSimpleInstrument> pivotInstruments();

    @SerializedName("priceType")
    public abstract EntityEnums.EvaluationType evaluationType();

    /**
     * {@link EntityEnums.QuotationType}
     */
    @SerializedName("deliveryType")
    public abstract EntityEnums.QuotationType quotationType();

    /**
     * 创建时间
     */
    @SerializedName("createDate")
    public abstract long createdAt();

    /**
     * 报价单的截止时间
     */
    @SerializedName("endDate")
    public abstract long deadline();

    // endregion

    // region pricing rule

    /**
     * 延期定价规则
     */
    @SerializedName("showDelayPricing")
    @Nullable
    @Override
    public abstract StringBooleanEntity delayedPricingEnable();

    @SerializedName("advancePayment")
    @Override
    public abstract @Nullable String userFixedPrepayCostUnit();

    @SerializedName("delayPricingValidDate")
    @Override
    public abstract @Nullable String userFixedDeadlineDuration();

    @SerializedName("delayPricingEndDate")
    @Override
    public abstract @Nullable Date userFixedDeadlineDate();

    @SerializedName("pricingPeriod")
    @Override
    public abstract @Nullable EntityEnums.PricingDeadlineType pricingDeadlineType();

    @Nullable
    @Override
    @Deprecated
    public abstract EntityEnums.PricingPrepayType pricingPrepayType();

    /**
     * Not abstract, so it is not a stored property: it always returns userFixedPrepayCostUnit, the
     * "advancePayment" value.
     */
    @Nullable
    @Override
    public String finalPrepayCostUnit() {
        return userFixedPrepayCostUnit();
    }

    // endregion

    // region targets

    @SerializedName("showCompany")
    @Nullable
    public abstract StringBooleanEntity isForTargetCompany();

    /**
     * Target companies as full AutoSimpleCompany objects from "showCompanyValues", whereas the
     * list view keeps only their codes.
     */
    @SerializedName("showCompanyValues")
    public abstract @Nullable List<AutoSimpleCompany> targetCompanyList();

    /**
     * Read from the same "showFloatingPrice" key that AutoMultipleProductsQuotation exposes as
     * showPremium.
     */
    @SerializedName("showFloatingPrice")
    @Nullable
    public abstract StringBooleanEntity premiumVisibility();

    @SerializedName("showPurchaseMultiplier")
    @Nullable
    public abstract StringBooleanEntity purchaseMultiplierVisibility();

    @SerializedName("isPresentIntegral")
    @Nullable
    public abstract StringBooleanEntity hasPoints();

    @SerializedName("minChange")
    public abstract @Nullable
    String instrumentPriceFlow();

    // endregion

    // region payment

    @SerializedName(value = "settleAccountsType", alternate = "settle_accounts_type")
    public abstract String paymentType();

    @SerializedName("invoicedateType")
    public abstract String billingDateType();

    /**
     * The top-level status is required, while the per-product status in ProductEntity is nullable,
     * so a product may carry no status of its own.
     */
    @SerializedName("releaseStatus")
    public abstract EntityEnums.QuotationStatus status();

    @SerializedName("deliveryPattern")
    public abstract String deliveryType();

    // endregion

    // region nested entities

    /**
     * Product.
     */
    @AutoValue
    public static abstract class ProductEntity {

        /**
         * Adapter for the items of productEntities; each call builds a new one bound to the given
         * Gson.
         */
        public static TypeAdapter<ProductEntity> typeAdapter(Gson gson) {
            return new AutoValue_AutoMultipleProductsQuotationDetail_ProductEntity.GsonTypeAdapter(gson);
        }

        /**
         * 产品ID
         */
        @SerializedName("attributeCode")
        public abstract @Nullable String id();

        /**
         * 品牌
         */
        @SerializedName("brand")
        public abstract @Nullable String attributeBrand();

        /**
         * 规格型号
         */
        @SerializedName("spec")
        public abstract @Nullable String attributeSpec();

        /**
         * 材质
         */
        @SerializedName("material")
        public abstract @Nullable String attributeMaterial();

        /**
         * 个性/文字描述
         */
        @SerializedName("other")
        public abstract @Nullable String attributeCustom();

        /**
         * Per-product price and premium, kept as strings like the top-level ones.
         */
        @SerializedName("basePrice")
        public abstract @Nullable String exactPrice();

        @SerializedName("floatingPrice")
        public abstract @Nullable String premium();

        /**
         * The stockNum, usedStock and totalStockNum values are three independent strings; nothing
         * here checks that they add up.
         */
        @SerializedName("stockNum")
        public abstract @Nullable String amount();

        @SerializedName("usedStock")
        public abstract @Nullable String usedAmount();

        @SerializedName("totalStockNum")
        public abstract @Nullable String totalAmount();

        /**
         * Each product carries its own unit, in addition to the top-level amountUnit of the
         * quotation.
         */
        @SerializedName("numUnit")
        public abstract @Nullable String amountUnit();

        /**
         * 交货地
         */
        @SerializedName(value = "wareHouse", alternate = "warehouse")
        public abstract @Nullable String warehouse();

        /**
         * Per-product points rule, using the same nested type as the quotation-level
         * pointsAffairs.
         */
        @SerializedName("integral")
        public abstract @Nullable QuotationPointsAffairsEntity pointsAffairs();

        /**
         * {@link EntityEnums.QuotationStatus}
         */
        @SerializedName("releaseStatus")
        public abstract @Nullable EntityEnums.QuotationStatus status();
    }

    /**
     * 关联的期货市场
     */
    @AutoValue
    public static abstract class QuotationPivotMarketEntity {

        /**
         * Adapter used when reading the pivotMarket object.
         */
        public static TypeAdapter<QuotationPivotMarketEntity> typeAdapter(Gson gson) {
            return new AutoValue_AutoMultipleProductsQuotationDetail_QuotationPivotMarketEntity.GsonTypeAdapter(gson);
        }

        /**
         * 关联市场ID
         */
        @SerializedName("abbr")
        public abstract @Nullable String pivotMarketId();

        /**
         * 关联市场名称
         */
        @SerializedName("name")
        public abstract @Nullable String pivotMarketName();

        /**
         * 关联市场产品id
         */
        @SerializedName("referencePriceId")
        public abstract @Nullable String pivotMarketProductId();

        /**
         * 关联市场产品名称
         */
        @SerializedName("refCategoryName")
        public abstract @Nullable String pivotMarketProductName();

    }

    //endregion

    /**
     * 关联积分事务
     */
    @AutoValue
    public static abstract class QuotationPointsAffairsEntity {

        /**
         * Adapter used for both the quotation-level and the per-product points objects.
         */
        public static TypeAdapter<QuotationPointsAffairsEntity> typeAdapter(Gson gson) {
            return new AutoValue_AutoMultipleProductsQuotationDetail_QuotationPointsAffairsEntity.GsonTypeAdapter(gson);
        }

        /**
         * 积分基数, {@link AutoQuotation#bonusPointsBase()}
         */
        @SerializedName("integralNum")
        public abstract @Nullable
        String bonusPointsBase();

        /**
         * 积分事务锁定价格(积分交易中的基本价格), {@link AutoQuotation#exactPrice()}
         */
        @SerializedName("integralGuidePrice")
        public abstract @Nullable
        String pivotPriceForPoints();
    }
}
