/*
 * Holds the full detail of a pick-up letter: the fields of PickupLetterModel plus a preview, a
 * related checkup, a generated pick-up id, two flags, and creator and updater display names. The
 * long constructor passes the shared letter fields to the parent and keeps only the checkup, the
 * preview and the two names itself. The generated id and the two flags start at their defaults and
 * are set through setters. The stored contract is typed as SimpleContractModel, and the two
 * getContractAs methods narrow it to a subtype or return null. ContractAbstract adds display
 * strings to ContractModel, and CheckupAbstract forwards to CheckupModel.
 */
package com.gallanex.app.store.domain.model.letter;

import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.company.SimpleCompanyModel;
import com.gallanex.app.store.domain.model.contract.ContractDetailHolderModel;
import com.gallanex.app.store.domain.model.contract.ContractItem;
import com.gallanex.app.store.domain.model.contract.ContractModel;
import com.gallanex.app.store.domain.model.contract.SimpleContractModel;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.model.product.SimpleRealStockModel;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class PickupLetterDetailModel extends PickupLetterModel implements Serializable {
    private PreviewModel previewModel;
    private String generatedPickupId;
    private CheckupModel relatedCheckupModel;
    /**
     * Primitive, so it is false until a setter changes it; it is not a constructor parameter.
     */
    private boolean checkupGenerated;
    /**
     * Boxed, so it can be null as well as true or false; any caller that unboxes the getter's
     * result must handle null.
     */
    private Boolean realStocksFromUser;
    private String creatorDisplayName;
    private String updatorDisplayName;

    public PreviewModel getPreviewModel() {
        return previewModel;
    }

    public PickupLetterDetailModel() {
        super();
    }

    public PickupLetterDetailModel(
             String letterId,
             String displayNo,
             CommonEnums.PickupLetterStatus status,
             Date createdAt,
             String amountUnit,
             String totalAmount,
             CommonEnums.DeliveryType deliveryType,
             SimpleContractModel contractModel,
             CheckupModel checkupModel,
             List<SimpleRealStockModel> realStockModels,
             SimpleCompanyModel buyerCompany,
             SimpleCompanyModel sellerCompany,
             PreviewModel previewModel,
             String selfDriverName,
             String selfDriverPhone,
             String selfDriverCarNo,
             String selfDriverId,
             SimpleCompanyModel transferCompany,
             CommodityCategoryModel.CommodityDetailedProductModel productModel,
             String note,
            String creatorDisplayName,
            String updatorDisplayName
    ){
        // The checkup model is not in the parent's parameter list; it is kept here as
        // relatedCheckupModel instead.
        super(letterId,
                displayNo,
                status,
                createdAt,
                amountUnit,
                totalAmount,
                deliveryType,
                contractModel,
                realStockModels,
                buyerCompany,
                sellerCompany,
                selfDriverName,
                selfDriverPhone,
                selfDriverCarNo,
                selfDriverId,
                transferCompany,
                productModel,
                note);
        this.relatedCheckupModel = checkupModel;
        this.previewModel = previewModel;
        this.creatorDisplayName = creatorDisplayName;
        this.updatorDisplayName = updatorDisplayName;
    }
    public CheckupModel getRelatedCheckupModel() {
        return relatedCheckupModel;
    }

    public void setRelatedCheckupModel(CheckupModel relatedCheckupModel) {
        this.relatedCheckupModel = relatedCheckupModel;
    }

    public String getGeneratedPickupId() {
        return generatedPickupId;
    }

    public void setGeneratedPickupId(String generatedPickupId) {
        this.generatedPickupId = generatedPickupId;
    }

    public boolean isCheckupGenerated() {
        return checkupGenerated;
    }

    public void setCheckupGenerated(boolean checkupGenerated) {
        this.checkupGenerated = checkupGenerated;
    }

    public void setPreviewModel(PreviewModel previewModel) {
        this.previewModel = previewModel;
    }
    /**
     * Overridden only to delegate; it returns the same object the parent stores.
     */
    @Override
    public SimpleContractModel getContractModel() {
        return super.getContractModel();
    }

    /**
     * Returns the stored contract when its runtime type is ContractModel or a subclass such as
     * ContractAbstract. Otherwise, including when no contract is set, it returns null; no
     * conversion or copy is made.
     */
    public ContractModel getContractAsModel(){
        SimpleContractModel model = super.getContractModel();
        if(model instanceof ContractModel){
            model = (ContractModel) model;
        }else{
            model = null;
        }
        return (ContractModel) model;
    }

    /**
     * Same narrowing as getContractAsModel, tested against ContractDetailHolderModel; a mismatched
     * or null contract gives null.
     */
    public ContractDetailHolderModel getContractAsDetailModel(){
        SimpleContractModel model = super.getContractModel();
        if(model instanceof ContractDetailHolderModel){
            model = (ContractDetailHolderModel) model;
        }else{
            model = null;
        }
        return (ContractDetailHolderModel) model;
    }

    public Boolean isRealStocksFromUser() {
        return realStocksFromUser;
    }

    public void setRealStocksFromUser(Boolean realStocksFromUser) {
        this.realStocksFromUser = realStocksFromUser;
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

    /**
     * Adds three preformatted strings to a ContractModel; LetterContractPickerModel.copyFrom reads
     * them only when it is given an instance of this class.
     */
    public static class ContractAbstract extends ContractModel implements ContractItem,
            Serializable{
        private String displayRealStockNos;

        public String getDisplayOrderIds() {
            return displayOrderIds;
        }

        public void setDisplayOrderIds(String displayOrderIds) {
            this.displayOrderIds = displayOrderIds;
        }

        private String displayOrderIds;

        public String getDisplayProductAttributes() {
            return displayProductAttributes;
        }

        public void setDisplayProductAttributes(String displayProductAttributes) {
            this.displayProductAttributes = displayProductAttributes;
        }

        private String displayProductAttributes;

        public String getDisplayRealStockNos() {
            return displayRealStockNos;
        }

        public void setDisplayRealStockNos(String displayRealStocks) {
            this.displayRealStockNos = displayRealStocks;
        }
    }

    /**
     * Adds no state; its second constructor only forwards every argument to CheckupModel's, in the
     * same order.
     */
    public static class CheckupAbstract extends CheckupModel{

        public CheckupAbstract() {
        }

        public CheckupAbstract(String checkupId,
                               String checkupDisplayNo,
                               SimpleCompanyModel buyerCompany,
                               SimpleCompanyModel sellerCompany,
                               List<String> pickupLetters,
                               String displayPickupLetterNo,
                               String totalAmount,
                               String totalMoneyReceivable,
                               String totalMoneyReceived,
                               String restMoney, Date createdDate, Date updatedDate,
                               CommonEnums.CheckupStatus checkupStatus) {
            super(checkupId, checkupDisplayNo, buyerCompany, sellerCompany, pickupLetters, displayPickupLetterNo, totalAmount, totalMoneyReceivable, totalMoneyReceived, restMoney, createdDate, updatedDate, checkupStatus);
        }
    }
}
