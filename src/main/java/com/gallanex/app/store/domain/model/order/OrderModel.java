/*
 * Holds one order's data: identifiers, creation time, quotation and evaluation type, status and
 * close or cancel state, and delivery, billing and payment terms. It also holds price-update
 * limits, amounts, prices, notes, and the publisher, creator, buyer and seller parties. Almost
 * every member is a plain field with a getter and setter, and amounts and prices are kept as
 * strings rather than numbers. Equality uses only the id inherited from SimpleOderModel, while
 * getValue is overridden to return displayId. MultipleProductsOrderModel keeps string forms of the
 * deprecated enum terms and overrides the deprecated pivot instrument getters.
 */
package com.gallanex.app.store.domain.model.order;

import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.product.OrderRealStockModel;
import com.gallanex.app.store.domain.model.product.SimpleCategoryAttribute;

import java.io.Serializable;

/**
 * Declares Serializable, so serializing an instance also requires every referenced model and enum
 * type to be serializable.
 */
public class OrderModel extends SimpleOderModel implements Serializable {

    /**
     * 合同号
     */
    private String contractId;

    /**
     * 报价单号
     */
    private String quotationId;
    /**
     * 订单ID
     */
    private String displayId;
    /**
     * 订单创建时间
     */
    private long createdAt;
    /**
     * 标的物当前行情
     */
    private String instrumentPrice;
    /**
     * 评估方式（竞价/点价评估）{@linkplain CommonEnums.OrderEvaluationType}
     */
    private CommonEnums.OrderEvaluationType evaluationType;
    /**
     * 类型{@linkplain CommonEnums.QuotationType} 竞价、点价
     */
    private CommonEnums.QuotationType quotationType;
    /**
     * 多品种时无产品属性
     */
    private SimpleCategoryAttribute productAttribute;

    /**
     * 订单状态 等... {@linkplain CommonEnums.OrderStatus}
     */
    private CommonEnums.OrderStatus status;
    /**
     * Kept apart from status; no setter here updates one when the other changes.
     */
    private CommonEnums.PricingOrderFinishedStatus orderFinishedStatus;

    /**
     * 订单关闭原因
     */
    private String orderCloseReason;
    /**
     * Goes with orderCloseReason, orderCloseTargetCompany and orderCloseApplyCompany, all of which
     * stay null until set; nothing here requires them to be filled in together.
     */
    private CommonEnums.CommonApplyStatus orderCloseStatus;
    /**
     * 订单关闭申请目标公司
     */
    private String orderCloseTargetCompany;
    /**
     * 订单关闭申请公司
     */
    private String orderCloseApplyCompany;
    /**
     * 订单终止申请是否被采纳
     */
    private CommonEnums.OrderCancelStatus orderCancelStatus;

    /**
     * 交割方式{@linkplain CommonEnums.DeliveryType}
     */
    private CommonEnums.DeliveryType deliveryType;
    /**
     * 提单日{@linkplain CommonEnums.QuotationBillingDateType}
     */
    private CommonEnums.QuotationBillingDateType billingDateType;
    /**
     * 付款方式 {@linkplain CommonEnums.QuotationPaymentType}
     */
    private CommonEnums.QuotationPaymentType paymentType;

    /**
     * 更改报价的剩余次数
     */
    private int priceUpdateTimeRemain;
    /**
     * Starts at -1, while priceUpdateTimeRemain starts at 0, so an order that is never given a
     * limit reads as max -1 and remaining 0. Code comparing the two must allow for the negative
     * default.
     */
    private int priceUpdateTimeMax= -1;

    /**
     * The accessor names say Times while the fields say Time; they read and write the same fields.
     */
    public int getPriceUpdateTimesMax() {
        return priceUpdateTimeMax;
    }

    public void setPriceUpdateTimesMax(int priceUpdateTimeMax) {
        this.priceUpdateTimeMax = priceUpdateTimeMax;
    }

    /**
     * Nothing here keeps the remaining count between 0 and the maximum, or decrements it.
     */
    public int getPriceUpdateTimesRemain() {
        return priceUpdateTimeRemain;
    }

    public void setPriceUpdateTimesRemain(int priceUpdateTimeRemain) {
        this.priceUpdateTimeRemain = priceUpdateTimeRemain;
    }

    /**
     * 报价单/定价单改价记录model
     */
    private OrderOrPricingPriceUpdateModel orderOrPricingPriceUpdateModel;

    /**
     * 订单真实库存model
     */
    private OrderRealStockModel orderRealStockModel;

    private String pivotMarketPrice;       //mainMarketPrice

