/*
 * Extends OrderModel with a pivot instrument object, product attributes, hedging and price-update
 * flags, and display strings for delivery, billing date and payment. The pivot instrument getters
 * prefer pivotInstrumentModel when it is set, using its value as the name and its key as the
 * instrument id. When it is absent, they fall back to the string fields inherited from OrderModel.
 */
package com.gallanex.app.store.domain.model.order;

import com.gallanex.app.store.domain.model.futures.SimpleInstrumentModel;

public class MultipleProductsOrderModel extends OrderModel {

    private SimpleInstrumentModel pivotInstrumentModel;
    private OrderProductAttributes product;

    /**
     * 是否同等套保，只在点价单中有只
     */
    private boolean orderHedged;
    /**
     * 是否自主改价
     */
    private boolean priceUpdated;

    // 交割方式
    private String deliveryTypeString;

    /**
     * 提单日
     */
    private String billingDateTypeString;

    /**
     * 付款方式
     */
    private String paymentTypeString;


    public boolean isOrderHedged() {
        return orderHedged;
    }

    public void setOrderHedged(boolean orderHedged) {
        this.orderHedged = orderHedged;
    }

    @Override
    public String getPivotInstrumentName() {
        // Example: with a model whose key is "X1" and value "Copper", this returns "Copper"; with
        // no model, it returns the inherited name, or the inherited id if that name is null.
        if (pivotInstrumentModel != null) {
            return pivotInstrumentModel.getValue();
        }
        return super.getPivotInstrumentName();
    }

    @Override
    public String getPivotInstrument() {
        if (pivotInstrumentModel != null) {
            return pivotInstrumentModel.getKey();
        }
        return super.getPivotInstrument();
    }

    public OrderProductAttributes getProduct() {
        return product;
    }

    public void setProduct(OrderProductAttributes product) {
        this.product = product;
    }

    /**
     * These strings sit beside the deprecated enum fields in OrderModel; setting one here never
     * updates the enum, and the reverse is also true.
     */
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

    /**
     * Setting this back to null restores the fallback to OrderModel's pivotInstrument and
     * pivotInstrumentName.
     */
    public SimpleInstrumentModel getPivotInstrumentModel() {
        return pivotInstrumentModel;
    }

    public void setPivotInstrumentModel(SimpleInstrumentModel pivotInstrumentModel) {
        this.pivotInstrumentModel = pivotInstrumentModel;
    }

    public boolean isPriceUpdated() {
        return priceUpdated;
    }

    public void setPriceUpdated(boolean priceUpdated) {
        this.priceUpdated = priceUpdated;
    }
}
