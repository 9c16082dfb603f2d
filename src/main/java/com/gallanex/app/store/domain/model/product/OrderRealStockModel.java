/*
 * A serializable data holder that ties one order and one warehouse to real stock records. It
 * carries the product attribute and name, three amounts kept as text, the ids of the bound real
 * stocks, and the lists of bound and total real stocks. It has no logic beyond getters and
 * setters, so nothing here derives or checks one value from another.
 */
package com.gallanex.app.store.domain.model.product;

import com.gallanex.app.store.domain.model.warehouse.SimpleWarehouse;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization throws at runtime if a non-null field holds an object whose class is not
 * Serializable. That applies to the attribute, warehouse and real stock types stored here.
 */
public class OrderRealStockModel implements Serializable {
    private SimpleCategoryAttribute productAttribute;
    private String productName;
    /**
     * Amounts are plain Strings and are never parsed here, so their number format is whatever the
     * caller supplies.
     */
    private String realAmountBound;
    private String realAllowedExceed;
    private String realAmountAvailable;
    private SimpleWarehouse warehouse;
    private String orderId;
    /**
     * The id list and the realStocksBound list are set separately. Nothing in this class keeps
     * them the same length or in the same order.
     */
    private List<String> realStockIdsBound;
    private List<RealStockModel> realStocksBound;
    private List<RealStockModel> totalRealStocks;

    public SimpleWarehouse getWarehouse() {
        return warehouse;
    }

    public void setWarehouse(SimpleWarehouse warehouse) {
        this.warehouse = warehouse;
    }

    public SimpleCategoryAttribute getProductAttribute() {
        return productAttribute;
    }

    public void setProductAttribute(SimpleCategoryAttribute productAttribute) {
        this.productAttribute = productAttribute;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getRealAllowedExceed() {
        return realAllowedExceed;
    }

    public void setRealAllowedExceed(String realAllowedExceed) {
        this.realAllowedExceed = realAllowedExceed;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public List<String> getRealStockIdsBound() {
        return realStockIdsBound;
    }

    /**
     * Lists are stored by reference with no copy, so later changes the caller makes to a list show
     * up through the getter.
     */
    public void setRealStockIdsBound(List<String> realStockIdsBound) {
        this.realStockIdsBound = realStockIdsBound;
    }

    public List<RealStockModel> getRealStocksBound() {
        return realStocksBound;
    }

    public void setRealStocksBound(List<RealStockModel> realStocksBound) {
        this.realStocksBound = realStocksBound;
    }

    public String getRealAmountBound() {
        return realAmountBound;
    }

    public void setRealAmountBound(String realAmountBound) {
        this.realAmountBound = realAmountBound;
    }

    public String getRealAmountAvailable() {
        return realAmountAvailable;
    }

    public void setRealAmountAvailable(String realAmountAvailable) {
        this.realAmountAvailable = realAmountAvailable;
    }

    public List<RealStockModel> getTotalRealStocks() {
        return totalRealStocks;
    }

    public void setTotalRealStocks(List<RealStockModel> totalRealStocks) {
        this.totalRealStocks = totalRealStocks;
    }
}
