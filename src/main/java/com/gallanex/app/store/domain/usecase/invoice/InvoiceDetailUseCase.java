/*
 * Fetches one invoice's detail from the business repository and wraps the model the repo emits in
 * a ResponseValue. The constructor hands the thread executor, post-execution thread and repo to
 * AbsUseCaseHandlerWrapper. executeUseCase builds the Observable, and RequestValues carries the
 * invoice id, with the whole request object passed to the repo.
 */
package com.gallanex.app.store.domain.usecase.invoice;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.invoice.InvoiceDetailModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.functions.Func1;

public class InvoiceDetailUseCase extends AbsUseCaseHandlerWrapper<BusinessRepo, InvoiceDetailUseCase.RequestValues, InvoiceDetailUseCase.ResponseValue> {
    public InvoiceDetailUseCase(ThreadExecutor threadExecutor,
                                PostExecutionThread postExecutionThread,
                                BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, RequestValues requestValues) {
        // The whole RequestValues goes to the repo, so the id must be set before execution. map
        // only reshapes each emitted model, and a repo error reaches subscribers without entering
        // the mapper.
        return repo.getInvoiceDetail(requestValues).map(new Func1<InvoiceDetailModel, ResponseValue>() {
            @Override
            public ResponseValue call(InvoiceDetailModel invoiceDetailModel) {
                return new ResponseValue(invoiceDetailModel);
            }
        });
    }

    public static final class RequestValues extends Helper.DefaultRequestValues {
        /**
         * Stays null until setId is called, because no constructor sets it.
         */
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    public static final class ResponseValue extends Helper.DataResponseValue<InvoiceDetailModel> {

        public ResponseValue(InvoiceDetailModel data) {
            super(data);
        }
    }
}
