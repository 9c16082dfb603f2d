/*
 * Holds the editable state of a contract while it is being changed: trade direction and
 * counterparty, product, template, pricing mode with any locked pivot orders, numbering, signing
 * place and date, delivery terms, and the companies that appear on it. It is a plain mutable bean
 * with no logic. Each field starts as null, 0 or false and changes only through its own setter,
 * and no setter touches another field. Some accessors are named differently from the fields they
 * read.
 */
package com.gallanex.app.store.domain.model.contract;

import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.company.SimpleCompanyModel;
import com.gallanex.app.store.domain.model.order.OrderModel;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class ContractEditionModel implements Serializable {//合同修改Model

    /**
     * Direction and counterparty are stored separately from BuyerCompany and sellerCompany below,
     * and setting one pair neither derives nor updates the other.
     */
    private CommonEnums.ExchangeDirection currentExchangeDirection;
    private SimpleCompanyModel currentExchangeCompany; // 当前交易对象
    private CommodityCategoryModel.CommodityDetailedProductModel currentProduct;
    private ContractTemplateModel currentContractTemplate;
    private CommonEnums.OrderEvaluationType currentEvaluationType; // 定价方式：按照基差定价｜现货定价
    /**
     * Keeps the list object passed in, so later changes the caller makes to that list are visible
     * here.
     */
    private List<OrderModel> currentPivotOrders; // 锁定的基差单

    // 合同编号
    private CommonEnums.ContractSerialNoType contractNoType;//编号类型

    //合同编号，签署地点,签署日期，可以手动修改；单据日期，交货日期，交货地址，选择提货地点，选择提货方式
    private String customOrderSerialNo;//自定义合同编号
    private String customContractLocation;//签署地点
    /**
     * java.util.Date is mutable and stored by reference, so changing the Date that was passed in
     * also changes this field.
     */
    private Date customContractDate;//签署日期
    private Date deliveryDate;//交货日期
    /**
     * Int code rather than an enum. ContractHolders.ContractDeliveryAddressType defines 1 for
     * by-warehouse and 2 for user-entered, and deliveryAddressCustom holds the typed text. An
     * unset field reads 0, which is neither code, and the setter accepts any int.
     */
    private int deliveryAddressType;//交货地点
    private String deliveryAddressCustom;//手动输入
    /**
     * Plain string; no enum or set of allowed values is enforced here.
     */
    private String deliveryType;

    // 我方公司
    private SimpleCompanyModel creatorCompany;// 创建者公司
    /**
     * Second company slot beside creatorCompany, described as the custom display company; the two
     * are stored independently.
     */
    private SimpleCompanyModel customCreatorTitleCompany; // 自定义显示公司

    // 择目标公司
    private SimpleCompanyModel targetCompany; // 合同目标公司 buyerCompany / sellerCompany

    // buyer & seller
    private SimpleCompanyModel BuyerCompany;
    private SimpleCompanyModel sellerCompany;


    public CommonEnums.ExchangeDirection getCurrentExchangeDirection() {
        return currentExchangeDirection;
    }

    public void setCurrentExchangeDirection(CommonEnums.ExchangeDirection currentExchangeDirection) {
        this.currentExchangeDirection = currentExchangeDirection;
    }

    public SimpleCompanyModel getCurrentExchangeCompany() {
        return currentExchangeCompany;
    }

    public void setCurrentExchangeCompany(SimpleCompanyModel currentExchangeCompany) {
        this.currentExchangeCompany = currentExchangeCompany;
    }

    public CommodityCategoryModel.CommodityDetailedProductModel getCurrentProduct() {
        return currentProduct;
    }

    public void setCurrentProduct(CommodityCategoryModel.CommodityDetailedProductModel currentProduct) {
        this.currentProduct = currentProduct;
    }

    public ContractTemplateModel getCurrentContractTemplate() {
        return currentContractTemplate;
    }

    public void setCurrentContractTemplate(ContractTemplateModel currentContractTemplate) {
        this.currentContractTemplate = currentContractTemplate;
    }
    public CommonEnums.OrderEvaluationType getCurrentEvaluationType() {
        return currentEvaluationType;
    }

    public void setCurrentEvaluationType(CommonEnums.OrderEvaluationType currentEvaluationType) {
        this.currentEvaluationType = currentEvaluationType;
    }


    public List<OrderModel> getCurrentPivotOrders() {
        return currentPivotOrders;
    }

    public void setCurrentPivotOrders(List<OrderModel> currentPivotOrders) {
        this.currentPivotOrders = currentPivotOrders;
    }

    public CommonEnums.ContractSerialNoType getContractNoType() {
        return contractNoType;
    }

    public void setContractNoType(CommonEnums.ContractSerialNoType contractNoType) {
        this.contractNoType = contractNoType;
    }

    /**
     * Returns the customOrderSerialNo field; the accessor pair uses "Contract" in its name where
     * the field uses "Order".
     */
    public String getCustomContractSerialNo() {
        return customOrderSerialNo;
    }

    public void setCustomContractSerialNo(String customOrderSerialNo) {
        this.customOrderSerialNo = customOrderSerialNo;
    }

    public String getCustomContractLocation() {
        return customContractLocation;
    }

    public void setCustomContractLocation(String customContractLocation) {
        this.customContractLocation = customContractLocation;
    }
    public Date getCustomContractDate() {
        return customContractDate;
    }

    public void setCustomContractDate(Date customContractDate) {
        this.customContractDate = customContractDate;
    }

    public Date getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(Date deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public int getDeliveryAddressType() {
        return deliveryAddressType;
    }

    public void setDeliveryAddressType(int deliveryAddressType) {
        this.deliveryAddressType = deliveryAddressType;
    }

    public String getDeliveryAddressCustom() {
        return deliveryAddressCustom;
    }

    public void setDeliveryAddressCustom(String deliveryAddressCustom) {
        this.deliveryAddressCustom = deliveryAddressCustom;
    }


    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public SimpleCompanyModel getCreatorCompany() {
        return creatorCompany;
    }

    public void setCreatorCompany(SimpleCompanyModel creatorCompany) {
        this.creatorCompany = creatorCompany;
    }

    public SimpleCompanyModel getCustomCreatorTitleCompany() {
        return customCreatorTitleCompany;
    }

    public void setCustomCreatorTitleCompany(SimpleCompanyModel customCreatorTitleCompany) {
        this.customCreatorTitleCompany = customCreatorTitleCompany;
    }

    public SimpleCompanyModel getTargetCompany() {
        return targetCompany;
    }

    public void setTargetCompany(SimpleCompanyModel targetCompany) {
        this.targetCompany = targetCompany;
    }

    /**
     * Reads the capitalised BuyerCompany field; the accessors use the usual getBuyerCompany naming
     * even though the field name does not.
     */
    public SimpleCompanyModel getBuyerCompany() {
        return BuyerCompany;
    }

    public void setBuyerCompany(SimpleCompanyModel buyerCompany) {
        this.BuyerCompany = buyerCompany;
    }

    public SimpleCompanyModel getSellerCompany() {
        return sellerCompany;
    }

    public void setSellerCompany(SimpleCompanyModel sellerCompany) {
        this.sellerCompany = sellerCompany;
    }
}
