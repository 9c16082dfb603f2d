/*
 * Extends the checkup summary with the delivery type, the covered pickup letters as full models, a
 * preview, and creator and updater display names. The full constructor passes thirteen values to
 * CheckupModel and sets the five declared here. The no-argument constructor leaves every field
 * null for filling through setters. Equality and keys come unchanged from CheckupModel, so they
 * depend on checkupId alone.
 */
package com.gallanex.app.store.domain.model.letter;

import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.company.SimpleCompanyModel;

import java.util.Date;
import java.util.List;

public class CheckupDetailModel extends CheckupModel {
    private CommonEnums.DeliveryType deliveryType;
    /**
     * Separate from the inherited pickupLetters id list. Neither constructor nor setter derives
     * one from the other, so keeping the two in step is up to the caller.
     */
    private List<CheckupPickupLetterModel> relatedPickupLetters;
    private PreviewModel previewModel;
    private String creatorDisplayName;
    private String updatorDisplayName;

    public CheckupDetailModel() {
    }

    /**
     * The parameter order differs from the parent constructor's. Here checkupStatus comes before
     * deliveryType and updatedDate, while the super call passes updatedDate and then
     * checkupStatus. When adding or moving arguments, match them by name and not by position.
     * deliveryType and the later parameters are stored only in this subclass.
     */
    public CheckupDetailModel(String checkupId, String checkupDisplayNo, SimpleCompanyModel buyerCompany, SimpleCompanyModel sellerCompany, List<String> pickupLetters, String displayPickupLetterNo, String totalAmount, String totalMoneyReceivable, String totalMoneyReceived, String restMoney, Date createdDate, CommonEnums.CheckupStatus checkupStatus, CommonEnums.DeliveryType deliveryType, Date updatedDate, List<CheckupPickupLetterModel> relatedPickupLetters, PreviewModel previewModel, String creatorDisplayName, String updatorDisplayName) {
        super(checkupId, checkupDisplayNo, buyerCompany, sellerCompany, pickupLetters, displayPickupLetterNo, totalAmount, totalMoneyReceivable, totalMoneyReceived, restMoney, createdDate, updatedDate, checkupStatus);

        this.deliveryType = deliveryType;
        this.relatedPickupLetters = relatedPickupLetters;
        this.previewModel = previewModel;
        this.creatorDisplayName = creatorDisplayName;
        this.updatorDisplayName = updatorDisplayName;
    }

    public CommonEnums.DeliveryType getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(CommonEnums.DeliveryType deliveryType) {
        this.deliveryType = deliveryType;
    }

    public List<CheckupPickupLetterModel> getRelatedPickupLetters() {
        return relatedPickupLetters;
    }

    public void setRelatedPickupLetters(List<CheckupPickupLetterModel> relatedPickupLetters) {
        this.relatedPickupLetters = relatedPickupLetters;
    }

    public PreviewModel getPreviewModel() {
        return previewModel;
    }

    public void setPreviewModel(PreviewModel previewModel) {
        this.previewModel = previewModel;
    }

    public String getCreatorDisplayName() {
        return creatorDisplayName;
    }

    public void setCreatorDisplayName(String creatorDisplayName) {
        this.creatorDisplayName = creatorDisplayName;
    }

    public String getUpdatorDisplayName() {
        return updatorDisplayName;
    }

    public void setUpdatorDisplayName(String updatorDisplayName) {
        this.updatorDisplayName = updatorDisplayName;
    }


}
