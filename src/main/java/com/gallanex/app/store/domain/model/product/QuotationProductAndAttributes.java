/*
 * One quotation line for a product in a warehouse. It takes category id, name, attribute and
 * warehouse from its parents, and adds the line id, amounts and prices as strings, an evaluation
 * type, a status, traded and pending counts, pricing and bonus flags, and the owning quotation.
 * equals and hashCode use only the category id and the attribute. As a result, lines for the same
 * product in different warehouses, or at different prices, compare equal and share a hash bucket.
 */
package com.gallanex.app.store.domain.model.product;

import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.quotation.QuotationModel;

import java.io.Serializable;

/**
 * Serializable through ProductAndAttributes already. Every non-null field, including the nested
 * quotation, must itself be serializable for Java serialization to succeed.
 */
public class QuotationProductAndAttributes extends ProductAndWarehouseAttributes implements Serializable {
    private String id;
    private String amount;
    private String premium;
    private String amountUnit;
    private String exactPrice;
    private String totalAmount;
    private CommonEnums.QuotationEvaluationType priceEvaluationType;
    private CommonEnums.QuotationStatus status;
    private String tradedAmount;
    private String pendingOrderCount;
    private boolean delayedPricingEnable;
    private QuotationModel quotation;
    private String bonusBase;
    private boolean hasPointsBonus;
    private String pivotPriceForPoints;

    public String getPivotPriceForPoints() {
        return pivotPriceForPoints;
    }

    public void setPivotPriceForPoints(String pivotPrice) {
        this.pivotPriceForPoints = pivotPrice;
    }

    /**
     * Reads the field bonusBase, which this pair of accessors exposes under the name
     * BonusPointsBase.
     */
    public String getBonusPointsBase() {
        return bonusBase;
    }

    public void setBonusPointsBase(String bonusBase) {
        this.bonusBase = bonusBase;
    }

    /**
     * A primitive boolean, so it defaults to false and can never be null.
     */
    public boolean isHasPointsBonus() {
        return hasPointsBonus;
    }

    public void setHasPointsBonus(boolean hasPointsBonus) {
        this.hasPointsBonus = hasPointsBonus;
    }

    public QuotationModel getQuotation() {
        return quotation;
    }

    public void setQuotation(QuotationModel quotationModel) {
        this.quotation = quotationModel;
    }

    public String getPendingOrderCount() {
        return pendingOrderCount;
    }

    public void setPendingOrderCount(String pendingOrderCount) {
        this.pendingOrderCount = pendingOrderCount;
    }

    /**
     * Also a primitive, so an object that was never set reads false.
     */
    public boolean isDelayedPricingEnable() {
        return delayedPricingEnable;
    }

    public void setDelayedPricingEnable(boolean delayedPricingEnable) {
        this.delayedPricingEnable = delayedPricingEnable;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getAmountUnit() {
        return amountUnit;
    }

    public void setAmountUnit(String amountUnit) {
        this.amountUnit = amountUnit;
    }

    public String getExactPrice() {
        return exactPrice;
    }

    public void setExactPrice(String exactPrice) {
        this.exactPrice = exactPrice;
    }

    public String getPremium() {
        return premium;
    }

    public void setPremium(String premium) {
        this.premium = premium;
    }

    public CommonEnums.QuotationEvaluationType getPriceEvaluationType() {
        return priceEvaluationType;
    }

    public void setPriceEvaluationType(CommonEnums.QuotationEvaluationType priceEvaluationType) {
        this.priceEvaluationType = priceEvaluationType;
    }

    public CommonEnums.QuotationStatus getStatus() {
        return status;
    }

    public void setStatus(CommonEnums.QuotationStatus status) {
        this.status = status;
    }

    public String getTradedAmount() {
        return tradedAmount;
    }

    public void setTradedAmount(String tradedAmount) {
        this.tradedAmount = tradedAmount;
    }

    /**
     * This is independent of the inherited isProductEqual. Collections and hash maps use this
     * method; isProductEqual is only used where it is called explicitly.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The instanceof test gives false for null and for plain ProductAndWarehouseAttributes
        // objects.
        if (!(o instanceof QuotationProductAndAttributes)) return false;

        QuotationProductAndAttributes that = (QuotationProductAndAttributes) o;

        // Two null category ids count as equal; one null and one set do not.
        if (getProductCategoryId() != null ? !getProductCategoryId().equals(that.getProductCategoryId()) : that.getProductCategoryId() != null)
            return false;
        // The attribute comparison uses the attribute type's own equals, with the same
        // null-pairing rule as the id.
        return getProductAttribute() != null ? getProductAttribute().equals(that.getProductAttribute()) : that.getProductAttribute() == null;

    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so objects that are equal get the same hash. A null
        // field adds 0. For example, if both fields are null the result is 31*0+0 = 0.
        int result = getProductCategoryId() != null ? getProductCategoryId().hashCode() : 0;
        result = 31 * result + (getProductAttribute() != null ? getProductAttribute().hashCode() : 0);
        return result;
    }
}
