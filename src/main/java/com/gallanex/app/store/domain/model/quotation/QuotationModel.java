/*
 * Mutable, serializable base record for a quotation: identity and status, publisher and company,
 * pivot instrument, terms enums, deadline, note, amounts and prices as strings, points-bonus data
 * and the attributed pivot market. Prices and amounts are kept as text with no arithmetic, and
 * every accessor returns the field as stored except two fallbacks. Those are
 * getPivotMarketPriceDiff, which falls back to premium, and getPivotInstrumentName, which falls
 * back to the instrument code. The key is the quotation id. SingleProductQuotationModel overrides
 * several getters to read from its product instead, so callers should go through the getters
 * rather than assume the stored fields are what is shown.
 */
package com.gallanex.app.store.domain.model.quotation;

import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.common.KeyModel;
import com.gallanex.app.store.domain.model.futures.SimpleInstrumentConfig;
import com.gallanex.app.store.domain.model.product.SimpleCategoryAttribute;

import java.io.Serializable;

public class QuotationModel implements Serializable, KeyModel {

    /**
     * A primitive, so it reads 0 until set.
     */
    private long createdAt;
    /**
     * Read through both getQuotationId and getKey. There is no getId, and subclasses may override
     * getKey to return something else.
     */
    private String id;
    private CommonEnums.QuotationStatus status;

    /**报价性质*/
    private CommonEnums.QuotationType quotationType;

    private String publisherCode;
    private String publisherName;

    private String publisherCompanyCode;
    private String publisherCompanyShortName;
    private String publisherCompanyName;

    // 期货品种
    private String pivotInstrument;
    private String pivotInstrumentName;

    private CommonEnums.DeliveryType deliveryType;
    private CommonEnums.QuotationBillingDateType billingDateType;
    private CommonEnums.QuotationEvaluationType evaluationType;
    private CommonEnums.QuotationPaymentType paymentType;

    /**报价有效期*/
    private long deadline;
    /**报价备注。*/
    private String note;

    /**报价数量和报价单位*/
    private String amount;
    private String amountUnit;

    /**
     * Exact price and premium are plain strings. premium also backs getPivotMarketPriceDiff when
     * no diff is set.
     */
    private String exactPrice;
    private String premium;
    private boolean premiumVisible;

    /**
     * Points-bonus data. bonusBase is reached through getBonusPointsBase and setBonusPointsBase,
     * not accessors named after the field.
     */
    private boolean hasPointsBonus;
    private String bonusBase;
    private String pivotPriceForPoints;
    private boolean postedByPremiumSeller;

    /**
     * Market price and its difference are stored as given. Nothing here derives one from the other
     * or from instrumentPrice.
     */
    private String pivotMarketPrice;
    private String pivotMarketPriceDiff;

    private String productCategoryCode;
    private String productCategoryName;

    /**
     * May be null. Use QuotationAttributedProductMarketModel.hasPivotMarket to tell a real pivot
     * market from an empty one.
     */
    private QuotationAttributedProductMarketModel pivotMarket;
    /**期货合约价格。非标Amount*/
    private String instrumentPrice;
    /**
     * Stored as given, not computed from pivotMarketPrice and pivotMarketPriceDiff.
     */
    private String displayFinalPriceForPivotMarket;
    /**
     * Reached through the deprecated getProductAttributes and setProductAttributes, whose plural
     * names differ from this field.
     */
    private SimpleCategoryAttribute productAttribute;

    /**
     * 报价合约配置信息
     * */
    private SimpleInstrumentConfig instrumentConfig;

    public String getDisplayFinalPriceForPivotMarket() {
        return displayFinalPriceForPivotMarket;
    }

    public void setDisplayFinalPriceForPivotMarket(String displayFinalPriceForPivotMarket) {
        this.displayFinalPriceForPivotMarket = displayFinalPriceForPivotMarket;
    }

    public String getPivotMarketPrice() {
        return pivotMarketPrice;
    }

    public void setPivotMarketPrice(String pivotMarketPrice) {
        this.pivotMarketPrice = pivotMarketPrice;
    }

    public String getPivotMarketPriceDiff() {
        // Only null falls back, so an empty diff returns "" rather than the premium. The fallback
        // reads the premium field directly, not getPremium(), so SingleProductQuotationModel's
        // override of getPremium does not change it.
        return pivotMarketPriceDiff == null ? premium : pivotMarketPriceDiff;
    }

    public void setPivotMarketPriceDiff(String pivotMarketPriceDiff) {
        this.pivotMarketPriceDiff = pivotMarketPriceDiff;
    }

    public String getPivotPriceForPoints() {
        return pivotPriceForPoints;
    }

    /**
     * The parameter name differs but the value goes to pivotPriceForPoints.
     */
    public void setPivotPriceForPoints(String pivotPrice) {
        this.pivotPriceForPoints = pivotPrice;
    }

    public String getBonusPointsBase() {
        return bonusBase;
    }

    public void setBonusPointsBase(String bonusBase) {
        this.bonusBase = bonusBase;
    }

    /**
     * A primitive flag, false until set. The bonus fields beside it are not cleared or checked
     * against it.
     */
    public boolean isHasPointsBonus() {
        return hasPointsBonus;
    }

    public void setHasPointsBonus(boolean hasPointsBonus) {
        this.hasPointsBonus = hasPointsBonus;
    }

    public boolean isPostedByPremiumSeller() {
        return postedByPremiumSeller;
    }

    public void setPostedByPremiumSeller(boolean postedByPremiumSeller) {
        this.postedByPremiumSeller = postedByPremiumSeller;
    }

    public QuotationAttributedProductMarketModel getPivotMarket() {
        return pivotMarket;
    }

