/*
 * Creates or updates the invoice recipient through the business repository and emits the resulting
 * recipient model wrapped in a ResponseValue. RequestValues pairs an integer action, handed to the
 * action request base, with an InvoiceRecipientForm. The whole request goes to the repo, so the
 * form should be set before execution.
 */
package com.gallanex.app.store.domain.usecase.invoice;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.invoice.InvoiceRecipientModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.functions.Func1;

public class InvoiceRecipientPosterUseCase extends AbsUseCaseHandlerWrapper<BusinessRepo, InvoiceRecipientPosterUseCase.RequestValues, InvoiceRecipientPosterUseCase.ResponseValue> {
    public InvoiceRecipientPosterUseCase(ThreadExecutor threadExecutor,
                                         PostExecutionThread postExecutionThread,
                                         BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, RequestValues requestValues) {
        // The repo emits a recipient model rather than a success flag, and each one is wrapped as
        // one ResponseValue. Errors bypass the mapper.
        return repo.createOrUpdateAndGetInvoiceRecipient(requestValues).map(new Func1<InvoiceRecipientModel, ResponseValue>() {
            @Override
            public ResponseValue call(InvoiceRecipientModel invoiceRecipientModel) {
                return new ResponseValue(invoiceRecipientModel);
            }
        });
    }

    public static final class RequestValues extends Helper.ActionRequestValues {
        /**
         * Stays null until setForm is called; the constructor only passes on the action.
         */
        private InvoiceRecipientModel.InvoiceRecipientForm form;

        /**
         * This class neither checks nor interprets the action; it passes the value to the base
         * unchanged.
         */
        public RequestValues(int action) {
            super(action);
        }

        public InvoiceRecipientModel.InvoiceRecipientForm getForm() {
            return form;
        }

        public void setForm(InvoiceRecipientModel.InvoiceRecipientForm form) {
            this.form = form;
        }
    }

    public static final class ResponseValue extends Helper.DataResponseValue<InvoiceRecipientModel> {

        public ResponseValue(InvoiceRecipientModel data) {
            super(data);
        }
    }
}
