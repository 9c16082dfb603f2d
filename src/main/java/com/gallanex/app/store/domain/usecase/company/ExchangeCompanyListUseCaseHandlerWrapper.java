/*
 * Loads the list of exchange companies through the business repository and returns it sorted. This
 * wrapper overrides executeUseCase directly instead of building an inner use case, and it receives
 * the repository as a parameter. The request extends the shared company-list request with an
 * exchange relation or direction and a limit flag. All of these go to getExchangeCompanyList as
 * one object.
 */
package com.gallanex.app.store.domain.usecase.company;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.company.CompanyModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class ExchangeCompanyListUseCaseHandlerWrapper extends AbsCompanyListUseCaseHandlerWrapper<
        ExchangeCompanyListUseCaseHandlerWrapper.RequestValues,
        ExchangeCompanyListUseCaseHandlerWrapper.ResponseValue> {
    public ExchangeCompanyListUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, RequestValues requestValues) {
        return repo.getExchangeCompanyList(requestValues)
                .map(new Func1<List<CompanyModel>, ResponseValue>() {
                    @Override
                    public ResponseValue call(List<CompanyModel> simpleCompanyModels) {
                        // Sorts in place by CompanyModel's natural ordering, so the list the
                        // repository emitted is itself reordered. A null or unmodifiable list
                        // makes this throw, and RxJava delivers that exception to the subscriber
                        // as an error.
                        Collections.sort(simpleCompanyModels);
                        return new ResponseValue(simpleCompanyModels);
                    }
                });
    }

    public static final class RequestValues extends CompanyListValuesHolder.CompanyListRequestValues {

        /**
         * Stays null until set, and the repository gets whatever value is here.
         */
        private CommonEnums.ExchangeRelationOrDirection exchangeRelationOrDirection;
        /**
         * Defaults to false until setLimitOnlySome is called.
         */
        private boolean limitOnlySome;

        public RequestValues(int page, int pageSize) {
            super(page, pageSize);
        }

        /**
         * Uses -1 for both page and page size, the same as the other page-less request
         * constructors.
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

        public boolean isLimitOnlySome() {
            return limitOnlySome;
        }

        public void setLimitOnlySome(boolean limitOnlySome) {
            this.limitOnlySome = limitOnlySome;
        }
    }

    public static final class ResponseValue extends CompanyListValuesHolder.CompanyListResponseValue {
        public ResponseValue(List<CompanyModel> companyList) {
            super(companyList);
        }
    }
}
