/*
 * Fetches the complete bank list from BusinessRepo and wraps it for callers that load lists by
 * page. The handler does not use its request when it queries, because getAllBanks takes no
 * arguments. Page and page size therefore travel only inside RequestValues, for the paging base
 * class. Each list the repo emits is mapped one-to-one into a ResponseValue.
 */
package com.gallanex.app.store.domain.usecase.banking;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.banking.BankModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsPagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class AllBanksUseCaseHandler
        extends AbsPagedUseCaseHandlerWrapper<BusinessRepo,
        AllBanksUseCaseHandler.RequestValues, AllBanksUseCaseHandler.ResponseValue> {

    public AllBanksUseCaseHandler(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo logicRepo) {
        super(threadExecutor, postExecutionThread, logicRepo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo businessRepo, RequestValues requestValues) {
        // The requestValues argument is not passed on. Each emitted list, including an empty one,
        // becomes exactly one ResponseValue.
        return businessRepo.getAllBanks()
                .map(new Func1<List<BankModel>, ResponseValue>() {
                    @Override
                    public ResponseValue call(List<BankModel> bankModels) {
                        return new ResponseValue(bankModels);
                    }
                });
    }

    public static class RequestValues extends Helper.DefaultPagedRequestValues {
        public RequestValues() {
            // Defaults to page 1 with a page size of 0x1388 (5000), so the default request asks
            // for one large first page.
            this(1, 0x1388);
        }

        public RequestValues(int page, int pageSize) {
            super(page, pageSize);
        }
    }

    public static class ResponseValue extends Helper.ListResponseValueImpl<BankModel> {
        public ResponseValue(List<BankModel> dataList) {
            super(dataList);
        }
    }

}
