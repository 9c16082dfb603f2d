/*
 * Serializable prepay-deposit setting for one product category. It holds the proportion, exempt
 * value and amount unit as strings, plus a LimitationDurationType that carries a type code and,
 * optionally, a custom time span. It satisfies PricingLimitationInterface by mapping the category
 * id and name onto the product getters, and it is keyed by its id.
 */
package com.gallanex.app.store.domain.model.pricing;

import com.gallanex.app.store.data.utils.FutureTimeSpanHelper;
import com.gallanex.app.store.domain.model.common.KeyModel;

import java.io.Serializable;

public class PricingDepositModel implements Serializable, KeyModel, PricingLimitationInterface {

    private String id;

    private String categoryId;

    private String categoryName;

    private String proportion;

    private String exempt;

    /**
     * Null until set. Holds one of the span type codes and, optionally, the custom span.
     */
    private LimitationDurationType limitationDurationType;
    //预付比例金额单位
    private String amountUnit;

    public void setId(String id) {
        this.id = id;
    }

    /**
     * setProductId and setProductName write categoryId and categoryName, the same fields the
     * interface getters read. There are no category-named accessors.
     */
    public void setProductId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setProductName(String categoryName) {
        this.categoryName = categoryName;
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public String getProductId() {
        return this.categoryId;
    }

    @Override
    public String getProductName() {
        return this.categoryName;
    }

    public String getProportion() {
        return proportion;
    }

    public void setProportion(String proportion) {
        this.proportion = proportion;
    }

    public String getExempt() {
        return exempt;
    }

    public void setExempt(String exempt) {
        this.exempt = exempt;
    }

    public LimitationDurationType getLimitationDurationType() {
        return limitationDurationType;
    }

    public void setLimitationDurationType(LimitationDurationType limitationDurationType) {
        this.limitationDurationType = limitationDurationType;
    }

    public String getAmountUnit() {
        return amountUnit;
    }

    public void setAmountUnit(String amountUnit) {
        this.amountUnit = amountUnit;
    }

    /**
     * Returns the same id as getId, so the key and the interface id always agree.
     */
    @Override
    public String getKey() {
        return id;
    }


    /**
     * The type is not checked against the four constants. customDuration stays null unless one of
     * the two longer constructors supplies it.
     */
    public static class LimitationDurationType implements Serializable{
        /**
         * TYPE_SPAN_CUSTOM (4) is the code paired with a customDuration in the constructors below,
         * though no constructor enforces that pairing.
         */
        public static final int TYPE_SPAN_DAY = 1;
        public static final int TYPE_SPAN_NIGHT = 2;
        public static final int TYPE_SPAN_FULL_DAY = 3;
        public static final int TYPE_SPAN_CUSTOM = 4;

        public int type;
        public FutureTimeSpanHelper.FutureSpanItem customDuration;

        public LimitationDurationType(int type) {
            this.type = type;
        }

        public LimitationDurationType(int type, FutureTimeSpanHelper.FutureSpanItem customDuration) {
            this.type = type;
            this.customDuration = customDuration;
        }

        /**
         * The parameters arrive with the start minute before the start hour, but are passed on as
         * (startHour, startMin, endHour, endMin). For example, (4, 30, 9, 15, 0) builds
         * FutureSpanItem(9, 30, 15, 0).
         */
        public LimitationDurationType(int type, int startMin, int startHour, int endHour, int endMin) {
            this.type = type;
            this.customDuration = new FutureTimeSpanHelper.FutureSpanItem(startHour, startMin, endHour, endMin);
        }
    }
}
