/*
 * Loads the deposit detail of one product quotation from BusinessRepo. executeUseCase passes the
 * whole RequestValues object to queryQuotationDepositDetail rather than individual fields. Each
 * emitted ProductPricingDepositDetailModel is then wrapped in a ResponseValue.
 */
package com.gallanex.app.store.domain.usecase.futures;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.pricing.ProductPricingDepositDetailModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.functions.Func1;

public class PricingDepositDetailUseCase extends AbsUseCaseHandlerWrapper<BusinessRepo,
        PricingDepositDetailUseCase.RequestValues, PricingDepositDetailUseCase.ResponseValue> {
    public PricingDepositDetailUseCase(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread,
                                        BusinessRepo tasksRepository) {
        super(threadExecutor, postExecutionThread, tasksRepository);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo tasksRepository, RequestValues requestValues) {
        // Each emitted model yields exactly one ResponseValue. Errors from the repository
        // observable pass through map unchanged.
        return tasksRepository.queryQuotationDepositDetail(requestValues)
                .map(new Func1<ProductPricingDepositDetailModel, ResponseValue>() {
                    @Override
                    public ResponseValue call(ProductPricingDepositDetailModel model) {
                        return new ResponseValue(model);
                    }
                });
    }

    /**
     * Unlike the request class this is not final, so it can be subclassed. The model itself is
     * stored by the Helper.DataResponseValue base through the super call.
     */
    public static class ResponseValue extends Helper.DataResponseValue<ProductPricingDepositDetailModel>{
        public ResponseValue(ProductPricingDepositDetailModel data) {
            super(data);
        }
    }

    /**
     * Has only the implicit no-argument constructor. Publisher, quotation and productId all start
     * as null and can only be filled through the setters.
     */
    public static final class RequestValues extends Helper.DefaultRequestValues {
        private String publisher;
        private String quotation;
        private String productId;

        public String getQuotation() {
            return quotation;
        }

        public void setQuotation(String quotation) {
            this.quotation = quotation;
        }

        public String getPublisher() {
            return publisher;
        }

        public void setPublisher(String publisher) {
            this.publisher = publisher;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }
    }
}
