/*
 * A three-level product tree: a category holds products, and each product holds detailed products.
 * Every level exposes its id as the key and its name as the value for pickers and filters. The
 * static factories build placeholder entries. The placeholder categories start with empty,
 * non-null product lists so they can be iterated without a null check. Products are ordered,
 * compared and hashed by id alone, and detailed products are compared and hashed by id alone, so
 * names play no part in matching.
 */
package com.gallanex.app.store.domain.model.product;

import android.support.annotation.NonNull;
import com.gallanex.app.store.domain.model.common.KeyValuePair;
import java.util.ArrayList;
import java.util.List;

/**
 * Product category tree: category, its products, and each product's detailed products.
 */
public class CommodityCategoryModel implements KeyValuePair {
    private String id;
    private String name;
    /**
     * Null until setProductList is called, because the constructor leaves it unset; only the
     * factory methods set an empty list.
     */
    private List<CommodityProductModel> productList;

    public CommodityCategoryModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * The "any category" entry of filters and pickers, with the id "any_category".
     */
    public static CommodityCategoryModel createAnyProductCategory() {
        return createAnyProductCategory("不限");
    }

    /**
     * Every category built here has the id "any_category" whatever name is passed, so callers can
     * tell the placeholder apart by id and not by its label.
     */
    public static CommodityCategoryModel createAnyProductCategory(String name) {
        CommodityCategoryModel model = new CommodityCategoryModel("any_category", name);
        model.setProductList(new ArrayList<CommodityProductModel>());
        return model;
    }

    /**
     * The picker row that holds the user's own products.
     */
    public static CommodityCategoryModel createMyProductCategory() {
        CommodityCategoryModel model = new CommodityCategoryModel("my_category", "我的产品");
        model.setProductList(new ArrayList<CommodityProductModel>());
        return model;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<CommodityProductModel> getProductList() {
        return productList;
    }

    public void setProductList(List<CommodityProductModel> productList) {
        this.productList = productList;
    }

    @Override
    public String getKey() {
        return id;
    }

    @Override
    public String getValue() {
        return name;
    }

    public static class CommodityProductModel implements KeyValuePair, Comparable<CommodityProductModel> {
        private String name;
        private String id;
        private String productSymbol;
        private String parentId;
        /**
         * Null until set, because the constructor does not fill it.
         */
        private List<CommodityDetailedProductModel> detailedProductList;

        public CommodityProductModel(String name, String id, String productSymbol) {
            this.name = name;
            this.id = id;
            this.productSymbol = productSymbol;
        }

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }

        public String getProductSymbol() {
            return productSymbol;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public List<CommodityDetailedProductModel> getDetailedProductList() {
            return detailedProductList;
        }

        public void setDetailedProductList(List<CommodityDetailedProductModel> detailedProductList) {
            this.detailedProductList = detailedProductList;
        }

        @Override
        public String getKey() {
            return id;
        }

        @Override
        public String getValue() {
            return name;
        }

        /**
         * Null ids sort first; ids otherwise use String order. For example, null < "A01" < "B02",
         * and two null ids compare as 0.
         */
        @Override
        public int compareTo(@NonNull CommodityProductModel o) {
            return id == null ? (o.id == null ? 0 : -1) : o.id == null ? 1 : id.compareTo(o.id);
        }

        /**
         * Only the id counts, so two products with the same id but different names or symbols are
         * equal and collapse to one entry in a HashSet.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof CommodityProductModel)) return false;
            String otherId = ((CommodityProductModel) o).id;
            return id != null ? id.equals(otherId) : otherId == null;
        }

        @Override
        public int hashCode() {
            // Kept in step with equals: a null id hashes to 0, which matches equals treating two
            // null ids as equal.
            return id != null ? id.hashCode() : 0;
        }
    }

    /**
     * A product as quoted and ordered; equal when the ids are equal.
     */
    public static class CommodityDetailedProductModel implements KeyValuePair {
        private String name;
        private String id;
        private String parentId;

        public CommodityDetailedProductModel(String name, String id) {
            this.name = name;
            this.id = id;
        }

        /**
         * The "any product" entry of filters, with the id "any_product_detail".
         */
        public static CommodityDetailedProductModel createAnyProductDetail() {
            return new CommodityDetailedProductModel("不限", "any_product_detail");
        }

        /**
         * This entry has a null id, so every empty detail equals every other one and hashes to 0.
         */
        public static CommodityDetailedProductModel createEmptyProductDetail() {
            return new CommodityDetailedProductModel("", null);
        }

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }

        public String getParentId() {
            return parentId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        @Override
        public String getKey() {
            return id;
        }

        @Override
        public String getValue() {
            return name;
        }

        /**
         * Matches on id alone, with null ids equal to each other, the same way as
         * CommodityProductModel.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof CommodityDetailedProductModel)) return false;
            String otherId = ((CommodityDetailedProductModel) o).id;
            return id != null ? id.equals(otherId) : otherId == null;
        }

        @Override
        public int hashCode() {
            return id != null ? id.hashCode() : 0;
        }
    }
}
