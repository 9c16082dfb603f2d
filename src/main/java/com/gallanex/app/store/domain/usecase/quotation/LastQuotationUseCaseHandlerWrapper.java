/*
 * Loads the latest quotation for one quotation type. executeUseCase reads the type from
 * RequestValues, asks BusinessRepo.getLastQuotation for it, and wraps each emitted QuotationModel
 * in a ResponseValue. The repository arrives as a parameter of executeUseCase here, so unlike the
 * paged quotation wrappers no inner use-case class is built.
 */
package com.gallanex.app.store.domain.usecase.quotation;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.quotation.QuotationModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.functions.Func1;

public class LastQuotationUseCaseHandlerWrapper extends AbsUseCaseHandlerWrapper<BusinessRepo,
        LastQuotationUseCaseHandlerWrapper.RequestValues,
        LastQuotationUseCaseHandlerWrapper.ResponseValue> {

    public LastQuotationUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo businessRepo) {
        super(threadExecutor, postExecutionThread, businessRepo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, RequestValues requestValues) {
        // Reads the private quotationType field directly, which the enclosing class may do for its
        // nested class. A null type is passed on to the repository as is.
        return repo.getLastQuotation(requestValues.quotationType).map(new Func1<QuotationModel, ResponseValue>() {
            @Override
            public ResponseValue call(QuotationModel quotationModel) {
                return new ResponseValue(quotationModel);
            }
        });
    }

    public static final class RequestValues extends Helper.DefaultRequestValues {
        private CommonEnums.QuotationType quotationType;

        public CommonEnums.QuotationType getQuotationType() {
            return quotationType;
        }

        public void setQuotationType(CommonEnums.QuotationType quotationType) {
            this.quotationType = quotationType;
        }
    }

    public static final class ResponseValue extends Helper.DefaultResponseValue {
        private QuotationModel quotationModel;

        /**
         * The model is fixed at construction and exposed only through a getter.
         */
        public ResponseValue(QuotationModel quotationModel) {
            this.quotationModel = quotationModel;
        }

        public QuotationModel getQuotationModel() {
            return quotationModel;
        }
    }
}
