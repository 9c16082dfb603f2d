/*
 * Loads one page of the user's pickup letters, following the same flow as the checkup list: a
 * filled RequestValues goes to executeUseCase, the BusinessRepo returns a list stream, and each
 * list is wrapped in a ResponseValue. Compared with the checkup request, this RequestValues also
 * carries a product id filter and a sort mode. Every setter only stores its value, so the request
 * is complete before execution, and copyTo transfers filters, sort mode and paging between
 * instances.
 */
package com.gallanex.app.store.domain.usecase.letter;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.letter.PickupLetterModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsPagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;
import com.gallanex.app.store.domain.usecase.order.MyOrdersUseCaseHandlerWrapper;

import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class UserPickupLetterListUseCaseHandlerWrapper extends AbsPagedUseCaseHandlerWrapper<
        BusinessRepo, UserPickupLetterListUseCaseHandlerWrapper.RequestValues, UserPickupLetterListUseCaseHandlerWrapper.ResponseValue
        > {
    public UserPickupLetterListUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, RequestValues requestValues) {
        // Maps each emitted list one to one into a ResponseValue; an empty list gives an empty
        // response, and repository errors reach subscribers unchanged through map.
        return repo.getUserPickupLetterList(requestValues).map(new Func1<List<PickupLetterModel>, ResponseValue>() {
            @Override
            public ResponseValue call(List<PickupLetterModel> contractModels) {
                return new ResponseValue(contractModels);
            }
        });
    }


    public static class RequestValues extends Helper.DefaultPagedRequestValues implements MyOrdersUseCaseHandlerWrapper.SearchInterface {

        /**
         * Values for sortBy. A new request starts with SORT_BY_DEFAULT (1), and setSortBy stores
         * any int without checking it against these two constants.
         */
        public static final int SORT_BY_DEFAULT = 1;
        public static final int SORT_BY_PENDING = 2;

        private String searchKey;
        private String filterExchangePartner;
        private String filterProductId;
        private CommonEnums.PickupLetterStatus filterStatus;
        /**
         * The date bounds are stored as given, with no check that the start precedes the end.
         */
        private Date filterDateStart;
        private Date filterDateEnd;
        private CommonEnums.ExchangeDirection exchangeDirection;

        private int sortBy = SORT_BY_DEFAULT;

        public RequestValues(int page, int pageSize) {
            super(page, pageSize);
        }

        /**
         * With no arguments a request starts at page 1 with 20 items per page.
         */
        public RequestValues() {
            this(1, 20);
        }

        @Override
        public String getSearchKey() {
            return searchKey;
        }

        public void setSearchKey(String searchKey) {
            this.searchKey = searchKey;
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

        public CommonEnums.PickupLetterStatus getFilterStatus() {
            return filterStatus;
        }

        public void setFilterStatus(CommonEnums.PickupLetterStatus filterContractStatus) {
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

        public int getSortBy() {
            return sortBy;
        }

        public void setSortBy(int sortBy) {
            this.sortBy = sortBy;
        }

        /**
         * Overwrites the target's status, date, partner, product id and direction filters, its
         * sort mode, and its page and page size. The Date objects are shared by reference rather
         * than cloned, so later changes to either Date show in both requests.
         */
        public void copyTo(RequestValues requestValues) {
            requestValues.filterStatus = this.filterStatus;
            requestValues.filterDateStart = this.filterDateStart;
            requestValues.filterDateEnd = this.filterDateEnd;
            requestValues.filterExchangePartner = this.filterExchangePartner;
            requestValues.filterProductId = this.filterProductId;
            requestValues.exchangeDirection = this.exchangeDirection;

            requestValues.sortBy = this.sortBy;

            requestValues.setPage(this.getPage());
            requestValues.setPageSize(this.getPageSize());
        }
    }

    public static class ResponseValue extends Helper.ListResponseValueImpl<PickupLetterModel> {
        public ResponseValue(List<PickupLetterModel> dataList) {
            super(dataList);
        }
    }
}
