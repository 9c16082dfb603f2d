/*
 * Holds the filter for a quotation list: a quotation type fixed at creation, optional status and
 * source filters, and the region, warehouse and product picks. Those picks live in two nested
 * holder classes that OrderFilterPrefModel also uses. The holders' fields are package-private, so
 * isEmpty here and in the order filter read them directly. Callers build the filter with
 * createEmpty, then fill it through the setters.
 */
package com.gallanex.app.store.domain.model.product;

import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.region.RegionTreeModel;
import com.gallanex.app.store.domain.model.warehouse.WarehouseModel;

import java.util.List;

public class QuotationFilterPrefModel implements QuotationFilterPreferences {
    /**
     * Either holder may stay null until the user picks something; the getters then return null.
     */
    private FilterRegionAndWarehouseModel filterRegionAndWarehouseModel;
    private FilterProductModel filterProductModel;
    private CommonEnums.QuotationType quotationType;
    private CommonEnums.QuotationSourceType filterSourceType;
    private CommonEnums.QuotationStatus filterStatus;

    public static QuotationFilterPrefModel createEmpty(CommonEnums.QuotationType type) {
        QuotationFilterPrefModel quotationFilterPrefModel = new QuotationFilterPrefModel();
        quotationFilterPrefModel.quotationType = type;
        return quotationFilterPrefModel;
    }
    @Override
    public boolean isEmpty() {
        // Same rule as the order filter's isEmpty, with two more conditions: source type and
        // status must both be null too. The quotation type is not checked, so a newly created
        // filter is empty whatever its type.
        return filterSourceType == null && filterStatus == null && (filterRegionAndWarehouseModel == null || filterRegionAndWarehouseModel.regionModel == null || filterRegionAndWarehouseModel.warehouseList == null)
                && (filterProductModel == null || filterProductModel.product == null
                || filterProductModel.checkedAttrs == null);
    }

    @Override
    public FilterProduct getFilterProduct() {
        return filterProductModel;
    }

    @Override
    public FilterRegionAndWarehouse getFilterRegionAndWarehouse() {
        return filterRegionAndWarehouseModel;
    }

    @Override
    public CommonEnums.QuotationType getQuotationType() {
        return quotationType;
    }

    public void setQuotationType(CommonEnums.QuotationType quotationType) {
        this.quotationType = quotationType;
    }

    public CommonEnums.QuotationStatus getFilterQuotationStatus() {
        return filterStatus;
    }


    @Override
    public CommonEnums.QuotationSourceType getFilterQuotationSource() {
        return filterSourceType;
    }

    public void setFilterProduct(FilterProductModel filterProductModel) {
        this.filterProductModel = filterProductModel;
    }

    public void setFilterRegionAndWarehouse(FilterRegionAndWarehouseModel filterRegionAndWarehouseModel) {
        this.filterRegionAndWarehouseModel = filterRegionAndWarehouseModel;
    }

    public void setFilterStatus(CommonEnums.QuotationStatus status) {
        this.filterStatus = status;
    }

    public void setFilterSourceType(CommonEnums.QuotationSourceType sourceType) {
        this.filterSourceType = sourceType;
    }

    /**
     * Model for filtering preference of region and warehouse
     */
    public static class FilterRegionAndWarehouseModel implements FilterRegionAndWarehouse {
        /**
         * Package-private so that the enclosing filters' isEmpty checks can read it without the
         * getter.
         */
        RegionTreeModel regionModel;
        List<WarehouseModel> warehouseList;

        /**
         * Either argument may be null; isEmpty then treats the whole region and warehouse part as
         * unset.
         */
        public FilterRegionAndWarehouseModel(RegionTreeModel regionModel, List<WarehouseModel> warehouseList) {
            this.regionModel = regionModel;
            this.warehouseList = warehouseList;
        }

        public void setCheckedRegion(RegionTreeModel regionModel) {
            this.regionModel = regionModel;
        }

        /**
         * The list is kept by reference, not copied.
         */
        public void setCheckedWarehouseList(List<WarehouseModel> warehouseList) {
            this.warehouseList = warehouseList;
        }

        @Override
        public RegionTreeModel getCheckedRegion() {
            return regionModel;
        }

        @Override
        public List<WarehouseModel> getCheckedWarehouseList() {
            return warehouseList;
        }

        /**
         * Relies on the region model's and the list's own toString for the nested text.
         */
        @Override
        public String toString() {
            return "FilterRegionAndWarehouseModel{" +
                    "regionModel=" + regionModel +
                    ", warehouseList=" + warehouseList +
                    '}';
        }
    }

    /**
     * Model for filtering preference of product and its attribute
     */
    public static class FilterProductModel implements FilterProduct {
        /**
         * Read directly by both filters' isEmpty checks; a null here makes the product part count
         * as unset.
         */
        CommodityCategoryModel.CommodityDetailedProductModel product;
        SimpleCategoryAttributeValues checkedAttrs;

        /**
         * The constructor parameter attribute goes into checkedAttrs, which
         * getCheckedProductAttribute returns.
         */
        public FilterProductModel(CommodityCategoryModel.CommodityDetailedProductModel product, SimpleCategoryAttributeValues attribute) {
            this.product = product;
            this.checkedAttrs = attribute;
        }

        public void setCheckedProduct(CommodityCategoryModel.CommodityDetailedProductModel product) {
            this.product = product;
        }

        public void setCheckedProductAttribute(SimpleCategoryAttributeValues checkedAttrs) {
            this.checkedAttrs = checkedAttrs;
        }

        @Override
        public CommodityCategoryModel.CommodityDetailedProductModel getCheckedProduct() {
            return product;
        }

        @Override
        public SimpleCategoryAttributeValues getCheckedProductAttribute() {
            return checkedAttrs;
        }

        /**
         * Meant for logging and debugging only; nothing shown parses this text.
         */
        @Override
        public String toString() {
            return "FilterProductModel{" +
                    "product=" + product +
                    ", checkedAttrs=" + checkedAttrs +
                    '}';
        }
    }
}
