/*
 * Use case that passes its RequestValues straight to BusinessRepo.uploadContractFile and wraps
 * each emitted ContractPreviewModel in a ResponseValue. The executor and post-execution thread are
 * handed to the base class. The repository reads the file paths, contract id and MIME type from
 * the request object itself.
 */
package com.gallanex.app.store.domain.usecase.contract;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.contract.ContractPreviewModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Uploads the files (images or one PDF) of a contract and returns the contract's preview.
 */
public class ContractFileUseCaseHandlerWrapper extends AbsUseCaseHandlerWrapper<BusinessRepo, ContractFileUseCaseHandlerWrapper.RequestValues, ContractFileUseCaseHandlerWrapper.ResponseValue> {
    public ContractFileUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, RequestValues requestValues) {
        // map turns each emitted model into a ResponseValue; an error from the repository passes
        // through unchanged to the subscriber.
        return repo.uploadContractFile(requestValues).map(new Func1<ContractPreviewModel, ResponseValue>() {
            @Override
            public ResponseValue call(ContractPreviewModel model) {
                return new ResponseValue(model);
            }
        });
    }

    public static final class RequestValues extends Helper.DefaultRequestValues {
        /**
         * Local paths of the files to upload; the list is stored as given and is not checked here.
         */
        private List<String> filePaths;
        private String contractId;
        /**
         * MIME type describing the files in filePaths; it is set by the caller and sent along
         * unchanged.
         */
        private String mime;

        public List<String> getFilePaths() {
            return filePaths;
        }

        public void setFilePaths(List<String> filePaths) {
            this.filePaths = filePaths;
        }

        public String getContractId() {
            return contractId;
        }

        public void setContractId(String contractId) {
            this.contractId = contractId;
        }

        public String getMime() {
            return mime;
        }

        public void setMime(String mime) {
            this.mime = mime;
        }
    }

    public static final class ResponseValue extends Helper.DataResponseValue<ContractPreviewModel> {
        public ResponseValue(ContractPreviewModel data) {
            super(data);
        }
    }
}
