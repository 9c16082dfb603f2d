/*
 * Mutable bean for an order an invoice is issued for: id, amount, display code, name, creation
 * time as preformatted text, and the order type both as an enum and as display text.
 */
package com.gallanex.app.store.domain.model.invoice;

import java.io.Serializable;

/**
 * An order an invoice is issued for.
 */
public class InvoiceOrderModel implements Serializable {
    private String id;
    /**
     * Amount is kept as a string, so no arithmetic or rounding happens in this model.
     */
    private String amount;
    private String displayCode;
    private String name;
    private String createAtString;
    /**
     * orderType and orderTypeString are set independently, so nothing ensures the text matches the
     * enum, and orderTypeString has no getter here.
     */
    private InvoiceOrderType orderType;
    private String orderTypeString;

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

    public String getDisplayCode() {
        return displayCode;
    }

    public void setDisplayCode(String displayCode) {
        this.displayCode = displayCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreateAtString() {
        return createAtString;
    }

    public void setCreateAtString(String createAtString) {
        this.createAtString = createAtString;
    }

    public InvoiceOrderType getOrderType() {
        return orderType;
    }

    public void setOrderType(InvoiceOrderType orderType) {
        this.orderType = orderType;
    }

    public void setOrderTypeString(String orderTypeString) {
        this.orderTypeString = orderTypeString;
    }


    public enum InvoiceOrderType implements Serializable {
        /**
         * PLATFORM and THIRD are the only two order types this model can hold.
         */
        PLATFORM, THIRD
    }
}
