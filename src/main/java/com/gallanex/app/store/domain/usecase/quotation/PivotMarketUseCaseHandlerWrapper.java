/*
 * Lists the markets for a product category and may put a placeholder at the top. executeUseCase
 * asks BusinessRepo.queryPivotMarkets for the category in RequestValues. It then copies each
 * emitted list into a new list that starts with
 * QuotationAttributedProductMarketModel.createEmpty() when the result is null, empty, or led by a
 * model whose hasPivotMarket() is true.
 */
package com.gallanex.app.store.domain.usecase.quotation;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.quotation.QuotationAttributedProductMarketModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class PivotMarketUseCaseHandlerWrapper extends AbsUseCaseHandlerWrapper<BusinessRepo,
        PivotMarketUseCaseHandlerWrapper.RequestValues,
        PivotMarketUseCaseHandlerWrapper.ResponseValue> {

    public PivotMarketUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo businessRepo) {
        super(threadExecutor, postExecutionThread, businessRepo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, RequestValues requestValues) {
        return repo.queryPivotMarkets(requestValues.getProductCategory())
                .map(new Func1<List<QuotationAttributedProductMarketModel>, ResponseValue>() {
                    @Override
                    public ResponseValue call(List<QuotationAttributedProductMarketModel> quotationMarketModels) {
                        // A fresh list is built so the placeholder can be prepended without
                        // touching the repository's list.
                        List<QuotationAttributedProductMarketModel> wrapper = new ArrayList<>();

                        QuotationAttributedProductMarketModel first = null;
                        if (quotationMarketModels != null && quotationMarketModels.size() > 0) {
                            first = quotationMarketModels.get(0);
                        }

                        boolean isPivotMarket = first != null && first.hasPivotMarket();
                        // Worked cases: null or [] gives [empty]; [A, B] with A reporting a pivot
                        // market gives [empty, A, B]; [A] without one gives [A]. A null first
                        // element also gets the placeholder.
                        if (first == null || isPivotMarket) {
                            wrapper.add(QuotationAttributedProductMarketModel.createEmpty());
                        }
                        if (quotationMarketModels != null) {
                            wrapper.addAll(quotationMarketModels);
                        }
                        return new ResponseValue(wrapper);
                    }
                });
    }

    /**
     * Exposes the built list through the base list response. When the placeholder is present, it
     * is always at index 0.
     */
    public static class ResponseValue extends Helper.ListResponseValueImpl<QuotationAttributedProductMarketModel> {
        public ResponseValue(List<QuotationAttributedProductMarketModel> model) {
            super(model);
        }
    }

    /**
     * Only the category string is sent, and a null category is passed on unchanged.
     */
    public static final class RequestValues extends Helper.DefaultRequestValues {
        private String productCategory;

        public String getProductCategory() {
            return productCategory;
        }

        public void setProductCategory(String productCategory) {
            this.productCategory = productCategory;
        }
    }
}
