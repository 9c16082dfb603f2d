/*
 * Loads the bank cards bound to the account from BusinessRepo. It passes the paged RequestValues
 * straight to getBindedBankList and wraps each emitted list in a ResponseValue.
 * WithdrawRequesterUseCaseHandler reuses this class's default request to fetch the same list.
 */
package com.gallanex.app.store.domain.usecase.banking;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.banking.BindedBankModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsPagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class BindedBanksUseCaseHandler extends AbsPagedUseCaseHandlerWrapper<BusinessRepo, BindedBanksUseCaseHandler.RequestValues, BindedBanksUseCaseHandler.ResponseValue> {
    public BindedBanksUseCaseHandler(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo logicRepo) {
        super(threadExecutor, postExecutionThread, logicRepo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo businessRepo, RequestValues requestValues) {
        // The request goes to the repo unchanged, and no filtering by bank status happens here. By
        // contrast, the withdrawal flow keeps only PASSED cards.
        return businessRepo.getBindedBankList(requestValues)
                .map(new Func1<List<BindedBankModel>, ResponseValue>() {
                    @Override
                    public ResponseValue call(List<BindedBankModel> bankingDetailModel) {
                        return new ResponseValue(bankingDetailModel);
                    }
                });
    }

    public static class RequestValues extends Helper.DefaultPagedRequestValues {
        public RequestValues(int page, int pageSize) {
            super(page, pageSize);
        }

        public RequestValues() {
            // Default of page 1 with page size 0x1388 (5000). This is the request
            // WithdrawRequesterUseCaseHandler uses to ask for one large page.
            super(1, 0x1388);
        }
    }

    public static class ResponseValue extends Helper.ListResponseValueImpl<BindedBankModel> {
        public ResponseValue(List<BindedBankModel> data) {
            super(data);
        }
    }
}
