/*
 * Fetches the tracked products from the business repository and wraps the returned list in a list
 * response. The request is the generic UseCase.RequestValues and is never read, so every request
 * instance produces the same call.
 */
package com.gallanex.app.store.domain.usecase.bz;

import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.bz.TrackedProduct;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class UserTrackedProductsUseCaseHandlerWrapper extends AbsUseCaseHandlerWrapper<BusinessRepo, UseCase.RequestValues, UserTrackedProductsUseCaseHandlerWrapper.ResponseValue> {

    public UserTrackedProductsUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, UseCase.RequestValues requestValues) {
        // getTrackedProducts takes no arguments, so nothing on the request narrows the result.
        // Each emitted list becomes exactly one ResponseValue.
        return repo.getTrackedProducts().map(new Func1<List<TrackedProduct>, ResponseValue>() {
            @Override
            public ResponseValue call(List<TrackedProduct> companyModels) {
                return new ResponseValue(companyModels);
            }
        });
    }

    public static final class ResponseValue extends Helper.ListResponseValueImpl<TrackedProduct> {
        public ResponseValue(List<TrackedProduct> list) {
            super(list);
        }
    }
}
