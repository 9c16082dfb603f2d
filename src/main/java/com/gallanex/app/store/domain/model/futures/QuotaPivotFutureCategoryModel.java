/*
 * Three-level tree for picking an instrument: a category holds SimpleFutureProduct entries, and
 * each product holds SimpleInstrumentModel entries. Both outer levels override toString to return
 * their display name, so anything that renders items through toString shows those names directly.
 * Every level is a mutable bean whose lists are stored as passed.
 */
package com.gallanex.app.store.domain.model.futures;

import java.io.Serializable;
import java.util.List;

public class QuotaPivotFutureCategoryModel implements Serializable {
    private String categoryId;
    private String categoryName;
    private List<SimpleFutureProduct> products;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<SimpleFutureProduct> getProducts() {
        return products;
    }

    public void setProducts(List<SimpleFutureProduct> products) {
        this.products = products;
    }

    /** What the instrument picker's wheel shows. */
    @Override
    public String toString() {
        // Returns null if the category name was never set.
        return categoryName;
    }


    /**
     * One product inside a category, holding its id, its name and the instruments that can be
     * picked under it.
     */
    public static class SimpleFutureProduct implements Serializable {
        private String productId;
        private String productName;
        private List<SimpleInstrumentModel> instrumentModels;

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public List<SimpleInstrumentModel> getInstrumentModels() {
            return instrumentModels;
        }

        public void setInstrumentModels(List<SimpleInstrumentModel> instrumentModels) {
            this.instrumentModels = instrumentModels;
        }

        @Override
        public String toString() {
            // Returns the name, as the category does, so both levels render the same way wherever
            // toString is used.
            return productName;
        }
    }
}
