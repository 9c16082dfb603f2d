/*
 * Adds the settlement and purchase terms shared by the single-product and multi-product quotation
 * models on top of the base quotation fields. These are the price type that settles the final
 * price, an optional delayed-pricing rule, the privilege type, delivery, billing and payment terms
 * as display strings, and a purchase multiplier limit. Each field has a plain getter and setter
 * with no checks, so nothing keeps the flags and the values they govern in step.
 */
package com.gallanex.app.store.domain.model.quotation;

import com.gallanex.app.store.domain.model.common.CommonEnums;

import java.io.Serializable;

public class BaseMultipleProductsQuotationModel extends QuotationModel {

    private CommonEnums.QuotationFinalPricingPriceType finalPricingPriceType;

    /**
     * The flag and the rule are set separately and never checked against each other. A rule can be
     * present while the flag is false, and the rule stays null until setDelayedPricingRule is
     * called.
     */
    private boolean delayedPricingEnable;
    private DelayedPricingRule delayedPricingRule;

    private CommonEnums.QuotationPrivilegeType privilegeType;

    /**
     * Delivery, billing and payment terms are held here as free strings, apart from the enum-typed
     * fields in QuotationModel whose accessors are deprecated.
     */
    private String deliveryTypeString;
    private String billingDateTypeString;
    private String paymentTypeString;

    private boolean limitPurchaseMultiplier;
    /**
     * Kept as a String and never parsed here. Whether it applies is told by
     * limitPurchaseMultiplier, which defaults to false.
     */
    private String purchaseMultiplier;

    public CommonEnums.QuotationFinalPricingPriceType getFinalPricingPriceType() {
        return finalPricingPriceType;
    }

    public void setFinalPricingPriceType(CommonEnums.QuotationFinalPricingPriceType finalPricingPriceType) {
        this.finalPricingPriceType = finalPricingPriceType;
    }

    public boolean isDelayedPricingEnable() {
        return delayedPricingEnable;
    }

    public void setDelayedPricingEnable(boolean delayedPricingEnable) {
        this.delayedPricingEnable = delayedPricingEnable;
    }

    public DelayedPricingRule getDelayedPricingRule() {
        return delayedPricingRule;
    }

    public void setDelayedPricingRule(DelayedPricingRule delayedPricingRule) {
        this.delayedPricingRule = delayedPricingRule;
    }

    public CommonEnums.QuotationPrivilegeType getPrivilegeType() {
        return privilegeType;
    }

    public void setPrivilegeType(CommonEnums.QuotationPrivilegeType privilegeType) {
        this.privilegeType = privilegeType;
    }

    public String getDeliveryTypeString() {
        return deliveryTypeString;
    }

    public void setDeliveryTypeString(String deliveryTypeString) {
        this.deliveryTypeString = deliveryTypeString;
    }

    public String getBillingDateTypeString() {
        return billingDateTypeString;
    }

    public void setBillingDateTypeString(String billingDateTypeString) {
        this.billingDateTypeString = billingDateTypeString;
    }

    public String getPaymentTypeString() {
        return paymentTypeString;
    }

    public void setPaymentTypeString(String paymentTypeString) {
        this.paymentTypeString = paymentTypeString;
    }

    public boolean isLimitPurchaseMultiplier() {
        return limitPurchaseMultiplier;
    }

    public void setLimitPurchaseMultiplier(boolean limitPurchaseMultiplier) {
        this.limitPurchaseMultiplier = limitPurchaseMultiplier;
    }

    public String getPurchaseMultiplier() {
        return purchaseMultiplier;
    }

    public void setPurchaseMultiplier(String purchaseMultiplier) {
        this.purchaseMultiplier = purchaseMultiplier;
    }

    /**
     * Public-field holder for the delayed-pricing terms. It implements Serializable so the rule
     * can travel with the Serializable quotation that holds it. Unfilled int fields default to 0
     * and object fields to null.
     */
    public static class DelayedPricingRule implements Serializable {
        public String pricingPrepayObject;
        public int pricingPrepayType;
        public String prepayDesc;
        /**
         * Typed as Serializable so any serializable value can be stored while the whole rule stays
         * serializable.
         */
        public Serializable pricingDeadlineObject;
        public int pricingDeadlineType;
        /**
         * A boxed Long, so it can be null, unlike the primitive int type fields beside it.
         */
        public Long finalDeadlineForDelayedPricing;
        public String finalDeadlineDescForDelayedPricing;
        public String finalPrepayAmountTotal;
        public String finalPrepayCostUnit;
    }
}
