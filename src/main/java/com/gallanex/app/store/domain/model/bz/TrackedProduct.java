/*
 * Pairs one product from the commodity category model with the regions and company user groups it
 * is tracked for. It is Serializable and stores its three references exactly as the setters
 * receive them, with null meaning unset. The lists are not copied, so changes the caller makes
 * show through the getters.
 */
package com.gallanex.app.store.domain.model.bz;

import com.gallanex.app.store.domain.model.company.SimpleCompanyUserCollectionsModel;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.model.region.RegionTreeModel;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization succeeds only if each non-null field value is itself serializable, so the
 * product, region and user-group objects must be serializable too.
 */
public class TrackedProduct implements Serializable {

    /**
     * 跟踪的产品
     */
    private CommodityCategoryModel.CommodityDetailedProductModel product;

    /**
     * 目标区域
     */
    private List<RegionTreeModel> targetRegions;

    /**
     * 目标用户
     */
    private List<SimpleCompanyUserCollectionsModel> targetUsers;

    public List<RegionTreeModel> getTargetRegions() {
        return targetRegions;
    }

    public void setTargetRegions(List<RegionTreeModel> targetRegions) {
        this.targetRegions = targetRegions;
    }

    public CommodityCategoryModel.CommodityDetailedProductModel getProduct() {
        return product;
    }

    public void setProduct(CommodityCategoryModel.CommodityDetailedProductModel product) {
        this.product = product;
    }

    public List<SimpleCompanyUserCollectionsModel> getTargetUsers() {
        return targetUsers;
    }

    public void setTargetUsers(List<SimpleCompanyUserCollectionsModel> targetUsers) {
        this.targetUsers = targetUsers;
    }
}
