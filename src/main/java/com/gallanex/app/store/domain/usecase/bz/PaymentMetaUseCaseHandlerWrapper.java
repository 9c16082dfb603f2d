/*
 * Fetches payment metadata from the business repository and wraps the single model it emits in a
 * data response. The request is the shared default type and is never read, so every
 * DefaultRequestValues instance leads to the same call.
 */
package com.gallanex.app.store.domain.usecase.bz;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.bz.PaymentMetaModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.functions.Func1;

public class PaymentMetaUseCaseHandlerWrapper extends AbsUseCaseHandlerWrapper<BusinessRepo, Helper.DefaultRequestValues, PaymentMetaUseCaseHandlerWrapper.ResponseValue> {

    public PaymentMetaUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }
    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, Helper.DefaultRequestValues requestValues) {
        // getPaymentMeta takes no arguments. Each emitted PaymentMetaModel becomes one
        // ResponseValue, and the model is handed to the data response's constructor as it arrives.
        return repo.getPaymentMeta().map(new Func1<PaymentMetaModel, ResponseValue>() {
            @Override
            public ResponseValue call(PaymentMetaModel metaModel) {
                return new ResponseValue(metaModel);
            }
        });
    }

    public static final class ResponseValue extends Helper.DataResponseValue<PaymentMetaModel> {

        public ResponseValue(PaymentMetaModel metaModel) {
            super(metaModel);
        }
    }
}
