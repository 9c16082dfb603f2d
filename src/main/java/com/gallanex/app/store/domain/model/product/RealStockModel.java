/*
 * Holds one actual-stock record: stock list number, position, product serial, amount as text,
 * integer quantity, attributes, and an order-binding flag with its order number. The id and
 * display number are passed to SimpleRealStockModel and read back through its getters. It acts as
 * a KeyValuePair whose value is the display number. Equality and hashing use only id and stock
 * list number, so two records that differ in every other field count as the same key in sets and
 * maps.
 */
package com.gallanex.app.store.domain.model.product;

import com.gallanex.app.store.domain.model.common.KeyValuePair;

import java.io.Serializable;

/**
 * 实际库存模型
 */
public class RealStockModel extends SimpleRealStockModel implements Serializable,KeyValuePair {
    // 库单号
    private String stockListNo;
    // 库位号
    private String stockPositionNo;
    // 库品序列号
    private String stockProductSerialNo;
    // 实际数量
    private String realAmount;
    // 注释
    private String note;
    // 数量
    private Integer quantity;
    //属性信息
    private ProductAndWarehouseAttributes productAndWarehouseAttributes;
    // 是否绑定
    private boolean isBound;
    // 订单号
    private String orderBound;

    public RealStockModel() {
    }
    /**
     * Hands id and displayNo to the superclass and stores every other argument as given, with no
     * checks, so any of them may be null.
     */
    public RealStockModel(String id, String displayNo, String stockListNo, String stockPositionNo, String stockProductSerialNo, String realAmount, String note, Integer quantity, ProductAndWarehouseAttributes productAndWarehouseAttributes, boolean isBound, String orderBound) {
        super(id, displayNo);
        this.stockListNo = stockListNo;
        this.stockPositionNo = stockPositionNo;
        this.stockProductSerialNo = stockProductSerialNo;
        this.realAmount = realAmount;
        this.note = note;
        this.quantity = quantity;
        this.productAndWarehouseAttributes = productAndWarehouseAttributes;
        this.isBound = isBound;
        this.orderBound = orderBound;
    }

    /**
     * The accessor names differ from the fields they touch: this pair reads and writes orderBound.
     */
    public String getOrderNoBound() {
        return orderBound;
    }

    public void setOrderNoBound(String orderBound) {
        this.orderBound = orderBound;
    }

    /**
     * This pair reads and writes the isBound flag, which is false on a record made with the
     * no-argument constructor.
     */
    public boolean isBoundOrder() {
        return isBound;
    }

    public void setBoundOrder(boolean isBound) {
        this.isBound = isBound;
    }

    public String getStockListNo() {
        return stockListNo;
    }

    public void setStockListNo(String stockListNo) {
        this.stockListNo = stockListNo;
    }

    public String getStockPositionNo() {
        return stockPositionNo;
    }

    public void setStockPositionNo(String stockPositionNo) {
        this.stockPositionNo = stockPositionNo;
    }

    public String getStockProductSerialNo() {
        return stockProductSerialNo;
    }

    public void setStockProductSerialNo(String stockProductSerialNo) {
        this.stockProductSerialNo = stockProductSerialNo;
    }

    public String getRealAmount() {
        return realAmount;
    }

    public void setRealAmount(String realAmount) {
        this.realAmount = realAmount;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Uses the display number from the superclass as the KeyValuePair value, so its null-ness
     * follows the superclass field.
     */
    @Override
    public String getValue() {
        return getDisplayNo();
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public ProductAndWarehouseAttributes getProductAndWarehouseAttributes() {
        return productAndWarehouseAttributes;
    }

    public void setProductAndWarehouseAttributes(ProductAndWarehouseAttributes productAndWarehouseAttributes) {
        this.productAndWarehouseAttributes = productAndWarehouseAttributes;
    }

    /**
     * Matches only when both id and stock list number are equal, with null equal to null. For
     * example, records with id "7" and list "A" match whatever their quantities or notes.
     */
    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof RealStockModel) && (getId() != null ? getId().equals(((RealStockModel) o).getId()) : ((RealStockModel) o).getId() == null) && (getStockListNo() != null ? getStockListNo().equals(((RealStockModel) o).getStockListNo()) : ((RealStockModel) o).getStockListNo() == null);

    }

    /**
     * Combines the same two fields used by equals, with null counting as 0, so equal records
     * always share a hash.
     */
    @Override
    public int hashCode() {
        int result = getId() != null ? getId().hashCode() : 0;
        result = 31 * result + (getStockListNo() != null ? getStockListNo().hashCode() : 0);
        return result;
    }
}
