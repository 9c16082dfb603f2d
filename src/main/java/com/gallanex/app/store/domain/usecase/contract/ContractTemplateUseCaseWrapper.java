/*
 * Queries contract templates page by page from the business repository and wraps the returned list
 * in a list response. The request carries paging plus optional filters for pricing type, exchange
 * direction, target company and product category. All of these reach getContractTemplates as one
 * object.
 */
package com.gallanex.app.store.domain.usecase.contract;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.contract.ContractTemplateModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsPagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class ContractTemplateUseCaseWrapper extends AbsPagedUseCaseHandlerWrapper<BusinessRepo, ContractTemplateUseCaseWrapper.RequestValues, ContractTemplateUseCaseWrapper.ResponseValue> {

    public ContractTemplateUseCaseWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo requestRepository) {
        super(threadExecutor, postExecutionThread, requestRepository);
    }

    /**
     * Each list the repository emits becomes one ResponseValue holding that same list. An empty
     * list still produces a response.
     */
    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, RequestValues requestValues) {
        return repo.getContractTemplates(requestValues)
                .map(new Func1<List<ContractTemplateModel>, ResponseValue>() {
                    @Override
                    public ResponseValue call(List<ContractTemplateModel> contractTemplateModels) {
                        return new ResponseValue(contractTemplateModels);
                    }
                });
    }

    public static class ResponseValue extends Helper.ListResponseValueImpl<ContractTemplateModel> {

        public ResponseValue(List<ContractTemplateModel> dataList) {
            super(dataList);
        }

    }

    /**
     * Filters stay unset until their setters are called: pricingType starts at -1 and the other
     * three fields start at null.
     */
    public static class RequestValues extends Helper.DefaultPagedRequestValues {
        /**
         * 议价方式
         */
        private int pricingType = -1;
        /**
         * Has no default, so if it is never set it is passed to the repository as null.
         */
        private CommonEnums.ExchangeDirection exchangeDirection;
        /**
         * 第一签约方
         * 所属公司
         */
        private String targetCompany;
        /**
         * 产品品类
         */
        private String productCategory;

        /**
         * Page and page size go straight to DefaultPagedRequestValues with no range checks here.
         */
        public RequestValues(int page, int pageSize) {
            super(page, pageSize);
        }

        /**
         * Uses -1 for both page and page size, so new RequestValues() is the same as new
         * RequestValues(-1, -1). How -1 is read is left to the paged base class and the
         * repository.
         */
        public RequestValues() {
            this(-1,-1);
        }

        public int getPricingType() {
            return pricingType;
        }

        /**
         * Stores any int, including the -1 starting value, with no validation.
         */
        public void setPricingType(int pricingType) {
            this.pricingType = pricingType;
        }

        public CommonEnums.ExchangeDirection getExchangeDirection() {
            return exchangeDirection;
        }

        public void setExchangeDirection(CommonEnums.ExchangeDirection exchangeDirection) {
            this.exchangeDirection = exchangeDirection;
        }

        public String getTargetCompany() {
            return targetCompany;
        }

        public void setTargetCompany(String targetCompany) {
            this.targetCompany = targetCompany;
        }

        public String getProductCategory() {
            return productCategory;
        }

        public void setProductCategory(String productCategory) {
            this.productCategory = productCategory;
        }
    }
}