    /**
     * Null until set; when set, its status and applyingPrice describe this order's price change
     * request.
     */
    public OrderOrPricingPriceUpdateModel getOrderOrPricingPriceUpdateModel() {
        return orderOrPricingPriceUpdateModel;
    }

    public void setOrderOrPricingPriceUpdateModel(OrderOrPricingPriceUpdateModel orderOrPricingPriceUpdateModel) {
        this.orderOrPricingPriceUpdateModel = orderOrPricingPriceUpdateModel;
    }

    /**
     * The getter returns the stored reference, so changes made through it show up in this order.
     */
    public OrderRealStockModel getOrderRealStockModel() {
        return orderRealStockModel;
    }

    public void setOrderRealStockModel(OrderRealStockModel orderRealStockModel) {
        this.orderRealStockModel = orderRealStockModel;
    }

    public String getPivotMarketPrice() {
        return pivotMarketPrice;
    }

    public void setPivotMarketPrice(String pivotMarketPrice) {
        this.pivotMarketPrice = pivotMarketPrice;
    }

    /**
     * The flag and the following string share the name pivotMarket. isPivotMarket and
     * setPivotMarket(boolean) reach this flag, while getPivotMarket and setPivotMarket(String)
     * reach the string, so the setter is chosen by argument type.
     */
    private boolean isPivotMarket;
    private String pivotMarket;
    private String pivotMarketPriceDiff;       //mainMarketPriceDiff

    /**
     * 数量/总数
     */
    private String amount;
    /**
     * 数量/总数 单位{@linkplain CommonEnums.QuotationAmountUnit}
     */
    private String amountUnit;

    /**
     * 未成交数量
     */
    private String amountTraded;
    /**
     * 升贴水/原价
     */
    private String premium;
    /*
    报价单是否显示升贴水
     */
    private boolean premiumVisible;
    /**
     * 最终基准价格/总价
     */
    private String exactOrPricingPrice;
    /**
     * 含税总价
     */
    private String priceWithTax;
    /**
     * 总共/最终价格
     */
    private String totalPrice;
    /**
     * 点价单备注
     */
    private String note;
    /**
     * 订单备注
     */
    private String orderNote;
    /**
     * 报价发布方信息
     */
    private String publisherCode;
    /**
     * Each publisher field is set on its own; no setter derives a name from a code.
     */
    private String publisherName;
    private String publisherCompanyCode;
    private String publisherCompanyName;

    /**
     * 标的物Id
     */
    private String pivotInstrument;
    /**
     * When null, getPivotInstrumentName falls back to pivotInstrument.
     */
    private String pivotInstrumentName;

    /**
     * 产品品类Code
     */
    private String productCategoryCode;

    /**
     * 产品品类名称
     */
    private String productCategoryName;

    /**
     * 创建者信息
     */
    private String creatorCompanyCode;
    private String creatorCompanyName;
    private String creatorName;
    private String creatorCode;
    //点价单发起方的公司简称
    private String creatorCompanyShortName;


    /**
     * 买方公司code
     */
    private String buyerCompanyCode;
    /**
     * 卖方公司code
     */
    private String sellerCompanyCode;


    public String getQuotationId() {
        return quotationId;
    }

    public void setQuotationId(String quotationId) {
        this.quotationId = quotationId;
    }

    public String getDisplayId() {
        return displayId;
    }

