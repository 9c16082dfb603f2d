/*
 * Adds an optional region key, short name, detailed name and address to the id-and-name warehouse
 * value. These fields are set only through setters and stay null until then, and equality and
 * hashing still compare only id and name.
 */
package com.gallanex.app.store.domain.model.warehouse;

import com.gallanex.app.store.domain.model.region.RegionDetailModel;

public class WarehouseModel extends SimpleWarehouse {

    public static final String ANY_WAREHOUSE_ID = "any_warehouse";

    /**
     * Builds a sentinel entry whose id is ANY_WAREHOUSE_ID and whose name is a fixed label, so
     * callers can recognise it by comparing its id with that constant.
     */
    public static WarehouseModel createAnyWarehouse() {
        return new WarehouseModel(ANY_WAREHOUSE_ID, "不限");
    }

    private String regionKey;

    private String shortName;

    private String detailedName;

    private RegionDetailModel address;

    public WarehouseModel(String id, String name) {
        super(id, name);
    }

    public String getRegionKey() {
        return regionKey;
    }

    public void setRegionKey(String regionKey) {
        this.regionKey = regionKey;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getDetailedName() {
        return detailedName;
    }

    public void setDetailedName(String detailedName) {
        this.detailedName = detailedName;
    }

    public RegionDetailModel getAddress() {
        return address;
    }

    public void setAddress(RegionDetailModel address) {
        this.address = address;
    }
}
