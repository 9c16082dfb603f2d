/*
 * Serializable holder of four option lists for quotations, each null until set. The setters store
 * the given list reference as is.
 */
package com.gallanex.app.store.domain.model.quotation;

import java.io.Serializable;
import java.util.List;

/**
 * The value lists a company offers for quotations: billing date types, delivery, payment and warehouses.
 */
public class QuotationMeta implements Serializable {
    private List<String> billingDateTypes;
    private List<String> deliveryTypes;
    private List<String> paymentTypes;
    private List<String> warehouses;

    public List<String> getBillingDateTypes() {
        return billingDateTypes;
    }

    public void setBillingDateTypes(List<String> billingDateTypes) {
        this.billingDateTypes = billingDateTypes;
    }

    public List<String> getDeliveryTypes() {
        return deliveryTypes;
    }

    public void setDeliveryTypes(List<String> deliveryTypes) {
        this.deliveryTypes = deliveryTypes;
    }

    public List<String> getPaymentTypes() {
        return paymentTypes;
    }

    public void setPaymentTypes(List<String> paymentTypes) {
        this.paymentTypes = paymentTypes;
    }

    public List<String> getWarehouses() {
        return warehouses;
    }

    public void setWarehouses(List<String> warehouses) {
        this.warehouses = warehouses;
    }
}
