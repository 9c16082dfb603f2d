/*
 * Loads one page of the user's checkup records. A caller fills a RequestValues with paging, a
 * search key and filter fields, and the paged base class hands it with the BusinessRepo to
 * executeUseCase. The list the repository emits is then wrapped in a ResponseValue. RequestValues
 * is mutable and every setter only stores its argument, so a caller finishes filling it before
 * execution, and copyTo can carry its filters and paging into another instance.
 */
package com.gallanex.app.store.domain.usecase.letter;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.letter.CheckupModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsPagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;
import com.gallanex.app.store.domain.usecase.order.MyOrdersUseCaseHandlerWrapper;

import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class UserCheckupListUseCaseHandlerWrapper extends AbsPagedUseCaseHandlerWrapper<
        BusinessRepo, UserCheckupListUseCaseHandlerWrapper.RequestValues, UserCheckupListUseCaseHandlerWrapper.ResponseValue> {
    public UserCheckupListUseCaseHandlerWrapper(ThreadExecutor threadExecutor,
                                                PostExecutionThread postExecutionThread, BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, RequestValues requestValues) {
        // Each emitted List becomes one ResponseValue holding that same list, so an empty list
        // yields an empty response. An error from the repository stream passes through map to
        // subscribers unchanged.
        return repo.getUserCheckupList(requestValues).map(new Func1<List<CheckupModel>, ResponseValue>() {
            @Override
            public ResponseValue call(List<CheckupModel> contractModels) {
                return new ResponseValue(contractModels);
            }
        });
    }

    /**
     * Implementing the orders SearchInterface lets code written against that interface read
     * getSearchKey; page and page size are kept by the parent class and reached through its
     * accessors.
     */
    public static class RequestValues extends Helper.DefaultPagedRequestValues implements MyOrdersUseCaseHandlerWrapper.SearchInterface {

        private String searchKey;
        private String filterExchangePartner;
        private CommonEnums.CheckupStatus filterStatus;
        /**
         * Start and end of the date filter are stored exactly as given; nothing here checks that
         * start comes before end.
         */
        private Date filterDateStart;
        private Date filterDateEnd;
        private CommonEnums.ExchangeDirection exchangeDirection;

        /**
         * With no arguments a request starts at page 1 with 20 items per page.
         */
        public RequestValues() {
            this(1, 20);
        }

        public RequestValues(int page, int pageSize) {
            super(page, pageSize);
        }

        @Override
        public String getSearchKey() {
            return searchKey;
        }

        public void setSearchKey(String searchKey) {
            this.searchKey = searchKey;
        }

        public String getFilterExchangePartner() {
            return filterExchangePartner;
        }

        public void setFilterExchangePartner(String filterExchangePartner) {
            this.filterExchangePartner = filterExchangePartner;
        }

        public CommonEnums.CheckupStatus getFilterStatus() {
            return filterStatus;
        }

        public void setFilterStatus(CommonEnums.CheckupStatus filterContractStatus) {
            this.filterStatus = filterContractStatus;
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
         * Overwrites the target's status, date, partner and direction filters and its page and
         * page size with this instance's values. The Date objects are shared by reference, so
         * mutating one afterwards changes both requests. Paging goes through setPage and
         * setPageSize because those values belong to the parent class.
         */
        public void copyTo(RequestValues requestValues) {
            requestValues.filterStatus = this.filterStatus;
            requestValues.filterDateStart = this.filterDateStart;
            requestValues.filterDateEnd = this.filterDateEnd;
            requestValues.filterExchangePartner = this.filterExchangePartner;
            requestValues.exchangeDirection = this.exchangeDirection;

            requestValues.setPage(this.getPage());
            requestValues.setPageSize(this.getPageSize());
        }
    }

    public static class ResponseValue extends Helper.ListResponseValueImpl<CheckupModel> {
        public ResponseValue(List<CheckupModel> dataList) {
            super(dataList);
        }
    }
}
