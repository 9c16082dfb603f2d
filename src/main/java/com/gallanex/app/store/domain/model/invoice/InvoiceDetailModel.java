/*
 * Extends the base invoice model with the invoice number, delivery logistics, the recipient form
 * and the orders the invoice covers. Each value is stored as set and returned as is, with no
 * checks.
 */
package com.gallanex.app.store.domain.model.invoice;

import java.util.List;

public class InvoiceDetailModel extends InvoiceModel {
    private String invoiceNumber;
    private Logistics deliveryLogistics;
    private InvoiceRecipientModel.InvoiceRecipientForm recipientForm;
    private List<InvoiceOrderModel> orderList;

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public Logistics getDeliveryLogistics() {
        return deliveryLogistics;
    }

    public void setDeliveryLogistics(Logistics deliveryLogistics) {
        this.deliveryLogistics = deliveryLogistics;
    }

    public InvoiceRecipientModel.InvoiceRecipientForm getRecipientForm() {
        return recipientForm;
    }

    public void setRecipientForm(InvoiceRecipientModel.InvoiceRecipientForm recipientForm) {
        this.recipientForm = recipientForm;
    }

    public List<InvoiceOrderModel> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<InvoiceOrderModel> orderList) {
        this.orderList = orderList;
    }

    /**
     * Carrier name and tracking number are public fields with no accessors, so callers read and
     * write them directly.
     */
    public static class Logistics {
        public String logisticsCompanyName;
        public String logisticsNumber;
    }

}
