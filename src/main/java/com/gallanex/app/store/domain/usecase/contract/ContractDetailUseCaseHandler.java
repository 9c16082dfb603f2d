/*
 * Fetches the detail of a contract or a contract preview from the business repository.
 * executeUseCase gets the repository as a parameter, passes it the whole request and wraps each
 * emitted ContractDetailHolderModel in a ResponseValue. The request holds a single id that may
 * name either a contract or a preview. The action handler extends both nested types here, so
 * changes to them also reach contract actions.
 */
package com.gallanex.app.store.domain.usecase.contract;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.contract.ContractDetailHolderModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.functions.Func1;

public class ContractDetailUseCaseHandler extends AbsUseCaseHandlerWrapper<BusinessRepo,
        ContractDetailUseCaseHandler.RequestValues, ContractDetailUseCaseHandler.ResponseValue> {

    public ContractDetailUseCaseHandler(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread,
                                        BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, RequestValues requestValues) {
        return repo.getContractDetail(requestValues)
                .map(new Func1<ContractDetailHolderModel, ResponseValue>() {
                    @Override
                    public ResponseValue call(ContractDetailHolderModel contractDetailModel) {
                        return new ResponseValue(contractDetailModel);
                    }
                });
    }

    /**
     * Left non-final so the action request can extend it and reuse the id.
     */
    public static class RequestValues extends Helper.DefaultRequestValues {
        private String contractOrPreviewId;

        /**
         * Stores the given id as the contract-or-preview id. The action request's factories pass
         * preview ids through here as well.
         */
        public RequestValues(String contractId) {
            this.contractOrPreviewId = contractId;
        }

        public String getContractOrPreviewId() {
            return contractOrPreviewId;
        }

        public void setContractOrPreviewId(String contractOrPreviewId) {
            this.contractOrPreviewId = contractOrPreviewId;
        }

    }

    public static class ResponseValue extends Helper.DataResponseValue<ContractDetailHolderModel> {
        public ResponseValue(ContractDetailHolderModel data) {
            super(data);
        }
    }
}
