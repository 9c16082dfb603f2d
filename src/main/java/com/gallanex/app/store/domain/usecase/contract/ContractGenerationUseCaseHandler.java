/*
 * Generates a contract from a contract preview. executeUseCase gets the repository as a parameter
 * and passes the request to generateContract. Each emitted contract detail becomes a
 * ResponseValue. The request reuses the preview request's fields and adds the preview id.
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

/**
 * 根据合同预览生成合同
 */
public class ContractGenerationUseCaseHandler extends AbsUseCaseHandlerWrapper<BusinessRepo,
        ContractGenerationUseCaseHandler.RequestValues, ContractGenerationUseCaseHandler.ResponseValue> {
    public ContractGenerationUseCaseHandler(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, RequestValues preview) {
        return repo.generateContract(preview)
                .map(new Func1<ContractDetailHolderModel, ResponseValue>() {
                    @Override
                    public ResponseValue call(ContractDetailHolderModel contractDetailModel) {
                        return new ResponseValue(contractDetailModel);
                    }
                });
    }

    public static class ResponseValue extends Helper.DataResponseValue<ContractDetailHolderModel> {
        public ResponseValue(ContractDetailHolderModel data) {
            super(data);
        }
    }

    /**
     * Extends the preview request, so generation sends the same data used for previewing plus the
     * id of the preview to turn into a contract. previewId stays null until setPreviewId is
     * called.
     */
    public static class RequestValues extends PreviewContractUseCaseHandler.RequestValues {
        private String previewId;

        public void setPreviewId(String previewId) {
            this.previewId = previewId;
        }

        public String getPreviewId() {
            return previewId;
        }
    }

}
