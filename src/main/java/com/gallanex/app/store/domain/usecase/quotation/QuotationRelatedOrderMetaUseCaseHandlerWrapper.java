/*
 * Looks up the order meta related to one quotation: executeUseCase takes the quotation id from a
 * RequestValues, asks the BusinessRepo for the related pending order meta, and wraps each emitted
 * model in a ResponseValue. The constructor hands the repo and both executors to the superclass,
 * and executeUseCase works only on the repo it receives as an argument.
 */
package com.gallanex.app.store.domain.usecase.quotation;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.quotation.QuotationRelatedOrderMetaModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.functions.Func1;

public class QuotationRelatedOrderMetaUseCaseHandlerWrapper extends
        AbsUseCaseHandlerWrapper<BusinessRepo,QuotationRelatedOrderMetaUseCaseHandlerWrapper.RequestValues,
                QuotationRelatedOrderMetaUseCaseHandlerWrapper.ResponseValue> {

    public QuotationRelatedOrderMetaUseCaseHandlerWrapper(ThreadExecutor threadExecutor,
                                                          PostExecutionThread postExecutionThread, BusinessRepo businessRepo) {
        super(threadExecutor, postExecutionThread, businessRepo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, RequestValues req) {
        // map only reshapes emitted values, so an error from the repository observable reaches the
        // subscriber unchanged, and nothing is emitted here if the repo emits nothing.
        return repo.queryRelatedPendingOrderMeta(req.getQuotationId()).map(new Func1<QuotationRelatedOrderMetaModel, ResponseValue>() {
            @Override
            public ResponseValue call(QuotationRelatedOrderMetaModel quotationModel) {
                return new ResponseValue(quotationModel);
            }
        });
    }

    public static final class ResponseValue extends Helper.DataResponseValue<QuotationRelatedOrderMetaModel>{
        public ResponseValue(QuotationRelatedOrderMetaModel data) {
            super(data);
        }
    }

    public static final class RequestValues extends Helper.DefaultRequestValues{
        /**
         * Set only by the constructor and has no setter, so a request's id cannot change after it
         * is built; a null id is not rejected here and goes straight to the repo.
         */
        private String quotationId;

        public RequestValues(String quotationId){
            this.quotationId = quotationId;
        }

        public String getQuotationId() {
            return quotationId;
        }
    }
}
