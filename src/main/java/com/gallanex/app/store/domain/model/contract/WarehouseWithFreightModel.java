/*
 * Pairs a warehouse with its freight amount and a map of quality premium or discount amounts. The
 * static wrap factory builds the warehouse-and-freight pair from a bare name and leaves the
 * property map unset.
 */
package com.gallanex.app.store.domain.model.contract;

import com.gallanex.app.store.domain.model.warehouse.SimpleWarehouse;

import java.io.Serializable;
import java.util.Map;

public class WarehouseWithFreightModel implements Serializable{


    private SimpleWarehouse warehouse;
    /**
     * Kept as text, so turning it into a number is left to whoever reads it.
     */
    private String freight;
    /**
     * 品质升贴水
     * 作为键值对，key为product_property_id ,value 升贴水金额
     */
    private Map<String,String> productPropertyTransferFee;

    public Map<String, String> getProductPropertyTransferFee() {
        return productPropertyTransferFee;
    }

    public void setProductPropertyTransferFee(Map<String, String> productPropertyTransferFee) {
        this.productPropertyTransferFee = productPropertyTransferFee;
    }

    public SimpleWarehouse getWarehouse() {
        return warehouse;
    }

    public void setWarehouse(SimpleWarehouse warehouse) {
        this.warehouse = warehouse;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public static WarehouseWithFreightModel wrap(String warehouseName, String freight) {
        // The name fills both SimpleWarehouse constructor arguments, since no separate id is
        // available here.
        SimpleWarehouse warehouseItem = warehouseName == null ? null : new SimpleWarehouse(warehouseName, warehouseName);
        // A null name gives a null result, not an empty model, so callers must null-check. For
        // example, wrap(null, "12") returns null and the freight is dropped, while wrap("A", "12")
        // gives warehouse ("A", "A") with freight "12".
        WarehouseWithFreightModel warehouseWithFreightModel = warehouseItem == null ? null : new WarehouseWithFreightModel();
        if (warehouseWithFreightModel != null) {
            warehouseWithFreightModel.setWarehouse(warehouseItem);
            warehouseWithFreightModel.setFreight(freight);
        }
        return warehouseWithFreightModel;
    }
}