    public void setDisplayId(String displayId) {
        this.displayId = displayId;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getInstrumentPrice() {
        return instrumentPrice;
    }

    public void setInstrumentPrice(String instrumentPrice) {
        this.instrumentPrice = instrumentPrice;
    }

    public CommonEnums.QuotationType getQuotationType() {
        return quotationType;
    }

    public void setQuotationType(CommonEnums.QuotationType quotationType) {
        this.quotationType = quotationType;
    }


    /**
     * The plural accessor names wrap the single productAttribute field; per its comment it is
     * absent for multi-product orders, so expect null there.
     */
    @Deprecated
    public SimpleCategoryAttribute getProductAttributes() {
        return productAttribute;
    }

    @Deprecated
    public void setProductAttributes(SimpleCategoryAttribute productAttribute) {
        this.productAttribute = productAttribute;
    }

    /**
     * status, orderFinishedStatus, orderCloseStatus and orderCancelStatus are all set
     * independently, and no setter touches another.
     */
    public CommonEnums.OrderStatus getStatus() {
        return status;
    }

    public void setStatus(CommonEnums.OrderStatus status) {
        this.status = status;
    }

    public CommonEnums.PricingOrderFinishedStatus getOrderFinishedStatus() {
        return orderFinishedStatus;
    }

    public void setOrderFinishedStatus(CommonEnums.PricingOrderFinishedStatus orderFinishedStatus) {
        this.orderFinishedStatus = orderFinishedStatus;
    }

    public String getOrderCloseReason() {
        return orderCloseReason;
    }

    public void setOrderCloseReason(String orderCloseReason) {
        this.orderCloseReason = orderCloseReason;
    }

    public CommonEnums.CommonApplyStatus getOrderCloseStatus() {
        return orderCloseStatus;
    }

    public void setOrderCloseStatus(CommonEnums.CommonApplyStatus orderCloseStatus) {
        this.orderCloseStatus = orderCloseStatus;
    }

    public String getOrderCloseTargetCompany() {
        return orderCloseTargetCompany;
    }

    public void setOrderCloseTargetCompany(String orderCloseTargetCompany) {
        this.orderCloseTargetCompany = orderCloseTargetCompany;
    }

    public String getOrderCloseApplyCompany() {
        return orderCloseApplyCompany;
    }

    public void setOrderCloseApplyCompany(String orderCloseApplyCompany) {
        this.orderCloseApplyCompany = orderCloseApplyCompany;
    }


    public CommonEnums.OrderCancelStatus getOrderCancelStatus() {
        return orderCancelStatus;
    }

    public void setOrderCancelStatus(CommonEnums.OrderCancelStatus orderCancelStatus) {
        this.orderCancelStatus = orderCancelStatus;
    }

    /**
     * Deprecated enum terms; MultipleProductsOrderModel carries string forms of delivery, billing
     * date and payment, and nothing converts between the two.
     */
    @Deprecated
    public CommonEnums.DeliveryType getDeliveryType() {
        return deliveryType;
    }

    @Deprecated
    public void setDeliveryType(CommonEnums.DeliveryType deliveryType) {
        this.deliveryType = deliveryType;
    }

    @Deprecated
    public CommonEnums.QuotationBillingDateType getBillingDateType() {
        return billingDateType;
    }

    @Deprecated
    public void setBillingDateType(CommonEnums.QuotationBillingDateType billingDateType) {
        this.billingDateType = billingDateType;
    }

    public CommonEnums.OrderEvaluationType getEvaluationType() {
        return evaluationType;
    }

    public void setEvaluationType(CommonEnums.OrderEvaluationType evaluationType) {
        this.evaluationType = evaluationType;
    }

    @Deprecated
    public CommonEnums.QuotationPaymentType getPaymentType() {
        return paymentType;
    }

    @Deprecated
    public void setPaymentType(CommonEnums.QuotationPaymentType paymentType) {
        this.paymentType = paymentType;
    }

    /**
     * Quotation note accessors use the field named note, which is separate from orderNote.
     */
    public void setQuotationNote(String note) {
        this.note = note;
    }

    public String getQuotationNote() {
        return note;
    }

    public String getOrderNote() {
        return orderNote;
    }

    public void setOrderNote(String orderNote) {
        this.orderNote = orderNote;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmountUnit(String amountUnit) {
        this.amountUnit = amountUnit;
    }

    public String getAmountUnit() {
        return amountUnit;
    }

    /**
     * The parameter is named exactPrice, but it fills exactOrPricingPrice, which per its comment
     * holds either a base price or a total.
     */
    public void setExactOrPricingPrice(String exactPrice) {
        this.exactOrPricingPrice = exactPrice;
    }

    public String getExactOrPricingPrice() {
        return exactOrPricingPrice;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getPriceWithTax() {
        return priceWithTax;
    }

    public void setPriceWithTax(String priceWithTax) {
        this.priceWithTax = priceWithTax;
    }


    public void setPremium(String premium) {
        this.premium = premium;
    }

    public String getPremium() {
        return premium;
    }


    /**
     * Defaults to false until set; premium keeps its value whatever this flag says.
     */
    public void setPremiumVisible(boolean premiumVisible) {
        this.premiumVisible = premiumVisible;
    }

    public boolean isPremiumVisible() {
        return premiumVisible;
    }


    /**
     * publisherCompanyCode and publisherCode are distinct fields, and setting one leaves the other
     * unchanged.
     */
    public void setPublisherCompanyCode(String publisherCompanyCode) {
        this.publisherCompanyCode = publisherCompanyCode;
    }

    public String getPublisherCode() {
        return publisherCode;
    }

    public void setPublisherCode(String publisherCode) {
        this.publisherCode = publisherCode;
    }


    public String getPublisherCompanyCode() {
        return publisherCompanyCode;
    }

    public void setPublisherCompanyName(String publisherCompanyName) {
        this.publisherCompanyName = publisherCompanyName;
    }

    public String getPublisherCompanyName() {
        return publisherCompanyName;
    }


    public void setPublisherName(String publisherName) {
        this.publisherName = publisherName;
    }

    public String getPublisherName() {
        return publisherName;
    }


    /**
     * MultipleProductsOrderModel overrides the getter to prefer its instrument model over this
     * field.
     */
    @Deprecated
    public void setPivotInstrument(String pivotInstrument) {
        this.pivotInstrument = pivotInstrument;
    }

    @Deprecated
    public String getPivotInstrument() {
        return pivotInstrument;
    }

    /**
     * Returns the name when set, otherwise the instrument id, so it yields null only when both are
     * null. Example: name null and id "X" gives "X".
     */
    @Deprecated
    public String getPivotInstrumentName() {
        return pivotInstrumentName == null ? pivotInstrument : pivotInstrumentName;
    }

    @Deprecated
    public void setPivotInstrumentName(String pivotInstrumentName) {
        this.pivotInstrumentName = pivotInstrumentName;
    }

    public void setProductCategoryCode(String productCategoryCode) {
        this.productCategoryCode = productCategoryCode;
    }

    public String getProductCategoryCode() {
        return productCategoryCode;
    }

    public void setProductCategoryName(String productCategoryName) {
        this.productCategoryName = productCategoryName;
    }

    public String getProductCategoryName() {
        return productCategoryName;
    }


    public String getCreatorCompanyCode() {
        return creatorCompanyCode;
    }

    public void setCreatorCompanyCode(String creatorCompanyCode) {
        this.creatorCompanyCode = creatorCompanyCode;
    }

    public String getCreatorCompanyName() {
        return creatorCompanyName;
    }

    public void setCreatorCompanyName(String creatorCompanyName) {
        this.creatorCompanyName = creatorCompanyName;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getCreatorCode() {
        return creatorCode;
    }

    public void setCreatorCode(String creatorCode) {
        this.creatorCode = creatorCode;
    }

    public String getAmountTraded() {
        return amountTraded;
    }

    public void setAmountTraded(String amountTraded) {
        this.amountTraded = amountTraded;
    }

    public String getCreatorCompanyShortName() {
        return creatorCompanyShortName;
    }

    public void setCreatorCompanyShortName(String creatorCompanyShortName) {
        this.creatorCompanyShortName = creatorCompanyShortName;
    }

    /**
     * Buyer and seller company codes are independent of the creator and publisher codes; nothing
     * here checks which party created the order.
     */
    public String getBuyerCompanyCode() {
        return buyerCompanyCode;
    }

    public void setBuyerCompanyCode(String buyerCompanyCode) {
        this.buyerCompanyCode = buyerCompanyCode;
    }

    public String getSellerCompanyCode() {
        return sellerCompanyCode;
    }

    public void setSellerCompanyCode(String sellerCompanyCode) {
        this.sellerCompanyCode = sellerCompanyCode;
    }

    public boolean isPivotMarket() {
        return isPivotMarket;
    }

    /**
     * This boolean overload sets the isPivotMarket flag; the String overload below sets the market
     * value.
     */
    public void setPivotMarket(boolean pivotMarket) {
        isPivotMarket = pivotMarket;
    }

    public String getPivotMarket() {
        return pivotMarket;
    }

    public void setPivotMarket(String pivotMarket) {
        this.pivotMarket = pivotMarket;
    }

    public String getPivotMarketPriceDiff() {
        return pivotMarketPriceDiff;
    }

    public void setPivotMarketPriceDiff(String pivotMarketPriceDiff) {
        this.pivotMarketPriceDiff = pivotMarketPriceDiff;
    }

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    /**
     * Equality goes by getId() alone, so two orders with the same id match even when other fields
     * differ, and a subclass instance can equal a plain OrderModel with that id. Both equals and
     * hashCode call methods on getId() directly, so a null id throws NullPointerException.
     */
    @Override
    public boolean equals(Object that) {
        if (this == that) return true;
        // instanceof is false for null, so equals(null) returns false before any cast.
        if (!(that instanceof OrderModel)) return false;

        OrderModel orderModel = (OrderModel) that;

        return getId().equals(orderModel.getId());

    }

    @Override
    public int hashCode() {
        // Matches equals because both depend only on getId().
        return getId().hashCode();
    }


    /**
     * Returns displayId rather than the id that equals and hashCode use.
     */
    @Override
    public String getValue() {
        return this.displayId;
    }

}
