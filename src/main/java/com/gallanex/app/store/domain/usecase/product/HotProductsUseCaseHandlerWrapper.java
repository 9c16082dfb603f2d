/*
 * Fetches the hot detailed products from the business repository and wraps them in a typed list
 * response. The abstract wrapper base passes the repository into executeUseCase, which maps each
 * emitted list to one ResponseValue without reading the request values.
 */
package com.gallanex.app.store.domain.usecase.product;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class HotProductsUseCaseHandlerWrapper
        extends AbsUseCaseHandlerWrapper<BusinessRepo, Helper.DefaultRequestValues, HotProductsUseCaseHandlerWrapper.ResponseValue> {

    public HotProductsUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo tasksRepository) {
        super(threadExecutor, postExecutionThread, tasksRepository);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, Helper.DefaultRequestValues useCaseRequestValues) {
        // The repository's list instance goes into the response unchanged, so an empty list yields
        // a response holding an empty list rather than an error.
        return repo.getHotProducts()
                .map(new Func1<List<CommodityCategoryModel.CommodityDetailedProductModel>, ResponseValue>() {
                    @Override
                    public ResponseValue call(final List<CommodityCategoryModel.CommodityDetailedProductModel> products) {
                        return new ResponseValue(products);
                    }
                });
    }

    /**
     * Fixes the element type of the shared list response to CommodityDetailedProductModel, so
     * callers get a typed list without casting.
     */
    public static final class ResponseValue extends Helper.ListResponseValueImpl<CommodityCategoryModel.CommodityDetailedProductModel> {
        public ResponseValue(List<CommodityCategoryModel.CommodityDetailedProductModel> data) {
            super(data);
        }
    }
}
