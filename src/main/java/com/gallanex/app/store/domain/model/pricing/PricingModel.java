/*
 * One pricing record tied to an order and to a quotation or bill. It holds amounts, the publishing
 * and creating companies, the instrument, the pricing price, timestamps, status, quotation types
 * and a price-update counter. Almost every member is a plain accessor. Identity is the id alone:
 * equals, hashCode and getKey all use it, so the id must be set, by the one-argument constructor
 * or setId, before instances are compared or hashed. DelayedPricingAffairsDetail keeps a list of
 * these records.
 */
package com.gallanex.app.store.domain.model.pricing;

import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.common.KeyModel;
import com.gallanex.app.store.domain.model.futures.SimpleInstrumentModel;
import com.gallanex.app.store.domain.model.order.OrderOrPricingPriceUpdateModel;

public class PricingModel implements KeyModel {
    /**
     * Held alongside the priceUpdated flag and the two counters. Nothing in this class keeps them
     * in step, so callers update each one separately.
     */
    private OrderOrPricingPriceUpdateModel orderOrPricingPriceUpdateModel;
    private boolean priceUpdated;
    /**
     * Starts at -1 rather than the int default 0, while priceUpdateTimeRemain starts at 0. A
     * maximum of 0 set by a caller is therefore distinct from one never set. Nothing here
     * decrements the remaining count or compares it to the maximum.
     */
    private int priceUpdateTimeMax = -1;
    private int priceUpdateTimeRemain;
    private String id;
    /**
     * A single field holds either a quotation id or a bill id. This class records nothing about
     * which kind it is.
     */
    private String quotationOrBillId;
    private String orderId;
    private String amountUnit;
    /**
     * The amount and traded amount are Strings, so comparing or subtracting them needs parsing.
     * Nothing here checks that the traded amount stays within the amount.
     */
    private String amount;
    private String amountTraded;
    /**
     * The company names are CharSequence, so any char sequence can be stored, not only a String.
     * The matching company codes are plain Strings.
     */
    private CharSequence publisherCompanyName;          //本次报价的报价方
    private CharSequence creatorCompanyName;            //创建点价单的公司
    private CharSequence publisherCompanyNameShort;     //本次报价的报价方短名称
    private CharSequence creatorCompanyNameShort;       //创建点价单的公司短名称
    private String publisherCompanyCode;          //本次报价的报价方
    private String creatorCompanyCode;            //创建点价单的公司
    private SimpleInstrumentModel instrument;
    private String pricingPrice;//点价成功价格
    /**
     * Both timestamps are boxed Longs and may be null. Unboxing a null throws
     * NullPointerException.
     */
    private Long createdAt;//创建时间
    private Long updatedAt;//修改时间
    /**
     * A raw int status with no codes defined in this class.
     */
    private int status;
    /**
     * Both quotation types come from CommonEnums and stay null until set.
     */
    private CommonEnums.QuotationType quotationType;
    private CommonEnums.QuotationFinalPricingPriceType quotationFinalPricingPriceType;
    private String premium;
    private boolean pricingHedged;

    /**
     * Leaves the id null, so call setId before using equals or hashCode.
     */
    public PricingModel() {
    }

    /**
     * Sets only the id. This is enough for equality and hashing, so it can build a lookup key that
     * matches a full record.
     */
    public PricingModel(String id) {
        this.id = id;
    }

    public boolean isPriceUpdated() {
        return priceUpdated;
    }

    public void setPriceUpdated(boolean priceUpdated) {
        this.priceUpdated = priceUpdated;
    }

    public int getPriceUpdateTimeMax() {
        return priceUpdateTimeMax;
    }

    public void setPriceUpdateTimeMax(int priceUpdateTimeMax) {
        this.priceUpdateTimeMax = priceUpdateTimeMax;
    }

    public int getPriceUpdateTimeRemain() {
        return priceUpdateTimeRemain;
    }

    public void setPriceUpdateTimeRemain(int priceUpdateTimeRemain) {
        this.priceUpdateTimeRemain = priceUpdateTimeRemain;
    }

    public OrderOrPricingPriceUpdateModel getOrderOrPricingPriceUpdateModel() {
        return orderOrPricingPriceUpdateModel;
    }

