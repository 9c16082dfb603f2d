/*
 * Describes a contract as listed or shown: number, status, payment status, product, buyer, seller
 * and title companies, amounts, pricing mode and creation time, on top of the id inherited from
 * SimpleContractModel. Identity rests only on contractId. equals, hashCode and getKey all use it,
 * so two instances with the same id are interchangeable in sets and maps whatever their other
 * fields hold. copyTo overwrites another instance's fields with this one's, sharing rather than
 * cloning the objects they refer to.
 */
package com.gallanex.app.store.domain.model.contract;

import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.company.SimpleCompanyModel;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;

import java.io.Serializable;

// 合同实体
public class ContractModel extends SimpleContractModel implements Serializable,ContractInterface{

    private String displayNo;
    private CommonEnums.ContractStatus contractStatus;

    private CommonEnums.ContractPaymentStatus contractPaymentStatus;

    private CommodityCategoryModel.CommodityDetailedProductModel productModel;

    private SimpleCompanyModel buyerCompany;
    private SimpleCompanyModel sellerCompany;
    private SimpleCompanyModel customCreatorTitleCompany;//自定义签约主体

    /**
     * Amounts and prices are strings, so this class does no parsing, rounding or unit conversion.
     * amountUnit is stored separately and is not appended to totalAmount here.
     */
    private String totalAmount;//重量需要带上单位
    private String totalPrice;//总价
    private String amountUnit;//单位

    /**
     * Primitive long, so an unset creation time reads 0, not null.
     */
    private long createdAt;

    private CommonEnums.ExchangeDirection exchangeDirection;


    private CommonEnums.OrderEvaluationType evaluationType; // 基差定价｜现货定价
    /**
     * Not tied to evaluationType by any code here; each is set on its own, so keeping them
     * consistent falls to the caller.
     */
    private boolean isDelayedPricingOrder; // 锁定基差时选择“延期定价”，则为true，单据执行则为基差单
    private String contractCreatorCompanyCode;
    //合同名称展示，根据乙方选择的主体公司以及乙方用户ID在主体链接关系得出
    private String contractTitleBuyer;
    private String contractTitleSeller;
    public String getContractCreatorCompanyCode() {
        return contractCreatorCompanyCode;
    }

    public void setContractCreatorCompanyCode(String contractCreatorCompanyCode) {
        this.contractCreatorCompanyCode = contractCreatorCompanyCode;
    }

    public SimpleCompanyModel getCustomCreatorTitleCompany() {
        return customCreatorTitleCompany;
    }

    public void setCustomCreatorTitleCompany(SimpleCompanyModel customCreatorTitleCompany) {
        this.customCreatorTitleCompany = customCreatorTitleCompany;
    }

    public String getContractTitleBuyer() {
        return contractTitleBuyer;
    }

    public void setContractTitleBuyer(String contractTitleBuyer) {
        this.contractTitleBuyer = contractTitleBuyer;
    }
    public String getContractTitleSeller() {
        return contractTitleSeller;
    }

    public void setContractTitleSeller(String contractTitleSeller) {
        this.contractTitleSeller = contractTitleSeller;
    }

    public void setEvaluationType(CommonEnums.OrderEvaluationType evaluationType) {
        this.evaluationType = evaluationType;
    }

    public boolean isDelayedPricingOrder() {
        return isDelayedPricingOrder;
    }

    public void setDelayedPricingOrder(boolean delayedPricingOrder) {
        isDelayedPricingOrder = delayedPricingOrder;
    }

    public CommonEnums.OrderEvaluationType getEvaluationType() {
        return evaluationType;
    }

    public String getDisplayNo() {
        return displayNo;
    }

    public void setDisplayNo(String displayNo) {
        this.displayNo = displayNo;
    }

    public CommonEnums.ContractStatus getContractStatus() {
        return contractStatus;
    }

    public void setContractStatus(CommonEnums.ContractStatus contractStatus) {
        this.contractStatus = contractStatus;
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

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public CommodityCategoryModel.CommodityDetailedProductModel getProductModel() {
        return productModel;
    }

    public void setProductModel(CommodityCategoryModel.CommodityDetailedProductModel productModel) {
        this.productModel = productModel;
    }

    public CommonEnums.ExchangeDirection getExchangeDirection() {
        return exchangeDirection;
    }

    public void setExchangeDirection(CommonEnums.ExchangeDirection exchangeDirection) {
        this.exchangeDirection = exchangeDirection;
    }

    public CommonEnums.ContractPaymentStatus getContractPaymentStatus() {
        return contractPaymentStatus;
    }

    public void setContractPaymentStatus(CommonEnums.ContractPaymentStatus contractPaymentStatus) {
        this.contractPaymentStatus = contractPaymentStatus;
    }

    public String getAmountUnit() {
        return amountUnit;
    }

    public void setAmountUnit(String amountUnit) {
        this.amountUnit = amountUnit;
    }

    /********************** 工具方法 ***********************/
    public void copyTo(ContractModel contract) {
        // copyTo writes every field declared in this class, plus the inherited contractId, into
        // the target and replaces whatever the target held. Object fields such as productModel and
        // the companies are assigned by reference, so both instances then share them. Fields that
        // a subclass such as ContractAbstract adds are not copied, and this method touches no
        // other inherited fields. A null target throws NullPointerException on this first
        // assignment.
        contract.isDelayedPricingOrder = this.isDelayedPricingOrder;
        contract.contractId = this.contractId;
        contract.displayNo = this.displayNo;
        contract.contractStatus = this.contractStatus;
        contract.contractPaymentStatus = this.contractPaymentStatus;
        contract.productModel = this.productModel;
        contract.buyerCompany = this.buyerCompany;
        contract.sellerCompany = this.sellerCompany;
        contract.contractTitleBuyer = this.contractTitleBuyer;
        contract.contractTitleSeller = this.contractTitleSeller;
        contract.amountUnit = this.amountUnit;
        contract.totalAmount = this.totalAmount;
        contract.totalPrice = this.totalPrice;
        contract.createdAt = this.createdAt;
        contract.exchangeDirection = this.exchangeDirection;
        contract.evaluationType = this.evaluationType;
        contract.contractCreatorCompanyCode = this.contractCreatorCompanyCode;
        contract.customCreatorTitleCompany = this.customCreatorTitleCompany;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The instanceof check accepts any subclass, so a ContractAbstract and a plain
        // ContractModel with the same id compare equal; it also returns false for null.
        if (!(o instanceof ContractModel)) {
            return false;
        }
        ContractModel that = (ContractModel) o;
        // Null-safe id comparison: "C1" and "C1" give true, null and null give true, and null and
        // "C1" give false.
        return getContractId() != null ? getContractId().equals(that.getContractId()) : that.getContractId() == null;
    }

    @Override
    public int hashCode() {
        // Matches equals: equal ids give equal hashes, and every instance with a null id hashes to
        // 0.
        return getContractId() != null ? getContractId().hashCode() : 0;
    }

    @Override
    public String toString() {
        // Prints only displayNo; the id and the other fields do not appear.
        return "ContractModel{" +
                ", displayNo='" + displayNo + '\'' +
                '}';
    }

    /********************** 接口实现 ***********************/

    @Override
    public String getKey() {
        // Uses the same contractId as equals and hashCode, so keys and equality agree.
        // ContractDetailHolderModel reaches this through its summary.
        return contractId;
    }
}
