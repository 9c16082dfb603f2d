/*
 * Loads the company users tracked for a target from the business repository as a paged use case,
 * and wraps the returned list in a list response. The whole request goes to getTrackedUsers. The
 * page, the page size and the optional exchange relation or direction therefore all reach the
 * repository together.
 */
package com.gallanex.app.store.domain.usecase.bz;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.company.SimpleCompanyUserCollectionsModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsPagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;
import com.gallanex.app.store.domain.usecase.company.CompanyListValuesHolder;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class TargetTrackedUsersUseCaseHandlerWrapper extends AbsPagedUseCaseHandlerWrapper<BusinessRepo, TargetTrackedUsersUseCaseHandlerWrapper.RequestValues, TargetTrackedUsersUseCaseHandlerWrapper.ResponseValue> {

    public TargetTrackedUsersUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, RequestValues requestValues) {
        // Each emitted list becomes exactly one ResponseValue. Nothing here filters, sorts or
        // pages the list again.
        return repo.getTrackedUsers(requestValues).map(new Func1<List<SimpleCompanyUserCollectionsModel>, ResponseValue>() {
            @Override
            public ResponseValue call(List<SimpleCompanyUserCollectionsModel> companyUserCollectionsModels) {
                return new ResponseValue(companyUserCollectionsModels);
            }
        });
    }

    public static final class ResponseValue extends Helper.ListResponseValueImpl<SimpleCompanyUserCollectionsModel> {
        public ResponseValue(List<SimpleCompanyUserCollectionsModel> companyList) {
            super(companyList);
        }
    }

    public static final class RequestValues extends CompanyListValuesHolder.CompanyListRequestValues {
        /**
         * Null until setExchangeRelationOrDirection is called. Whatever value it holds when the
         * use case runs travels inside the request to getTrackedUsers.
         */
        private CommonEnums.ExchangeRelationOrDirection exchangeRelationOrDirection;

        /**
         * page and pageSize are handed straight to the company list request parent, and no range
         * check is made here.
         */
        public RequestValues(int page, int pageSize) {
            super(page, pageSize);
        }
        
        /**
         * Stores -1 for both page and page size, so new RequestValues() carries page -1 and
         * pageSize -1. What -1 means is left to the code that reads these values.
         */
        public RequestValues() {
            super(-1, -1);
        }

        public CommonEnums.ExchangeRelationOrDirection getExchangeRelationOrDirection() {
            return exchangeRelationOrDirection;
        }

        public void setExchangeRelationOrDirection(CommonEnums.ExchangeRelationOrDirection exchangeRelationOrDirection) {
            this.exchangeRelationOrDirection = exchangeRelationOrDirection;
        }
    }

}