    public void setOrderOrPricingPriceUpdateModel(OrderOrPricingPriceUpdateModel orderOrPricingPriceUpdateModel) {
        this.orderOrPricingPriceUpdateModel = orderOrPricingPriceUpdateModel;
    }

    public boolean isPricingHedged() {
        return pricingHedged;
    }

    public void setPricingHedged(boolean pricingHedged) {
        this.pricingHedged = pricingHedged;
    }

    public CharSequence getPublisherCompanyNameShort() {
        return publisherCompanyNameShort;
    }

    public void setPublisherCompanyNameShort(CharSequence publisherCompanyNameShort) {
        this.publisherCompanyNameShort = publisherCompanyNameShort;
    }

    public CharSequence getCreatorCompanyNameShort() {
        return creatorCompanyNameShort;
    }

    public void setCreatorCompanyNameShort(CharSequence creatorCompanyNameShort) {
        this.creatorCompanyNameShort = creatorCompanyNameShort;
    }

    public String getPublisherCompanyCode() {
        return publisherCompanyCode;
    }

    public void setPublisherCompanyCode(String publisherCompanyCode) {
        this.publisherCompanyCode = publisherCompanyCode;
    }

    public String getCreatorCompanyCode() {
        return creatorCompanyCode;
    }

    public void setCreatorCompanyCode(String creatorCompanyCode) {
        this.creatorCompanyCode = creatorCompanyCode;
    }

    public String getPricingPrice() {
        return pricingPrice;
    }

    public void setPricingPrice(String pricingPrice) {
        this.pricingPrice = pricingPrice;
    }

    public String getPremium() {
        return premium;
    }

    public void setPremium(String premium) {
        this.premium = premium;
    }

    public void setQuotationFinalPricingPriceType(CommonEnums.QuotationFinalPricingPriceType quotationFinalPricingPriceType) {
        this.quotationFinalPricingPriceType = quotationFinalPricingPriceType;
    }

    public CommonEnums.QuotationFinalPricingPriceType getQuotationFinalPricingPriceType() {
        return quotationFinalPricingPriceType;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    public Long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuotationOrBillId() {
        return quotationOrBillId;
    }

    public void setQuotationOrBillId(String quotationOrBillId) {
        this.quotationOrBillId = quotationOrBillId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns the same id that equals and hashCode use, so keyed lookups and hashed collections
     * agree on identity.
     */
    @Override
    public String getKey() {
        return this.id;
    }

    public String getAmountUnit() {
        return amountUnit;
    }

    public void setAmountUnit(String amountUnit) {
        this.amountUnit = amountUnit;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmountTraded() {
        return amountTraded;
    }

    public void setAmountTraded(String amountTraded) {
        this.amountTraded = amountTraded;
    }

    public CharSequence getPublisherCompanyName() {
        return publisherCompanyName;
    }

    public void setPublisherCompanyName(CharSequence publisherCompanyName) {
        this.publisherCompanyName = publisherCompanyName;
    }

    public CharSequence getCreatorCompanyName() {
        return creatorCompanyName;
    }

    public void setCreatorCompanyName(CharSequence creatorCompanyName) {
        this.creatorCompanyName = creatorCompanyName;
    }

    public SimpleInstrumentModel getInstrument() {
        return instrument;
    }

    public void setInstrument(SimpleInstrumentModel instrument) {
        this.instrument = instrument;
    }

    public CommonEnums.QuotationType getQuotationType() {
        return quotationType;
    }

    public void setQuotationType(CommonEnums.QuotationType quotationType) {
        this.quotationType = quotationType;
    }

    /**
     * Calls equals on the receiver's own id, so that id must be non-null. An argument with a null
     * id simply gives false. An instance of any subclass with the same id counts as equal.
     */
    @Override
    public boolean equals(Object o) {
        return this == o
                || o instanceof PricingModel
                && this.getId().equals(((PricingModel) o).getId());
    }

    /**
     * The hash is derived directly from the id string, consistent with equals. The id must not
     * change while the object sits in a hashed set or map.
     */
    @Override
    public int hashCode() {
        return this.getId().hashCode();
    }
}
