/*
 * Loads a page of invoice order models from the business repository and wraps the emitted list in
 * a ResponseValue. RequestValues adds an isThird flag on top of the page and page size. The whole
 * request object goes to the repo, so the flag must be set before execution for it to take effect.
 */
package com.gallanex.app.store.domain.usecase.invoice;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.invoice.InvoiceOrderModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsPagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class InvoiceOrderListUseCase extends AbsPagedUseCaseHandlerWrapper<BusinessRepo, InvoiceOrderListUseCase.RequestValues, InvoiceOrderListUseCase.ResponseValue> {
    public InvoiceOrderListUseCase(ThreadExecutor threadExecutor,
                                   PostExecutionThread postExecutionThread,
                                   BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, final RequestValues requestValues) {
        // Each emitted list, including an empty one, becomes one ResponseValue. Errors from the
        // repo pass through map unchanged.
        return repo.getInvoiceOrderList(requestValues).map(new Func1<List<InvoiceOrderModel>, ResponseValue>() {
            @Override
            public ResponseValue call(List<InvoiceOrderModel> invoiceOrderModels) {
                return new ResponseValue(invoiceOrderModels);
            }
        });
    }

    public static final class RequestValues extends Helper.DefaultPagedRequestValues {
        /**
         * Defaults to false because the constructor does not set it; only setThird changes it.
         */
        private boolean isThird;

        public RequestValues(int page, int pageSize) {
            super(page, pageSize);
        }

        public boolean isThird() {
            return isThird;
        }

        public void setThird(boolean third) {
            isThird = third;
        }
    }

    public static final class ResponseValue extends Helper.ListResponseValueImpl<InvoiceOrderModel> {

        public ResponseValue(List<InvoiceOrderModel> data) {
            super(data);
        }
    }
}
