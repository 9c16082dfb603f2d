/*
 * Groups contract metadata use cases as nested handlers, and the handler here checks the freight
 * privilege for a contract. Its executeUseCase gets the repository as a parameter and passes the
 * whole request to checkContractFreightPrivilege. Each emitted ContractMetaModel is then wrapped
 * in a ResponseValue.
 */
package com.gallanex.app.store.domain.usecase.contract;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.contract.ContractMetaModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.functions.Func1;

/**
 * Only a holder for nested static handler classes, with no state of its own.
 */
public class ContractMetaUseCases {

    public static class ContractFreightPrivilegeCheckerHandlerWrapper extends AbsUseCaseHandlerWrapper<BusinessRepo,
            ContractFreightPrivilegeCheckerHandlerWrapper.RequestValues, ContractFreightPrivilegeCheckerHandlerWrapper.ResponseValue> {

        public ContractFreightPrivilegeCheckerHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo repo) {
            super(threadExecutor, postExecutionThread, repo);
        }

        @Override
        protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, RequestValues requestValues) {
            // The request goes to the repository unchanged, and a repository error reaches the
            // subscriber through map untouched.
            return repo.checkContractFreightPrivilege(requestValues)
                    .map(new Func1<ContractMetaModel, ResponseValue>() {
                        @Override
                        public ResponseValue call(ContractMetaModel contractMetaModel) {
                            return new ResponseValue(contractMetaModel);
                        }
                    });
        }

        public static final class ResponseValue extends Helper.DataResponseValue<ContractMetaModel> {

            public ResponseValue(ContractMetaModel data) {
                super(data);
            }
        }

        public static class RequestValues extends Helper.DefaultRequestValues {
            /**
             * The order id the check is made against. It stays null until setPivotOrderId is
             * called, and nothing here rejects a null.
             */
            private String pivotOrderId;

            public String getPivotOrderId() {
                return pivotOrderId;
            }

            public void setPivotOrderId(String pivotOrderId) {
                this.pivotOrderId = pivotOrderId;
            }
        }
    }

}
