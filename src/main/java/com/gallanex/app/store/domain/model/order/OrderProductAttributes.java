/*
 * Extends the product and warehouse attributes with order-level pricing data for one product: its
 * own id, premium, exact price, evaluation type, final pricing price type and amount unit. Each is
 * a plain field with accessors, null until set.
 */
package com.gallanex.app.store.domain.model.order;

import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.product.ProductAndWarehouseAttributes;

import java.io.Serializable;

public class OrderProductAttributes extends ProductAndWarehouseAttributes implements Serializable {
    private String id;
    /**
     * 金额，例如升贴水，精确价格
     */
    private String premium;
    /**
     * premium and exactPrice are stored side by side as strings; setting evaluationType clears
     * neither one, so both may hold values at once.
     */
    private String exactPrice;
    /**
     * 价格评估方式
     */
    private CommonEnums.OrderEvaluationType evaluationType;
    /**
     * 点价单最终定价方式
     */
    private CommonEnums.QuotationFinalPricingPriceType finalPricingPriceType;

    /**
     * Separate from OrderModel's amountUnit; no code here copies a value between them.
     */
    private String amountUnit;


    /**
     * Per its field comment, this applies to pricing orders; nothing here ties it to
     * evaluationType.
     */
    public CommonEnums.QuotationFinalPricingPriceType getFinalPricingPriceType() {
        return finalPricingPriceType;
    }

    public void setFinalPricingPriceType(CommonEnums.QuotationFinalPricingPriceType finalPricingPriceType) {
        this.finalPricingPriceType = finalPricingPriceType;
    }

    public void setPremium(String premium) {
        this.premium = premium;
    }


    public void setExactPrice(String exactPrice) {
        this.exactPrice = exactPrice;
    }

    public String getPremium() {
        return premium;
    }

    public String getExactPrice() {
        return exactPrice;
    }

    public CommonEnums.OrderEvaluationType getEvaluationType() {
        return evaluationType;
    }

    public void setEvaluationType(CommonEnums.OrderEvaluationType evaluationType) {
        this.evaluationType = evaluationType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAmountUnit() {
        return amountUnit;
    }

    public void setAmountUnit(String amountUnit) {
        this.amountUnit = amountUnit;
    }
}
