/*
 * Loads a list of contract models through BusinessRepo.getUserContractList, handing the repository
 * the whole RequestValues so it can apply the paging and filter fields. The emitted list is
 * wrapped unchanged in a ResponseValue. executeUseCase overrides the hook of the paged base
 * wrapper, which also takes the thread executors. SearchRequestValues adds a search key on top of
 * the same filters, so one request object can also serve the search interface declared by the
 * orders use case.
 */
package com.gallanex.app.store.domain.usecase.contract;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.contract.ContractModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsPagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;
import com.gallanex.app.store.domain.usecase.order.MyOrdersUseCaseHandlerWrapper;

import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class UserContractListUseCaseHandlerWrapper extends AbsPagedUseCaseHandlerWrapper<BusinessRepo,
        UserContractListUseCaseHandlerWrapper.RequestValues,
        UserContractListUseCaseHandlerWrapper.ResponseValue> {
    public UserContractListUseCaseHandlerWrapper(ThreadExecutor threadExecutor,
                                                 PostExecutionThread postExecutionThread,
                                                 BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    /**
     * The repository receives the request object itself rather than extracted fields, so a filter
     * added to RequestValues reaches it without changing this method; the list is wrapped as
     * emitted, with no filtering or copying here.
     */
    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, RequestValues requestValues) {
        return repo.getUserContractList(requestValues)
                .map(new Func1<List<ContractModel>, ResponseValue>() {
                    @Override
                    public ResponseValue call(List<ContractModel> contractModels) {
                        return new ResponseValue(contractModels);
                    }
                });
    }

    /**
     * All filter fields start null and the paging values come from whichever constructor is used;
     * the setters can be called in any order before the request is executed.
     */
    public static class RequestValues extends Helper.DefaultPagedRequestValues {
        private String filterProductId;
        private String filterExchangePartner;
        private CommonEnums.ContractStatus filterContractStatus;
        private Date filterDateStart;
        private Date filterDateEnd;
        private CommonEnums.ExchangeDirection exchangeDirection;

        /**
         * Delegates to the two-argument constructor with -1 for both page and pageSize, unlike
         * FuturePricingLimitationUseCase.RequestValues, whose default is page 1 of 100.
         */
        public RequestValues() {
            this(-1, -1);
        }

        public RequestValues(int page, int pageSize) {
            super(page, pageSize);
        }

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

        public CommonEnums.ContractStatus getFilterContractStatus() {
            return filterContractStatus;
        }

        public void setFilterContractStatus(CommonEnums.ContractStatus filterContractStatus) {
            this.filterContractStatus = filterContractStatus;
        }

        public Date getFilterDateStart() {
            return filterDateStart;
        }

        public void setFilterDateStart(Date filterDateStart) {
            this.filterDateStart = filterDateStart;
        }

        public Date getFilterDateEnd() {
            return filterDateEnd;
        }

        public void setFilterDateEnd(Date filterDateEnd) {
            this.filterDateEnd = filterDateEnd;
        }

        public CommonEnums.ExchangeDirection getExchangeDirection() {
            return exchangeDirection;
        }

        public void setExchangeDirection(CommonEnums.ExchangeDirection exchangeDirection) {
            this.exchangeDirection = exchangeDirection;
        }

        /**
         * Overwrites every filter field of dst, plus its page and pageSize, with this object's
         * values. The Date fields are copied as references, so dst and this share the same Date
         * instances and mutating one changes both. Fields declared only in subclasses, such as
         * SearchRequestValues.searchKey, are not copied.
         */
        public void copyTo(RequestValues dst) {
            dst.filterContractStatus = this.filterContractStatus;
            dst.filterDateStart = this.filterDateStart;
            dst.filterDateEnd = this.filterDateEnd;
            dst.filterExchangePartner = this.filterExchangePartner;
            dst.filterProductId = this.filterProductId;
            dst.exchangeDirection = this.exchangeDirection;
            dst.setPage(this.getPage());
            dst.setPageSize(this.getPageSize());
        }
    }

    /**
     * Same filters and paging as RequestValues plus a search key, exposed through the search
     * interface from MyOrdersUseCaseHandlerWrapper so code written against that interface can read
     * it.
     */
    public static class SearchRequestValues extends RequestValues
            implements MyOrdersUseCaseHandlerWrapper.SearchInterface {
        /**
         * Null until setSearchKey is called; copyTo does not carry it over.
         */
        private String searchKey;

        @Override
        public String getSearchKey() {
            return searchKey;
        }

        public void setSearchKey(String searchKey) {
            this.searchKey = searchKey;
        }
    }

    /**
     * Holds the repository's list as given; getContracts returns that same reference, so callers
     * see any later changes made to it.
     */
    public static class ResponseValue extends Helper.DefaultResponseValue {
        private List<ContractModel> list;

        public ResponseValue(List<ContractModel> list) {
            this.list = list;
        }

        public List<ContractModel> getContracts() {
            return list;
        }
    }
}
