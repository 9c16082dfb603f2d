/*
 * Holds a pick-up letter's core data. That covers status, creation time, amount and unit, delivery
 * type, contract, real stocks, the buyer, seller and transfer companies, self-pickup driver
 * details, product and note. The id and display number are assigned to fields inherited from
 * SimplePickupLetterModel. Identity rests on the letter id alone, since equals and hashCode use
 * only that. As a key/value pair it returns the display number as key and the letter id as value.
 */
package com.gallanex.app.store.domain.model.letter;

import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.common.KeyValuePair;
import com.gallanex.app.store.domain.model.company.SimpleCompanyModel;
import com.gallanex.app.store.domain.model.contract.SimpleContractModel;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.model.product.SimpleRealStockModel;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class PickupLetterModel extends SimplePickupLetterModel implements PickupLetterInterface,Serializable, KeyValuePair {
    private CommonEnums.PickupLetterStatus status;
    private Date createdAt;
    private String amountUnit;
    private String totalAmount;
    private CommonEnums.DeliveryType deliveryType;
    private SimpleContractModel contractModel;
    /**
     * Stored by reference from the constructor or setter, and read and written through
     * getLetterRealStockModels and setLetterRealStockModels.
     */
    private List<SimpleRealStockModel> realStockModels;
    private SimpleCompanyModel buyerCompany;
    private SimpleCompanyModel sellerCompany;
    private String selfDriverName;
    private String selfDriverPhone;
    private String selfDriverCarNo;
    private String selfDriverId;
    private SimpleCompanyModel transferCompany;
    /**
     * Exposed through getProductCategoryModel and setProductCategoryModel rather than accessors
     * named after the field.
     */
    private CommodityCategoryModel.CommodityDetailedProductModel productModel;
    private String note;

    public PickupLetterModel() {
    }

    /**
     * Assigns every argument straight to a field with no null checks; the transferCompanyId
     * argument is a company object and becomes transferCompany.
     */
    public PickupLetterModel(
            String letterId,
           String displayNo,
           CommonEnums.PickupLetterStatus status,
           Date createdAt,
           String amountUnit,
           String totalAmount,
           CommonEnums.DeliveryType deliveryType,
           SimpleContractModel contractModel,
           List<SimpleRealStockModel> realStockModels,
           SimpleCompanyModel buyerCompany,
           SimpleCompanyModel sellerCompany,
           String selfDriverName,
           String selfDriverPhone,
           String selfDriverCarNo,
           String selfDriverId,
           SimpleCompanyModel transferCompanyId,
           CommodityCategoryModel.CommodityDetailedProductModel productModel,
           String note
    ){
        // letterId and displayNo are not declared in this class; they are inherited from the
        // parent.
        this.letterId = letterId;
        this.displayNo = displayNo;
        this.status = status;
        this.createdAt = createdAt;
        this.amountUnit = amountUnit;
        this.totalAmount = totalAmount;
        this.deliveryType = deliveryType;
        this.contractModel = contractModel;
        this.realStockModels = realStockModels;
        this.buyerCompany = buyerCompany;
        this.sellerCompany = sellerCompany;
        this.selfDriverName = selfDriverName;
        this.selfDriverPhone = selfDriverPhone;
        this.selfDriverCarNo = selfDriverCarNo;
        this.selfDriverId = selfDriverId;
        this.transferCompany = transferCompanyId;
        this.productModel = productModel;
        this.note = note;
    }
    public String getSelfDriverId() {
        return selfDriverId;
    }

    public void setSelfDriverId(String selfDriverId) {
        this.selfDriverId = selfDriverId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public CommodityCategoryModel.CommodityDetailedProductModel getProductCategoryModel() {
        return productModel;
    }

    public void setProductCategoryModel(CommodityCategoryModel.CommodityDetailedProductModel productCateogryModel) {
        this.productModel = productCateogryModel;
    }

    @Override
    public String getLetterId() {
        return letterId;
    }

    @Override
    public void setLetterId(String letterId) {
        this.letterId = letterId;
    }

    public String getDisplayNo() {
        return displayNo;
    }

    public void setDisplayNo(String displayNo) {
        this.displayNo = displayNo;
    }

    public CommonEnums.PickupLetterStatus getStatus() {
        return status;
    }

    public void setStatus(CommonEnums.PickupLetterStatus status) {
        this.status = status;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public String getAmountUnit() {
        return amountUnit;
    }

    public void setAmountUnit(String amountUnit) {
        this.amountUnit = amountUnit;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public CommonEnums.DeliveryType getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(CommonEnums.DeliveryType deliveryType) {
        this.deliveryType = deliveryType;
    }

    public SimpleContractModel getContractModel() {
        return contractModel;
    }

    public void setContractModel(SimpleContractModel contractModel) {
        this.contractModel = contractModel;
    }

    public List<SimpleRealStockModel> getLetterRealStockModels() {
        return realStockModels;
    }

    public void setLetterRealStockModels(List<SimpleRealStockModel> realStockModels) {
        this.realStockModels = realStockModels;
    }

    public SimpleCompanyModel getBuyerCompany() {
        return buyerCompany;
    }

    public void setBuyerCompany(SimpleCompanyModel buyerCompany) {
        this.buyerCompany = buyerCompany;
    }

    public SimpleCompanyModel getSellerCompany() {
        return sellerCompany;
    }

    public void setSellerCompany(SimpleCompanyModel sellerCompany) {
        this.sellerCompany = sellerCompany;
    }

    public String getSelfDriverName() {
        return selfDriverName;
    }

    public void setSelfDriverName(String selfDriverName) {
        this.selfDriverName = selfDriverName;
    }

    public String getSelfDriverPhone() {
        return selfDriverPhone;
    }

    public void setSelfDriverPhone(String selfDriverPhone) {
        this.selfDriverPhone = selfDriverPhone;
    }

    public String getSelfDriverCarNo() {
        return selfDriverCarNo;
    }

    public void setSelfDriverCarNo(String selfDriverCarNo) {
        this.selfDriverCarNo = selfDriverCarNo;
    }
    public SimpleCompanyModel getTransferCompany() {
        return transferCompany;
    }

    public void setTransferCompany(SimpleCompanyModel transferCompanyId) {
        this.transferCompany = transferCompanyId;
    }
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because equals uses instanceof, a PickupLetterDetailModel and a PickupLetterModel with
        // the same id compare equal; subclasses inherit this method.
        if (!(o instanceof PickupLetterModel)) return false;

        PickupLetterModel that = (PickupLetterModel) o;

        // Two letters whose ids are both null count as equal; a null id never equals a non-null
        // one, and no other field is compared.
        return getLetterId()!= null ? getLetterId().equals(that.getLetterId()) : that.getLetterId() == null;
    }

    @Override
    public int hashCode() {
        // Matches equals: a null id hashes to 0, so all id-less letters share one hash value.
        return getLetterId() != null ? getLetterId().hashCode() : 0;
    }

    /**
     * Here the value is letterId and the key is displayNo, the opposite of
     * LetterContractPickerModel, where the key is the contract id.
     */
    @Override
    public String getValue() {
        return letterId;
    }

    @Override
    public String getKey() {
        return displayNo;
    }
}
