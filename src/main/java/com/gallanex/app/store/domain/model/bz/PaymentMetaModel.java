/*
 * Holds one flag, read with isShowPayment and written with setShowPayment; it stays false until
 * set.
 */
package com.gallanex.app.store.domain.model.bz;

public class PaymentMetaModel {

    private boolean showPayment;

    public PaymentMetaModel() {
    }

    public boolean isShowPayment() {
        return showPayment;
    }

    public void setShowPayment(boolean showPayment) {
        this.showPayment = showPayment;
    }
}
