/*
 * Fetches the invoice recipient detail from the business repository and wraps the returned model
 * in a ResponseValue. It takes the generic UseCase.RequestValues type rather than a nested request
 * class, because the repo call needs no input.
 */
package com.gallanex.app.store.domain.usecase.invoice;

import com.gallanex.app.store.domain.UseCase;
import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.invoice.InvoiceRecipientModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.functions.Func1;

public class InvoiceRecipientDetailUseCase extends AbsUseCaseHandlerWrapper<BusinessRepo, UseCase.RequestValues, InvoiceRecipientDetailUseCase.ResponseValue> {
    public InvoiceRecipientDetailUseCase(ThreadExecutor threadExecutor,
                                         PostExecutionThread postExecutionThread,
                                         BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, UseCase.RequestValues requestValues) {
        // requestValues is never read here, so any request object, including null, has no effect
        // on the repo call. map wraps each emitted model and lets errors pass through.
        return repo.getInvoiceRecipientDetail().map(new Func1<InvoiceRecipientModel, ResponseValue>() {
            @Override
            public ResponseValue call(InvoiceRecipientModel invoiceRecipientModel) {
                return new ResponseValue(invoiceRecipientModel);
            }
        });
    }

    /**
     * Carries the recipient model as its data.
     */
    public static final class ResponseValue extends Helper.DataResponseValue<InvoiceRecipientModel> {

        public ResponseValue(InvoiceRecipientModel data) {
            super(data);
        }
    }
}
