/*
 * Searches branch banks by a text query. The query string from RequestValues is the only input
 * passed to BusinessRepo.queryBankList, and each list it emits becomes one ResponseValue. The
 * request is mutable through setQuery, so one instance can be run again with a new query.
 */
package com.gallanex.app.store.domain.usecase.banking;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.banking.BranchBankModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class BankQueryUseCaseHandler extends AbsUseCaseHandlerWrapper<BusinessRepo, BankQueryUseCaseHandler.RequestValues, BankQueryUseCaseHandler.ResponseValue> {

    public BankQueryUseCaseHandler(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo logicRepo) {
        super(threadExecutor, postExecutionThread, logicRepo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo businessRepo, RequestValues requestValues) {
        // Only the query string reaches the repo. A null or empty query is passed through
        // unchanged, with no check here.
        return businessRepo.queryBankList(requestValues.getQuery())
                .map(new Func1<List<BranchBankModel>, ResponseValue>() {
                    @Override
                    public ResponseValue call(List<BranchBankModel> bankModels) {
                        return new ResponseValue(bankModels);
                    }
                });
    }

    public static class RequestValues extends Helper.DefaultRequestValues {
        private String query;

        /**
         * The query has no default, so callers supply it here or through setQuery before
         * execution.
         */
        public RequestValues(String query) {
            this.query = query;
        }

        public String getQuery() {
            return query;
        }

        public void setQuery(String query) {
            this.query = query;
        }
    }

    /**
     * Holds BranchBankModel entries, not the BankModel type used by the all-banks list.
     */
    public static class ResponseValue extends Helper.ListResponseValueImpl<BranchBankModel> {
        public ResponseValue(List<BranchBankModel> dataList) {
            super(dataList);
        }

    }
}
