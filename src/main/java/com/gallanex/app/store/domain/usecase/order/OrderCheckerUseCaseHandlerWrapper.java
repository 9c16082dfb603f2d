/*
 * Passes product-order-creation request values to BusinessRepo.checkOrderGeneration and turns each
 * result into an empty default response. Unlike the other order handlers, it implements
 * executeUseCase directly on the wrapper, receiving the repo as a parameter instead of building an
 * inner UseCase class.
 */
package com.gallanex.app.store.domain.usecase.order;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.functions.Func1;

public class OrderCheckerUseCaseHandlerWrapper extends AbsUseCaseHandlerWrapper<BusinessRepo, ProductOrderCreationUseCaseHandlerWrapper.UseCaseImpl.RequestValues, Helper.DefaultResponseValue> {


    public OrderCheckerUseCaseHandlerWrapper(ThreadExecutor mThreadExecutor, PostExecutionThread mPostExecutionThread, BusinessRepo repo) {
        super(mThreadExecutor, mPostExecutionThread, repo);
    }

    @Override
    protected Observable<Helper.DefaultResponseValue> executeUseCase(BusinessRepo businessRepo, ProductOrderCreationUseCaseHandlerWrapper.UseCaseImpl.RequestValues requestValues) {
        // The Boolean is discarded: each emitted value, true or false, yields a fresh
        // DefaultResponseValue.create(), so subscribers learn only that the check emitted, not
        // what it returned.
        return businessRepo.checkOrderGeneration(requestValues)
                .map(new Func1<Boolean, Helper.DefaultResponseValue>() {
                    @Override
                    public Helper.DefaultResponseValue call(Boolean aBoolean) {
                        return Helper.DefaultResponseValue.create();
                    }
                });
    }

}
