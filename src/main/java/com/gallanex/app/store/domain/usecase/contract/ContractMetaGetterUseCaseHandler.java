/*
 * Fetches the edition metadata for one contract, a ContractEditionModel, from the business
 * repository. Unlike the sibling handlers, executeUseCase does not pass the request object on. It
 * pulls out only the contract id, calls getContractMeta with it, and wraps each emitted model in a
 * ResponseValue.
 */
package com.gallanex.app.store.domain.usecase.contract;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.contract.ContractEditionModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.functions.Func1;

/**
 * {@link ContractEditionModel } 获取合同构造元信息。
 */

public class ContractMetaGetterUseCaseHandler extends AbsUseCaseHandlerWrapper<BusinessRepo,
        ContractMetaGetterUseCaseHandler.RequestValues, ContractMetaGetterUseCaseHandler.ResponseValue> {

    public ContractMetaGetterUseCaseHandler(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, RequestValues requestValues) {
        // Only the id is sent, so any other data added to RequestValues would not reach the
        // repository. A null id, which is the default, is passed on as is.
        return repo.getContractMeta(requestValues.getContractId())
                .map(new Func1<ContractEditionModel, ResponseValue>() {
                    @Override
                    public ResponseValue call(ContractEditionModel contractEditionModel) {
                        return new ResponseValue(contractEditionModel);
                    }
                });
    }

    /**
     * Declared as an inner, non-static class, so each instance keeps a reference to the handler
     * that created it. It can only be built through a handler instance, as the map function here
     * does.
     */
    public class ResponseValue extends Helper.DataResponseValue<ContractEditionModel> {
        public ResponseValue(ContractEditionModel data) {
            super(data);
        }
    }

    public static class RequestValues extends Helper.DefaultRequestValues {
        /**
         * Stays null until setContractId is called, since no constructor takes it.
         */
        private String contractId;

        public String getContractId() {
            return contractId;
        }

        public void setContractId(String contractId) {
            this.contractId = contractId;
        }
    }
}
