/*
 * Loads the banking account detail from BusinessRepo and wraps the single model in a
 * ResponseValue. The empty RequestValues is passed whole to getBankingAccountDetail. The request
 * carries nothing beyond what DefaultRequestValues supplies.
 */
package com.gallanex.app.store.domain.usecase.banking;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.banking.BankingDetailModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.functions.Func1;

public class BankingDetailUseCaseHandler extends AbsUseCaseHandlerWrapper<BusinessRepo, BankingDetailUseCaseHandler.RequestValues, BankingDetailUseCaseHandler.ResponseValue> {
    public BankingDetailUseCaseHandler(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo logicRepo) {
        super(threadExecutor, postExecutionThread, logicRepo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo businessRepo, RequestValues requestValues) {
        // The request object itself is the repo argument. WithdrawRequesterUseCaseHandler calls
        // the same repo method with null instead.
        return businessRepo.getBankingAccountDetail(requestValues)
                .map(new Func1<BankingDetailModel, ResponseValue>() {
                    @Override
                    public ResponseValue call(BankingDetailModel bankingDetailModel) {
                        return new ResponseValue(bankingDetailModel);
                    }
                });
    }

    /**
     * Declares no extra fields; it exists so that the handler has its own request type.
     */
    public static class RequestValues extends Helper.DefaultRequestValues {

    }

    /**
     * Wraps one BankingDetailModel for each emission from the repo.
     */
    public static class ResponseValue extends Helper.DataResponseValue<BankingDetailModel> {
        public ResponseValue(BankingDetailModel data) {
            super(data);
        }
    }
}
