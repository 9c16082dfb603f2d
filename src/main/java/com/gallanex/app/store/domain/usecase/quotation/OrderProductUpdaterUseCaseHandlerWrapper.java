/*
 * Sends edits to a product line of an order. executeUseCase hands the whole RequestValues to
 * BusinessRepo.updateOrderProducts and turns each item that stream emits into an empty
 * ResponseValue. Callers get no data back, only one emission per repository item or the stream's
 * error. RequestValues carries the order id, product attributes, prices, warehouse, delivery,
 * billing, payment and note, all as strings, plus a flag that starts as true.
 */
package com.gallanex.app.store.domain.usecase.quotation;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.functions.Func1;

public class OrderProductUpdaterUseCaseHandlerWrapper extends AbsUseCaseHandlerWrapper<BusinessRepo,
        OrderProductUpdaterUseCaseHandlerWrapper.RequestValues,
        OrderProductUpdaterUseCaseHandlerWrapper.ResponseValue> {

    public OrderProductUpdaterUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo businessRepo) {
        super(threadExecutor, postExecutionThread, businessRepo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, RequestValues requestValues) {
        // The emitted value is ignored whatever its type, so a change in what the repository emits
        // needs no change here.
        return repo.updateOrderProducts(requestValues)
                .map(new Func1<Object, ResponseValue>() {
                    @Override
                    public ResponseValue call(Object o) {
                        return new ResponseValue();
                    }
                });
    }


    /**
     * Every field defaults to null except onlyVerifyPremium. No setter validates its input, so
     * empty or malformed text is passed to the repository as set.
     */
    public static final class RequestValues extends Helper.DefaultRequestValues {
        /**
         * Starts true, so a request built without calling setOnlyVerifyPremium carries true, not
         * false.
         */
        private boolean onlyVerifyPremium = true;
        private String orderId;
        private String productMaterial;
        private String productAttrCustom;
        private String productSpecs;
        private String productBrand;
        /**
         * Premium and tax-inclusive price are strings, so their number format is left to whatever
         * reads them; this class does no parsing or range check.
         */
        private String premium;
        private String priceWithTax;
        private String warehouse;
        /**
         * These three are protected rather than private; since the class is final, this widens
         * access only to other classes in this package.
         */
        protected String deliveryTypeString;
        protected String billingDateTypeString;
        protected String paymentTypeString;
        private String note;


        public boolean isOnlyVerifyPremium() {
            return onlyVerifyPremium;
        }

        public void setOnlyVerifyPremium(boolean onlyVerifyPremium) {
            this.onlyVerifyPremium = onlyVerifyPremium;
        }


        public String getProductSpecs() {
            return productSpecs;
        }

        public void setProductSpecs(String productSpecs) {
            this.productSpecs = productSpecs;
        }

        public String getProductMaterial() {
            return productMaterial;
        }

        public void setProductMaterial(String productMaterial) {
            this.productMaterial = productMaterial;
        }

        public String getProductBrand() {
            return productBrand;
        }

        public void setProductBrand(String productBrand) {
            this.productBrand = productBrand;
        }

        public String getProductAttrCustom() {
            return productAttrCustom;
        }

        public void setProductAttrCustom(String productAttrCustom) {
            this.productAttrCustom = productAttrCustom;
        }

        public String getPremium() {
            return premium;
        }

        public void setPremium(String premium) {
            this.premium = premium;
        }

        public String getPriceWithTax() {
            return priceWithTax;
        }

        public void setPriceWithTax(String priceWithTax) {
            this.priceWithTax = priceWithTax;
        }

        public String getWarehouse() {
            return warehouse;
        }

        public void setWarehouse(String warehouse) {
            this.warehouse = warehouse;
        }


        public String getDeliveryTypeString() {
            return deliveryTypeString;
        }

        public void setDeliveryTypeString(String deliveryTypeString) {
            this.deliveryTypeString = deliveryTypeString;
        }

        public String getBillingDateTypeString() {
            return billingDateTypeString;
        }

        public void setBillingDateTypeString(String billingDateTypeString) {
            this.billingDateTypeString = billingDateTypeString;
        }

        public String getPaymentTypeString() {
            return paymentTypeString;
        }

        public void setPaymentTypeString(String paymentTypeString) {
            this.paymentTypeString = paymentTypeString;
        }


        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }


        /**
         * The order id is held like any other field, with no null or empty check before the
         * request is sent.
         */
        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }

    /**
     * Carries no data; an instance only marks that the repository stream emitted.
     */
    public static final class ResponseValue extends Helper.DefaultResponseValue {
    }

}
