/*
 * Requests a contract preview from the business repository and wraps the returned
 * ContractPreviewModel in a response. The request is a mutable holder for every form value the
 * preview needs. These are the title company, exchange direction, orders, template, product,
 * discount, evaluation type, partner, delivery details, signing date and place, serial number
 * choice, an older contract id and a changed product title. Callers fill it through setters after
 * the no-argument constructor, and the whole object then goes to previewContract unchanged.
 */
package com.gallanex.app.store.domain.usecase.contract;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.contract.ContractPreviewModel;
import com.gallanex.app.store.domain.model.user.CompanyAccountModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class PreviewContractUseCaseHandler extends AbsUseCaseHandlerWrapper<BusinessRepo, PreviewContractUseCaseHandler.RequestValues, PreviewContractUseCaseHandler.ResponseValue> {
    public PreviewContractUseCaseHandler(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo requestRepository) {
        super(threadExecutor, postExecutionThread, requestRepository);
    }

    /**
     * One emitted preview model becomes one ResponseValue holding that same object. Nothing is
     * computed locally.
     */
    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, RequestValues requestValues) {
        return repo.previewContract(requestValues)
                .map(new Func1<ContractPreviewModel, ResponseValue>() {
                    @Override
                    public ResponseValue call(ContractPreviewModel contractPreviewModel) {
                        return new ResponseValue(contractPreviewModel);
                    }
                });
    }

    public static class ResponseValue extends Helper.DataResponseValue<ContractPreviewModel> {

        public ResponseValue(ContractPreviewModel data) {
            super(data);
        }
    }

    /**
     * Has no explicit constructor, so every field starts at its Java default: null for objects,
     * false for displayDiscountInContract and 0 for deliveryAddressType.
     */
    public static class RequestValues extends Helper.DefaultRequestValues {
        private CompanyAccountModel customContractTitleCompany;
        private CommonEnums.ExchangeDirection exchangeDirection;
        /**
         * Stored by reference, so changes made to the list after setOrders are also seen through
         * this request.
         */
        private List<FormOrder> orders;
        private String contractTemplateId;
        private String productId;
        private boolean displayDiscountInContract;
        /**
         * Kept as text, with no number parsing or formatting in this class. The repository
         * receives exactly the string that was set.
         */
        private String contractDiscount;
        private CommonEnums.OrderEvaluationType evaluationType;
        private String exchangePartnerId;
        private String deliveryType;
        private String deliveryAddressCustom;
        /**
         * An int code with no constants defined in this class. It stays 0 when
         * setDeliveryAddressType is never called.
         */
        private int deliveryAddressType;
        /**
         * The Date setters and getters store and return the same mutable Date object, so editing
         * that object later also changes this request.
         */
        private Date deliveryDate;
        private Date contractDate;
        /**
         * Exposed through getContractSignLocation and setContractSignLocation, not through
         * accessors named after the field. In the same way, contractDate is exposed as the
         * contract sign date and contractNoType as the contract serial number type.
         */
        private String contractLocation;
        private CommonEnums.ContractSerialNoType contractNoType;
        /**
         * Kept alongside contractNoType. This class does not check whether a custom serial number
         * matches the chosen type, so both values reach the repository as given.
         */
        private String customContractSerialNo;
        private String oldContractId;
        private String modifiedProductTitle;

        public String getOldContractId() {
            return oldContractId;
        }

        public void setOldContractId(String oldContractId) {
            this.oldContractId = oldContractId;
        }

        public String getModifiedProductTitle() {
            return modifiedProductTitle;
        }

        public void setModifiedProductTitle(String modifiedProductTitle) {
            this.modifiedProductTitle = modifiedProductTitle;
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

        public CompanyAccountModel getCustomContractTitleCompany() {
            return customContractTitleCompany;
        }

        public void setCustomContractTitleCompany(CompanyAccountModel customContractTitleCompany) {
            this.customContractTitleCompany = customContractTitleCompany;
        }

        public String getContractSignLocation() {
            return contractLocation;
        }

        public void setContractSignLocation(String contractLocation) {
            this.contractLocation = contractLocation;
        }

        public Date getContractSignDate() {
            return contractDate;
        }

        public void setContractSignDate(Date contractDate) {
            this.contractDate = contractDate;
        }

        /**
         * Returns the stored list itself, which is null if setOrders was never called.
         */
        public List<FormOrder> getOrders() {
            return orders;
        }

        public void setOrders(List<FormOrder> orders) {
            this.orders = orders;
        }

        public String getContractTemplateId() {
            return contractTemplateId;
        }

        public void setContractTemplateId(String contractTemplateId) {
            this.contractTemplateId = contractTemplateId;
        }

        public boolean isDisplayDiscountInContract() {
            return displayDiscountInContract;
        }

        public void setDisplayDiscountInContract(boolean displayDiscountInContract) {
            this.displayDiscountInContract = displayDiscountInContract;
        }

        public String getContractDiscount() {
            return contractDiscount;
        }

        public void setContractDiscount(String contractDiscount) {
            this.contractDiscount = contractDiscount;
        }

        public CommonEnums.OrderEvaluationType getEvaluationType() {
            return evaluationType;
        }

        public void setEvaluationType(CommonEnums.OrderEvaluationType evaluationType) {
            this.evaluationType = evaluationType;
        }

        public String getExchangePartnerId() {
            return exchangePartnerId;
        }

        public void setExchangePartnerId(String exchangePartnerId) {
            this.exchangePartnerId = exchangePartnerId;
        }

        public CommonEnums.ContractSerialNoType getContractSerialNoType() {
            return contractNoType;
        }

        public void setContractSerialNoType(CommonEnums.ContractSerialNoType contractNoType) {
            this.contractNoType = contractNoType;
        }

        public String getCustomContractSerialNo() {
            return customContractSerialNo;
        }

        public void setCustomContractSerialNo(String customContractSerialNo) {
            this.customContractSerialNo = customContractSerialNo;
        }

        public CommonEnums.ExchangeDirection getExchangeDirection() {
            return exchangeDirection;
        }

        public void setExchangeDirection(CommonEnums.ExchangeDirection exchangeDirection) {
            this.exchangeDirection = exchangeDirection;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        /**
         * One order line of the preview. The id, amount and freight are all strings kept exactly
         * as passed to the constructor, with no parsing or checks.
         */
        public static class FormOrder {
            public String id;
            public String amount;
            public String freight;

            public FormOrder(String id, String amount, String freight) {
                this.id = id;
                this.amount = amount;
                this.freight = freight;
            }
        }
    }
}
