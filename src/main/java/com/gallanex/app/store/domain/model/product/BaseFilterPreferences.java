package com.gallanex.app.store.domain.model.product;

import com.gallanex.app.store.domain.model.region.RegionTreeModel;
import com.gallanex.app.store.domain.model.warehouse.WarehouseModel;

import java.util.List;

/**
 * Shared shape for filter preferences: a product filter and a region and warehouse filter.
 * Implementations in this package return null for either one when it is unset.
 */
public interface BaseFilterPreferences extends UserPreferences {
    /**
     * Model for filtering preference of region and warehouse
     */
    interface FilterRegionAndWarehouse {
        RegionTreeModel getCheckedRegion();
        List<WarehouseModel> getCheckedWarehouseList();
    }

    /**
     * Model for filtering preference of product and its attribute
     */
    interface FilterProduct {
        CommodityCategoryModel.CommodityDetailedProductModel getCheckedProduct();
        SimpleCategoryAttributeValues getCheckedProductAttribute();
    }

    FilterProduct getFilterProduct();
    FilterRegionAndWarehouse getFilterRegionAndWarehouse();
}
