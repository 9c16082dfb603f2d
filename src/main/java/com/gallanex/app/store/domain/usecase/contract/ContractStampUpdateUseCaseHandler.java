/*
 * Sends a list of stamp entries to the business repository and wraps the holder it returns in a
 * response.
 */
package com.gallanex.app.store.domain.usecase.contract;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.contract.ContractStampModelHolder;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * This use case is used to update contract stamps and get the changed stamps
 */
public class ContractStampUpdateUseCaseHandler extends AbsUseCaseHandlerWrapper<BusinessRepo, ContractStampUpdateUseCaseHandler.RequestValues, ContractStampUpdateUseCaseHandler.ResponseValue> {
    public ContractStampUpdateUseCaseHandler(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo requestRepository) {
        super(threadExecutor, postExecutionThread, requestRepository);
    }

    /**
     * The request object goes to postContractStamp unchanged, and each holder the repository emits
     * becomes one ResponseValue.
     */
    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, RequestValues requestValues) {
        return repo.postContractStamp(requestValues)
                .map(new Func1<ContractStampModelHolder, ResponseValue>() {
                    @Override
                    public ResponseValue call(ContractStampModelHolder contractStampModelHolder) {
                        return new ResponseValue(contractStampModelHolder);
                    }
                });
    }

    public static class ResponseValue extends Helper.DataResponseValue<ContractStampModelHolder> {

        public ResponseValue(ContractStampModelHolder data) {
            super(data);
        }

    }

    public static class RequestValues extends Helper.DefaultRequestValues {
        /**
         * STAMP_CONTRACT and STAMP_BUSINESS are plain int codes. Nothing in this class ties them
         * to Stamp.stampType or rejects other values, so the repository receives whatever ints
         * callers set.
         */
        public static final int STAMP_CONTRACT = 1;
        public static final int STAMP_BUSINESS = 2;
        /**
         * Public and null by default. Callers fill it directly before executing, since there is no
         * constructor or setter for it.
         */
        public List<Stamp> stampList;

        /**
         * A mutable entry with public fields. Until they are assigned, stampType and stampSize are
         * 0 and stampUrl is null.
         */
        public static class Stamp {
            public int stampType;
            public String stampUrl;
            public int stampSize;
        }

    }
}
