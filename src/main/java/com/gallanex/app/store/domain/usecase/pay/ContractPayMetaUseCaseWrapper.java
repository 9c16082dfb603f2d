/*
 * Fetches web payment metadata for one contract. executeUseCase reads the contract id from the
 * request and passes it to the repository's getContractPayMeta. It then wraps each
 * WebPaymentMetaModel emitted in a ResponseValue. The id must be set with setContractId before
 * execution.
 */
package com.gallanex.app.store.domain.usecase.pay;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.pay.WebPaymentMetaModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.functions.Func1;

public class ContractPayMetaUseCaseWrapper extends AbsUseCaseHandlerWrapper<BusinessRepo, ContractPayMetaUseCaseWrapper.RequestValues, ContractPayMetaUseCaseWrapper.ResponseValue> {
    public ContractPayMetaUseCaseWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, RequestValues requestValues) {
        // Only the contract id is taken from the request; if it was never set, null is what
        // reaches getContractPayMeta.
        return repo.getContractPayMeta(requestValues.getContractId()).map(new Func1<WebPaymentMetaModel, ResponseValue>() {
            @Override
            public ResponseValue call(WebPaymentMetaModel contractPayMetaModel) {
                return new ResponseValue(contractPayMetaModel);
            }
        });
    }

    /**
     * Carries the metadata model through the shared data-response base so callers read it like any
     * other single-value result.
     */
    public static final class ResponseValue extends Helper.DataResponseValue<WebPaymentMetaModel> {
        public ResponseValue(WebPaymentMetaModel data) {
            super(data);
        }
    }


    public final static class RequestValues extends Helper.DefaultRequestValues {
        /**
         * Null until setContractId is called.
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
