/*
 * Deposit terms for one product: its id and name, a limited flag and its PricingDepositModel. Id
 * and name can be set, but only the flag and the deposit model are read back.
 */
package com.gallanex.app.store.domain.model.pricing;

import java.io.Serializable;

public class ProductPricingDepositDetailModel implements Serializable {
    private String productId;
    private String productName;
    /**
     * Defaults to false until setLimited is called.
     */
    private boolean limited;
    private PricingDepositModel depositModel;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public boolean isLimited() {
        return limited;
    }

    public void setLimited(boolean limited) {
        this.limited = limited;
    }

    public PricingDepositModel getDepositModel() {
        return depositModel;
    }

    public void setDepositModel(PricingDepositModel depositModel) {
        this.depositModel = depositModel;
    }
}
