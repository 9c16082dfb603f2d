/*
 * Serializable pairing of a recipient's name and phone (RecipientUser) with a region address. It
 * holds the same two values that PointsExchangeOrderModel carries. No constructor or setter
 * requires either field, so both may stay null.
 */
package com.gallanex.app.store.domain.model.points;

import com.gallanex.app.store.domain.model.region.RegionDetailModel;

import java.io.Serializable;

public class PointsExchangeRecipientModel implements Serializable {
    private RecipientUser recipient;
    private RegionDetailModel recipientAddress;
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
}
