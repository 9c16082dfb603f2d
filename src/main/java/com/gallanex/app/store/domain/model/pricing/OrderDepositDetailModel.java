/*
 * Deposit details of one order: the product deposit data inherited from
 * ProductPricingDepositDetailModel, plus the order id, whether the deposit was paid, and the paid
 * amount as a string.
 */
package com.gallanex.app.store.domain.model.pricing;

public class OrderDepositDetailModel extends ProductPricingDepositDetailModel {
    private String orderId;
    /**
     * Defaults to false and is set independently of payedDeposit.
     */
    private boolean depositPayed;
    private String payedDeposit;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public boolean isDepositPayed() {
        return depositPayed;
    }

    public void setDepositPayed(boolean depositPayed) {
        this.depositPayed = depositPayed;
    }

    public String getPayedDeposit() {
        return payedDeposit;
    }

    public void setPayedDeposit(String payedDeposit) {
        this.payedDeposit = payedDeposit;
    }
}
