/*
 * Per-category pricing limit with two PriceDiff records, one for the customer side and one for the
 * supplier side. Each record holds a maximum positive and a maximum negative price difference as
 * strings. The current accessors get and set whole PriceDiff objects. The deprecated flat
 * accessors each reach into one fixed side and create that record on first use. The object is
 * keyed by id and exposes the category through the interface's product getters.
 */
package com.gallanex.app.store.domain.model.pricing;

import com.gallanex.app.store.domain.model.common.KeyModel;

import java.io.Serializable;

public class PricingLimitationModel implements Serializable, KeyModel,PricingLimitationInterface{
    private String id;
    private String categoryId;
    private String categoryName;

    private PriceDiff priceDiffCustomer;
    private PriceDiff priceDiffSupplier;

    @Override
    public String getKey() {
        return id;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getProductId() {
        return this.categoryId;
    }

    @Override
    public String getProductName() {
        return this.categoryName;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * getProductCategoryId/Name and the interface's getProductId/Name read the same two fields, so
     * either pair gives the same values.
     */
    public String getProductCategoryId() {
        return categoryId;
    }

    public void setProductCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getProductCategoryName() {
        return categoryName;
    }

    public void setProductCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Package-private lazy creation. An existing record is kept, so repeated calls never drop
     * values set earlier.
     */
    void createPriceDiffCustomerInternal() {
        if (priceDiffCustomer == null) {
            priceDiffCustomer = new PriceDiff();
        }
    }

    void createPriceDiffSupplierInternal() {
        if (priceDiffSupplier == null) {
            priceDiffSupplier = new PriceDiff();
        }
    }

    /**
     * PriceDiff is a non-static inner class, so creating one needs an enclosing instance. This
     * method supplies that instance. The new object is returned but not stored; pass it to a
     * setter to attach it.
     */
    public PriceDiff createPriceDiff() {
        return new PriceDiff();
    }

    /**
     * Reads only the supplier side's positive limit. If no supplier record exists, this getter
     * creates an empty one, so the read changes state and returns null.
     */
    @Deprecated
    public String getMaxPositivePriceDiff() {
        createPriceDiffSupplierInternal();
        return priceDiffSupplier.maxPositivePriceDiff;
    }

    public PriceDiff getPriceDiffCustomer() {
        return priceDiffCustomer;
    }

    public void setPriceDiffCustomer(PriceDiff priceDiffCustomer) {
        this.priceDiffCustomer = priceDiffCustomer;
    }

    public PriceDiff getPriceDiffSupplier() {
        return priceDiffSupplier;
    }

    public void setPriceDiffSupplier(PriceDiff priceDiffSupplier) {
        this.priceDiffSupplier = priceDiffSupplier;
    }

    /**
     * Writes to the supplier record, creating it if needed, and leaves the customer record
     * untouched.
     */
    @Deprecated
    public void setMaxPositivePriceDiff(String maxPositivePriceDiff) {
        createPriceDiffSupplierInternal();
        this.priceDiffSupplier.maxPositivePriceDiff = maxPositivePriceDiff;
    }

    /**
     * The negative limit is read from the customer side, while the positive one lives on the
     * supplier side. For example, after setMaxPositivePriceDiff("3") and
     * setMaxNegativePriceDiff("5"), the supplier record holds 3/null and the customer record holds
     * null/5.
     */
    @Deprecated
    public String getMaxNegativePriceDiff() {
        createPriceDiffCustomerInternal();
        return priceDiffCustomer.maxNegativePriceDiff;
    }

    @Deprecated
    public void setMaxNegativePriceDiff(String maxNegativePriceDiff) {
        createPriceDiffCustomerInternal();
        this.priceDiffCustomer.maxNegativePriceDiff = maxNegativePriceDiff;
    }

    /**
     * Non-static inner class, so each instance keeps a reference to its PricingLimitationModel.
     * Serializing a PriceDiff therefore also serializes that model.
     */
    public class PriceDiff implements Serializable{
        public String maxPositivePriceDiff;
        public String maxNegativePriceDiff;
    }
}