    public void setPivotMarket(QuotationAttributedProductMarketModel pivotMarket) {
        this.pivotMarket = pivotMarket;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getInstrumentPrice() {
        return instrumentPrice;
    }

    public void setInstrumentPrice(String instrumentPrice) {
        this.instrumentPrice = instrumentPrice;
    }

    public CommonEnums.QuotationType getQuotationType() {
        return quotationType;
    }

    public void setQuotationType(CommonEnums.QuotationType quotationType) {
        this.quotationType = quotationType;
    }

    @Deprecated
    public SimpleCategoryAttribute getProductAttributes() {
        return productAttribute;
    }

    @Deprecated
    public void setProductAttributes(SimpleCategoryAttribute productAttributes) {
        this.productAttribute = productAttributes;
    }

    /**
     * Returns the same id as getKey here.
     */
    public String getQuotationId() {
        return id;
    }

    public void setQuotationId(String id) {
        this.id = id;
    }

    public CommonEnums.QuotationStatus getStatus() {
        return status;
    }

    public void setStatus(CommonEnums.QuotationStatus status) {
        this.status = status;
    }

    @Deprecated
    public CommonEnums.DeliveryType getDeliveryType() {
        return deliveryType;
    }

    @Deprecated
    public void setDeliveryType(CommonEnums.DeliveryType deliveryType) {
        this.deliveryType = deliveryType;
    }

    @Deprecated
    public CommonEnums.QuotationBillingDateType getBillingDateType() {
        return billingDateType;
    }

    @Deprecated
    public void setBillingDateType(CommonEnums.QuotationBillingDateType billingDateType) {
        this.billingDateType = billingDateType;
    }

    public CommonEnums.QuotationEvaluationType getEvaluationType() {
        return evaluationType;
    }

    public void setEvaluationType(CommonEnums.QuotationEvaluationType evaluationType) {
        this.evaluationType = evaluationType;
    }

    @Deprecated
    public CommonEnums.QuotationPaymentType getPaymentType() {
        return paymentType;
    }

    @Deprecated
    public void setPaymentType(CommonEnums.QuotationPaymentType paymentType) {
        this.paymentType = paymentType;
    }

    public long getDeadline() {
        return deadline;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public void setNote(String content) {
        this.note = content;
    }

    public String getNote() {
        return this.note;
    }

    @Deprecated
    public void setAmount(String amount) {
        this.amount = amount;
    }

    @Deprecated
    public String getAmount() {
        return amount;
    }

    @Deprecated
    public void setAmountUnit(String amountUnit) {
        this.amountUnit = amountUnit;
    }

    @Deprecated
    public String getAmountUnit() {
        return amountUnit;
    }

    @Deprecated
    public void setExactPrice(String exactPrice) {
        this.exactPrice = exactPrice;
    }

    @Deprecated
    public String getExactPrice() {
        return exactPrice;
    }

    @Deprecated
    public void setPremium(String premium) {
        this.premium = premium;
    }

    /**
     * SingleProductQuotationModel overrides this to return its product's premium when a product is
     * set.
     */
    @Deprecated
    public String getPremium() {
        return premium;
    }

    /**
     * Visibility is a separate flag; setting it does not change or require premium.
     */
    public void setPremiumVisible(boolean visible) {
        this.premiumVisible = visible;
    }
    public boolean isPremiumVisible() {
        return premiumVisible;
    }

    public void setPublisherCompanyCode(String publisherCompanyCode) {
        this.publisherCompanyCode = publisherCompanyCode;
    }

    public String getPublisherCode() {
        return publisherCode;
    }

    public void setPublisherCode(String publisherCode) {
        this.publisherCode = publisherCode;
    }

    public String getPublisherCompanyCode() {
        return publisherCompanyCode;
    }

    public void setPublisherCompanyName(String publisherCompanyName) {
        this.publisherCompanyName = publisherCompanyName;
    }

    public String getPublisherCompanyName() {
        return publisherCompanyName;
    }

    public void setPublisherName(String publisherName) {
        this.publisherName = publisherName;
    }

    public String getPublisherName() {
        return publisherName;
    }

    @Deprecated
    public void setPivotInstrument(String pivotInstrument) {
        this.pivotInstrument = pivotInstrument;
    }

    @Deprecated
    public String getPivotInstrument() {
        return pivotInstrument;
    }

    @Deprecated
    public String getPivotInstrumentName() {
        // Falls back to the instrument code when no name is set, and returns null if both are
        // null.
        return pivotInstrumentName == null ? pivotInstrument : pivotInstrumentName;
    }

    @Deprecated
    public void setPivotInstrumentName(String pivotInstrumentName) {
        this.pivotInstrumentName = pivotInstrumentName;
    }

    public void setProductCategoryCode(String productCategoryCode) {
        this.productCategoryCode = productCategoryCode;
    }

    public String getProductCategoryCode() {
        return productCategoryCode;
    }

    public void setProductCategoryName(String productCategoryName) {
        this.productCategoryName = productCategoryName;
    }

    public String getProductCategoryName() {
        return productCategoryName;
    }

    public void setPublisherCompanyShortName(String publisherCompanyShortName) {
        this.publisherCompanyShortName = publisherCompanyShortName;
    }

    public String getPublisherCompanyShortName() {
        return publisherCompanyShortName;
    }

    @Deprecated
    public SimpleInstrumentConfig getInstrumentConfig() {
        return instrumentConfig;
    }

    @Deprecated
    public void setInstrumentConfig(SimpleInstrumentConfig instrumentConfig) {
        this.instrumentConfig = instrumentConfig;
    }

    @Override
    public String getKey() {
        // Subclasses such as SingleProductQuotationModel replace this key with a product id, so it
        // is not always the quotation id.
        return id;
    }
}
