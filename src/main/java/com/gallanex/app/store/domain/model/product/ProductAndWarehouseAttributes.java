/*
 * Adds a warehouse to the product selection and makes the product match also require the same
 * warehouse.
 */
package com.gallanex.app.store.domain.model.product;

import com.gallanex.app.store.domain.model.warehouse.SimpleWarehouse;

public class ProductAndWarehouseAttributes extends ProductAndAttributes {
    private SimpleWarehouse warehouse;
    public ProductAndWarehouseAttributes(String productCategoryId, String productCategoryName, SimpleCategoryAttribute productAttribute, SimpleWarehouse warehouseModel) {
       super(productCategoryId, productCategoryName,productAttribute);
       this.warehouse = warehouseModel;
    }

    public ProductAndWarehouseAttributes() {

    }

    public SimpleWarehouse getWarehouse() {
        return warehouse;
    }

    public void setWarehouse(SimpleWarehouse warehouse) {
        this.warehouse = warehouse;
    }

    /**
     * True only if there is no warehouse and the attribute is empty. Unlike isProductEmpty, this
     * does not look at the category id or name.
     */
    public boolean areProductAndWarehouseAttributesEmpty(){
        return warehouse == null && areProductAttributesEmpty();
    }

    /**
     * An overload, not an override. A call through a ProductAndAttributes-typed reference picks
     * the base version and skips the warehouse check. The warehouses must be equal, or both null,
     * before the base product match runs. A null argument matches only when this has no warehouse.
     */
    public boolean isProductEqual(ProductAndWarehouseAttributes productAndAttributes) {
        boolean isEqual = false;
        if(productAndAttributes != null){
            SimpleWarehouse warehouseModel = productAndAttributes.getWarehouse();
            if(this.warehouse != null ? this.warehouse.equals(warehouseModel):warehouseModel == null)
                isEqual = super.isProductEqual(productAndAttributes);
        } else if(this.warehouse == null) {
            isEqual = super.isProductEqual(productAndAttributes);
        }

        return isEqual;
    }
}
