/*
 * Asks the repository to preview a pickup letter built from the caller's choices and returns the
 * resulting PreviewModel wrapped in a ResponseValue. Those choices are the contract, real stock
 * ids and per-stock models, exchange direction and company, product, delivery type, transfer
 * company and driver details. RequestValues is a mutable bean whose fields are all null until set,
 * and it is passed whole to previewPickupLetter with no validation here. The same RequestValues is
 * the base of the generation handler's request, so whatever is filled for the preview can be
 * carried on into generation.
 */
package com.gallanex.app.store.domain.usecase.letter;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.letter.PreviewModel;
import com.gallanex.app.store.domain.model.product.RealStockModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 提货单预览
 */
public class PickupLetterPreviewUseCaseHandler extends AbsUseCaseHandlerWrapper<BusinessRepo,
        PickupLetterPreviewUseCaseHandler.RequestValues, PickupLetterPreviewUseCaseHandler.ResponseValue>{
    /**
     * Create an instance of UseCase Handler.
     *
     * @param threadExecutor     a thread for running the use case
     * @param postExecutionThread the thread used to post the result of the executed use case
     */
    public PickupLetterPreviewUseCaseHandler(ThreadExecutor threadExecutor,
                                             PostExecutionThread postExecutionThread,
                                             BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, RequestValues requestValues) {
        // The mapping is lazy and gives one ResponseValue per emitted PreviewModel. Repository
        // errors pass through unchanged.
        return repo.previewPickupLetter(requestValues).map(new Func1<PreviewModel, ResponseValue>() {
            @Override
            public ResponseValue call(PreviewModel contractPreviewModel) {
                return new ResponseValue(contractPreviewModel);
            }
        });
    }

    public static class ResponseValue extends Helper.DataResponseValue<PreviewModel> {

        public ResponseValue(PreviewModel data) {
            super(data);
        }
    }

    /**
     * Every field is optional as far as this class goes, since none is required by a constructor.
     * Subclassing it in the generation handler means any change here also changes what generation
     * requests carry.
     */
    public static class RequestValues extends Helper.DefaultRequestValues{

        /**
         * This contract id is read only by the repository; the handler itself never looks at it.
         */
        private String contractId;
        // 现货数组
        private List<String> realStockIds;
        private String lastLetterId;
        // 前端算好的用户选择的剩余货量金额
        private List<RealStockModel> userRealStockModels;
        // 交割方向
        private CommonEnums.ExchangeDirection exchangeDirection;

        private String exchangeCompany;

        private String productId;

        /**
         * This may be left null. Nothing here ties it to the transfer company or driver fields
         * below, and changing it clears none of them.
         */
        private CommonEnums.DeliveryType deliveryType;

        /**
         * This is stored independently of deliveryType and survives a change of delivery type
         * unless it is reset by hand.
         */
        private String transferCompany;

        /**
         * The four driver fields are independent strings, and nothing checks that they are filled
         * together or in any format.
         */
        private String selfDriverName;

        private String selfDriverPhone;

        private String selfDriverIdCard;

        private String selfDriverCarNo;

        /**
         * This is kept separately from any letter id and sent as-is.
         */
        private String customLetterNo;


        public String getLastLetterId() {
            return lastLetterId;
        }

        public void setLastLetterId(String lastLetterId) {
            this.lastLetterId = lastLetterId;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through it alter this
         * request.
         */
        public List<RealStockModel> getUserRealStockModels() {
            return userRealStockModels;
        }

        /**
         * The list is kept by reference, so later edits by the caller are seen when the request is
         * executed.
         */
        public void setUserRealStockModels(List<RealStockModel> userRealStockModels) {
            this.userRealStockModels = userRealStockModels;
        }

        public CommonEnums.ExchangeDirection getExchangeDirection() {
            return exchangeDirection;
        }

        public void setExchangeDirection(CommonEnums.ExchangeDirection exchangeDirection) {
            this.exchangeDirection = exchangeDirection;
        }

        public String getExchangeCompany() {
            return exchangeCompany;
        }

        public void setExchangeCompany(String exchangeCompany) {
            this.exchangeCompany = exchangeCompany;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getContractId() {
            return contractId;
        }

        public void setContractId(String contractId) {
            this.contractId = contractId;
        }

        public List<String> getRealStockIds() {
            return realStockIds;
        }

        /**
         * realStockIds and userRealStockModels are set separately, and nothing here keeps the two
         * lists matching in size or order.
         */
        public void setRealStockIds(List<String> realStockIds) {
            this.realStockIds = realStockIds;
        }

        public CommonEnums.DeliveryType getDeliveryType() {
            return deliveryType;
        }

        public void setDeliveryType(CommonEnums.DeliveryType deliveryType) {
            this.deliveryType = deliveryType;
        }

        public String getTransferCompany() {
            return transferCompany;
        }

        public void setTransferCompany(String transferCompany) {
            this.transferCompany = transferCompany;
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

        public String getSelfDriverIdCard() {
            return selfDriverIdCard;
        }

        public void setSelfDriverIdCard(String selfDriverIdCard) {
            this.selfDriverIdCard = selfDriverIdCard;
        }

        public String getSelfDriverCarNo() {
            return selfDriverCarNo;
        }

        public void setSelfDriverCarNo(String selfDriverCarNo) {
            this.selfDriverCarNo = selfDriverCarNo;
        }

        public String getCustomLetterNo() {
            return customLetterNo;
        }

        public void setCustomLetterNo(String customLetterNo) {
            this.customLetterNo = customLetterNo;
        }
    }
}
