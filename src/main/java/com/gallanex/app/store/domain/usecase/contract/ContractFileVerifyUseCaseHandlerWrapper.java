/*
 * Asks the business repository to verify a contract file named by a path and returns the
 * verification result. executeUseCase gets the repository as a parameter, passes the request to
 * verifyContractFile and wraps each emitted ContractVerifyResultModelHolder in a ResponseValue.
 */
package com.gallanex.app.store.domain.usecase.contract;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.contract.ContractVerifyResultModelHolder;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.functions.Func1;

public class ContractFileVerifyUseCaseHandlerWrapper extends AbsUseCaseHandlerWrapper<BusinessRepo,
        ContractFileVerifyUseCaseHandlerWrapper.RequestValues, ContractFileVerifyUseCaseHandlerWrapper.ResponseValue> {
    public ContractFileVerifyUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, RequestValues requestValues) {
        // Verification errors reach the subscriber unchanged, because map only converts successful
        // results.
        return repo.verifyContractFile(requestValues)
                .map(new Func1<ContractVerifyResultModelHolder, ResponseValue>() {
                    @Override
                    public ResponseValue call(ContractVerifyResultModelHolder data) {
                        return new ResponseValue(data);
                    }
                });
    }

    public static final class ResponseValue extends Helper.DataResponseValue<ContractVerifyResultModelHolder> {

        public ResponseValue(ContractVerifyResultModelHolder data) {
            super(data);
        }
    }

    public static class RequestValues extends Helper.DefaultRequestValues {

        /**
         * Public and final, so the path is fixed at construction. Nothing here checks it for null
         * or checks that the file exists.
         */
        public final String filePath;

        public RequestValues(String filePath) {
            this.filePath = filePath;
        }
    }
}
