/*
 * Carries summary values for a pick-up letter as plain strings, with no parsing or validation.
 * These cover the letter and contract ids, prices, amount, delivery time and product text.
 * Instances come from the no-argument constructor plus setters, from the full constructor, or from
 * createDefault.
 */
package com.gallanex.app.store.domain.model.letter;

import java.io.Serializable;

public class PickupLetterMetaModel implements Serializable {
    private String letterId;
    private String letterTotalPrice;

    /**
     * Only contractAveragePrice gets a non-null value, an empty string; every other field stays
     * null.
     */
    public static PickupLetterMetaModel createDefault(){
        PickupLetterMetaModel metaModel = new PickupLetterMetaModel();
        metaModel.setContractAveragePrice("");
        return metaModel;
    }

    /**
     * Delivery time is held as text, so no date parsing or time zone handling applies.
     */
    public String getLetterDeliveryTime() {
        return letterDeliveryTime;
    }

    public void setLetterDeliveryTime(String letterDeliveryTime) {
        this.letterDeliveryTime = letterDeliveryTime;
    }

    public String getLetterProductName() {
        return letterProductName;
    }

    public void setLetterProductName(String letterProductName) {
        this.letterProductName = letterProductName;
    }

    public String getLetterProductAttributes() {
        return letterProductAttributes;
    }

    public void setLetterProductAttributes(String letterProductAttributes) {
        this.letterProductAttributes = letterProductAttributes;
    }

    private String letterTotalAmount;
    private String letterSettlementPrice;
    private String contractAveragePrice;
    private String relatedContractId;
    private String letterDeliveryTime;
    private String letterProductName;
    private String letterProductAttributes;

    public PickupLetterMetaModel() {
    }

    /**
     * Parameter order differs from field order: contractAveragePrice comes second, before
     * letterTotalPrice. Positional callers must follow this parameter list, not the field
     * declarations.
     */
    public PickupLetterMetaModel(String letterId, String contractAveragePrice, String letterTotalPrice, String letterTotalAmount, String letterSettlementPrice, String relatedContractId, String letterDeliveryTime, String letterProductName, String letterProductAttributes) {
        this.letterId = letterId;
        this.contractAveragePrice = contractAveragePrice;
        this.letterTotalPrice = letterTotalPrice;
        this.letterTotalAmount = letterTotalAmount;
        this.letterSettlementPrice = letterSettlementPrice;
        this.relatedContractId = relatedContractId;
        this.letterDeliveryTime = letterDeliveryTime;
        this.letterProductName = letterProductName;
        this.letterProductAttributes = letterProductAttributes;
    }

    public String getLetterId() {
        return letterId;
    }

    public void setLetterId(String letterId) {
        this.letterId = letterId;
    }

    public String getLetterTotalPrice() {
        return letterTotalPrice;
    }

    public void setLetterTotalPrice(String letterTotalPrice) {
        this.letterTotalPrice = letterTotalPrice;
    }

    public String getLetterTotalAmount() {
        return letterTotalAmount;
    }

    public void setLetterTotalAmount(String letterTotalAmount) {
        this.letterTotalAmount = letterTotalAmount;
    }

    public String getLetterSettlementPrice() {
        return letterSettlementPrice;
    }

    public void setLetterSettlementPrice(String letterSettlementPrice) {
        this.letterSettlementPrice = letterSettlementPrice;
    }

    public String getContractAveragePrice() {
        return contractAveragePrice;
    }

    public void setContractAveragePrice(String contractAveragePrice) {
        this.contractAveragePrice = contractAveragePrice;
    }

    public String getRelatedContractId() {
        return relatedContractId;
    }

    public void setRelatedContractId(String relatedContractId) {
        this.relatedContractId = relatedContractId;
    }
}
