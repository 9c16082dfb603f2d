/*
 * Fetches the company's quotation metadata from a BusinessRepo and wraps it in a read-only
 * response. This handler overrides executeUseCase on the wrapper itself and receives the repo as a
 * parameter from AbsUseCaseHandlerWrapper. The request values are not forwarded, since
 * getCompanyQuotationMetadata takes no arguments.
 */
package com.gallanex.app.store.domain.usecase.quotation;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.quotation.QuotationMeta;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import rx.Observable;
import rx.functions.Func1;

public class QuotationMetadataUseCaseHandlerWrapper extends AbsUseCaseHandlerWrapper
        <BusinessRepo, Helper.DefaultRequestValues, QuotationMetadataUseCaseHandlerWrapper.ResponseValue> {

    public QuotationMetadataUseCaseHandlerWrapper(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread, BusinessRepo repo) {
        super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, Helper.DefaultRequestValues requestValues) {
        // Each QuotationMeta the repository emits becomes one ResponseValue; errors and completion
        // pass through map unchanged.
        return repo.getCompanyQuotationMetadata()
                .map(new Func1<QuotationMeta, ResponseValue>() {
                    @Override
                    public ResponseValue call(QuotationMeta quotationMeta) {
                        return new ResponseValue(quotationMeta);
                    }
                });
    }

    /**
     * Only the constructor sets the metadata, so a response keeps the same QuotationMeta reference
     * for its whole life.
     */
    public static final class ResponseValue extends Helper.DefaultResponseValue {

        private QuotationMeta quotationMeta;

        public ResponseValue(QuotationMeta quotationMeta) {
            this.quotationMeta = quotationMeta;
        }

        public QuotationMeta getQuotationMeta() {
            return quotationMeta;
        }
    }

}
