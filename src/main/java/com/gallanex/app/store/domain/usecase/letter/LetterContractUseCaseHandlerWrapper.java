/*
 * Loads the contracts offered in a contract picker, filtered by product id and exchange partner.
 * executeUseCase hands the whole paged request to getLetterContractList and wraps the emitted list
 * into a ResponseValue. A request built with the default constructor asks for page 1 with 5000
 * rows per page, so in most cases one call returns the entire list. Equality and hashing look only
 * at the two filters, not at paging, so requests for different pages with the same filters compare
 * equal.
 */
package com.gallanex.app.store.domain.usecase.letter;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.letter.LetterContractPickerModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsPagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 交割合约选择器
 */
public class LetterContractUseCaseHandlerWrapper extends AbsPagedUseCaseHandlerWrapper<BusinessRepo,
        LetterContractUseCaseHandlerWrapper.RequestValues, LetterContractUseCaseHandlerWrapper.ResponseValue> {


    public LetterContractUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, RequestValues requestValues) {
        // This runs lazily on subscription, with one ResponseValue per emitted list. Repository
        // errors pass through unchanged.
        return repo.getLetterContractList(requestValues).map(new Func1<List<LetterContractPickerModel>, ResponseValue>() {
            @Override
            public ResponseValue call(List<LetterContractPickerModel> contractModels) {
                return new ResponseValue(contractModels);
            }
        });
    }

    public static class ResponseValue extends Helper.ListResponseValueImpl<LetterContractPickerModel> {
        public ResponseValue(List<LetterContractPickerModel> dataList) {
            super(dataList);
        }
    }

    public static class RequestValues extends Helper.DefaultPagedRequestValues {
        public RequestValues() {
            // Defaults to page 1 with a page size of 5000, which in most cases means one page
            // holds every contract.
            this(1, 5000);
        }

        public RequestValues(int page, int pageSize) {
            super(page, pageSize);
        }

        // 商品编号(CommodityId)
        private String filterProductId;
        // 交割方id ExchangeCompanyId-Owner 自己的Id
        private String filterExchangePartner;

        public String getFilterProductId() {
            return filterProductId;
        }

        public void setFilterProductId(String filterProductId) {
            this.filterProductId = filterProductId;
        }

        public String getFilterExchangePartner() {
            return filterExchangePartner;
        }

        public void setFilterExchangePartner(String filterExchangePartner) {
            this.filterExchangePartner = filterExchangePartner;
        }

        /**
         * Only the two filters are compared, and null on both sides counts as a match. For
         * example, product "A" with a null partner equals another product "A" with a null partner,
         * whatever their page and page size.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;

            if (!(o instanceof RequestValues)) return false;

            RequestValues that = (RequestValues) o;

            return (getFilterProductId() != null ? getFilterProductId().equals(that.getFilterProductId()) : that
                    .getFilterProductId() == null) && (getFilterExchangePartner() != null ? getFilterExchangePartner()
                    .equals(that.getFilterExchangePartner()) : that.getFilterExchangePartner() == null);

        }

        /**
         * Stays consistent with equals by hashing the same two filters. With product "A" (hash 65)
         * and no partner, the result is 31 * 65 + 0 = 2015. With both filters null, the result is
         * 0.
         */
        @Override
        public int hashCode() {
            int result = getFilterProductId() != null ? getFilterProductId().hashCode() : 0;
            result = 31 * result + (getFilterExchangePartner() != null ? getFilterExchangePartner().hashCode() :
                    0);
            return result;
        }
    }

}
