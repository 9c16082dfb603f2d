/*
 * Loads one page of invoices from the business repository and wraps the emitted list in a
 * ResponseValue. It extends the paged wrapper base. RequestValues only forwards the page number
 * and page size to the paged request base, and the repo receives the whole request object.
 */
package com.gallanex.app.store.domain.usecase.invoice;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.invoice.InvoiceModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsPagedUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class InvoiceListUseCase extends AbsPagedUseCaseHandlerWrapper<BusinessRepo, InvoiceListUseCase.RequestValues, InvoiceListUseCase.ResponseValue> {
    public InvoiceListUseCase(ThreadExecutor threadExecutor,
                              PostExecutionThread postExecutionThread,
                              BusinessRepo mRepo) {
        super(threadExecutor, postExecutionThread, mRepo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, RequestValues requestValues) {
        // Each list the repo emits becomes one ResponseValue, so an empty list still yields a
        // response. A repo error reaches subscribers without passing through the mapper.
        return repo.getInvoiceList(requestValues).map(new Func1<List<InvoiceModel>, ResponseValue>() {
            @Override
            public ResponseValue call(List<InvoiceModel> invoiceOrderModels) {
                return new ResponseValue(invoiceOrderModels);
            }
        });
    }

    public static final class RequestValues extends Helper.DefaultPagedRequestValues {
        public RequestValues(int page, int pageSize) {
            super(page, pageSize);
        }
    }

    /**
     * A list response typed to InvoiceModel; it adds nothing beyond the list-response base apart
     * from fixing the element type.
     */
    public static final class ResponseValue extends Helper.ListResponseValueImpl<InvoiceModel> {

        public ResponseValue(List<InvoiceModel> data) {
            super(data);
        }
    }
}
