/*
 * Adds the detail-view data to a multi-product order. This covers contact phones for the
 * publisher, creator, buyer and seller, and flags for updating the price or product, viewing the
 * quotation and closing the order. It also covers whether a close request is waiting to be
 * handled, and a service-charge breakdown. Each member is a plain field with accessors; the flags
 * default to false, and the phones and service charge stay null until they are set.
 */
package com.gallanex.app.store.domain.model.order;

import java.io.Serializable;

public class MultipleProductsOrderDetailModel extends MultipleProductsOrderModel {


    private String publisherUserPhone;


    private boolean canUpdatePrice;


    private boolean canUpdateProduct;


    private boolean canViewQuotation;


    /**
     * Null until set, so callers must check it before reading its public fields.
     */
    private ServiceCharge serviceCharge;


    private String creatorUserPhone;


    private String buyerUserPhone;


    private String sellerUserPhone;


    private boolean canCloseOrder;


    /**
     * Kept apart from canCloseOrder; setting one never changes the other.
     */
    private boolean hasCloseOrderRequestToHandle;

    public boolean isHasCloseOrderRequestToHandle() {
        return hasCloseOrderRequestToHandle;
    }

    public void setHasCloseOrderRequestToHandle(boolean hasCloseOrderRequestToHandle) {
        this.hasCloseOrderRequestToHandle = hasCloseOrderRequestToHandle;
    }

    public boolean isCanCloseOrder() {
        return canCloseOrder;
    }

    public void setCanCloseOrder(boolean canCloseOrder) {
        this.canCloseOrder = canCloseOrder;
    }

    public ServiceCharge getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(ServiceCharge serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public boolean isCanViewQuotation() {
        return canViewQuotation;
    }

    public void setCanViewQuotation(boolean canViewQuotation) {
        this.canViewQuotation = canViewQuotation;
    }

    public boolean isCanUpdateProduct() {
        return canUpdateProduct;
    }

    public void setCanUpdateProduct(boolean canUpdateProduct) {
        this.canUpdateProduct = canUpdateProduct;
    }

    public boolean isCanUpdatePrice() {
        return canUpdatePrice;
    }

    public void setCanUpdatePrice(boolean canUpdatePrice) {
        this.canUpdatePrice = canUpdatePrice;
    }

    public String getPublisherUserPhone() {
        return publisherUserPhone;
    }

    public void setPublisherUserPhone(String publisherUserPhone) {
        this.publisherUserPhone = publisherUserPhone;
    }

    public String getCreatorUserPhone() {
        return creatorUserPhone;
    }

    public void setCreatorUserPhone(String creatorUserPhone) {
        this.creatorUserPhone = creatorUserPhone;
    }

    public String getBuyerUserPhone() {
        return buyerUserPhone;
    }

    public void setBuyerUserPhone(String buyerUserPhone) {
        this.buyerUserPhone = buyerUserPhone;
    }

    public String getSellerUserPhone() {
        return sellerUserPhone;
    }

    public void setSellerUserPhone(String sellerUserPhone) {
        this.sellerUserPhone = sellerUserPhone;
    }


    /**
     * Public mutable fields with no accessors; rates and amounts are held as strings, so callers
     * must parse them before doing any arithmetic. By the field comments, subsidy is the total
     * rate minus the seller rate, and finalServiceCharge is the rate multiplied by the base price.
     * Nothing here computes or checks either relation, so the values are only as consistent as
     * whoever fills them in.
     */
    public static class ServiceCharge implements Serializable {

        /**
         * 是否收取服务费（收取表示true，不收表示false）
         */
        public boolean hasServiceCharge;

        /**
         * 费率，结构方申请进来的费率，总费率
         */
        public String serviceCharge;
        /**
         * 补贴方提出的服务费率（总费率减去卖家服务费率就是补贴费率）
         */

        public String serviceChargePer;

        /**
         * 补贴费率
         */
        public String subsidy;



        /**
         * 实际收取的服务费（服务费率与基准价乘积）
         */
        public String finalServiceCharge;

    }
}
