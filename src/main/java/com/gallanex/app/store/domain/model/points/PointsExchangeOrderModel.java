/*
 * Serializable record of one points exchange: what bonus was taken and how many, the points spent,
 * who receives it and where, when it was created, and how it ships. Every member is a plain
 * accessor over its own field, with no checks or derived values. The object is keyed by its
 * internal id, not by displayId. equals is not overridden, so two instances with the same id still
 * compare unequal unless they are the same object.
 */
package com.gallanex.app.store.domain.model.points;

import com.gallanex.app.store.domain.model.common.KeyModel;
import com.gallanex.app.store.domain.model.invoice.InvoiceDetailModel;
import com.gallanex.app.store.domain.model.region.RegionDetailModel;

import java.io.Serializable;
import java.util.Date;

public class PointsExchangeOrderModel implements Serializable, KeyModel {
    private String id;
    private String displayId;
    /**
     * Status is a raw int and this class defines no codes for it, so the meaning of each value
     * comes from whatever code sets it.
     */
    private int status;
    private int bonusQuantity;
    /**
     * Kept apart from bonusQuantity and exchangeBonus. Nothing here computes the points from
     * quantity times bonus, so all three must be filled consistently by the caller.
     */
    private long consumedPoints;
    private PointsBonusModel exchangeBonus;
    /**
     * The recipient and the address are stored as two separate references, the same pair that
     * PointsExchangeRecipientModel carries. Either one may stay null.
     */
    private RegionDetailModel recipientAddress;
    private RecipientUser recipient;
    private Date createdAt;
    /**
     * Reuses the Logistics type nested in the invoice detail model, so shipment data here has the
     * same shape as on invoices.
     */
    private InvoiceDetailModel.Logistics deliveryLogistics;
    private String recordRemark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The key is the internal id, not the displayId shown to users. Keyed lookups therefore need
     * the internal id.
     */
    @Override
    public String getKey() {
        return this.id;
    }

    public String getDisplayId() {
        return displayId;
    }

    public void setDisplayId(String displayId) {
        this.displayId = displayId;
    }

    public int getBonusQuantity() {
        return bonusQuantity;
    }

    public void setBonusQuantity(int bonusQuantity) {
        this.bonusQuantity = bonusQuantity;
    }

    public long getConsumedPoints() {
        return consumedPoints;
    }

    public void setConsumedPoints(long consumedPoints) {
        this.consumedPoints = consumedPoints;
    }

    public PointsBonusModel getExchangeBonus() {
        return exchangeBonus;
    }

    public void setExchangeBonus(PointsBonusModel exchangeBonus) {
        this.exchangeBonus = exchangeBonus;
    }

    public RecipientUser getRecipient() {
        return recipient;
    }

    public void setRecipient(RecipientUser recipient) {
        this.recipient = recipient;
    }

    public RegionDetailModel getRecipientAddress() {
        return recipientAddress;
    }

    public void setRecipientAddress(RegionDetailModel recipientAddress) {
        this.recipientAddress = recipientAddress;
    }

    /**
     * The Date object is stored and returned by reference, so changing it through either accessor
     * also changes this record.
     */
    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public InvoiceDetailModel.Logistics getDeliveryLogistics() {
        return deliveryLogistics;
    }

    public void setDeliveryLogistics(InvoiceDetailModel.Logistics deliveryLogistics) {
        this.deliveryLogistics = deliveryLogistics;
    }

    public String getRecordRemark() {
        return recordRemark;
    }

    public void setRecordRemark(String recordRemark) {
        this.recordRemark = recordRemark;
    }
}
