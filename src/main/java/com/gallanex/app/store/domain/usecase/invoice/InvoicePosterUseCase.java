/*
 * Submits an invoice request through the business repository and reports the repo's Boolean
 * outcome in a ResponseValue. RequestValues holds one InvoicePostForm. The two nested subclasses
 * extend that form with recipient contact details, one adding an email address and the other a
 * delivery region. Either subclass can be set, since the field is typed to the base form. The
 * whole request goes to postInvoice, so the form must be set before execution.
 */
package com.gallanex.app.store.domain.usecase.invoice;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.region.RegionDetailModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import java.io.Serializable;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class InvoicePosterUseCase extends AbsUseCaseHandlerWrapper<BusinessRepo, InvoicePosterUseCase.RequestValues, InvoicePosterUseCase.ResponseValue> {
    public InvoicePosterUseCase(ThreadExecutor threadExecutor,
                                PostExecutionThread postExecutionThread,
                                BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, RequestValues requestValues) {
        // The Boolean is wrapped exactly as emitted. Repo errors bypass the mapper and reach the
        // subscriber directly.
        return repo.postInvoice(requestValues).map(new Func1<Boolean, ResponseValue>() {
            @Override
            public ResponseValue call(Boolean aBoolean) {
                return new ResponseValue(aBoolean);
            }
        });
    }

    public static final class RequestValues extends Helper.DefaultRequestValues {
        private InvoicePostForm invoicePostForm;

        public InvoicePostForm getInvoicePostForm() {
            return invoicePostForm;
        }

        public void setInvoicePostForm(InvoicePostForm invoicePostForm) {
            this.invoicePostForm = invoicePostForm;
        }

        /**
         * Implements Serializable so the form can be written with Java serialization. Its fields
         * are public and mutable, and any field left unassigned keeps its Java default: a null
         * list, a false flag and null strings.
         */
        public static class InvoicePostForm implements Serializable {
            /**
             * Order entries as strings; stays null until assigned.
             */
            public List<String> orderList;
            /* 是否为第三方订单  */
            public boolean isThirdOrder;
            /* 收件地址id */
            public String recipientId;
        }

        public static class OnlineInvoicePostForm extends InvoicePostForm {
            public String recipientMobile;
            public String recipientTelephone;
            public String recipientName;
            public String recipientEmail;
        }

        public static class OfflineInvoicePostForm extends InvoicePostForm {
            public String recipientMobile;
            public String recipientTelephone;
            public String recipientName;
            public RegionDetailModel deliveryRegion;
        }
    }

    public static final class ResponseValue extends Helper.DataResponseValue<Boolean> {

        public ResponseValue(Boolean data) {
            super(data);
        }
    }
}
