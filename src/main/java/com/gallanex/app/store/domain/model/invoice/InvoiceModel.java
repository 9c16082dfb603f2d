/*
 * Holds an invoice's list-level data: id, type, status, order type, creation time and amount.
 * Type, status and order type are each kept twice, as an enum and as a separate display string,
 * and each has its own setter. Nothing here derives one from the other or keeps them in step, so a
 * caller that changes the enum must also set the string. It implements KeyModel, but getKey
 * ignores the id.
 */
package com.gallanex.app.store.domain.model.invoice;

import com.gallanex.app.store.domain.model.common.KeyModel;

import java.io.Serializable;

public class InvoiceModel implements KeyModel {
    private String id;
    private InvoiceType invoiceType;
    private InvoiceStatus invoiceStatus;
    private String invoiceStatusString;
    private String createdAtString;
    private String orderTypeString;
    private InvoiceOrderModel.InvoiceOrderType orderType;
    private String invoiceTypeString;
    /**
     * The amount is kept as text, so no parsing, arithmetic or rounding happens in this model.
     */
    private String invoiceAmount;

    public String getInvoiceAmount() {
        return invoiceAmount;
    }

    public void setInvoiceAmount(String invoiceAmount) {
        this.invoiceAmount = invoiceAmount;
    }

    public String getOrderTypeString() {
        return orderTypeString;
    }

    public void setOrderTypeString(String orderTypeString) {
        this.orderTypeString = orderTypeString;
    }

    public InvoiceOrderModel.InvoiceOrderType getOrderType() {
        return orderType;
    }

    public void setOrderType(InvoiceOrderModel.InvoiceOrderType orderType) {
        this.orderType = orderType;
    }

    public String getInvoiceTypeString() {
        return invoiceTypeString;
    }

    public void setInvoiceTypeString(String invoiceTypeString) {
        this.invoiceTypeString = invoiceTypeString;
    }

    public String getCreatedAtString() {
        return createdAtString;
    }

    public void setCreatedAtString(String createdAtString) {
        this.createdAtString = createdAtString;
    }

    public String getInvoiceStatusString() {
        return invoiceStatusString;
    }

    public void setInvoiceStatusString(String invoiceStatusString) {
        this.invoiceStatusString = invoiceStatusString;
    }

    public InvoiceStatus getInvoiceStatus() {
        return invoiceStatus;
    }

    public void setInvoiceStatus(InvoiceStatus invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }

    public InvoiceType getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(InvoiceType invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getKey() {
        return null;
    }

    /**
     * Java serializes enum constants by name, so renaming a constant here or in InvoiceStatus
     * breaks reading back earlier serialized values.
     */
    public enum InvoiceType implements Serializable {
        /**
         * 电子发票
         */
        ONLINE,
        /**
         * 实体发票
         */
        OFFLINE
    }

    /**
     * 待快递签收（待邮寄）、快递中、签收失败
     */
    public enum InvoiceStatus implements Serializable {
        /**
         * 待快递签收（待邮寄）
         */
        PENDING,
        /**
         * 快递中
         */
        DELIVERING,
        /**
         * 签收失败
         */
        FAILED
    }
}
