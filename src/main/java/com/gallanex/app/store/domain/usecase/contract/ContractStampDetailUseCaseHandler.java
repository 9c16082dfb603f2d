/*
 * Loads the contract stamp detail from the business repository and wraps each emitted
 * ContractStampModelHolder in a ResponseValue, taking only the generic default request type.
 */
package com.gallanex.app.store.domain.usecase.contract;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.contract.ContractStampModelHolder;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.functions.Func1;

public class ContractStampDetailUseCaseHandler extends AbsUseCaseHandlerWrapper<BusinessRepo, Helper.DefaultRequestValues, ContractStampDetailUseCaseHandler.ResponseValue> {

    public ContractStampDetailUseCaseHandler(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo requestRepository) {
        super(threadExecutor, postExecutionThread, requestRepository);
    }

    /**
     * One repository emission becomes one response. The holder is passed on as the same object,
     * not copied.
     */
    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, Helper.DefaultRequestValues requestValues) {
        return repo.getContractStampDetail()
                .map(new Func1<ContractStampModelHolder, ResponseValue>() {
                    @Override
                    public ResponseValue call(ContractStampModelHolder contractStampModelHolder) {
                        return new ResponseValue(contractStampModelHolder);
                    }
                });
    }

    /**
     * Carries the same holder type as ContractStampUpdateUseCaseHandler.ResponseValue, so the same
     * reading code can serve the detail result and the update result.
     */
    public static class ResponseValue extends Helper.DataResponseValue<ContractStampModelHolder> {

        public ResponseValue(ContractStampModelHolder data) {
            super(data);
        }
    }
}
